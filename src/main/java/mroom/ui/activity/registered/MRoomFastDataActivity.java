/*
 * Collects supplementary case information for a quick consultation: a free-text description, four
 * history fields and picked images. On creation it reads the fee, source type and patient object
 * from the intent extras, then loads any earlier history through DatumHistoryService, and the tag
 * 702 reply prefills the form. Each history row opens MRoomHistoryActivity with a type code from 0
 * to 3, and the edited text comes back as a CodeMessageEvent that fills the matching field.
 * Submitting sends everything through FastRegisterTask, and its tag 300 reply opens either the
 * payment screen or the waiting screen, depending on its pay flag.
 */
package mroom.ui.activity.registered;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import modulebase.net.res.pat.IllPatRes;
import modulebase.net.upload.FileUploadTask;
import modulebase.ui.activity.ImagePickActivity;
import modulebase.ui.view.edit.MaxEditextLayout;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import mroom.net.datum.DatumHistoryService;
import mroom.net.registered.FastRegisterTask;
import mroom.net.res.registered.FastRegisteredRes;
import mroom.net.res.registered.RegistrationDataRes;
import mroom.ui.activity.pay.MRoomFastPayRegistrationActivity;
import mroom.ui.activity.waiting.MRoomWaitingActivity;
import mroom.ui.event.CodeMessageEvent;
import mroom.R;

import com.library.baseui.utile.other.MoneyUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MRoomFastDataActivity extends ImagePickActivity {

    private TextView historyIllTv, historyPastTv, historyFamilyTv, historyAllergicTv, submitTv;
    private MaxEditextLayout descriptionLayout;

    private DatumHistoryService fastRequest;
    private FastRegisterTask submitRequest;
    private IllPatRes illPatRes;
    private RegistrationDataRes registrationData;

    /**
     * fee comes from extra "arg0" and is both shown on the submit button and forwarded to the
     * payment screen; sourceType comes from "arg1" and is only passed on with the submission.
     */
    private String fee, sourceType;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_data, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "补充资料");
        descriptionLayout = (MaxEditextLayout) findViewById(R.id.max_et);
        initImagesView(false);
        bindHistoryViews();

        submitTv = (TextView) findViewById(R.id.data_submit_tv);
        submitTv.setOnClickListener(this);

        descriptionLayout.setLineLimits(8, 8);
        descriptionLayout.setMaxLength(200);
        descriptionLayout.setEditHintText("请详细描述患者的主要症状、持续时间、已经确诊的疾病和接诊医生的意见。");

        submitRequest = new FastRegisterTask(this);
        fee = getStringExtra("arg0");
        // The label shows the fee only when it parses to more than zero, with 0 passed as the
        // fallback: fee "15" gives "￥15", while "0" gives the free label.
        submitTv.setText("快速问诊（" + (MoneyUtil.parseDouble(fee, 0) > 0 ? "￥" + fee : "免费") + "）");
        sourceType = getStringExtra("arg1");
        // The "bean" extra must be present, because doRequest and the submit path both read
        // illPatRes.id without a null check.
        illPatRes = (IllPatRes) getObjectExtra("bean");
        doRequest();
        // Registers for CodeMessageEvent replies from the history editor; the matching unregister
        // call is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        // The service is created on the first call and reused on later calls, always with the same
        // patient id.
        if (fastRequest == null)
            fastRequest = new DatumHistoryService(this);
        fastRequest.setCompatId(illPatRes.id);
        fastRequest.request();
    }

    @Override
    protected void onUploadFinished(FileUploadTask task) {
        // Overrides the upload-finished hook only to call useMedicalModule on the task.
        task.useMedicalModule();
    }

    @Override
    protected void option() {
        onBackPressed();
    }

    /**
     * Each history row container is the click target, while its TextView child holds the text that
     * is submitted and handed to the editor.
     */
    private void bindHistoryViews() {
        findViewById(R.id.history_ill_ll).setOnClickListener(this);
        historyIllTv = (TextView) findViewById(R.id.history_ill_tv);
        findViewById(R.id.history_past_ll).setOnClickListener(this);
        historyPastTv = (TextView) findViewById(R.id.history_past_tv);
        findViewById(R.id.history_family_ll).setOnClickListener(this);
        historyFamilyTv = (TextView) findViewById(R.id.history_family_tv);
        findViewById(R.id.history_allergic_ll).setOnClickListener(this);
        historyAllergicTv = (TextView) findViewById(R.id.history_allergic_tv);
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.data_submit_tv) {
            String description = descriptionLayout.getText();
            String historyIll = historyIllTv.getText().toString();
            String historyPast = historyPastTv.getText().toString();
            String historyFamily = historyFamilyTv.getText().toString();
            String historyAllergic = historyAllergicTv.getText().toString();
            // Submission is blocked only when all five text fields are empty and no image id has
            // been collected; a single filled field or one image is enough to proceed.
            if (TextUtils.isEmpty(description) && TextUtils.isEmpty(historyIll) && TextUtils.isEmpty(historyPast)
                    && TextUtils.isEmpty(historyFamily) && TextUtils.isEmpty(historyAllergic) && collectImageIds().size() == 0) {
                ToastUtil.showToast("请填写资料");
                return;
            }
            // The patient id from the "bean" extra and sourceType from "arg1" are sent together
            // with the five texts and the image id list.
            submitRequest.fillFastRegister(illPatRes.id, sourceType, description, historyIll, historyPast, historyFamily, historyAllergic, collectImageIds());
            // The progress dialog is closed at the top of onBack, whatever tag the reply carries.
            dialogShow();
            submitRequest.request();
        } else if (id == R.id.history_ill_ll) {
            // The first element is the type code that MRoomHistoryActivity uses to pick its title
            // and that comes back as CodeMessageEvent.code; the second prefills the editor with
            // the current text.
            ActivityLauncher.startActivity(MRoomHistoryActivity.class, new String[]{"0", historyIllTv.getText().toString()});
        }
        // Each view id is distinct, so at most one of these branches runs per click, even though
        // they are not chained with else.
        if (id == R.id.history_past_ll) {
            ActivityLauncher.startActivity(MRoomHistoryActivity.class, new String[]{"1", historyPastTv.getText().toString()});
        }
        if (id == R.id.history_family_ll) {
            ActivityLauncher.startActivity(MRoomHistoryActivity.class, new String[]{"2", historyFamilyTv.getText().toString()});
        }
        if (id == R.id.history_allergic_ll) {
            ActivityLauncher.startActivity(MRoomHistoryActivity.class, new String[]{"3", historyAllergicTv.getText().toString()});
        }
    }

    @Override
    public void onBack(int tag, Object obj, String message, String objStr) {
        dialogDismiss();
        switch (tag) {
            // Tag 300 carries a FastRegisteredRes from the submission.
            case 300:
                FastRegisteredRes res = (FastRegisteredRes) obj;
                // When pay is false, the pay screen receives the department, doctor, order and
                // hospital ids plus the fee from the intent; when it is true, the waiting screen
                // opens with a fixed "1" and the patient id.
                if (!res.pay) {
                    ActivityLauncher.startActivity(MRoomFastPayRegistrationActivity.class, new String[]{res.bookDeptId, res.bookDocId, res.id, res.bookHosId,
                            fee});
                    return;
                }
                ActivityLauncher.startActivity(MRoomWaitingActivity.class, new String[]{res.bookDeptId, res.bookDocId, res.id, "1", res.patId});
                break;
            // Tag 301 only shows the server message.
            case 301:
                ToastUtil.showToast(message);
                break;
            case 702:
                // A null history reply is replaced by an empty RegistrationDataRes so that the
                // form and the loading state are still completed; its id is set to an empty string
                // whatever the server sent.
                registrationData = (RegistrationDataRes) obj;
                if (registrationData == null)
                    registrationData = new RegistrationDataRes();
                registrationData.id = "";
                fillForm();
                loadingSucceed();
                break;
            case 703:
                loadingFailed();
                break;
        }
        // Every tag, including unhandled ones, is also passed to the base class.
        super.onBack(tag, obj, message, objStr);
    }

    private void fillForm() {
        // registrationData is only assigned in the 702 branch, so before that reply arrives this
        // returns without touching the form.
        if (null == registrationData)
            return;
        descriptionLayout.setText(registrationData.diseaseDescription);
        historyIllTv.setText(registrationData.presentingComplaint);
        historyPastTv.setText(registrationData.pastHistory);
        historyFamilyTv.setText(registrationData.familyHistory);
        historyAllergicTv.setText(registrationData.allergyHistory);
        // Attachments from the loaded record are handed to the image grid.
        showAttachments(registrationData.attaList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CodeMessageEvent event) {
        // MRoomHistoryActivity addresses its event to both this class and
        // MRoomRegisterDataActivity; the class-name check drops events meant for other screens.
        if (!event.isTarget(getClass().getName()))
            return;
        // Codes 0 to 3 match the type strings sent in onClick, so the edited text lands in the
        // same field that opened the editor; any other code is ignored.
        switch (event.code) {
            case 0:
                historyIllTv.setText(event.message);
                break;
            case 1:
                historyPastTv.setText(event.message);
                break;
            case 2:
                historyFamilyTv.setText(event.message);
                break;
            case 3:
                historyAllergicTv.setText(event.message);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the bus from delivering CodeMessageEvents to a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
