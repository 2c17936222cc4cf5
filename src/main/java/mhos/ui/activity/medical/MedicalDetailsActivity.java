/*
 * Shows one physical-exam report in two tabs, built from a details response. The record to show
 * comes either from the "bean" extra or, when a "push" extra is set, from a MedicalRequest lookup
 * keyed by arg0 to arg4, whose first result becomes medicalRes. doRequest then sends
 * MedicalDetailsRequest with arg0 and that record's checkcode, and onBack case 906 builds the
 * tabs. The unscramble button opens MedicalDocsActivity with the report date and the check
 * results.
 */
package mhos.ui.activity.medical;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.medical.MedicalDetailsRequest;
import mhos.net.medical.MedicalRequest;
import mhos.net.res.medical.MedicalDetailsRes;
import mhos.net.res.medical.MedicalRes;
import mhos.ui.page.medical.MedicalReportPage;
import mhos.ui.page.medical.MedicalSuggestPage;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;

/**
 * description：体检报告详情
 */
public class MedicalDetailsActivity extends BaseActivity {
    /**
     * Created on first use and reused for every later push lookup.
     */
    private MedicalRequest pushRequest;
    private MedicalDetailsRequest detailsRequest;
    /**
     * Supplies the checkcode for the details request and the doctor names and dates copied into
     * the pages. It stays null until the bean is read or case 300 delivers a lookup result.
     */
    private MedicalRes medicalRes;
    /**
     * Saved from the details response in buildPages so onClick can pass it on.
     */
    private String checkResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_medical_details, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "体检报告详情");
        medicalRes = (MedicalRes) getObjectExtra("bean");
        // Calling onNewIntent by hand runs the push check for the launching intent, so a push
        // launch starts its lookup here. If a bean and a push extra are both present, both the
        // lookup and the details request are sent.
        onNewIntent(getIntent());
        if (medicalRes != null) {
            doRequest();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!TextUtils.isEmpty(getStringExtra("push"))) {
            requestPushDetails();
        }
    }

    private void requestPushDetails() {
        // The unscramble button is hidden while a push lookup is running.
        findViewById(R.id.medical_unscramble_tv).setVisibility(View.GONE);
        if (pushRequest == null) {
            pushRequest = new MedicalRequest(this);
        }
        pushRequest.setCheckCodeQuery(getStringExtra("arg0"), getStringExtra("arg1"),
                getStringExtra("arg2"), getStringExtra("arg3"),
                getStringExtra("arg4"));
        pushRequest.request();
    }

    @Override
    public void doRequest() {
        if (medicalRes == null) {
            // Opened from a push with no record yet, the lookup runs again and case 300 calls back here.
            requestPushDetails();
            return;
        }
        if (detailsRequest == null) {
            detailsRequest = new MedicalDetailsRequest(this);
        }
        // checkcode is read from medicalRes, which comes from the bean or from case 300.
        detailsRequest.setCheckCode(getStringExtra("arg0"), medicalRes.checkcode);
        detailsRequest.request();
    }

    /**
     * 显示详情
     */
    private void showDetails(MedicalDetailsRes medicalDetailsRes) {
        // The listener is attached only here, after a details response, so onClick always has a
        // non-null medicalRes.
        findViewById(R.id.medical_unscramble_tv).setOnClickListener(this);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(buildPages(medicalDetailsRes));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 构造Page
     */
    private TabPagerAdapter buildPages(MedicalDetailsRes medicalDetailsRes) {

        // These fields come from the list record, not the details response, and are copied over
        // before the pages are built so both pages can show them.
        medicalDetailsRes.auditdocname = medicalRes.auditdocname;
        medicalDetailsRes.checkdocname = medicalRes.checkdocname;
        medicalDetailsRes.checkdate = medicalRes.checkdate;
        medicalDetailsRes.auditdate = medicalRes.auditdate;
        checkResults = medicalDetailsRes.checkresults;

        ArrayList<ListBasePage> pages = new ArrayList<>();
        // The page order must match the title order below, because TabPagerAdapter pairs them by
        // position.
        pages.add(new MedicalSuggestPage(this, 1, medicalDetailsRes));
        pages.add(new MedicalReportPage(this, medicalDetailsRes));
        ArrayList<String> titles = new ArrayList<>();
        titles.add("总检建议");
        titles.add("体检报告");
        TabPagerAdapter docPagerAdapter = new TabPagerAdapter();
        docPagerAdapter.setData(pages, titles);
        return docPagerAdapter;
    }

    @Override
    protected void onClick(int viewId) {
        if (viewId == R.id.medical_unscramble_tv) {
            // The trailing "0" is the value MedicalDocsActivity compares against to choose report
            // reading rather than medication consulting.
            ActivityLauncher.startActivity(MedicalDocsActivity.class, new String[]{medicalRes.reportdate, checkResults, "0"});
        }
    }

    @Override
    public void onBack(int type, Object result, String error, String requestCode) {
        switch (type) {
            case 906:
                MedicalDetailsRes medicalDetailsRes = (MedicalDetailsRes) result;
                if (medicalDetailsRes == null) {
                    // A null details result still counts as a successful load, and the early
                    // return skips super.onBack.
                    loadingSucceed(true, true);
                    return;
                } else {
                    showDetails(medicalDetailsRes);
                    loadingSucceed();
                    // The error is cleared so super.onBack receives an empty one after a
                    // successful load.
                    error = "";
                }
                break;
            case 300:
                List<MedicalRes> medicalResList = (List<MedicalRes>) result;
                if (medicalResList != null && medicalResList.size() > 0) {
                    // Only the first record of the lookup is used. doRequest now takes the details
                    // branch because medicalRes is set, and the return skips super.onBack for this
                    // step.
                    medicalRes = medicalResList.get(0);
                    doRequest();
                    return;
                } else {
                    loadingFailed();
                }
                break;
            case 908:
            case 301:
                loadingFailed();
                break;
        }
        super.onBack(type, result, error, requestCode);
    }
}
