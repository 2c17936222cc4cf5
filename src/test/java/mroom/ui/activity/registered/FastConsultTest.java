package mroom.ui.activity.registered;

import com.app.ui.activity.MainApplication;
import android.app.Activity;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import localserver.Store;
import modulebase.net.res.pat.UserPat;
import mroom.RoomSupport;
import mroom.ui.activity.waiting.MRoomWaitingActivity;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;

/**
 * A fast online consultation: the visit data, paying the fee, then the waiting room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class FastConsultTest {
    private Store store;
    private UserPat user;

    @Before
    public void setUp() throws Exception {
        store = RoomSupport.store();
        user = RoomSupport.loginWithCard();
    }

    @After
    public void tearDown() {
        com.alipay.sdk.app.PayTask.setPaid(false);
    }

    @Test
    public void payTheFastConsultationAndWait() throws Exception {
        MRoomFastDataActivity data = RoomSupport.start(MRoomFastDataActivity.class, user.patRecord, "20", "1");
        RoomSupport.waitShown("快速问诊（￥20）");
        RoomSupport.typeInto(data, "max_et", "发热一天");
        int before = store.all("roomOrder").size();
        ScreenSupport.click(data, "data_submit_tv");
        ScreenSupport.waitFor(() -> store.all("roomOrder").size() > before);
        ObjectNode order = RoomSupport.latestOrder(store);
        assertEquals("4", order.path("isWlmz").asText());
        assertEquals("doc-104", order.path("docid").asText());
        assertEquals("9", order.path("orderState").asText());
        assertEquals("发热一天", store.get("medicalInfo", user.patRecord.id).path("diseaseDescription").asText());

        Activity pay = RoomSupport.next(data);
        com.alipay.sdk.app.PayTask.setPaid(true);
        ServerSupport.payAndConfirm(() -> ScreenSupport.find(pay, "pay_tv").performClick(), "roomOrder");
        ScreenSupport.waitFor(() -> "7".equals(order.path("orderState").asText()));
        Activity waiting = RoomSupport.next(pay);
        assertEquals(MRoomWaitingActivity.class, waiting.getClass());
        RoomSupport.waitShown(order.path("bookNo").asText() + "号");
        RoomSupport.waitShown("测**");
    }

    @Test
    public void emptyDataIsNotSent() throws Exception {
        store.delete("medicalInfo", user.patRecord.id);
        MRoomFastDataActivity data = RoomSupport.start(MRoomFastDataActivity.class, user.patRecord, "0", "1");
        RoomSupport.waitShown("快速问诊（免费）");
        int before = store.all("roomOrder").size();
        ScreenSupport.click(data, "data_submit_tv");
        assertEquals("请填写资料", ShadowToast.getTextOfLatestToast());
        assertEquals(before, store.all("roomOrder").size());
    }
}
