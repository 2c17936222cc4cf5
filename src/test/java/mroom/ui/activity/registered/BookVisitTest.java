package mroom.ui.activity.registered;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import localserver.Store;
import mroom.RoomSupport;
import mroom.ui.activity.MRoomHomeActivity;
import support.ScreenSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Booking an online-clinic visit: home, doctor, schedule, number, confirmation, then the visit data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class BookVisitTest {
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = RoomSupport.store();
        RoomSupport.loginWithCard();
    }

    @Test
    public void bookADoctorFromHomeAndGiveTheVisitData() throws Exception {
        MRoomHomeActivity home = ScreenSupport.start(MRoomHomeActivity.class, new HashMap<>());
        RoomSupport.closeWelcome(home);
        RoomSupport.waitShown("王明");
        RecyclerView doctors = (RecyclerView) ScreenSupport.find(home, "rc");
        doctors.getChildAt(1).performClick();

        Activity doctor = RoomSupport.next(home);
        RoomSupport.waitShown("胃炎、胃溃疡等胃肠疾病");
        ListView schemes = (ListView) ScreenSupport.find(doctor, "lv");
        schemes.performItemClick(schemes.getChildAt(0), 0, 0);
        RoomSupport.waitShown("选择就诊号源");
        ((RecyclerView) ScreenSupport.find(doctor, "rv")).getChildAt(0).performClick();

        Activity confirm = RoomSupport.next(doctor);
        RoomSupport.waitShown("P0001");
        int before = store.all("roomOrder").size();
        ScreenSupport.click(confirm, "registration_confirm_tv");
        ScreenSupport.waitFor(() -> store.all("roomOrder").size() > before);
        ObjectNode order = RoomSupport.latestOrder(store);
        assertEquals("doc-101", order.path("docid").asText());
        assertEquals("9", order.path("orderState").asText());
        assertEquals("10.00", order.path("amount").asText());
        assertTrue(store.get("roomNumber", order.path("numid").asText()).path("used").asBoolean());

        Activity data = RoomSupport.next(confirm);
        RoomSupport.waitShown("补充资料");
        RoomSupport.typeInto(data, "max_et", "上腹痛三天");
        ScreenSupport.click(data, "history_past_ll");
        Activity history = RoomSupport.next(data);
        assertEquals(MRoomHistoryActivity.class, history.getClass());
        RoomSupport.typeInto(history, "max_editext_layout", "胃溃疡");
        ScreenSupport.click(history, "bar_right_tv");
        assertEquals("胃溃疡", ((android.widget.TextView) data.findViewById(mroom.R.id.history_past_tv)).getText().toString());
        ScreenSupport.click(data, "data_submit_tv");
        ScreenSupport.waitFor(() -> store.get("roomRecord", order.path("id").asText()) != null);
        ObjectNode record = store.get("roomRecord", order.path("id").asText());
        assertEquals("上腹痛三天", record.path("diseaseDescription").asText());
        assertEquals("胃溃疡", record.path("pastHistory").asText());
        assertEquals(PaySucceedActivity.class.getName(), RoomSupport.nextName(data));
    }

    @Test
    public void aTakenNumberCannotBeBookedAgain() throws Exception {
        MRoomHomeActivity home = ScreenSupport.start(MRoomHomeActivity.class, new HashMap<>());
        RoomSupport.closeWelcome(home);
        RoomSupport.waitShown("张伟");
        List<ObjectNode> numbers = store.find("roomNumber", "schid", store.first("roomScheme", "docid", "doc-103").path("schid").asText());
        numbers.get(0).put("used", true);
        RecyclerView doctors = (RecyclerView) ScreenSupport.find(home, "rc");
        doctors.getChildAt(3).performClick();
        Activity doctor = RoomSupport.next(home);
        RoomSupport.waitShown("约满");
        ListView schemes = (ListView) ScreenSupport.find(doctor, "lv");
        schemes.performItemClick(schemes.getChildAt(0), 0, 0);
        assertEquals("该时段的号源已满", ShadowToast.getTextOfLatestToast());
        assertEquals(null, RoomSupport.nextName(doctor));
    }

    @Test
    public void searchADoctorByNameThenOpenHim() throws Exception {
        mroom.ui.activity.doc.MRoomDocSearchActivity search = ScreenSupport.start(mroom.ui.activity.doc.MRoomDocSearchActivity.class, new HashMap<>());
        android.widget.EditText input = search.getInputView();
        input.setText("李");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        RoomSupport.waitShown("呼吸内科   副主任医师");
        assertEquals(false, RoomSupport.shows("王明"));
        ListView results = (ListView) ScreenSupport.find(search, "lv");
        results.performItemClick(null, 0, 0);
        Activity doctor = RoomSupport.next(search);
        assertEquals(MRoomRegisterDocActivity.class, doctor.getClass());
        RoomSupport.waitShown("慢性咳嗽、哮喘");
    }
}
