package mhos;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.Store;
import mhos.net.res.registered.YyghYyxx;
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
    public void anotherHospitalIsPicked() throws Exception {
        HospitaliPatQueryActivity hub = HosScreens.start(HospitaliPatQueryActivity.class, null, "4");
        assertTrue(HosScreens.shows(hub, "市第一人民医院"));
        ScreenSupport.click(hub, "hospital_name_ll");
        Activity option = HosScreens.next(hub);
        assertTrue(HosScreens.shows(option, "市中医院"));
        ListView list = (ListView) ScreenSupport.find(option, "lv");
        for (int i = 0; i < list.getCount(); i++) {
            if ("市中医院".equals(((YyghYyxx) list.getItemAtPosition(i)).hosName)) list.performItemClick(null, i, i);
        }
        assertTrue(option.isFinishing());
        assertTrue(HosScreens.shows(hub, "市中医院"));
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
