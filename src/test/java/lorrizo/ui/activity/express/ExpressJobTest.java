package lorrizo.ui.activity.express;

import com.app.ui.activity.MainApplication;
import androidx.viewpager.widget.ViewPager;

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
import lorrizo.CardsTestSupport;
import lorrizo.net.manager.express.ExpressRequest;
import lorrizo.net.manager.express.HomeDeliveryRequest;
import lorrizo.net.req.express.InvoiceInfo;
import lorrizo.net.res.express.ExpressAddrRes;
import lorrizo.net.res.express.ExpressRes;
import modulebase.ui.activity.ModuleApplication;
import support.AccountSupport;
import support.RecordingListener;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Drug deliveries: a paid invoice sent to an address, followed while on the way and confirmed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ExpressJobTest {
    private Store store;
    private ObjectNode invoice;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        AccountSupport.login();
        CardsTestSupport.clean(store);
        // a paid outpatient bill's invoice, as the room module's pay service leaves it
        invoice = store.newRecord();
        invoice.put("userId", ModuleApplication.instance.getUserPat().id);
        invoice.put("invNo", "FP7001");
        invoice.put("patientid", "P10001");
        invoice.put("hosid", "057901");
        store.insert("roomInvoice", invoice);
    }

    @After
    public void tearDown() {
        store.delete("roomInvoice", invoice.path("id").asText());
    }

    private RecordingListener send(ExpressAddrRes addr) {
        InvoiceInfo info = new InvoiceInfo();
        info.invNo = "FP7001";
        info.hosId = "057901";
        RecordingListener listener = new RecordingListener();
        ExpressRequest request = new ExpressRequest(listener);
        request.setExpressInfo(ModuleApplication.instance.getUserPat().patRecord, info, addr);
        request.request();
        ServerSupport.waitFor(listener::answered, 10000);
        return listener;
    }

    private ExpressAddrRes address() {
        ObjectNode row = store.newRecord();
        row.put("userId", ModuleApplication.instance.getUserPat().id);
        row.put("name", "张三");
        row.put("mobile", "13800000009");
        row.put("areaName", "浙江省杭州市西湖区");
        row.put("location", "浙江省 杭州市 西湖区");
        row.put("address", "文三路100号");
        ExpressAddrRes addr = new ExpressAddrRes();
        addr.id = store.insert("address", row).path("id").asText();
        return addr;
    }

    @Test
    public void followAndConfirmADelivery() throws Exception {
        assertEquals(900, send(address()).what);
        // the pharmacy sends the parcel
        OtherSide.shipInvoice(store, invoice.path("id").asText(), "顺丰速运");

        ExpressActivity express = ScreenSupport.start(ExpressActivity.class, new HashMap<String, String>());
        CardsTestSupport.assertShows("发票号：FP7001");
        CardsTestSupport.assertShows("收货人：张三    \n手机号：13800000009");
        CardsTestSupport.assertShows("顺丰速运    配送中");
        CardsTestSupport.assertShows("单号：WBFP7001");
        ScreenSupport.click(express, "express_complete_tv");
        ScreenSupport.click(express, "dialog_right_tv");

        ServerSupport.waitFor(() -> "COMPLATE".equals(invoice.path("shippingStatus").asText()), 10000);
        CardsTestSupport.assertShows("暂无配送记录");
        ((ViewPager) ScreenSupport.find(express, "view_pager")).setCurrentItem(1);
        CardsTestSupport.assertShows("已确认收货");
        CardsTestSupport.assertShows("发票号：FP7001");
    }

    /** One delivery per invoice; a parcel not yet sent cannot be confirmed. */
    @Test
    public void deliveryRules() throws Exception {
        RecordingListener check = new RecordingListener();
        HomeDeliveryRequest home = new HomeDeliveryRequest(check);
        home.setInvoiceNo("FP7001");
        home.request();
        ServerSupport.waitFor(check::answered, 10000);
        assertEquals(1000, check.what);
        assertNull(check.obj);

        ExpressAddrRes addr = address();
        assertEquals(900, send(addr).what);
        RecordingListener again = send(addr);
        assertEquals(301, again.what);
        assertEquals("该发票已申请配送", again.msg);

        check.reset();
        home.request();
        ServerSupport.waitFor(check::answered, 10000);
        assertEquals("WAIT", ((ExpressRes) check.obj).shippingStatus);

        RecordingListener confirm = new RecordingListener();
        new lorrizo.net.visit.express.CardPresenter(confirm).confirmReceived(invoice.path("id").asText());
        ServerSupport.waitFor(confirm::answered, 10000);
        assertEquals(801, confirm.what);
        assertEquals("药品尚未发出，无法确认收货", confirm.msg);
    }
}
