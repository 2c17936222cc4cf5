package mhos;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.widget.ExpandableListView;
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
import java.util.Locale;

import localserver.Store;
import mhos.ui.activity.HospitaOptionlActivity;
import mhos.ui.activity.pay.HosPayRegistrationActivity;
import mhos.ui.activity.registered.HosRegisterSuccessActivity;
import mhos.ui.activity.registered.HosRegisterConfirmActivity;
import mhos.ui.activity.registered.HosRegisterDocActivity;
import mhos.ui.activity.registered.HospitalDeptsActivity;
import mhos.ui.activity.registered.HospitalDocsActivity;
import modulebase.net.res.pat.IllPatRes;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Booking a registration: hospital, department, doctor, a time slot and a number, the patient
 * with a hospital card, the booking (the number is used up).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class RegistrationJobTest {
    private IllPatRes patient;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        ServerSupport.start();
        patient = HosScreens.loginPatientWithCard();
    }

    @After
    public void tearDown() {
        HosScreens.closeAll();
        com.alipay.sdk.app.PayTask.setPaid(false);
    }

    @Test
    public void bookDoctorAndPay() throws Exception {
        HospitaOptionlActivity hospitals = HosScreens.start(HospitaOptionlActivity.class, null, "3");
        assertTrue(HosScreens.shows(hospitals, "市第一人民医院"));
        ListView hosList = (ListView) ScreenSupport.find(hospitals, "lv");
        hosList.performItemClick(hosList.getChildAt(0), 0, 0);
        Activity depts = HosScreens.next(hospitals);
        assertTrue(depts instanceof HospitalDeptsActivity);
        assertTrue(HosScreens.shows(depts, "消化内科"));

        ListView items = (ListView) ScreenSupport.find(depts, "items_lv");
        items.performItemClick(items.getChildAt(0), 0, 0);
        Activity docs = HosScreens.next(depts);
        assertTrue(docs instanceof HospitalDocsActivity);
        assertTrue(HosScreens.shows(docs, "王明"));
        assertFalse(HosScreens.texts(docs).contains("李华"));

        ListView docList = (ListView) HosScreens.shown(docs, "lv");
        int row = -1;
        for (int i = 0; i < docList.getChildCount(); i++) {
            if (HosScreens.texts(docs).contains("王明") && docList.getChildAt(i).toString() != null) {
                android.widget.TextView name = docList.getChildAt(i).findViewById(mhos.R.id.name_tv);
                if (name != null && "王明".equals(name.getText().toString())) row = i;
            }
        }
        docList.performItemClick(docList.getChildAt(row), row, row);
        Activity doctor = HosScreens.next(docs);
        assertTrue(doctor instanceof HosRegisterDocActivity);
        assertTrue(HosScreens.shows(doctor, "市第一人民医院"));
        // 在线咨询 opens the doctor's online card
        ScreenSupport.click(doctor, "hos_doc_consult_tv");
        assertEquals("doc-101", HosScreens.next(doctor).getIntent().getStringExtra("arg0"));

        ExpandableListView slots = (ExpandableListView) HosScreens.shown(doctor, "expandable_view");
        assertTrue(ScreenSupport.waitFor(() -> slots.getChildCount() > 1));
        slots.performItemClick(slots.getChildAt(1), 1, slots.getAdapter().getItemId(1));
        ScreenSupport.settle(500);
        ListView numbers = (ListView) ScreenSupport.find(doctor, "lv");
        numbers.performItemClick(numbers.getChildAt(0), 0, 0);
        Activity confirm = HosScreens.next(doctor);
        assertTrue(confirm instanceof HosRegisterConfirmActivity);
        assertTrue(HosScreens.shows(confirm, "王明"));

        Store store = ServerSupport.start().getStore();
        int orders = store.all("roomOrder").size();
        ScreenSupport.click(confirm, "registration_confirm_tv");
        assertTrue(ScreenSupport.waitFor(() -> store.all("roomOrder").size() == orders + 1));
        ObjectNode order = store.all("roomOrder").get(orders);
        ObjectNode number = store.get("roomNumber", order.path("numid").asText());
        assertTrue(number.path("used").asBoolean());
        assertEquals("9", order.path("orderState").asText());

        Activity success = HosScreens.next(confirm);
        assertTrue(success instanceof HosRegisterSuccessActivity);
        assertTrue(HosScreens.shows(success, order.path("qhmm").asText()));

        // the number is used up: booking it again is refused
        mhos.net.registered.BookOrderRequest again = new mhos.net.registered.BookOrderRequest((HosRegisterConfirmActivity) confirm);
        again.setOrderParams(2, number.path("numid").asText(), HosScreens.HOS_ID, patient.patId, patient.id, "P0001");
        again.request();
        ScreenSupport.settle(1000);
        assertEquals(orders + 1, store.all("roomOrder").size());
        assertEquals("该号源已被预约", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Same-day registration at a department's general clinic: booked on confirming, then paid online. */
    @Test
    public void sameDayGeneralClinicPaidOnline() throws Exception {
        HospitaOptionlActivity hospitals = HosScreens.start(HospitaOptionlActivity.class, null, "4");
        assertTrue(HosScreens.shows(hospitals, "市第一人民医院"));
        ListView hosList = (ListView) ScreenSupport.find(hospitals, "lv");
        hosList.performItemClick(hosList.getChildAt(0), 0, 0);
        Activity depts = HosScreens.next(hospitals);
        ListView groups = (ListView) ScreenSupport.find(depts, "group_lv");
        groups.performItemClick(groups.getChildAt(2), 2, 2);
        ListView items = (ListView) ScreenSupport.find(depts, "items_lv");
        items.performItemClick(items.getChildAt(0), 0, 0);
        Activity day = HosScreens.next(depts);
        assertTrue(HosScreens.shows(day, "普通号"));
        // today's schedules only, not tomorrow's
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        assertFalse(HosScreens.texts(day).toString().contains(tomorrow));
        ListView schemes = (ListView) ScreenSupport.find(day, "lv");
        int first = schemes.getHeaderViewsCount();
        schemes.performItemClick(schemes.getChildAt(first), first, 0);
        ScreenSupport.settle(500);
        ListView numbers = (ListView) ScreenSupport.find(day, "lv");
        numbers.performItemClick(numbers.getChildAt(0), 0, 0);
        Activity confirm = HosScreens.next(day);
        assertTrue(confirm instanceof HosRegisterConfirmActivity);

        Store store = ServerSupport.start().getStore();
        int orders = store.all("roomOrder").size();
        ScreenSupport.click(confirm, "registration_confirm_tv");
        assertTrue(ScreenSupport.waitFor(() -> store.all("roomOrder").size() == orders + 1));
        ObjectNode order = store.all("roomOrder").get(orders);
        assertEquals("全科门诊", order.path("deptname").asText());
        assertEquals("9", order.path("orderState").asText());
        Activity pay = HosScreens.next(confirm);
        assertTrue(pay instanceof HosPayRegistrationActivity);
        com.alipay.sdk.app.PayTask.setPaid(true);
        ServerSupport.payAndConfirm(() -> ScreenSupport.find(pay, "pay_tv").performClick(), "roomOrder");
        assertTrue(ScreenSupport.waitFor(() -> "6".equals(order.path("orderState").asText())));
    }
}
