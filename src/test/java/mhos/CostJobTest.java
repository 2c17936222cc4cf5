package mhos;

import com.app.ui.activity.MainApplication;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mhos.ui.activity.cost.CostHospitalActivity;
import mhos.ui.activity.cost.CostOutDetailsActivity;
import mhos.ui.activity.cost.CostOutpatientActivity;
import mhos.ui.activity.hospitalized.HospitalizedDayDetailsActivity;
import modulebase.net.res.pat.IllPatRes;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Outpatient costs by period with one visit's bill, and the stays of the cost query.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class CostJobTest {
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
    public void outpatientCostsAndDetails() throws Exception {
        CostOutpatientActivity costs = HosScreens.start(CostOutpatientActivity.class, null,
                HosScreens.HOS_ID, patient.recordNumber, patient.patId, patient.id);
        assertTrue(HosScreens.shows(costs, "86.50"));
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() - 10 * 24 * 3600 * 1000L));
        assertTrue(HosScreens.texts(costs).contains("日期：" + day));
        // the visit of five months ago is only in the half-year and one-year tabs
        RecyclerView first = (RecyclerView) ScreenSupport.find(costs, "view_rv");
        assertTrue(ScreenSupport.waitFor(() -> first.getAdapter().getItemCount() >= 1));
        first.measure(0, 0);
        first.layout(0, 0, 1080, 1920);
        first.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity details = HosScreens.next(costs);
        assertTrue(details instanceof CostOutDetailsActivity);
        assertTrue(HosScreens.shows(details, "奥美拉唑肠溶胶囊"));
        assertTrue(HosScreens.shows(details, "￥18.50/盒 x 2"));
        assertTrue(HosScreens.shows(details, "检查费"));
        assertFalse(HosScreens.texts(details).contains("血常规"));
    }

    @Test
    public void staysWithDayBill() throws Exception {
        CostHospitalActivity stays = HosScreens.start(CostHospitalActivity.class, null, HosScreens.HOS_ID, patient.patId,
                patient.commpatIdcard, patient.commpatIdcardType, patient.recordNumber, "01");
        assertTrue(HosScreens.shows(stays, "三病区"));
        RecyclerView list = (RecyclerView) ScreenSupport.find(stays, "view_rv");
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity day = HosScreens.next(stays);
        assertTrue(day instanceof HospitalizedDayDetailsActivity);
        assertTrue(HosScreens.shows(day, "床位费"));
    }
}
