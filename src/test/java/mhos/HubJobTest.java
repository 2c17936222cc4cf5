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

import localserver.Store;
import mhos.ui.activity.HospitaliPatQueryActivity;
import mhos.ui.activity.queue.HosMeQueusActivity;
import mhos.ui.activity.web.HosWebActivity;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.ModuleApplication;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patient hub: the hospital and the patient with the hospital card, then the native screen of
 * the chosen service, or the hospital's web page opened with an authorization code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class HubJobTest {
    private IllPatRes patient;
    private Store store;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        patient = HosScreens.loginPatientWithCard();
    }

    @After
    public void tearDown() {
        HosScreens.closeAll();
    }

    @Test
    public void queuesOfTheCardedPatient() throws Exception {
        HospitaliPatQueryActivity hub = HosScreens.start(HospitaliPatQueryActivity.class, null, "4");
        assertTrue(HosScreens.shows(hub, "市第一人民医院"));
        assertTrue(HosScreens.shows(hub, "JZK0001"));
        ScreenSupport.click(hub, "hospital_pat_query_tv");
        Activity queues = HosScreens.next(hub);
        assertTrue(queues instanceof HosMeQueusActivity);
        assertTrue(HosScreens.shows(queues, "王明"));
    }

    @Test
    public void hospitalPageWithAuthorizationCode() throws Exception {
        int codes = store.all("authCode").size();
        HospitaliPatQueryActivity hub = HosScreens.start(HospitaliPatQueryActivity.class, null, "101");
        assertTrue(HosScreens.shows(hub, "JZK0001"));
        ScreenSupport.click(hub, "hospital_pat_query_tv");
        assertTrue(ScreenSupport.waitFor(() -> store.all("authCode").size() == codes + 1));
        ObjectNode code = store.all("authCode").get(codes);
        assertEquals(patient.id, code.path("compatId").asText());
        assertTrue(ScreenSupport.waitFor(() -> shadowOf(ModuleApplication.instance).peekNextStartedActivity() != null));
        Intent web = shadowOf(ModuleApplication.instance).getNextStartedActivity();
        assertEquals(HosWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("arg0").contains("pat_key=" + code.path("code").asText()));
    }
}
