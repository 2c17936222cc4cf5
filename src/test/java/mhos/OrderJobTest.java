package mhos;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import localserver.Store;
import mhos.net.registered.BookOrderRequest;
import mhos.ui.activity.order.RegisteredOrderActivity;
import mhos.ui.activity.pay.HosPayRegistrationActivity;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.ModuleApplication;
import support.RecordingListener;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Managing registrations: an order booked for today is paid and taken from the list, an order for
 * a later day is cancelled there and its number freed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class OrderJobTest {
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
        com.alipay.sdk.app.PayTask.setPaid(false);
    }

    /** Books a free number of the doctor's schedule days ahead through the app's booking task. */
    private ObjectNode book(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, days);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
        ObjectNode free = null;
        for (ObjectNode scheme : store.find("roomScheme", "docid", "doc-101")) {
            if (!date.equals(scheme.path("schdate").asText())) continue;
            for (ObjectNode number : store.find("roomNumber", "schid", scheme.path("schid").asText())) {
                if (free == null && !number.path("used").asBoolean()) free = number;
            }
        }
        RecordingListener listener = new RecordingListener();
        BookOrderRequest booking = new BookOrderRequest(listener);
        booking.setOrderParams(2, free.path("numid").asText(), HosScreens.HOS_ID, patient.patId, patient.id, "P0001");
        booking.request();
        ServerSupport.waitFor(listener::answered, 10000);
        assertEquals(100, listener.what);
        return store.first("roomOrder", "numid", free.path("numid").asText());
    }

    @Test
    public void payAndTakeTodaysNumber() throws Exception {
        ObjectNode order = book(0);
        RegisteredOrderActivity orders = HosScreens.start(RegisteredOrderActivity.class, null);
        assertTrue(HosScreens.shows(orders, "支付取号"));
        // no invoice to apply for before the payment
        View row = HosScreens.shown(orders, "order_type_take_tv");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        assertFalse(row.findViewById(mhos.R.id.order_type_apply_tv).isShown());
        HosScreens.shown(orders, "order_type_take_tv").performClick();
        assertTrue(ScreenSupport.waitFor(() -> org.robolectric.Shadows.shadowOf(ModuleApplication.instance).peekNextStartedActivity() != null));
        Activity pay = HosScreens.next(orders);
        assertTrue(pay instanceof HosPayRegistrationActivity);
        com.alipay.sdk.app.PayTask.setPaid(true);
        ServerSupport.payAndConfirm(() -> ScreenSupport.find(pay, "pay_tv").performClick(), "roomOrder");
        assertTrue(ScreenSupport.waitFor(() -> !"9".equals(order.path("orderState").asText())));
        assertTrue(ScreenSupport.waitFor(() -> "0".equals(order.path("invoiceState").asText())));
    }

    /** 支付取号 on today's unpaid order from its details opens the payment. */
    @Test
    public void payTodaysNumberFromDetails() throws Exception {
        Activity details = takeNumberFromDetails();
        assertTrue(HosScreens.next(details) instanceof HosPayRegistrationActivity);
    }

    /** Paying today's order from its details shows the details as registered. */
    @Test
    public void detailsShowPaidOrder() throws Exception {
        Activity details = takeNumberFromDetails();
        Activity pay = HosScreens.next(details);
        com.alipay.sdk.app.PayTask.setPaid(true);
        ServerSupport.payAndConfirm(() -> ScreenSupport.find(pay, "pay_tv").performClick(), "roomOrder");
        assertTrue(HosScreens.shows(details, "已挂号"));
    }

    /** Books today's order, opens its details from the list and taps 支付取号 there. */
    private Activity takeNumberFromDetails() throws Exception {
        book(0);
        RegisteredOrderActivity orders = HosScreens.start(RegisteredOrderActivity.class, null);
        assertTrue(HosScreens.shows(orders, "支付取号"));
        android.widget.ListView list = (android.widget.ListView) HosScreens.shown(orders, "lv");
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        Activity details = HosScreens.next(orders);
        assertTrue(HosScreens.shows(details, "支付取号"));
        HosScreens.shown(details, "order_type_take_tv").performClick();
        assertTrue(ScreenSupport.waitFor(() -> org.robolectric.Shadows.shadowOf(details).peekNextStartedActivity() != null));
        return details;
    }

    @Test
    public void cancelLaterOrder() throws Exception {
        ObjectNode order = book(1);
        ObjectNode number = store.get("roomNumber", order.path("numid").asText());
        assertTrue(number.path("used").asBoolean());
        // unpaid, it waits for its day, when 支付取号 takes the payment
        assertTrue(order.path("payDeadline").asLong() > System.currentTimeMillis() + 24 * 3600 * 1000L);
        RegisteredOrderActivity orders = HosScreens.start(RegisteredOrderActivity.class, null);
        assertTrue(HosScreens.shows(orders, "取消预约"));
        android.widget.ListView list = (android.widget.ListView) HosScreens.shown(orders, "lv");
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        Activity details = HosScreens.next(orders);
        assertTrue(details instanceof mhos.ui.activity.order.RegisteredOrderDetailsActivity);
        assertTrue(HosScreens.shows(details, order.path("qhmm").asText()));
        HosScreens.shown(orders, "order_type_cancel_tv").performClick();
        ScreenSupport.settle(300);
        ScreenSupport.click(orders, "dialog_right_tv");
        assertTrue(ScreenSupport.waitFor(() -> "3".equals(order.path("orderState").asText())));
        assertFalse(number.path("used").asBoolean());
    }
}
