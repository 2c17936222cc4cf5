package mroom.ui.activity.prescription;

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

import java.util.HashMap;

import localserver.OtherSide;
import localserver.Store;
import lorrizo.net.res.express.ExpressAddrRes;
import mroom.RoomSupport;
import mroom.ui.activity.pay.RecipePayActivity;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Paying outpatient prescriptions: the patient, the unpaid bills, one bill's items, paying it, then
 * its invoice among the paid ones with its item list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class PayPrescriptionTest {
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = RoomSupport.store();
        RoomSupport.loginWithCard();
    }

    @After
    public void tearDown() {
        com.alipay.sdk.app.PayTask.setPaid(false);
    }

    @Test
    public void payABillThenSeeItsInvoice() throws Exception {
        ObjectNode bill = store.first("roomBill", "admRowid", "adm-9001");
        bill.put("paid", false);
        PrescriptionPatActivity pat = ScreenSupport.start(PrescriptionPatActivity.class, new HashMap<>());
        RoomSupport.waitShown("P0001");
        ScreenSupport.click(pat, "pat_prescription_tv");
        Activity bills = RoomSupport.next(pat);
        RoomSupport.waitShown("￥56.50");
        ListView unpaid = (ListView) ScreenSupport.find(bills, "lv");
        unpaid.getChildAt(0).performClick();

        Activity details = RoomSupport.next(bills);
        RoomSupport.waitShown("￥37.00");
        ScreenSupport.click(details, "prescription_pay_tv");
        Activity pay = RoomSupport.next(details);
        assertEquals(RecipePayActivity.class, pay.getClass());
        RoomSupport.waitShown("56.50");
        com.alipay.sdk.app.PayTask.setPaid(true);
        int before = store.all("roomInvoice").size();
        ServerSupport.payAndConfirm(() -> ScreenSupport.find(pay, "pay_tv").performClick(), "roomBill");
        ScreenSupport.waitFor(() -> store.all("roomInvoice").size() > before);
        assertTrue(bill.path("paid").asBoolean());
        ScreenSupport.waitFor(pay::isFinishing);

        // 送药到家: the paid invoice is sent to the address picked
        ObjectNode invoiced = store.all("roomInvoice").get(before);
        ObjectNode address = store.newRecord();
        address.put("userId", invoiced.path("userId").asText());
        address.put("name", "张三");
        address.put("latitude", "30.27");
        address.put("longitude", "120.13");
        String addressId = store.insert("address", address).path("id").asText();
        RoomSupport.waitShown("送药到家");
        RoomSupport.clickText(bills, "送药到家");
        Activity option = RoomSupport.next(bills);
        ListView addresses = (ListView) ScreenSupport.find(option, "lv");
        for (int i = 0; i < addresses.getCount(); i++) {
            if (addressId.equals(((ExpressAddrRes) addresses.getItemAtPosition(i)).id)) addresses.performItemClick(null, i, i);
        }
        ScreenSupport.click(option, "addr_option_tv");
        assertTrue(ScreenSupport.waitFor(() -> "WAIT".equals(invoiced.path("shippingStatus").asText())));
        assertEquals("张三", invoiced.path("shippingName").asText());
        store.delete("address", addressId);
        // the pharmacy ships it; its receipt, confirmed from the delivery banner, leaves the banner's count
        RoomSupport.waitShown("您有1个订单正在配送中");
        OtherSide.shipInvoice(store, invoiced.path("id").asText(), "顺丰速运");
        ScreenSupport.click(bills, "prescription_distribution_rl");
        Activity express = RoomSupport.next(bills);
        RoomSupport.waitShown("配送中");
        ScreenSupport.click(express, "express_complete_tv");
        ScreenSupport.click(express, "dialog_right_tv");
        RoomSupport.waitShown("药品配送记录");

        RoomSupport.waitShown("查看详情");
        RoomSupport.clickText(bills, "查看详情");
        Activity invoice = RoomSupport.next(bills);
        assertEquals(PrescriptionDetailsActivity.class, invoice.getClass());
        ListView items = (ListView) ScreenSupport.find(invoice, "lv");
        ScreenSupport.waitFor(() -> items.getCount() == 4);
        mroom.net.res.prescription.InvoiceDetailInfo group = (mroom.net.res.prescription.InvoiceDetailInfo) items.getItemAtPosition(2);
        assertEquals("西药费", group.itemDesc);
        assertEquals("56.50", group.fee);
        items.performItemClick(null, 2, 0);
        Activity project = RoomSupport.next(invoice);
        assertEquals(PrescriptionProjectActivity.class, project.getClass());
        RoomSupport.waitShown("奥美拉唑肠溶胶囊");
        assertTrue(RoomSupport.shows("铝碳酸镁咀嚼片"));
    }
}
