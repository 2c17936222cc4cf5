/*
 * Submits an outside-hospital ("EXTERNAL") prescription continuation request from the photos and
 * remark collected on the previous screen. Image paths come from the "bean" extra and the remark
 * from "arg0". When "arg1" equals "1", the page becomes a read-only detail view without the Next
 * button. The patient, hospital id and attachment ids arrive through a sticky IllPatientEvent,
 * which fills patRes, hosId and part of addReq before submitContinuation copies in the rest. The
 * server reply then opens either the payment screen or the success screen.
 */
package evnelia.ui.activity.apply;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import evnelia.R;
import evnelia.net.manager.continuation.ContinuationApi;
import evnelia.net.req.continuation.AddContinuationReq;
import evnelia.net.res.continuation.ContinuationsRes;
import evnelia.ui.activity.pay.PayContinuationActivity;
import evnelia.ui.event.IllPatientEvent;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.view.button.CommonButton;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请院外续处方
 */
public class ApplyOuterCourtActivity extends BaseActivity {
    private ImagesLayout imagesLayout;
    private TextView titleTv;
    private EditText remarksEt;
    private TextView remarksNumberTv;
    private CommonButton nextBtn;
    private LinearLayout remarksLayout;
    private ArrayList<String> imagePaths;
    private IllPatRes patRes;
    private String hosId;
    private ContinuationApi continuationApi;
    /**
     * Shared between the event handler, which sets the ids and attachments, and
     * submitContinuation, which adds the patient details.
     */
    private AddContinuationReq addReq;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_apply_outer_court);
        setBarBack();
        setBarTvText(1, "");
        initView();
        initData();
    }

    private void initData() {
        imagePaths = getIntent().getStringArrayListExtra("bean");
        imagesLayout.setImages(this, imagePaths, 4, true);
        // Created before register, because EventBus delivers a pending sticky event during
        // register and the handler writes into addReq.
        addReq = new AddContinuationReq();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        imagesLayout = (ImagesLayout) findViewById(R.id.images_view);
        titleTv = (TextView) findViewById(R.id.title_tv);
        remarksEt = (EditText) findViewById(R.id.etRemarks);
        remarksNumberTv = (TextView) findViewById(R.id.tvRemarksNumber);
        nextBtn = (CommonButton) findViewById(R.id.cbNext);
        remarksLayout = (LinearLayout) findViewById(R.id.llRemarks);
        nextBtn.setOnClickListener(this);
        if (!TextUtils.isEmpty(getStringExtra("arg0"))) {
            remarksEt.setText(getStringExtra("arg0"));
            // The counter shows the remark length against 100; for example, a 12-character remark
            // shows "12/100".
            remarksNumberTv.setText(remarksEt.getText().toString().length() + "/100");
        } else {
            remarksLayout.setVisibility(View.GONE);
        }
        if ("1".equals(getStringExtra("arg1"))) {
            nextBtn.setVisibility(View.GONE);
            titleTv.setText("申请处方详情");
        }
    }

    @Override
    protected void onClick(int v) {
        super.onClick(v);
        if (v == R.id.cbNext) {
            dialogShow();
            submitContinuation();
        }
    }

    //添加续方
    private void submitContinuation() {
        if (continuationApi == null) {
            continuationApi = new ContinuationApi(this);
        }
        // patRes is set only by the sticky event, so the request relies on that event having
        // arrived.
        addReq.commpatName = patRes.commpatName;
        addReq.commpatMobile = patRes.commpatMobile;
        addReq.commpatIdcard = patRes.commpatIdcard;
        addReq.commpatMedicalRecord = patRes.getCompatRecordNumber();
        addReq.hosId = hosId;
        // The remark is read from the intent again rather than from the EditText, so edits in the
        // field do not change what is sent.
        addReq.remark = getStringExtra("arg0");
        continuationApi.setAddContinuation(addReq, "EXTERNAL");
        continuationApi.request();
    }

    @Override
    public void onBack(int action, Object bean, String instruction, String error) {
        dialogDismiss();
        switch (action) {
            case 300:
                ContinuationsRes data = (ContinuationsRes) bean;
                //支付
                if (data.getReplyStatus()) {
                    ActivityLauncher.startActivity(PayContinuationActivity.class, data);
                    return;
                } else {
                    ActivityLauncher.startActivity(ApplySuccessActivity.class, data);
                    finish();
                }
                break;
            case 301:
                ToastUtil.showToast(instruction);
                break;
        }
        super.onBack(action, bean, instruction, error);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBack(IllPatientEvent event) {
        if (!event.isTarget(this)) {
            return;
        }
        patRes = event.patRes;
        // The event's title field carries the hospital id.
        hosId = event.title;
        addReq.compatId = patRes.id;
        addReq.patId = patRes.patId;
        addReq.attaIdList = event.labels;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
