package veltera.ui.activity.web;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.app.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import localserver.Payments;
import localserver.Store;
import mmine.MineScreens;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;
import veltera.ui.activity.pay.HealthyPayShopActivity;

import static mmine.MineScreens.extras;
import static mmine.MineScreens.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The health mall: its shop page hands an order over to the app's pay screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MallJobTest {
    private Store store;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        AccountSupport.login();
        store.get("shopOrder", "so-1").put("orderStatus", "WAIT_PAY");
    }

    @After
    public void tearDown() throws Exception {
        MineScreens.release();
        com.alipay.sdk.app.PayTask.setPaid(false);
    }

    /** A mall order handed over by the shop page is shown with its price and paid. */
    @Test
    public void payAMallOrder() throws Exception {
        HealthyWebMallActivity mall = ScreenSupport.start(HealthyWebMallActivity.class, extras("arg0", "1"));
        assertTrue(mall.shouldInterceptUrl("tyapp://shop/pay?id=so-1"));
        Activity pay = follow();
        assertEquals(HealthyPayShopActivity.class, pay.getClass());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("￥199"), 5000);
        com.alipay.sdk.app.PayTask.setPaid(true);
        ScreenSupport.click(pay, "pay_tv");
        ServerSupport.waitFor(pay::isFinishing, 5000);
        assertTrue(Payments.confirm(store, "shopOrder", "so-1"));
        assertEquals("PAID", store.get("shopOrder", "so-1").path("orderStatus").asText());
    }

    /** Back from a pushed order's details goes home once the details page has started loading. */
    @Test
    public void backFromAPushedOrderDetailGoesHome() throws Exception {
        HealthyWebMallActivity mall = ScreenSupport.start(HealthyWebMallActivity.class, extras("arg0", "3", "arg1", "so-1"));
        WebView web = (WebView) ScreenSupport.find(mall, "webFly");
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        ScreenSupport.forgetStarted();
        mall.onBackPressed();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

}
