package mhos;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import mhos.ui.activity.hospitalized.HospitalizedDayDetailsActivity;
import mhos.ui.activity.hospitalized.HospitalizedDetailsActivity;
import mhos.ui.activity.hospitalized.HospitalizedPayActivity;
import mhos.ui.activity.hospitalized.HospitalizedPayRecordActivity;
import mhos.ui.activity.pay.HosPayActivity;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.ModuleApplication;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inpatient steward: the current stay with its totals, a day's bill, a deposit top-up that returns
 * to the stay screen still showing its patient, and the top-up records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class InpatientJobTest {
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
        com.alipay.sdk.app.PayTask.setPaid(false);
    }

    @Test
    public void stayDayBillAndTopUp() throws Exception {
        HospitalizedDetailsActivity stay = HosScreens.start(HospitalizedDetailsActivity.class, patient, HosScreens.HOS_ID);
        assertTrue(HosScreens.shows(stay, "在院"));
        assertTrue(HosScreens.shows(stay, "床号：12"));

        ScreenSupport.click(stay, "daily_list_rl");
        Activity day = HosScreens.next(stay);
        assertTrue(day instanceof HospitalizedDayDetailsActivity);
        assertTrue(HosScreens.shows(day, "床位费"));

        int before = ServerSupport.start().getStore().all("hosRecharge").size();
        ScreenSupport.click(stay, "hospitalized_pay_tv");
        Activity pay = HosScreens.next(stay);
        assertTrue(pay instanceof HospitalizedPayActivity);
        ScreenSupport.find(pay, "pay_1000_rb").performClick();
        ScreenSupport.click(pay, "pay_tv");
        Activity payScreen = HosScreens.next(pay);
        assertTrue(payScreen instanceof HosPayActivity);
        com.alipay.sdk.app.PayTask.setPaid(true);
        ServerSupport.payAndConfirm(() -> ScreenSupport.find(payScreen, "pay_tv").performClick(), "hosRecharge");
        assertTrue(ScreenSupport.waitFor(() -> ServerSupport.start().getStore().all("hosRecharge").size() == before + 1));
        List<ObjectNode> records = ServerSupport.start().getStore().all("hosRecharge");
        assertEquals("1000.00", records.get(records.size() - 1).path("payAmount").asText());
        Intent back = shadowOf(ModuleApplication.instance).getNextStartedActivity();
        assertEquals(HospitalizedDetailsActivity.class.getName(), back.getComponent().getClassName());
        assertSame(stay, ScreenSupport.reopen(stay, back));
        assertTrue(HosScreens.shows(stay, "在院"));

        ScreenSupport.click(stay, "pat_pay_record_tv");
        Activity history = HosScreens.next(stay);
        assertTrue(history instanceof HospitalizedPayRecordActivity);
        assertTrue(HosScreens.shows(history, "1000"));
    }
}
