/*
 * Shows one historical prescription and lets the user apply to continue it. The
 * PrescriptionsHosRes from the "bean" extra fills the header and supplies the patient. doRequest
 * then loads full details by id, and the reply (action 127) replaces prescription and fills the
 * drug list. The apply button builds an "INSIDE" AddContinuationReq from patient and
 * previous-prescription fields and sends it through ContinuationApi. That reply (300) opens either
 * the payment screen or the success screen. When "arg0" is "3", the page acts as a read-only
 * detail view.
 */
package evnelia.ui.activity.apply;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.utile.time.DateUtil;
import com.library.baseui.view.text.TextViewHelper;

import evnelia.R;
import evnelia.net.manager.continuation.ContinuationApi;
import evnelia.net.manager.prescription.PrescriptionDetailsApi;
import evnelia.net.req.continuation.AddContinuationReq;
import evnelia.net.res.continuation.ContinuationsRes;
import evnelia.net.res.prescriptions.PrescriptionsHosRes;
import evnelia.ui.continuation.adapter.DrugInfoAdapter;
import evnelia.ui.activity.pay.PayContinuationActivity;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.view.NoScrollViewListView;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ToastUtil;

/**
 * 历史处方详情
 */
public class HisPreDetailsActivity extends BaseActivity {
    private NoScrollViewListView drugListView;
    private DrugInfoAdapter drugAdapter;
    private TextView docNameTv;
    private TextView docDeptTv;
    private TextView dateTv;
    private TextView patNameTv;
    private TextView patSexTv;
    private TextView patAgeTv;
    private TextView chainTv;
    private TextView drugTypeTv;
    private TextView diseaseTv;
    private TextView numberTv;
    private TextView chineseUsageTv;
    private LinearLayout chineseNumberLayout;
    private PrescriptionsHosRes prescription;
    private PrescriptionDetailsApi prescriptionApi;
    /**
     * Taken from the prescription passed in, and not replaced when the detail reply swaps
     * prescription.
     */
    public IllPatRes patRes;
    private ContinuationApi continuationApi;

    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_historical_prescriptions_details, true);
        setBarBack();
        prescription = (PrescriptionsHosRes) getObjectExtra("bean");
        // Read before initView and doRequest, which use the bean's fields right away, so the extra
        // must be present.
        patRes = prescription.pat;
        initView();
        doRequest();

    }


    private void initView() {
        setBarTvText(1, "");
        findViewById(R.id.application_renewal_tv).setOnClickListener(this);
        docNameTv = (TextView) findViewById(R.id.doc_name_tv);
        drugListView = (NoScrollViewListView) findViewById(R.id.lv);
        // The adapter is created with the order type of the passed prescription.
        drugAdapter = new DrugInfoAdapter(prescription.orderType);//药品列表适配器
        drugListView.setAdapter(drugAdapter);
        // The header is built here, so its fields are filled from the passed prescription before
        // details arrive.
        drugListView.addHeaderView(createHeadView());
    }


    @SuppressLint("")
    private View createHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_historical_prescription_details_head, null);
        // titleTv, and further down chineseNumberLayout, numberTv and chineseUsageTv, are looked
        // up in the activity layout. The other fields come from the inflated header view.
        titleTv = (TextView) findViewById(R.id.tvTitle);
        // The same "arg0" extra also supplies hosId in submitRenewal.
        if ("3".equals(getStringExtra("arg0"))) {
            setBarTvText(1, "");
            titleTv.setText("申请处方详情");
            findViewById(R.id.application_renewal_tv).setVisibility(View.GONE);
        }
        patNameTv = (TextView) view.findViewById(R.id.pat_name_tv);
        patSexTv = (TextView) view.findViewById(R.id.pat_sex_tv);
        patAgeTv = (TextView) view.findViewById(R.id.pat_age_tv);
        docDeptTv = (TextView) view.findViewById(R.id.doc_dept_tv);
        dateTv = (TextView) view.findViewById(R.id.date_tv);
        diseaseTv = (TextView) view.findViewById(R.id.disease_tv);
        drugTypeTv = (TextView) view.findViewById(R.id.drug_type_tv);
        chainTv = (TextView) view.findViewById(R.id.chain_tv);
        chineseNumberLayout = (LinearLayout) findViewById(R.id.chinese_number_ll);
        numberTv = (TextView) findViewById(R.id.number_tv);
        chineseUsageTv = (TextView) findViewById(R.id.chinese_usage_tv);

        docNameTv.setText("" + prescription.docName);
        docDeptTv.setText("" + prescription.deptName);
        dateTv.setText("" + DateUtil.formatDate(prescription.auditTime, DateUtil.DATE_FORMAT));
        patNameTv.setText("" + prescription.compatName);
        patAgeTv.setText("" + prescription.compatAge + "");
        // The gender code is converted to display text by GenderAvatarUtil.
        patSexTv.setText("" + GenderAvatarUtil.genderToText(prescription.compatGender));
        // The diagnosis row appears only when there is text.
        if (!TextUtils.isEmpty(prescription.diagnosis)) {
            diseaseTv.setText("" + prescription.diagnosis);
            diseaseTv.setVisibility(View.VISIBLE);
        } else {
            diseaseTv.setVisibility(View.GONE);
        }
        //中药处方
        if ("CHINESE_RECIPE".equals(prescription.orderType)) {
            TextViewHelper.setTextDrawable(this, drugTypeTv, R.drawable.drugs_tag1, "", 0);
            drugListView.setDividerHeight(0);
            numberTv.setText("" + prescription.tcmDosage);
            chineseUsageTv.setText("" + prescription.tcmAdmission);

        } else {
            //西药处方
            TextViewHelper.setTextDrawable(this, drugTypeTv, R.drawable.drugs_tag2, "", 0);
            chainTv.setVisibility(View.GONE);
            chineseNumberLayout.setVisibility(View.GONE);
            chineseUsageTv.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    protected void doRequest() {
        if (prescriptionApi == null) {
            prescriptionApi = new PrescriptionDetailsApi(this);
        }
        // Set on each doRequest, using the id of the current prescription.
        prescriptionApi.setPrescriptionId(prescription.id);
        prescriptionApi.request();
    }

    @Override
    public void onBack(int action, Object bean, String instruction, String error) {
        switch (action) {
            case 127:
                // The fetched details replace the prescription object, so submitRenewal later
                // sends the fetched order number, doctor and diagnosis.
                prescription = (PrescriptionsHosRes) bean;
                drugAdapter.setData(prescription.drugList);
                loadingSucceed();
                break;
            // On failure the page is marked failed and the server message is shown.
            case 128:
                loadingFailed();
                ToastUtil.showToast(instruction);
                break;
            case 300:
                ContinuationsRes data = (ContinuationsRes) bean;
                // If payment is required, the dialog is dismissed and the method returns, keeping
                // this screen and skipping super.onBack. Otherwise the success screen replaces
                // this one.
                if (data.getReplyStatus()) {
                    ActivityLauncher.startActivity(PayContinuationActivity.class, data);
                    dialogDismiss();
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
        // Every other path, including 127 and 128, dismisses the dialog before passing the reply
        // to the base class.
        dialogDismiss();
        super.onBack(action, bean, instruction, error);
    }

    @Override
    protected void onClick(int v) {
        super.onClick(v);
        if (v == R.id.application_renewal_tv) {
            submitRenewal();
        }
    }

    //申请续方
    private void submitRenewal() {
        // The dialog is shown before sending and dismissed in onBack when the reply arrives.
        dialogShow();
        if (continuationApi == null) {
            continuationApi = new ContinuationApi(this);
        }
        AddContinuationReq addReq = new AddContinuationReq();
        //就诊人信息
        addReq.compatId = patRes.id;
        addReq.patId = patRes.patId;
        addReq.hosId = getStringExtra("arg0");
        addReq.commpatName = patRes.commpatName;
        addReq.commpatMobile = patRes.commpatMobile;
        //以往处方详情
        addReq.previousPrescriptionNo = prescription.orderNo;
        addReq.previousPrescriptionDate = prescription.historicalData();
        addReq.previousPrescriptionDoc = prescription.docName;
        addReq.previousPrescriptionDept = prescription.deptName;
        addReq.previousPrescriptionDiagnosis = prescription.diagnosis;
        //患者信息
        addReq.commpatIdcard = patRes.commpatIdcard;
        addReq.commpatMedicalRecord = patRes.getCompatRecordNumber();
        addReq.previousPrescriptionPatidcard = patRes.commpatIdcard;
        addReq.previousPrescriptionPatname = patRes.commpatName;
        addReq.previousPrescriptionPatage = patRes.commpatAge;
        addReq.previousPrescriptionPatgender = patRes.commpatGender;
        // Sent with source "INSIDE", while the outer-court screen sends "EXTERNAL" through the
        // same setAddContinuation call.
        continuationApi.setAddContinuation(addReq, "INSIDE");
        continuationApi.request();
    }
}
