/*
 * Shows one examination report. The report is either the TestReportResult passed in the "bean"
 * extra or, when that is missing or a push extra is present, the first report that TestReportNet
 * fetches using the arg0–arg2 extras. showReport fills the header and result views, shows "暂无" for
 * empty fields and switches the two result headings for pathology reports. Network replies come
 * back through onBack: a non-empty list is rendered, while an empty list or reply 708 marks
 * loading as failed.
 */
package mhos.ui.activity.check;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.library.baseui.utile.other.SpannableUtil;

import java.util.List;

import mhos.R;
import mhos.net.check.TestReportNet;
import mhos.net.res.check.TestReportResult;
import modulebase.db.notify.ConsultNotifier;
import modulebase.ui.base.BaseActivity;

public class CheckExamineDetailActivity extends BaseActivity {
    /**
     * Created on first use and reused for every later fetch, so repeated pushes send the same
     * request object again with new keys.
     */
    private TestReportNet pushRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_check_examine_detail, true);
        setBarBack();
        setBarColor();
        examineHosNameTv = (TextView) findViewById(R.id.examine_hos_name_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        checkDocNameSendTv = (TextView) findViewById(R.id.check_doc_name_send_tv);
        patSexTv = (TextView) findViewById(R.id.pat_sex_tv);
        checkDocNameTv = (TextView) findViewById(R.id.check_doc_name_tv);
        patAgeTv = (TextView) findViewById(R.id.pat_age_tv);
        checkConfirmDocNameTv = (TextView) findViewById(R.id.check_confirm_doc_name_tv);
        examineSendDateTv = (TextView) findViewById(R.id.examine_send_date_tv);
        examineDateTv = (TextView) findViewById(R.id.examine_date_tv);
        examineResultTv = (TextView) findViewById(R.id.examine_result_tv);
        examineResultDescribeTv = (TextView) findViewById(R.id.examine_result_describe_tv);
        checkResultTitle1Tv = (TextView) findViewById(R.id.check_result_title_1_tv);
        checkResultTitle2Tv = (TextView) findViewById(R.id.check_result_title_2_tv);
        // A null bean is not an error here: showReport turns it into a network fetch instead of
        // rendering.
        TestReportResult report= (TestReportResult) getObjectExtra("bean");
        showReport(report);
        // Runs the push check for the launching intent too, so a report opened from a notification
        // is fetched and its notification cleared on first creation. With a null bean and a push
        // extra, both paths call requestPushReport.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a non-empty "push" extra triggers a refresh; arg2 serves both as a report key and
        // as the notification id to clear.
        if (!TextUtils.isEmpty(getStringExtra("push"))){
            requestPushReport();
            ConsultNotifier.clearNotify(this, getStringExtra("arg2"));
        }
    }

    /**
     * The three keys are read when this runs, and the result arrives later in onBack.
     */
    private void requestPushReport(){
        if (pushRequest==null)pushRequest=new TestReportNet(this);
        pushRequest.setReportKeys(getStringExtra("arg0"),getStringExtra("arg1"),getStringExtra("arg2"));
        pushRequest.request();
    }

    /**
     * Returns right after starting a fetch when report is null; loadingSucceed is reached only
     * after every view is filled.
     */
    private void showReport(TestReportResult report){
        if (report==null){
            requestPushReport();
            return;
        }
        setBarTvText(1,report.getTitle());
        examineHosNameTv.setText(textOrDefault(report.inspectitemname));
        // Both entries are the same grey, so label and value look alike; each text array passed
        // with it has two strings, one per color.
        String[] colors={"#666666","#666666"};
        Spanned nameSpanned= SpannableUtil.buildColorText(colors,new String[]{"姓名：",textOrDefault(report.name)});
        patNameTv.setText(nameSpanned);
        Spanned spannedSex= SpannableUtil.buildColorText(colors,new String[]{"性别：",report.getGender()});
        patSexTv.setText(spannedSex);
        Spanned spannedAge= SpannableUtil.buildColorText(colors,new String[]{"年龄：",textOrDefault(report.age)});
        patAgeTv.setText(spannedAge);
        checkDocNameSendTv.setText("送检医生："+textOrDefault(report.sjdocname));
        checkConfirmDocNameTv.setText("审核医生："+textOrDefault(report.sjdocname));
        checkDocNameTv.setText("检查医生："+textOrDefault(report.checkdocname));
        Spanned spannedSendTime= SpannableUtil.buildColorText(colors,new String[]{"送检时间：",report.getSjdate()});
        examineSendDateTv.setText(spannedSendTime);
        Spanned spannedCheckTime= SpannableUtil.buildColorText(colors,new String[]{"检查时间：",textOrDefault(report.inspectdate)});
        examineDateTv.setText(spannedCheckTime);
        // isBingli switches both headings to the pathology wording, gross findings and
        // pathological diagnosis, instead of the generic result labels.
        checkResultTitle1Tv.setText(report.isBingli()?"肉眼所见":"检查结果");
        checkResultTitle2Tv.setText(report.isBingli()?"病理诊断":"检查结果描述");
        examineResultTv.setText(textOrDefault(report.inspectresult));
        examineResultDescribeTv.setText(textOrDefault(report.inspectdes));
        loadingSucceed();
    }

    @Override
    public void onBack(int id, Object data, String error, String other) {
        switch (id){
            case 706:
                List<TestReportResult> reportList= (List<TestReportResult>) data;
                // A null list and an empty list both count as failure, and the reply then still
                // goes on to super.onBack.
                if (reportList==null||reportList.size()==0){
                    loadingFailed();
                }else {
                    TestReportResult report=reportList.get(0);
                    // Only a fetched report gets its title and type code set here before display;
                    // a passed-in bean is shown as received.
                    report.setDate("检查报告","inspcettyp_bchao");
                    showReport(report);
                    // a loaded report is fully handled here
                    return;
                }
                break;
            // Reply 708 only marks loading as failed; any other id skips the switch and goes
            // straight to super.onBack.
            case 708:
                loadingFailed();
                break;
        }
        super.onBack(id, data, error, other);
    }

    /**
     * Null or empty becomes "暂无", e.g. a null age is shown as "年龄：暂无".
     */
    private String textOrDefault(String data){
        return TextUtils.isEmpty(data)?"暂无":data;
    }

    private TextView
            examineHosNameTv,patNameTv,checkDocNameSendTv,
            patSexTv,checkDocNameTv,patAgeTv,
            checkConfirmDocNameTv,examineSendDateTv,
            examineDateTv,examineResultTv,
            examineResultDescribeTv,checkResultTitle1Tv,checkResultTitle2Tv;
}
