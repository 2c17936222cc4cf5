package mhos;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.Store;
import lorrizo.ui.activity.invoice.PreviewInvoiceActivity;
import mhos.ui.activity.examine.ExaminePayDetailsActivity;
import mhos.ui.activity.examine.ExamineProjectActivity;
import mhos.ui.activity.examine.ExamineProjectDetailsActivity;
import mhos.ui.activity.pay.HosPayExamineActivity;
import modulebase.net.res.pat.IllPatRes;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Paying clinic items: the unpaid bills, a bill's items, paying it (settled, then paid), the paid
 * bill with its items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ClinicPayJobTest {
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
    public void payBill() throws Exception {
        Store store = ServerSupport.start().getStore();
        ObjectNode bill = store.first("hosClinicBill", "identificationnumber", "B5002");
        bill.put("paid", false);
        ExamineProjectActivity project = HosScreens.start(ExamineProjectActivity.class, patient, HosScreens.HOS_ID, "市第一人民医院");
        assertTrue(HosScreens.shows(project, "¥45.00"));

        ListView unpaid = (ListView) ScreenSupport.find(project, "lv");
        int row = unpaid.getAdapter().getCount() - 1;
        unpaid.performItemClick(unpaid.getChildAt(row), row, row);
        Activity items = HosScreens.next(project);
        assertTrue(items instanceof ExamineProjectDetailsActivity);
        assertTrue(HosScreens.shows(items, "血常规"));

        unpaid.getChildAt(row).findViewById(mhos.R.id.pay_tv).performClick();
        Activity pay = HosScreens.next(project);
        assertTrue(pay instanceof HosPayExamineActivity);
        assertTrue(HosScreens.shows(pay, "45"));
        com.alipay.sdk.app.PayTask.setPaid(true);
        ServerSupport.payAndConfirm(() -> ScreenSupport.find(pay, "pay_tv").performClick(), "hosSettlement");
        assertTrue(ScreenSupport.waitFor(() -> bill.path("paid").asBoolean()));
        ObjectNode paid = null;
        for (ObjectNode row2 : store.all("hosPaidBill")) {
            if ("45.00".equals(row2.path("totalcost").asText())) paid = row2;
        }
        assertNotNull(paid);
        // the list is reloaded after the payment: the bill has left the unpaid tab
        assertTrue(ScreenSupport.waitFor(() -> unpaid.getAdapter().getCount() == row));

        ExaminePayDetailsActivity details = HosScreens.start(ExaminePayDetailsActivity.class, patient, HosScreens.HOS_ID,
                HosScreens.HOS_ID, paid.path("invoicenumber").asText(), "0");
        assertTrue(HosScreens.shows(details, "血常规"));
        ObjectNode receipt = paid;
        ScreenSupport.click(details, "order_type_apply_tv");
        ScreenSupport.click(details, "dialog_right_tv");
        assertTrue(ScreenSupport.waitFor(() -> "1".equals(receipt.path("invoiceState").asText())));
        assertTrue(HosScreens.next(details) instanceof PreviewInvoiceActivity);
    }

    @Test
    public void settlingAPaidBillIsRefused() throws Exception {
        Store store = ServerSupport.start().getStore();
        ObjectNode bill = store.first("hosClinicBill", "identificationnumber", "B5001");
        bill.put("paid", true);
        mhos.ui.bean.PayExamineData data = new mhos.ui.bean.PayExamineData();
        data.hosId = HosScreens.HOS_ID;
        data.payKey = "B5001";
        data.patientid = patient.id;
        data.patCardId = patient.commpatIdcard;
        HosPayExamineActivity pay = HosScreens.start(HosPayExamineActivity.class, data);
        assertTrue(ScreenSupport.waitFor(() -> "单据已支付".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        bill.put("paid", false);
    }
}
