package com.app.wxapi;

import android.app.Activity;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import brirolin.ui.activity.pay.PayConsultActivity;
import localserver.Payments;
import localserver.Store;
import modulebase.net.res.pat.UserPat;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Paying an order on a module's pay screen: the pay providers answer unpaid, so the screen and the
 * server keep the order unpaid until the payment goes through.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {
    private Store store;
    private UserPat user;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        user = AccountSupport.login();
    }

    @After
    public void tearDown() {
        com.alipay.sdk.app.PayTask.setPaid(false);
    }

    /** Alipay answers unpaid; WeChat's answer comes through its entry screen: cancelled, then paid once confirmed. */
    @Test
    public void payAnOrder() throws Exception {
        ObjectNode consult = store.newRecord();
        consult.put("userId", user.id);
        consult.put("consultType", "ONE2ONEPIC");
        consult.put("consultStatus", "0");
        consult.put("payStatus", "0");
        consult.put("payFee", "1500");
        consult.put("createTime", System.currentTimeMillis());
        store.insert("consult", consult);
        String id = consult.get("id").asText();
        Map<String, String> extras = new HashMap<>();
        extras.put("arg0", "1");
        extras.put("arg1", id);
        extras.put("arg2", "1500");
        Activity pay = ScreenSupport.start(PayConsultActivity.class, extras);

        ScreenSupport.click(pay, "pay_tv");
        ServerSupport.waitFor(() -> !store.find("payment", "orderId", id).isEmpty(), 5000);
        ScreenSupport.settle(500);
        assertFalse(pay.isFinishing());
        assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", consult.path("payStatus").asText());

        WXPayEntryActivity wechat = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        assertTrue(wechat.isFinishing());
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        wechat.onResp(cancelled);
        ScreenSupport.settle(100);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals("0", consult.path("payStatus").asText());

        assertTrue(Payments.confirm(store, "consult", id));
        PayResp paid = new PayResp();
        paid.errCode = 0;
        wechat.onResp(paid);
        ScreenSupport.settle(100);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", consult.path("payStatus").asText());
    }
}
