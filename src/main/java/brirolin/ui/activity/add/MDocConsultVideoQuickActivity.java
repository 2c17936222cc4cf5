/*
 * A video-consult form tied to one selected patient. It shows the patient's name, gender and age,
 * takes an optional disease name, a required description, an expected time and images, and submits
 * them through AddVideoConsultTask. The patient starts as the user's default record. It changes
 * through setCurrentRecord or through EventBus events, so the activity registers in onCreate and
 * unregisters in onDestroy. option() builds the request with syncCards, adds the doctor id from
 * "arg0" and sends it. onBack handles result 600 by posting a ConsultEvent aimed at ConsultMePager
 * and opening either video details or the payment screen.
 */
package brirolin.ui.activity.add;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.activity.BaseUiActivity.BaseSearchBar;
import com.library.baseui.utile.other.MoneyUtil;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.issue.AddVideoConsultTask;
import brirolin.net.req.add.ConsultAddVideoReq;
import brirolin.net.res.details.DeptsConsultRes;
import brirolin.ui.consult.ConsultMePager;

import modulebase.data.consult.ConsultInfo;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.upload.FileUploadTask;
import modulebase.ui.event.ActionEvent;
import modulebase.ui.event.ConsultEvent;
import modulebase.ui.event.PatRefreshEvent;
import modulebase.ui.keyboard.SoftKeyboardHelper;
import modulebase.ui.view.edit.MaxEditextLayout;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import lorrizo.ui.activity.cards.CardsBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MDocConsultVideoQuickActivity extends CardsBaseActivity {
    /**
     * Taken from "arg0" here and copied into each request in option.
     */
    private String docId;

    private LinearLayout patSelector;
    private TextView tagText;
    private RelativeLayout priceLayout;
    private LinearLayout patLayout;
    private TextView patText;
    private TextView noticeText;
    private EditText contentEdit;
    private MaxEditextLayout hopeTimeLayout;
    private TextView consultText;
    private AddVideoConsultTask consultVideoApi;
    /**
     * The "arg1" extra, shown unchanged in tagText.
     */
    private String tagValue;
    private EditText illnessNameEdit;//疾病名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_quick);
        setBarColor();
        setBarBack();
        setBarTvText(1, "视频咨询");
        // Must run first, because the lines below use the views it looks up, such as contentEdit.
        loadUser();

        docId = getStringExtra("arg0");
        tagValue = getStringExtra("arg1");

        contentEdit.addTextChangedListener(new BaseSearchBar());
        consultVideoApi = new AddVideoConsultTask(this);
        // syncCurrentPat reads fields of the record, so it needs a non-null default patient here.
        currentRecord = application.getUserPat().patRecord;
        syncCurrentPat(currentRecord);
        tagText.setText(tagValue);
        noticeText.setText("请务必保证填写资料的真实、详细；医生会在48小时内为您安排时间，否则将为您退款。");

        initImagesView(false);

        // Registration is paired with the unregister call in onDestroy, and it lets the two
        // @Subscribe handlers receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onCheckIdentityCard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void loadUser() {
        tagText = findViewById(R.id.consult_tag_tv);

        patLayout = findViewById(R.id.consult_pat_ll);
        patText = findViewById(R.id.consult_pat_tv);
        // patSelector and patLayout refer to the same view.
        patSelector = patLayout;
        illnessNameEdit = findViewById(R.id.disease_name_et);
        noticeText = findViewById(R.id.consult_notice_tv);

        priceLayout = findViewById(R.id.consult_price_rl);

        contentEdit = findViewById(R.id.consult_msg_et);
        hopeTimeLayout = findViewById(R.id.doc_video_et);
        consultText = findViewById(R.id.consult_text_tv);

        patLayout.setOnClickListener(this);
        patSelector.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        // The price row is hidden, so the click listener set on it above gets no taps.
        findViewById(R.id.consult_price_rl).setVisibility(View.GONE);
        findViewById(R.id.quick_next_tv).setOnClickListener(this);
    }

    @Override
    protected void onUploadSuccess(AttaRes res, String requestCode) {
        String attaId = "";
        String path = "";
        if (res != null) {
            attaId = res.id;
            path = res.getUrl();
        }
        updateImage(requestCode, attaId, path);
    }

    @Override
    protected void onCameraClick() {
        SoftKeyboardHelper.hideKeyboard(illnessNameEdit);
        SoftKeyboardHelper.hideKeyboard(contentEdit);
    }

    private void syncCurrentPat(IllPatRes record) {
        // Builds the label from the name, two spaces, the gender, three spaces, then the age
        // followed by "岁".
        String patInfo = record.commpatName + "  " + record.getPatGender()
                + "   " + record.getPatAge() + "岁";
        patText.setText(patInfo);
    }

    @Override
    protected void option() {
        ConsultAddVideoReq request = syncCards();
        if (request == null) return;
        request.docId = docId;

        // The dialog is shown before the request so that dialogDismiss in the callback closes it.
        dialogShow();
        // The selected record is also handed to the task alongside the request.
        consultVideoApi.issueVideoWithPatient(request, currentRecord);
        consultVideoApi.request();
    }

    private ConsultAddVideoReq syncCards() {
        ConsultAddVideoReq request = new ConsultAddVideoReq();
        // The patient is checked before the content, so a missing patient is reported even when
        // the description is empty.
        if (currentRecord == null) {
            ToastUtil.showToast("请选择就诊人");
            return null;
        }

        request.consulterName = currentRecord.commpatName;
        request.consulterMobile = currentRecord.commpatMobile;
        request.consulterIdcard = currentRecord.commpatIdcard;

        String hopeTime = hopeTimeLayout.getText();
        request.hopeTime = hopeTime;

        String illnessName = illnessNameEdit.getText().toString();
        // An empty disease name leaves the request field at its default value.
        if (!TextUtils.isEmpty(illnessName)) request.illnessName = illnessName;

        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("请填写病情信息");
            return null;
        }
        request.consultContent = content;

        ArrayList<String> picArray = collectImageIds();
        if (picArray != null) {
            request.attaIdList = picArray;
        }
        return request;
    }

    @Override
    protected void onUploadFinished(FileUploadTask fileTask) {
        fileTask.setConsultInfoImageDefault();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.consult_pat_ll) {
            // Hides the input before reloading the patient cards.
            setInputMethod(false, contentEdit);
            reloadCards();
        } else if (id == R.id.quick_next_tv) {//下一步
            option();
        }
    }

    @Override
    public void onBack(int what, Object object, String response, String method) {
        dialogDismiss();
        // Result 600 is the published video consult, and the dialog is closed for every result.
        if (what == 600) {//发布问诊
            DeptsConsultRes res = (DeptsConsultRes) object;
            ConsultInfo consultInfo = res.consultInfo;

            int payFee = MoneyUtil.parseInt(consultInfo.payFee);
            int endTime = res.payWaitSeconds;
            ConsultEvent consultEvent = new ConsultEvent();
            // Targeted only at ConsultMePager, unlike the untargeted event posted by the other
            // consult screen.
            consultEvent.setTargets(new Class[]{ConsultMePager.class});
            consultEvent.type = 8;
            EventBus.getDefault().post(consultEvent);
            if (payFee == 0) {
                // 免费咨询
                Class aClass = application.getActivityClass("BriroLinDetailsVideoActivity");
                ActivityLauncher.startActivityClearTop(aClass, new String[]{consultInfo.id});
                finish();
            } else {
                // The payment screen receives the fixed type "4", then the consult id, the fee and
                // the wait seconds.
                ActivityLauncher.startActivity(application.getActivityClass("PayConsultActivity"), new String[]{"4", consultInfo.id, consultInfo.payFee + "", endTime + ""});
                finish();
            }
        }
        // Runs for every result, including 600, because neither branch returns.
        super.onBack(what, object, response, method);
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the whole text after the change, so the toast fires once its length reaches 500.
        if (s.length() >= 500) {
            ToastUtil.showToast("输入内容500以内");
        }
    }

    @Override
    protected void setCurrentRecord(IllPatRes pat) {
        // Refreshes the label after the base class stores the chosen patient.
        super.setCurrentRecord(pat);
        syncCurrentPat(pat);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatRefreshEvent event) {
        // Ignores events not targeted at this class's name.
        if (!event.isTarget(getClass().getName()))
            return;
        // The label then shows the patient carried by the event.
        upsertCard(event.data);
        syncCurrentPat(event.data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActionEvent event) {
        if (!event.isTarget(getClass().getName()))
            return;
        // Both the label and currentRecord are reset to the user's default patient.
        currentRecord = application.getUserPat().patRecord;
        syncCurrentPat(currentRecord);
    }
}
