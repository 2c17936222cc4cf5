/*
 * Builds and submits a report-interpretation consultation to a single doctor. The screen shows the
 * doctor and the medical-exam details passed in as the "bean" extra, lets the user pick a patient,
 * and lets them attach images. Every patient change goes through syncCurrentPat: selection
 * callbacks and the EventBus handlers all call it, and it sets selectedPat. On submit, syncCards
 * turns the patient, the typed message, the describe sentence and the exam details into a
 * ConsultIssueReq. applyHospitalVisits then adds the doctor id and sends the request. onBack code
 * 126 sends the user to either the details screen or payment, depending on the fee.
 */
package brirolin.ui.activity.add;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.activity.BaseUiActivity.BaseSearchBar;
import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.issue.ConsultIssueTask;
import brirolin.net.req.add.ConsultIssueReq;
import brirolin.net.res.details.DeptsConsultRes;

import modulebase.data.consult.ConsultInfo;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.upload.FileUploadTask;
import modulebase.ui.bean.MedicalConsultBean;
import modulebase.ui.event.ActionEvent;
import modulebase.ui.event.ConsultEvent;
import modulebase.ui.event.PatSelectedEvent;
import modulebase.ui.event.RefreshEvent2;
import modulebase.ui.keyboard.SoftKeyboardHelper;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ToastUtil;

import lorrizo.ui.activity.cards.CardsBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MDocConsultMedicalActivity extends CardsBaseActivity {

    private TextView tagTv, patNameTv, describeTv, contentTv;
    private LinearLayout patLayout;
    private EditText msgEt;
    private ImageView docAvatar;
    private TextView docNameTv, docDeptTv, docScTv, docPriceTv;
    /**
     * The patient the consultation is filed for. It stays null until a patient is synced, and
     * syncCards refuses to build a request while it is null.
     */
    private IllPatRes selectedPat;
    /**
     * Filled by loadUser from the "bean" extra. When the extra is absent it becomes a new empty
     * bean, so the later field reads never dereference null.
     */
    private MedicalConsultBean consultBean;
    /**
     * Created in onCreate with this activity passed in; its results come back through onBack(int,
     * Object, String, String).
     */
    private ConsultIssueTask issuePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_medical);
        setBarColor();
        setBarBack();
        setBarTvText(1, "报告解读");
        tagTv = (TextView) findViewById(R.id.consult_tag_tv);
        patLayout = (LinearLayout) findViewById(R.id.consult_pat_ll);
        patLayout.setOnClickListener(this);
        patNameTv = (TextView) findViewById(R.id.consult_pat_tv);
        describeTv = (TextView) findViewById(R.id.medical_describe_tv);
        contentTv = (TextView) findViewById(R.id.medical_content_tv);
        msgEt = (EditText) findViewById(R.id.consult_msg_et);
        docAvatar = (ImageView) findViewById(R.id.doc_iv);
        docNameTv = (TextView) findViewById(R.id.doc_name_tv);
        docDeptTv = (TextView) findViewById(R.id.doc_dept_tv);
        docScTv = (TextView) findViewById(R.id.doc_sc_tv);
        docPriceTv = (TextView) findViewById(R.id.doc_price_tv);
        findViewById(R.id.submit_ll).setOnClickListener(this);
        // Runs only after every view above has been found, because it writes straight into them.
        loadUser();
        msgEt.addTextChangedListener(new BaseSearchBar());
        issuePresenter = new ConsultIssueTask(this);
        initImagesView(false);
        // Registration activates the @Subscribe handlers below. Because the PatSelectedEvent
        // handler is sticky, a selection posted before this screen opened is delivered here as
        // soon as it registers.
        EventBus.getDefault().register(this);
    }

    private void loadUser() {
        consultBean = (MedicalConsultBean) getObjectExtra("bean");
        if (consultBean == null) {
            consultBean = new MedicalConsultBean();
        }
        tagTv.setText(consultBean.docName);
        // syncCards later copies this sentence, including the report date, into the request
        // content, so rewording it changes what the doctor receives.
        String medicalTime = "以下是我的体检异常描述（报告日期为" + consultBean.medicalTime + "，您可在第一栏的院内报告中查看我的体检报告）：";
        describeTv.setText(medicalTime);
        contentTv.setText(consultBean.medicalDetails);
        ImageLoader.loadWithPlaceholder(this, consultBean.docAvatar,
                GenderAvatarUtil.getDocHeadResIdByGender(consultBean.docGender), docAvatar);
        // The name plus three spaces and the title go in as separate style groups, so each can be
        // styled on its own.
        docNameTv.setText(SpannableUtil.styleJoin(new String[]{consultBean.docName + "   "},
                new String[]{consultBean.docTitle}));
        String dept = consultBean.docDeptName + "   " + consultBean.docHosName;
        docDeptTv.setText(dept);
        docScTv.setText(consultBean.docSc);//擅长
        // Example: docPrice 20 with replyNumber 10 gives "(咨询费20元/10条)". With replyNumber 0 or
        // less the suffix stays empty, giving "(咨询费20元)".
        String suffix = "";
        if (consultBean.replyNumber > 0) {
            suffix = "/" + consultBean.replyNumber + "条";
        }
        String fee = "(咨询费" + consultBean.docPrice + "元" + suffix + ")";
        docPriceTv.setText(fee);
    }

    @Override
    protected void onUploadSuccess(AttaRes attaRes, String local) {
        // Both ids default to empty strings, so updateImage is still called with the local path
        // when the upload result is null.
        String att = "";
        String url = "";
        if (attaRes != null) {
            att = attaRes.id;
            url = attaRes.getUrl();
        }
        updateImage(local, att, url);
    }

    @Override
    protected void onCameraClick() {
        // Hides the message field's soft keyboard when the camera action is chosen.
        SoftKeyboardHelper.hideKeyboard(msgEt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the real-name check repeats each time the user comes back from
        // another screen.
        onCheckIdentityCard();//实名制判断
    }

    private void syncCurrentPat(IllPatRes pat) {
        this.selectedPat = pat;
        // The label is the name, two spaces, gender, three spaces, then the age followed by 岁.
        String per = pat.commpatName + "  " + pat.getPatGender() + "   " + pat.getPatAge() + "岁";
        patNameTv.setText(per);
    }

    private ConsultIssueReq syncCards() {
        // The request is allocated before the patient check. Returning null tells
        // applyHospitalVisits to stop, and the toast has already told the user why.
        ConsultIssueReq req = new ConsultIssueReq();
        if (selectedPat == null) {
            ToastUtil.showToast("请选择就诊人");
            return null;
        }
        req.consulterName = selectedPat.commpatName;
        req.consulterMobile = selectedPat.commpatMobile;
        req.consulterIdcard = selectedPat.commpatIdcard;
        // Age and gender are copied only when the ID type is not "CN"; for "CN" IDs they are left
        // unset on the request.
        if (!"CN".equals(selectedPat.commpatIdcardType)) {//是否为中国身份证
            req.consulterAge = selectedPat.commpatAge;
            req.consulterGender = selectedPat.commpatGender;
        }
        String medical = consultBean.getMedicalDetails();
        // The content joins the typed message, the describe sentence and the exam details with
        // newlines. An empty message still leaves a leading newline.
        String mShowMsg = msgEt.getText().toString() + "\n" + describeTv.getText().toString() + "\n" + medical;
        req.consultContent = mShowMsg;
        ArrayList<String> imgS = collectImageIds();
        // attaIdList is assigned only when collectImageIds returns a list; otherwise the request
        // keeps its own default.
        if (imgS != null) {
            req.attaIdList = imgS;
        }
        return req;
    }

    @Override
    protected void onUploadFinished(FileUploadTask req) {
        req.setConsultInfoImageDefault();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.consult_pat_ll) {
            // setInputMethod(false, msgEt) is called before reloadCards handles the patient
            // choice.
            setInputMethod(false, msgEt);
            reloadCards();
        } else if (id == R.id.submit_ll) {
            applyHospitalVisits();
        }
    }


    private void applyHospitalVisits() {
        ConsultIssueReq req = syncCards();
        // A null request means no patient was chosen, so nothing is sent and no dialog is shown.
        if (req == null) {
            return;
        }
        req.docId = consultBean.docId;
        // The request is first set up as a one-to-one report consult and only then sent. The
        // dialog shown next is dismissed in onBack.
        issuePresenter.issueOneToOneReport(req);
        issuePresenter.request();
        dialogShow();
    }

    @Override
    public void onBack(int code, Object result, String error, String iid) {
        // Dismissed for every callback code, success or failure.
        dialogDismiss();
        // 126 is the only code handled here; every other code goes straight to super.onBack.
        if (code == 126) {
            DeptsConsultRes res = (DeptsConsultRes) result;
            ConsultInfo it = res.consultInfo;
            // A fee parsed as 0 skips payment: the details screen opens with clear-top and "5".
            // Any other value opens the pay screen with "1", the consult id, the raw fee string
            // and the wait seconds as a string.
            int payFee = MoneyUtil.parseInt(it.payFee);
            int payWaitSeconds = res.payWaitSeconds;
            // The type-8 ConsultEvent is posted before either navigation, whatever the fee.
            ConsultEvent event = new ConsultEvent();
            event.type = 8;
            EventBus.getDefault().post(event);
            if (payFee == 0) {
                ActivityLauncher.startActivityClearTop(application.getActivityClass("BriroLinDetailsActivity"),
                        it.id, "5");
                finish();
            } else {
                ActivityLauncher.startActivity(application.getActivityClass("PayConsultActivity"),
                        "1", it.id, it.payFee + "", payWaitSeconds + "");
                finish();
            }
        }
        super.onBack(code, result, error, iid);
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only shows a warning at 500 or more characters; the text itself is not cut.
        if (s.length() >= 500) {
            ToastUtil.showToast("输入内容500以内");
        }
    }

    @Override
    protected void setCurrentRecord(IllPatRes res) {
        // The parent's handling runs first, then the patient label and selectedPat are updated.
        super.setCurrentRecord(res);
        syncCurrentPat(res);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent2 any) {
        // Each event names a target class, and only events addressed to this class are acted on.
        if (!any.isTarget(getClass().getName())) {
            return;
        }
        // The refreshed record is merged into the card set and then becomes the current patient.
        upsertCard(any.data);
        syncCurrentPat(any.data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActionEvent any) {
        if (!any.isTarget(getClass().getName())) {
            return;
        }
        // Falls back to the account's own patient record from application.getUserPat().
        syncCurrentPat(application.getUserPat().patRecord);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBack(PatSelectedEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        // Only type 1 changes the selection; events of any other type are ignored.
        if (event.type == 1) {
            selectedPat = event.pat;
            syncCurrentPat(selectedPat);
        }
    }
}
