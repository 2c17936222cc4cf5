package mhos;

import com.app.ui.activity.MainApplication;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import mhos.net.res.queues.CallInfo;
import mhos.ui.activity.queue.HosMeQueusActivity;
import mhos.ui.activity.queue.HosQueuesActivity;
import mhos.ui.queue.PatientQueueAdapter;
import modulebase.net.res.pat.IllPatRes;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Queue calling: the patient's own numbers with the reminder switch, and the hospital's queues.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class QueueJobTest {
    private IllPatRes patient;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        ServerSupport.start();
        patient = HosScreens.loginPatient();
    }

    private static ObjectNode myCall() {
        return ServerSupport.start().getStore().first("hosCall", "idcard", AccountSupport.IDCARD);
    }

    @After
    public void tearDown() {
        HosScreens.closeAll();
    }

    @Test
    public void myNumberAndReminder() throws Exception {
        myCall().remove("remindnum");
        HosMeQueusActivity queues = HosScreens.start(HosMeQueusActivity.class, patient, HosScreens.HOS_ID, "市第一人民医院");
        assertTrue(HosScreens.shows(queues, "王明"));
        assertTrue(HosScreens.shows(queues, new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "  上午"));
        assertTrue(HosScreens.shows(queues, "开启叫号提醒"));

        ((CompoundButton) ScreenSupport.find(queues, "pat_number_cb")).setChecked(true);
        ScreenSupport.settle(300);
        ScreenSupport.click(queues, "ok_tv");
        assertTrue(ScreenSupport.waitFor(() -> "4".equals(myCall().path("remindnum").asText())));
        assertTrue(HosScreens.shows(queues, "4"));
    }

    /** A row view shown again for another number leaves the reminder of the number it showed before alone. */
    @Test
    public void aReusedRowLeavesTheEarlierReminderAlone() throws Exception {
        myCall().put("remindnum", "3");
        HosMeQueusActivity queues = HosScreens.start(HosMeQueusActivity.class, patient, HosScreens.HOS_ID, "市第一人民医院");
        assertTrue(HosScreens.shows(queues, "王明"));
        ListAdapter shown = ((ListView) ScreenSupport.find(queues, "lv")).getAdapter();
        PatientQueueAdapter adapter = (PatientQueueAdapter) (shown instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) shown).getWrappedAdapter() : shown);
        ObjectNode other = myCall().deepCopy();
        other.remove("remindnum");
        adapter.getData().add(ServerSupport.start().getStore().mapper().treeToValue(other, CallInfo.class));
        ViewGroup parent = (ViewGroup) ScreenSupport.find(queues, "lv");
        adapter.getView(1, adapter.getView(0, null, parent), parent);
        ScreenSupport.settle(300);
        assertFalse(ScreenSupport.texts().contains("是否取消提醒？"));
    }

    @Test
    public void remindingMoreNumbersAheadThanWaitingIsRefused() throws Exception {
        myCall().remove("remindnum");
        HosMeQueusActivity queues = HosScreens.start(HosMeQueusActivity.class, patient, HosScreens.HOS_ID, "市第一人民医院");
        assertTrue(HosScreens.shows(queues, "王明"));
        mhos.net.queues.QueuesRemindRequest remind = new mhos.net.queues.QueuesRemindRequest(queues);
        remind.openRemind(HosScreens.HOS_ID, "d-xhnk", "doc-101", patient.commpatIdcard, patient.patId, "", "12", "5");
        remind.request();
        ScreenSupport.settle(1000);
        assertFalse(myCall().hasNonNull("remindnum"));
    }

    @Test
    public void hospitalQueues() throws Exception {
        HosQueuesActivity queues = HosScreens.start(HosQueuesActivity.class, patient, HosScreens.HOS_ID, "排队叫号", "0");
        assertTrue(HosScreens.shows(queues, "消化内科"));
        assertTrue(HosScreens.shows(queues, "王明"));
        ListView depts = (ListView) ScreenSupport.find(queues, "depts_lv");
        ListView docs = (ListView) ScreenSupport.find(queues, "docs_lv");
        depts.performItemClick(depts.getChildAt(1), 1, 1);
        // an afternoon expert clinic is still an expert's
        assertTrue(ScreenSupport.waitFor(() -> docs.getCount() == 1 && "李华".equals(((CallInfo) docs.getItemAtPosition(0)).docname)));
        ((androidx.viewpager.widget.ViewPager) ScreenSupport.find(queues, "view_pager")).setCurrentItem(2);
        assertTrue(HosScreens.shows(queues, "B超室1"));
    }

    /** A check room calling its last patient, with nobody waiting, still shows its calling. */
    @Test
    public void checkQueueWithNobodyWaiting() throws Exception {
        ObjectNode room = ServerSupport.start().getStore().first("hosCheckQueue", "examinationroom", "B超室1");
        com.fasterxml.jackson.databind.node.ArrayNode calls = (com.fasterxml.jackson.databind.node.ArrayNode) room.get("list");
        com.fasterxml.jackson.databind.JsonNode waiting = calls.remove(1);
        try {
            HosQueuesActivity queues = HosScreens.start(HosQueuesActivity.class, patient, HosScreens.HOS_ID, "排队叫号", "0");
            assertTrue(HosScreens.shows(queues, "消化内科"));
            ((androidx.viewpager.widget.ViewPager) ScreenSupport.find(queues, "view_pager")).setCurrentItem(2);
            assertTrue(HosScreens.shows(queues, "B超室1"));
            assertTrue(HosScreens.shows(queues, "张*"));
        } finally {
            calls.add(waiting);
        }
    }
}
