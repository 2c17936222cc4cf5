/*
 * Shows a lab test report in two stages: the header fields come from a CheckReportResult, and the
 * item rows come from a second request keyed by the report's sample number. The report is taken
 * from the "bean" extra or, when that is absent or a push extra is set, fetched by CheckReportNet
 * from the arg0–arg2 extras. Replies flow through onBack: the report list reply feeds showReport,
 * which fills the header and chains doRequest, and that request's reply fills the RecyclerView
 * adapter. Failures show the error text as a toast.
 */
package mhos.ui.activity.check;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.utile.other.SpannableUtil;

import java.util.List;

import mhos.R;
import mhos.net.check.CheckDetailNet;
import mhos.net.check.CheckReportNet;
import mhos.net.res.check.CheckReportResult;
import mhos.ui.checks.CheckDetailAdapter;
import modulebase.db.notify.ConsultNotifier;
import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ToastUtil;

public class CheckVerifyDetailActivity extends BaseActivity {
    /**
     * Replaced by the first item of a fetched list; doRequest reads its sample number, so it must
     * be set before that request starts.
     */
    private CheckReportResult report;
    /**
     * The arg0 extra, sent with the detail request; the same extra is also the first key of the
     * push fetch.
     */
    private String sourceType;
    private CheckDetailNet assayRequest;
    private CheckDetailAdapter reportAdapter;
    private CheckReportNet pushRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_check_verify_detail, true);
        setBarTvText(1, "检验报告");
        setBarBack();
        setBarColor();
        verifyNameTv= (TextView) findViewById(R.id.verify_name_tv);
        patNameTv= (TextView) findViewById(R.id.pat_name_tv);
        deptNameTv= (TextView) findViewById(R.id.dept_name_tv);
        patSexTv= (TextView) findViewById(R.id.pat_sex_tv);
        deptAreaTv= (TextView) findViewById(R.id.dept_area_tv);
        patAgeTv= (TextView) findViewById(R.id.pat_age_tv);
        bedNumberTv= (TextView) findViewById(R.id.bed_number_tv);
        checkDocNameSendTv= (TextView) findViewById(R.id.check_doc_name_send_tv);
        checkTypeTv= (TextView) findViewById(R.id.check_type_tv);
        checkDocNameTv= (TextView) findViewById(R.id.check_doc_name_tv);
        sampleIdTv= (TextView) findViewById(R.id.check_sample_id_tv);
        checkConfirmDocNameTv= (TextView) findViewById(R.id.check_confirm_doc_name_tv);
        diagnoseTv= (TextView) findViewById(R.id.check_diagnose_tv);
        sendTimeTv= (TextView) findViewById(R.id.check_send_time);
        checkTimeTv= (TextView) findViewById(R.id.check_time);
        reportList= (RecyclerView) findViewById(R.id.rl);
        // Read before showReport runs, because showReport chains doRequest, which sends
        // sourceType.
        sourceType=getStringExtra("arg0");
        // The adapter is attached before any report is shown, so the item reply in onBack always
        // has an adapter to fill.
        reportList.setLayoutManager(new LinearLayoutManager(this));
        reportAdapter=new CheckDetailAdapter();
        reportList.setAdapter(reportAdapter);
        report= (CheckReportResult) getObjectExtra("bean");
        showReport();
        // Also fetches the report and clears its notification when the launching intent carries a
        // push extra.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!TextUtils.isEmpty(getStringExtra("push"))){
            requestPushReport();
            ConsultNotifier.clearNotify(this, getStringExtra("arg2"));
        }
    }

    /**
     * Reuses one CheckReportNet; its reply arrives in onBack as the report list case.
     */
    private void requestPushReport(){
        if (pushRequest==null)pushRequest=new CheckReportNet(this);
        pushRequest.setReportParams(getStringExtra("arg0"),getStringExtra("arg1"),getStringExtra("arg2"));
        pushRequest.request();
    }

    /**
     * Reads the report field rather than a parameter, so onBack must assign it first. Bed, ward
     * and sample type are fixed at "暂无", while department and diagnosis fall back to it only when
     * empty.
     */
    private void showReport(){
        if (report==null){
            requestPushReport();
            return;
        }
        verifyNameTv.setText(report.assayitemname);
        // Lighter grey for the label string and darker grey for the value string.
        String[] colors={"#999999","#333333"};
        Spanned patNameSpan= SpannableUtil.buildColorText(colors,new String[]{"姓名：",report.name});
        patNameTv.setText(patNameSpan);
        Spanned deptNameSpan=SpannableUtil.buildColorText(colors,new String[]{"科室：",TextUtils.isEmpty(report.getDeptname())?"暂无":report.getDeptname()});
        deptNameTv.setText(deptNameSpan);
        Spanned patSexSpan=SpannableUtil.buildColorText(colors,new String[]{"性别：",report.getGender()});
        patSexTv.setText(patSexSpan);
        Spanned deptAreaSpan=SpannableUtil.buildColorText(colors,new String[]{"病区：","暂无"});
        deptAreaTv.setText(deptAreaSpan);
        Spanned patAgeSpan=SpannableUtil.buildColorText(colors,new String[]{"年龄：",report.age});
        patAgeTv.setText(patAgeSpan);
        CharSequence bedSpan= SpannableUtil.buildColorText(colors,new String[]{"床号：","暂无"});
        bedNumberTv.setText(TextUtils.isEmpty(bedSpan)?"暂无":bedSpan);
        Spanned docNameSendSpan=SpannableUtil.buildColorText(colors,new String[]{"送检医生：",report.sjdocname});
        checkDocNameSendTv.setText(docNameSendSpan);
        Spanned typeSpan=SpannableUtil.buildColorText(colors,new String[]{"标本类型：","暂无"});
        checkTypeTv.setText(typeSpan);
        Spanned docNameSpan=SpannableUtil.buildColorText(colors,new String[]{"检验医生：",report.inspectdocname});
        checkDocNameTv.setText(docNameSpan);
        Spanned sampleSpan=SpannableUtil.buildColorText(colors,new String[]{"检验样本号：",report.assayno});
        sampleIdTv.setText(sampleSpan);
        Spanned checkSpan=SpannableUtil.buildColorText(colors,new String[]{"审核医生：",report.getCheckdocname()});
        checkConfirmDocNameTv.setText(checkSpan);
        SpannableUtil.buildColorText(colors,new String[]{"采集日期：",report.getCollectiondate()});
        Spanned sendSpan=SpannableUtil.buildColorText(colors,new String[]{"送检日期：",report.getCollectiondate()});
        sendTimeTv.setText(sendSpan);
        Spanned checkSpan2=SpannableUtil.buildColorText(colors,new String[]{"检验日期：",report.getCheckdate()});
        checkTimeTv.setText(checkSpan2);
        diagnoseTv.setText(TextUtils.isEmpty(report.assayname)?"暂无":report.assayname);
        // Every successful render starts the item request, so each newly fetched report also
        // refreshes the rows.
        doRequest();
    }


    @Override
    protected void doRequest() {
        if (assayRequest==null)assayRequest=new CheckDetailNet(this);
        assayRequest.setDetailParams(report.assayno,sourceType);
        assayRequest.request();
    }



    @Override
    public void onBack(int id, Object data, String error, String other) {
        switch (id){
            // Item rows arrived: the list goes to the adapter as is, and error and other are
            // cleared so super.onBack gets no message for this success.
            case 2328:
                loadingSucceed();
                List list= (List) data;
                reportAdapter.setData(list);
                error="";
                other="";
                break;
            // Both ids are failures; the toast shows whatever error text came with the reply.
            case 301:
            case 2327:
                loadingFailed();
                ToastUtil.showToast(error);
                break;
            // Report list arrived: its first entry replaces report and is rendered, which in turn
            // starts doRequest.
            case 300:
                List examineList= (List) data;
                report= (CheckReportResult) examineList.get(0);
                showReport();
                error="";
                other="";
                break;
        }
        // Reached for every id, unhandled ones included, with error and other blanked for the two
        // success cases.
        super.onBack(id, data, error, other);
    }

    RecyclerView reportList;
    TextView
            verifyNameTv,patNameTv,deptNameTv,
            patSexTv,deptAreaTv,patAgeTv,
            bedNumberTv,checkDocNameSendTv,
            checkTypeTv,checkDocNameTv,
            sampleIdTv,sendTimeTv,checkTimeTv,diagnoseTv,
            checkConfirmDocNameTv;

}
