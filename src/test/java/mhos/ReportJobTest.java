package mhos;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mhos.ui.activity.check.CheckExamineDetailActivity;
import mhos.ui.activity.check.CheckVerifyDetailActivity;
import mhos.ui.activity.check.ChecksActivity;
import mhos.ui.activity.check.ChecksChoiceActivity;
import mhos.ui.activity.check.ChectCategoryActivity;
import modulebase.net.res.pat.IllPatRes;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Lab and exam reports: the report source and category, the report lists by time, a report's
 * details with its result rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ReportJobTest {
    private IllPatRes patient;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        ServerSupport.start();
        patient = HosScreens.loginPatient();
    }

    @After
    public void tearDown() {
        HosScreens.closeAll();
    }

    @Test
    public void examReportThroughCategory() throws Exception {
        ChecksChoiceActivity choice = HosScreens.start(ChecksChoiceActivity.class, patient, "", HosScreens.HOS_ID, "市第一人民医院");
        ScreenSupport.find(choice, "check_1_ll").performClick();
        ChectCategoryActivity category = (ChectCategoryActivity) HosScreens.next(choice);
        ScreenSupport.find(category, "check_1_ll").performClick();
        ChecksActivity reports = (ChecksActivity) HosScreens.next(category);
        assertTrue(HosScreens.shows(reports, "腹部B超"));
        // the first page is within one month: the CT report of two months ago is on the next one
        ListView list = (ListView) ScreenSupport.find(reports, "lv");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity details = HosScreens.next(reports);
        assertTrue(details instanceof CheckExamineDetailActivity);
        assertTrue(HosScreens.shows(details, "肝胆胰脾未见明显异常"));
        assertTrue(HosScreens.shows(details, "检查医生：赵医生"));
    }

    @Test
    public void labReportWithResults() throws Exception {
        ChecksActivity reports = HosScreens.start(ChecksActivity.class, patient, "2", HosScreens.HOS_ID, "市第一人民医院");
        assertTrue(HosScreens.shows(reports, "血常规"));
        ListView list = (ListView) ScreenSupport.find(reports, "lv");
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity details = HosScreens.next(reports);
        assertTrue(details instanceof CheckVerifyDetailActivity);
        assertTrue(HosScreens.shows(details, "白细胞计数"));
        assertTrue(HosScreens.shows(details, "3.5-9.5"));
    }
}
