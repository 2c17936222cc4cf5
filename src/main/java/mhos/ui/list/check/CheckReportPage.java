/*
 * Shows one patient's lab reports (type "1-1" or "1-2") or examination reports (type "2") for a
 * hospital in a ListView. onInit builds the adapter and network loader for that type and starts
 * loadReports. Results come back through onBack keyed by a code; they fill the adapter and toggle
 * the empty page. Tapping a row opens a detail screen for that row's item. loadCheckImage asks for
 * an image URL, which is opened in HosWebActivity once it returns. For any other type string, no
 * adapter or loader is made and loading does nothing.
 */
package mhos.ui.list.check;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import mhos.R;
import mhos.net.check.CheckFilmNet;
import mhos.net.check.CheckReportNet;
import mhos.net.check.TestReportNet;
import mhos.net.res.check.CheckReportResult;
import mhos.net.res.check.TestReportResult;
import mhos.ui.activity.check.CheckExamineDetailActivity;
import mhos.ui.activity.check.CheckVerifyDetailActivity;
import mhos.ui.activity.web.HosWebActivity;
import mhos.ui.checks.CheckReportAdapter;
import mhos.ui.checks.TestReportAdapter;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;

/**
 * 检查/检验报告列表
 */
public class CheckReportPage extends ListBasePage implements AdapterView.OnItemClickListener {

    boolean listEmpty = false;
    private TestReportAdapter reportAdapter;
    private CheckReportAdapter checkAdapter;
    private String hospitalId;
    private String patientId;
    private String type;
    private String startDate;
    private String endDate;
    private int pageIndex;
    private IllPatRes patient;
    private CheckFilmNet imageLoader;
    private CheckReportNet checkLoader;
    private TestReportNet reportLoader;
    private String imageUrl;
    private ListView listView;

    public CheckReportPage(Context context, String type, int pageIndex, IllPatRes patient, String hospitalId, String patientId, String startDate, String endDate) {
        super(context, true);
        this.type = type;
        this.patient = patient;
        this.pageIndex = pageIndex;
        this.hospitalId = hospitalId;
        this.patientId = patientId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_list);

        listView = (ListView) findViewById(R.id.lv);
        listView.setBackgroundColor(0xfff1f1f1);
        listView.setOnItemClickListener(this);

        // Only the pair matching the type is created, so the other adapter and loader stay null.
        // loadReports and onItemClick test the same strings before touching them.
        if ("1-1".equals(type) || "1-2".equals(type)) {
            reportAdapter = new TestReportAdapter(this);
            listView.setAdapter(reportAdapter);
            reportLoader = new TestReportNet(this, type);
        }

        if ("2".equals(type)) {
            checkAdapter = new CheckReportAdapter();
            listView.setAdapter(checkAdapter);
            checkLoader = new CheckReportNet(this);
        }

        loadData();
    }

    /**
     * One CheckFilmNet is reused across calls. The loading dialog shown here is closed in onBack,
     * which dismisses it for every result code.
     */
    public void loadCheckImage(String examineId) {
        if (imageLoader == null) {
            imageLoader = new CheckFilmNet(this);
        }
        imageLoader.setFilmParams(hospitalId, examineId);
        showLoadingDialog();
        imageLoader.request();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ("1-1".equals(type) || "1-2".equals(type)) {
            TestReportResult examineResult = reportAdapter.getItem(position);
            examineResult.setDate(endDate, startDate);
            ActivityLauncher.startActivity(CheckExamineDetailActivity.class, examineResult);
        } else if ("2".equals(type)) {
            CheckReportResult verifyResult = checkAdapter.getItem(position);
            ActivityLauncher.startActivity(CheckVerifyDetailActivity.class, verifyResult, hospitalId);
        }
    }

    @Override
    public void loadData() {
        loadReports();
    }

    public void loadReports() {
        //检验
        if ("1-1".equals(type) || "1-2".equals(type)) {
            reportLoader.fillPatient(hospitalId, patient);
            // pageIndex is passed to setDateRange. The stored startDate and endDate are not sent
            // in either request; they only reach the lab detail item through setDate.
            reportLoader.setDateRange(pageIndex);
            reportLoader.request();
        }

        //检查
        if ("2".equals(type)) {
            checkLoader.fillPatient(hospitalId, patient);
            checkLoader.setDateRange(pageIndex);
            checkLoader.request();
        }
    }

    private void openReportImage() {
        ActivityLauncher.startActivity(HosWebActivity.class, new String[]{imageUrl, "检查报告"});
    }

    //如果返回码为1 则是对应的是查询影像的 否则是查询检查结果
    @Override
    public void onBack(int what, Object result, String url, String hint) {
        // Code 1 carries the image URL, and 300 and 706 carry the examination and lab report
        // lists; any other code counts as a failed load. When the image URL is empty, the third
        // argument becomes a failure message that super.onBack receives; otherwise the report page
        // opens.
        if (what == 1) {
            imageUrl = (String) result;
            if (TextUtils.isEmpty(imageUrl)) {
                url = "获取影像失败";
            } else {
                openReportImage();
            }
        } else if (what == 300) {
            List<CheckReportResult> list = (List<CheckReportResult>) result;
            checkAdapter.setReportData(list, patientId);
            // A null list counts as empty just as a zero-size one does, and either shows the
            // no-reports page.
            listEmpty = list == null || list.size() == 0;
            showEmptyPageWithText(listEmpty, "没有查询到您的报告单", true);
            // Blanking both strings means a successful list load passes no message on to
            // super.onBack.
            hint = "";
            url = "";
        } else if (what == 706) {
            List<TestReportResult> list = (List<TestReportResult>) result;
            reportAdapter.setReportData(list, patientId);
            listEmpty = list == null || list.size() == 0;
            showEmptyPageWithText(listEmpty, "没有查询到您的报告单", true);
            hint = "";
            url = "";
        } else {
            loadingFailed();
        }
        // Runs for every code, including failures, so the dialog from loadCheckImage never stays
        // up.
        dismissLoadingDialog();
        super.onBack(what, result, url, hint);
    }
}
