/*
 * Shows one check or inspection record. onCreate binds the views, then setTitleByType reads the
 * "arg1" type, which sets typeLabel and hides the specimen row for checks. doRequest then asks
 * ExamDetailRequest for the record with id "arg0". onBack stores the result and calls fillData,
 * which needs typeLabel to be set already so it can build the field labels.
 */
package mhos.ui.activity.examine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.utile.time.DateUtil;

import mhos.R;
import mhos.net.manager.exam.ExamDetailRequest;
import mhos.net.res.exa.ExamDataRes;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ToastUtil;

/**
 * 检查检验详情
 */
public class ExamineDetailsActivity extends BaseActivity {
    /**
     * Created once and reused, so a repeated doRequest (for example a reload) sends the same
     * request object with the id set again.
     */
    private ExamDetailRequest request;
    private ExamDataRes examData;

    private TextView examTypeTestTv;
    private TextView examPrjTextTv;
    private TextView specimenTextTv;
    private TextView examTypeTv;
    private TextView examPrjTv;
    private TextView patNameTv;
    private TextView patPhoneTv;
    private TextView patNumberTv;
    private TextView patCardIdTv;
    private TextView specimenTv;
    private TextView diagnosisTv;
    private TextView medicalSymptomTv;
    private TextView remarkTv;
    private TextView billingTv;
    private TextView billingDateTv;
    /**
     * Set only when the type is "CHECK" or "INSPECT"; it prefixes the title and the labels in
     * fillData.
     */
    private String typeLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_exa_details, true);
        setBarColor();
        setBarBack();
        initViews();
        doRequest();
    }

    private void initViews() {
        examTypeTestTv = (TextView) findViewById(R.id.exa_type_test_tv);
        examPrjTextTv = (TextView) findViewById(R.id.exa_prj_text_tv);
        specimenTextTv = (TextView) findViewById(R.id.specimen_text_tv);

        examTypeTv = (TextView) findViewById(R.id.exa_type_tv);
        examPrjTv = (TextView) findViewById(R.id.exa_prj_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv);
        patNumberTv = (TextView) findViewById(R.id.pat_number_tv);
        patCardIdTv = (TextView) findViewById(R.id.pat_card_id_tv);
        specimenTv = (TextView) findViewById(R.id.specimen_tv);
        diagnosisTv = (TextView) findViewById(R.id.diagnosis_tv);
        medicalSymptomTv = (TextView) findViewById(R.id.medical_symptom_tv);
        remarkTv = (TextView) findViewById(R.id.remark_tv);
        billingTv = (TextView) findViewById(R.id.billing_tv);
        billingDateTv = (TextView) findViewById(R.id.billing_date_tv);

        // Must run after the specimen views are bound, because the CHECK branch hides them.
        setTitleByType(getStringExtra("arg1"));
    }


    @Override
    protected void doRequest() {
        if (request == null) {
            request = new ExamDetailRequest(this);
        }
        // The record id comes from "arg0", which ExasMeActivity fills with the tapped record's id.
        request.setId(getStringExtra("arg0"));
        request.request();
    }


    @Override
    public void onBack(int connId, Object object, String error, String code) {
        switch (connId) {
            // 4455 is the failure callback: it toasts the error text and shows the failed state.
            // 4563 is the success callback, whose object is the ExamDataRes.
            case 4455:
                ToastUtil.showToast(error);
                loadingFailed();
                break;
            case 4563:
                examData = (ExamDataRes) object;
                fillData();
                loadingSucceed();
                break;
        }
        // The base class gets every callback after the local handling, including ids not matched
        // above.
        super.onBack(connId, object, error, code);
    }

    private void setTitleByType(String type) {
        // Checks have no specimen, so both the specimen label and its value are hidden.
        if ("CHECK".equals(type)) {
            typeLabel = "检查";
            specimenTextTv.setVisibility(View.GONE);
            specimenTv.setVisibility(View.GONE);
        }
        if ("INSPECT".equals(type)) {
            typeLabel = "检验";
        }
        setBarTvText(1, typeLabel + "详情");
    }

    private void fillData() {
        // Example: for type "CHECK" these read "检查类型" and "检查项目".
        examTypeTestTv.setText(typeLabel + "类型");
        examPrjTextTv.setText(typeLabel + "项目");

        // Patient fields are shown as received, without the "未填写" placeholder that the fields
        // below use.
        patNameTv.setText(examData.commpatName);
        patPhoneTv.setText(examData.commpatPhone);
        patCardIdTv.setText(examData.commpatIdcard);

        examTypeTv.setText(emptyToDefault(examData.inspectionTypeName));
        examPrjTv.setText(emptyToDefault(examData.inspectionItemName));
        specimenTv.setText(emptyToDefault(examData.sampleType));
        diagnosisTv.setText(emptyToDefault(examData.diagnosis));
        medicalSymptomTv.setText(emptyToDefault(examData.symptom));
        remarkTv.setText(emptyToDefault(examData.remark));
        billingTv.setText("开单医生：" + examData.docName);
        // createTime is formatted with DateUtil's DATE_TIME_FORMAT pattern.
        billingDateTv.setText("开单时间：" + DateUtil.format(examData.createTime, DateUtil.DATE_TIME_FORMAT));

    }

    /**
     * TextUtils.isEmpty covers both null and "", so either shows "未填写". For example, a null remark
     * gives "未填写", and "abc" is returned unchanged.
     */
    private String emptyToDefault(String data) {
        if(TextUtils.isEmpty(data)){
          return "未填写";
        }else{
            return data;
        }
    }
}
