/*
 * Collects the illness name, a free-text description and picked images for a nurse reservation
 * that arrives ready-built from the previous screen, shows its total fee, and submits it. initData
 * reads the ReservationServiceReq from the "bean" extra. submit fills in the user's fields and
 * hands the request to a lazily created ReservationManager, whose result comes back through
 * onBack. The same request object also feeds the cost popup, so it must be loaded before any click
 * is handled; onCreate ensures this by running initView and then initData.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import modulebase.net.upload.FileUploadTask;
import modulebase.ui.activity.ImagePickActivity;
import modulebase.ui.view.button.CommonButton;
import modulebase.ui.view.edit.MaxEditextLayout;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.MoneyFormatter;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.nurse.ReservationManager;
import dranodor.net.req.nurse.ReservationServiceReq;
import dranodor.ui.popup.EstimatedCostPopup;

/**
 * 确认预约
 */
public class ConfirmAppointmentActivity extends ImagePickActivity {
    private EditText illnessEt;
    private MaxEditextLayout messageLayout;
    private TextView moneyTv;
    private CommonButton serviceDetailsBtn;
    private TextView confirmTv;

    private ReservationServiceReq request;
    private ReservationManager manager;
    private EstimatedCostPopup chargesDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_confirm_appointment);
        setBarBack();
        setBarColor();
        setBarTvText(1, "预约服务");
        initView();
        initData();
    }

    private void initData() {
        request = (ReservationServiceReq) getObjectExtra("bean");
        // The fee is turned into a string by concatenation before formatting, so totalFee reaches
        // the formatter as its default text form.
        moneyTv.setText(MoneyFormatter.trimTrailingZeros("" + request.totalFee));
    }

    private void initView() {
        illnessEt = findViewById(R.id.consult_ill_et);
        messageLayout = findViewById(R.id.consult_msg_et);
        // The description box is held at eight lines and 500 characters; its text becomes the
        // remark sent in submit.
        messageLayout.setLineLimits(8, 8);
        messageLayout.setMaxLength(500);
        messageLayout.setEditHintText("请详细描述患者的主要症状、持续时间、已经确诊的疾病和接诊医生的意见");
        moneyTv = findViewById(R.id.money_tv);
        serviceDetailsBtn = findViewById(R.id.service_details_cb);
        confirmTv = findViewById(R.id.confirm_appointment_tv);
        confirmTv.setOnClickListener(this);
        serviceDetailsBtn.setOnClickListener(this);
        initImagesView(false);
    }

    @Override
    protected void onUploadFinished(FileUploadTask task) {
        // Every finished image upload task is tagged for the medical module.
        task.useMedicalModule();
    }

    @Override
    protected void onClick(int v) {
        super.onClick(v);
        if(v== R.id.confirm_appointment_tv){
            // Only the illness name is required; an empty remark or no images still submits.
            if(!illnessEt.getText().toString().isEmpty())submit();
            else ToastUtil.showToast("请输入详细说明");
        }else if(v==R.id.service_details_cb){
            showCharges();
        }
    }

    private void submit(){
        // The manager is created once and reused, so repeated taps resend the same request object
        // with refreshed fields.
        if(manager == null)manager = new ReservationManager(this);
        request.illnessName = illnessEt.getText().toString();
        request.remark=messageLayout.getText().toString();
        // Attachment ids are gathered from the picker base class at submit time, not as images are
        // added.
        request.attaIds=collectImageIds();
        manager.sendRequest(request);
        manager.request();
    }

    private void showCharges(){
        if(chargesDialog==null)chargesDialog = new EstimatedCostPopup(this);
        // The popup is reused but refilled on every open from the request's charge lines and
        // total.
        chargesDialog.showCost(request.chargesBeans,request.totalFee);
        chargesDialog.showCenter(Gravity.BOTTOM);
    }


    @Override
    public void onBack(int requestCode, Object result, String error, String msg) {
        // Success moves on to the confirmation screen; failure only shows the error text and
        // leaves the form as entered, so it can be sent again.
        switch (requestCode){
            case 1008: //预约成功
                ActivityLauncher.startActivity(SuccessAppointmentActivity.class);
                break;
            case 1009://预约失败
                ToastUtil.showToast(error);
                break;
        }
        super.onBack(requestCode, result, error, msg);
    }
}
