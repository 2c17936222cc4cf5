package mroom.ui.activity.order;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import localserver.Store;
import mroom.R;
import mroom.RoomSupport;
import mroom.ui.order.OrderListAdapter;
import mroom.ui.activity.registered.SignInSucceedActivity;
import mroom.ui.activity.waiting.MRoomWaitingActivity;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Managing online-clinic orders: the list, cancelling, signing in, the order's details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ManageOrdersTest {
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = RoomSupport.store();
        RoomSupport.loginWithCard();
    }

    /** The order list's row of the order (the list is newest first). */
    private View row(Activity list, ObjectNode order) throws Exception {
        RoomSupport.waitShown("挂号费：￥" + order.path("amount").asText());
        RecyclerView rows = (RecyclerView) ScreenSupport.find(list, "view_rv");
        return rows.getChildAt(0);
    }

    @Test
    public void cancelABookedVisit() throws Exception {
        ObjectNode order = RoomSupport.book("doc-102", 2);
        assertEquals("1", order.path("orderState").asText());
        MRoomOrderActivity list = ScreenSupport.start(MRoomOrderActivity.class, new HashMap<>());
        row(list, order).findViewById(R.id.order_state_card).performClick();
        ScreenSupport.settle(300);
        ScreenSupport.click(list, "dialog_left_tv");
        ScreenSupport.waitFor(() -> "3".equals(order.path("orderState").asText()));
        assertFalse(store.get("roomNumber", order.path("numid").asText()).path("used").asBoolean());
        RoomSupport.waitShown("已取消");
    }

    @Test
    public void signInOnTheVisitDayThenWait() throws Exception {
        ObjectNode order = RoomSupport.book("doc-102", 0);
        assertEquals("6", order.path("orderState").asText());
        MRoomOrderActivity list = ScreenSupport.start(MRoomOrderActivity.class, new HashMap<>());
        row(list, order).findViewById(R.id.sing_in_tv).performClick();
        ScreenSupport.waitFor(() -> "7".equals(order.path("orderState").asText()));
        Activity signed = RoomSupport.next(list);
        assertEquals(SignInSucceedActivity.class, signed.getClass());
        ScreenSupport.click(signed, "succeed_tv");
        Activity waiting = RoomSupport.next(signed);
        assertEquals(MRoomWaitingActivity.class, waiting.getClass());
        RoomSupport.waitShown(order.path("bookNo").asText() + "号");
    }

    @Test
    public void signingInBeforeTheVisitDayIsRefused() throws Exception {
        ObjectNode order = RoomSupport.book("doc-102", 2);
        MRoomOrderActivity list = ScreenSupport.start(MRoomOrderActivity.class, new HashMap<>());
        row(list, order).findViewById(R.id.sing_in_tv).performClick();
        RoomSupport.waitShown("未到签到时间");
        assertEquals("1", order.path("orderState").asText());
        support.RecordingListener listener = new support.RecordingListener();
        mroom.net.order.OrderSignService sign = new mroom.net.order.OrderSignService(listener);
        sign.setOrderId(order.path("id").asText());
        sign.request();
        support.ServerSupport.waitFor(listener::answered, 10000);
        assertEquals(227, listener.what);
        assertEquals("请在就诊当日签到", listener.msg);
    }

    /** An unpaid order paid from the list is booked, and the list gets it without a pay countdown. */
    @Test
    public void payAnUnpaidOrderFromTheList() throws Exception {
        ObjectNode order = RoomSupport.book("doc-101", 3);
        MRoomOrderActivity list = ScreenSupport.start(MRoomOrderActivity.class, new HashMap<>());
        row(list, order).findViewById(R.id.order_state_card).performClick();
        Activity pay = RoomSupport.next(list);
        com.alipay.sdk.app.PayTask.setPaid(true);
        ServerSupport.payAndConfirm(() -> ScreenSupport.find(pay, "pay_tv").performClick(), "roomOrder");
        com.alipay.sdk.app.PayTask.setPaid(false);
        assertEquals("1", order.path("orderState").asText());
        OrderListAdapter rows = (OrderListAdapter) ((RecyclerView) ScreenSupport.find(list, "view_rv")).getAdapter();
        assertTrue(ScreenSupport.waitFor(() -> "1".equals(rows.getOrders().get(0).orderState)));
        assertNull(rows.getOrders().get(0).remainTime);
        ScreenSupport.settle(1500);
        String hint = ((android.widget.TextView) row(list, order).findViewById(R.id.description_cb)).getText().toString();
        assertEquals("您还需要在就诊当日完成签到，医生才能为您接诊", hint);
    }

    /** An unpaid order paid from its details reads 待取号, its pay countdown stopped; cancelled, it has no invoice. */
    @Test
    public void payAnUnpaidOrderFromItsDetails() throws Exception {
        ObjectNode order = RoomSupport.book("doc-101", 3);
        Activity details = RoomSupport.start(MRoomOrderDetailActivity.class, null, order.path("id").asText());
        RoomSupport.waitShown("内完成支付");
        ScreenSupport.click(details, "order_pay_number_tv");
        Activity pay = RoomSupport.next(details);
        com.alipay.sdk.app.PayTask.setPaid(true);
        ServerSupport.payAndConfirm(() -> ScreenSupport.find(pay, "pay_tv").performClick(), "roomOrder");
        com.alipay.sdk.app.PayTask.setPaid(false);
        assertEquals("1", order.path("orderState").asText());
        RoomSupport.waitShown("待取号");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(RoomSupport.shows("您还需要在就诊当日完成签到"));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(16));
        ShadowLooper.idleMainLooper();
        assertTrue(RoomSupport.shows("待取号"));
        // cancelled, it offers no invoice any more
        assertTrue(details.findViewById(R.id.order_type_apply_tv).isShown());
        ScreenSupport.click(details, "order_cancel_card");
        ScreenSupport.click(details, "dialog_right_tv");
        assertTrue(ScreenSupport.waitFor(() -> "3".equals(order.path("orderState").asText())));
        Activity again = RoomSupport.start(MRoomOrderDetailActivity.class, null, order.path("id").asText());
        ScreenSupport.settle(1000);
        assertFalse(again.findViewById(R.id.order_type_apply_tv).isShown());
    }

    /** Leaving the list stops the pay countdown of its unpaid order. */
    @Test
    public void leavingTheListStopsItsPayCountdown() throws Exception {
        ObjectNode order = RoomSupport.book("doc-101", 3);
        ActivityController<MRoomOrderActivity> screen = Robolectric.buildActivity(MRoomOrderActivity.class).setup();
        row(screen.get(), order);
        RoomSupport.waitShown("内完成支付");
        OrderListAdapter rows = (OrderListAdapter) ((RecyclerView) ScreenSupport.find(screen.get(), "view_rv")).getAdapter();
        screen.pause().stop().destroy();
        String left = rows.getOrders().get(0).remainTime;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        ShadowLooper.idleMainLooper();
        assertEquals(left, rows.getOrders().get(0).remainTime);
    }

    @Test
    public void anUnpaidOrderLapsesAndFreesItsNumber() throws Exception {
        ObjectNode order = RoomSupport.book("doc-101", 3);
        assertEquals("9", order.path("orderState").asText());
        order.put("payDeadline", System.currentTimeMillis() - 1000);
        MRoomOrderActivity list = ScreenSupport.start(MRoomOrderActivity.class, new HashMap<>());
        row(list, order);
        RoomSupport.waitShown("已取消");
        assertEquals("3", order.path("orderState").asText());
        assertFalse(store.get("roomNumber", order.path("numid").asText()).path("used").asBoolean());
    }

    @Test
    public void detailsShowTheVisitItsDataAndTheCalledNumber() throws Exception {
        ObjectNode order = RoomSupport.book("doc-102", 0);
        RoomSupport.signIn(order);
        support.RecordingListener listener = new support.RecordingListener();
        mroom.net.registered.RegistrationDataTask data = new mroom.net.registered.RegistrationDataTask(listener);
        data.fillSupplement(order.path("id").asText(), "咳嗽一周", "慢性咽炎", null, null, "青霉素", new java.util.ArrayList<>());
        data.request();
        support.ServerSupport.waitFor(listener::answered, 10000);

        Activity details = RoomSupport.start(MRoomOrderDetailActivity.class, null, order.path("id").asText());
        RoomSupport.waitShown("咳嗽一周");
        assertTrue(RoomSupport.shows("待就诊"));
        assertTrue(RoomSupport.shows("李华"));
        assertTrue(RoomSupport.shows("当前已叫到"));
        ScreenSupport.click(details, "history_allergic_ll");
        Activity history = RoomSupport.next(details);
        assertEquals(MRoomOrderHistoryActivity.class, history.getClass());
        assertEquals("青霉素", ((android.widget.TextView) history.findViewById(R.id.value_tv)).getText().toString());
    }
}
