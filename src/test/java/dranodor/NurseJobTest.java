package dranodor;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import brirolin.ui.activity.evaluate.BriroLinEvaluateActivity;
import dranodor.ui.activity.MProtocolActivity;
import dranodor.ui.activity.nurse.ConfirmAppointmentActivity;
import dranodor.ui.activity.nurse.NetNurseMainActivity;
import dranodor.ui.activity.nurse.ReservationServiceActivity;
import dranodor.ui.activity.nurse.ServiceIntroductionActivity;
import dranodor.ui.activity.nurse.SuccessAppointmentActivity;
import dranodor.ui.activity.nurse.order.NursingOrderDetailsActivity;
import dranodor.ui.activity.nurse.order.OrderLocationActivity;
import dranodor.ui.activity.pay.NurseServicePayActivity;
import localserver.OtherSide;
import localserver.Store;
import lorrizo.net.res.express.ExpressAddrRes;
import lorrizo.ui.activity.express.ExpressAddrOptionActivity;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home nursing: from a service's page (its protocol agreed to) through the reservation form and
 * its confirmation to the stored appointment, assessed by the hospital and paid, the nurse's visit
 * followed to its evaluation; an address outside the service area is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class NurseJobTest {
    private Store store;
    private String patId;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        patId = AccountSupport.login().id;
        for (ObjectNode row : store.find("address", "userId", patId)) store.delete("address", row.path("id").asText());
        for (ObjectNode row : store.find("nurseAppointment", "userId", patId)) {
            store.delete("nurseAppointment", row.path("id").asText());
        }
    }

    private void address(String areaName, String street, String latitude, String longitude, boolean isDefault) {
        ObjectNode address = store.newRecord();
        address.put("userId", patId);
        address.put("name", AccountSupport.NAME);
        address.put("mobile", AccountSupport.PHONE);
        address.put("areaName", areaName);
        address.put("address", street);
        address.put("latitude", latitude);
        address.put("longitude", longitude);
        address.put("isDefault", isDefault);
        store.insert("address", address);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ScreenSupport.settle(500);
        return activity;
    }

    /** The service page, agreed to, hands its service on to a reservation form for the user. */
    private ReservationServiceActivity reservationForm(String defaultAddress) throws Exception {
        Map<String, String> extras = new HashMap<>();
        extras.put("arg0", "ns-1");
        Activity intro = ScreenSupport.start(ServiceIntroductionActivity.class, extras);
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("《上门护理服务协议》")));
        ScreenSupport.click(intro, "select_tv");
        assertTrue(ScreenSupport.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
        Activity protocol = next(intro, MProtocolActivity.class);
        ScreenSupport.click(protocol, "agree_tv");
        ScreenSupport.click(intro, "immediate_appointment_cb");
        ReservationServiceActivity form = next(intro, ReservationServiceActivity.class);
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains(defaultAddress)));

        ScreenSupport.click(form, "nursing_person_tv");
        ListView patients = (ListView) ScreenSupport.find(form, "lv");
        View row = patients.getAdapter().getView(0, null, patients);
        patients.performItemClick(row, 0, 0);
        ScreenSupport.settle(300);
        TextView person = (TextView) ScreenSupport.find(form, "nursing_person_tv");
        assertTrue(person.getText().toString().startsWith(AccountSupport.NAME));
        ((TextView) ScreenSupport.find(form, "expected_time_tv")).setText("2030-03-04 10:00");
        return form;
    }

    /** Pays the fee that order_cb3 of the details asks for. */
    private static void pay(Activity details) throws Exception {
        ScreenSupport.click(details, "order_cb3");
        Activity pay = next(details, NurseServicePayActivity.class);
        com.alipay.sdk.app.PayTask.setPaid(true);
        ServerSupport.payAndConfirm(() -> ScreenSupport.find(pay, "pay_tv").performClick(), "nurseAppointment");
        com.alipay.sdk.app.PayTask.setPaid(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Back from the details to the nursing page, and the order opened again. */
    private static Activity reopen(Activity nursing, Activity details) throws Exception {
        details.finish();
        FindDoctorJobTest.clickRow((RecyclerView) ScreenSupport.find(nursing, "order_rv"), 0);
        return next(nursing, NursingOrderDetailsActivity.class);
    }

    /**
     * A visit booked at an address near the user (金华), assessed by the hospital, paid from its
     * details; the nurse sets out (her position on the map), visits, leaves consumables to pay, and
     * the patient's evaluation finishes the visit.
     */
    @Test
    public void reserveANurseVisitThenPayIt() throws Exception {
        address("浙江省金华市婺城区", "八一北街56号", "29.0882", "119.6583", true);
        ReservationServiceActivity form = reservationForm("浙江省金华市婺城区八一北街56号");
        ScreenSupport.click(form, "next_tv");
        assertTrue(ScreenSupport.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null));
        ConfirmAppointmentActivity confirm = next(form, ConfirmAppointmentActivity.class);

        ScreenSupport.type(confirm, "consult_ill_et", "术后需抽血复查");
        ScreenSupport.click(confirm, "confirm_appointment_tv");
        assertTrue(ScreenSupport.waitFor(() -> store.first("nurseAppointment", "userId", patId) != null));
        ObjectNode order = store.first("nurseAppointment", "userId", patId);
        assertEquals("ns-1", order.path("serveId").asText());
        assertEquals("术后需抽血复查", order.path("illnessName").asText());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2030-03-04 10:00").getTime(), order.path("hopeTime").asLong());
        assertEquals(AccountSupport.NAME, order.path("compatName").asText());
        assertEquals("浙江省金华市婺城区八一北街56号", order.path("consigneeAddress").asText());
        assertEquals("WAIT_ASSESS", order.path("appointmentStatus").asText());
        assertTrue(ScreenSupport.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null));
        SuccessAppointmentActivity success = next(confirm, SuccessAppointmentActivity.class);
        assertTrue(ScreenSupport.find(success, "textView4").isShown());
        assertNotEquals("未找到：NURSE_TEL_SHOW", ShadowToast.getTextOfLatestToast());

        // the hospital assesses the visit; 查看订单, the order, 去支付
        OtherSide.assessNurseVisit(store, order.path("id").asText(), "nur-201", "可上门采血");
        ScreenSupport.click(success, "success_tv");
        Activity nursing = next(success, NetNurseMainActivity.class);
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("待支付")));
        FindDoctorJobTest.clickRow((RecyclerView) ScreenSupport.find(nursing, "order_rv"), 0);
        Activity details = next(nursing, NursingOrderDetailsActivity.class);
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("陈静")));
        assertTrue(ScreenSupport.texts().contains(AccountSupport.NAME));
        pay(details);
        assertEquals("WAIT_SERVE", order.path("appointmentStatus").asText());
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("已支付，医护人员将会准时为您上门服务")));

        // the nurse sets out: the details poll her position, and a tap on their map opens it
        String id = order.path("id").asText();
        OtherSide.setOutForNurseVisit(store, id, "nurse_0001");
        Activity setOut = reopen(nursing, details);
        ViewGroup map = (ViewGroup) ScreenSupport.find(setOut, "service_map_ll");
        ScreenSupport.settle(500);
        View mapView = map.getChildAt(map.getChildCount() - 1);
        assertTrue(mapView.getHeight() > 0);
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("29.0858", shadowOf(setOut).peekNextStartedActivity().getStringExtra("arg0"));
        next(setOut, OrderLocationActivity.class);

        // under way; done, with consumables to pay, paid from the details; evaluated, it is finished
        OtherSide.startNurseVisit(store, id);
        Activity going = reopen(nursing, setOut);
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("服务中")));
        OtherSide.endNurseVisit(store, id, 1200);
        Activity done = reopen(nursing, going);
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("请支付医疗耗材费用")));
        pay(done);
        assertTrue(ScreenSupport.waitFor(() -> done.findViewById(R.id.consumables_pay_iv).isShown()));
        ScreenSupport.click(done, "order_cb5");
        Activity evaluate = next(done, BriroLinEvaluateActivity.class);
        ((RatingBar) ScreenSupport.find(evaluate, "access_rb")).setRating(5);
        ScreenSupport.click(evaluate, "bar_right_tv");
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("服务已完成，祝您身体健康")));
    }

    /** A visit paid from its details, opened while it waited for payment, shows its fee as paid. */
    @Test
    public void aVisitPaidFromItsDetailsShowsItsFeeAsPaid() throws Exception {
        ObjectNode order = store.newRecord();
        order.put("userId", patId);
        order.put("serveId", "ns-1");
        order.put("serveTitle", "上门护理");
        order.put("serveFee", 5000);
        order.put("docId", "nur-201");
        order.set("userDoc", store.get("doctor", "nur-201"));
        order.put("appointmentStatus", "WAIT_PAY");
        order.put("createTime", System.currentTimeMillis());
        store.insert("nurseAppointment", order);
        Map<String, String> extras = new HashMap<>();
        extras.put("arg0", "上门护理");
        extras.put("arg1", order.path("id").asText());
        Activity details = ScreenSupport.start(NursingOrderDetailsActivity.class, extras);
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("请先支付服务费用，医护人员才可为您上门服务")));
        pay(details);
        assertEquals("WAIT_SERVE", order.path("appointmentStatus").asText());
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("已支付。若有医疗耗材费用会在服务后结算")));
    }

    /** An address outside the service area is refused; another one picked inside it is taken. */
    @Test
    public void anAddressOutsideTheServiceAreaIsRefused() throws Exception {
        address("浙江省杭州市西湖区", "文三路100号", "30.2800", "120.1600", true);
        address("浙江省金华市婺城区", "八一北街56号", "29.0882", "119.6583", false);
        ReservationServiceActivity form = reservationForm("浙江省杭州市西湖区文三路100号");
        ScreenSupport.click(form, "next_tv");
        assertTrue(ScreenSupport.waitFor(() -> "服务地址不在上门护理服务范围内".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(form).peekNextStartedActivity());

        ScreenSupport.click(form, "address_tv");
        Activity addresses = next(form, ExpressAddrOptionActivity.class);
        ListView rows = (ListView) ScreenSupport.find(addresses, "lv");
        assertTrue(ScreenSupport.waitFor(() -> rows.getAdapter().getCount() == 2));
        int inside = "八一北街56号".equals(((ExpressAddrRes) rows.getAdapter().getItem(0)).address) ? 0 : 1;
        rows.performItemClick(rows.getAdapter().getView(inside, null, rows), inside, inside);
        ScreenSupport.click(addresses, "addr_option_tv");
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("浙江省金华市婺城区八一北街56号")));
        ScreenSupport.click(form, "next_tv");
        assertTrue(ScreenSupport.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null));
        assertEquals(ConfirmAppointmentActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }
}
