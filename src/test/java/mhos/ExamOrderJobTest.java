package mhos;

import com.app.ui.activity.MainApplication;
import com.list.library.view.refresh.swipe.RefreshList;
import android.app.Activity;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mhos.ui.activity.examine.ExaminationTypeActivity;
import mhos.ui.activity.examine.ExamineDetailsActivity;
import mhos.ui.activity.examine.ExasMeActivity;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * My check and lab orders: the type, the list of that type, an order's details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ExamOrderJobTest {

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        ServerSupport.start();
        HosScreens.loginPatient();
    }

    @After
    public void tearDown() {
        HosScreens.closeAll();
    }

    @Test
    public void checkOrderDetails() throws Exception {
        ExaminationTypeActivity type = HosScreens.start(ExaminationTypeActivity.class, null);
        ScreenSupport.click(type, "test_tv");
        Activity list = HosScreens.next(type);
        assertTrue(list instanceof ExasMeActivity);
        assertTrue(HosScreens.shows(list, "腹部B超"));
        assertFalse(HosScreens.texts(list).toString().contains("血常规"));
        ListView lv = (ListView) ScreenSupport.find(list, "lv");
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Activity details = HosScreens.next(list);
        assertTrue(details instanceof ExamineDetailsActivity);
        assertTrue(HosScreens.shows(details, "上腹部隐痛一周"));
    }

    @Test
    public void refreshShowsLabOrdersOnce() throws Exception {
        ExaminationTypeActivity type = HosScreens.start(ExaminationTypeActivity.class, null);
        ScreenSupport.click(type, "inspect_tv");
        Activity list = HosScreens.next(type);
        assertTrue(HosScreens.shows(list, "血常规"));
        RefreshList lv = (RefreshList) ScreenSupport.find(list, "lv");
        int rows = lv.getAdapter().getCount() - lv.getFooterViewsCount();
        lv.onRefresh();
        ScreenSupport.settle(1500);
        assertEquals(rows, lv.getAdapter().getCount() - lv.getFooterViewsCount());
    }
}
