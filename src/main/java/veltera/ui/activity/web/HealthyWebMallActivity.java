/*
 * Shows the health mall web pages in a WebViewFly, picking the start page from the arg0 extra: 1
 * for the shop, 2 for the order list, 3 for an order detail with the id in arg1. Links using the
 * custom scheme are intercepted to open payment, start sharing, or close the screen. Sharing goes
 * from ShopDetailsTask to onBack code 300, which stores the details and opens a SharePopup, whose
 * code 101 callback shares to friends or moments. EventBus TitledPosition events aimed at this
 * class reload the payment page.
 */
package veltera.ui.activity.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;

import veltera.R;
import veltera.net.shopapi.ShopDetailsTask;
import veltera.net.res.shop.ShopDetailsRes;
import veltera.ui.activity.pay.HealthyPayShopActivity;
import veltera.ui.model.TitledPosition;

import modulebase.db.notify.ConsultNotifier;
import modulebase.net.config.AppUrls;
import modulebase.ui.activity.WebViewActivity;
import modulebase.ui.view.web.WebViewFly;
import modulebase.ui.win.popup.SharePopup;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.ShareUtil;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 健康商城
 **/
public class HealthyWebMallActivity extends WebViewActivity {

    private WebViewFly webView4;
    private ShopDetailsTask shopPresenter;
    SharePopup popupWindow;

    /**
     * These back links are matched by exact string equality in shouldInterceptUrl.
     */
    private String shopBackUrl = "tyapp://shop/back";
    private String shopListBackUrl = "tyapp://shopList/back";
    private String shopDetailBackUrl = "tyapp://shopDetail/back";


    /**
     * The token is read when the activity object is created and built into each URL at that time.
     */
    private String shopUrl = AppUrls.getBaseUrl() + "?token=" + AppUrls.getToken() + "#/shop";
    private String orderListUrl = AppUrls.getBaseUrl() + "?token=" + AppUrls.getToken() + "#/shop/orderList?push=app_push";
    private String orderDetailUrl = AppUrls.getBaseUrl() + "?token=" + AppUrls.getToken() + "#/shop/orderDetail?&id=";


    /*私有Url类型，仅作为字符串拼接使用*/
    private String tokenUrl = AppUrls.getBaseUrl() + "?token=" + AppUrls.getToken();


    private ShopDetailsRes shopDetails;
    private boolean isOrderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.veltera_activity_web_mall);
        barViewGone();
        initWebView();
        // When arg0 is none of 1, 2 or 3, no page is loaded here.
        if (TextUtils.equals("1", getStringExtra("arg0"))) {
            loadUrl(shopUrl);
        } else if (TextUtils.equals("2", getStringExtra("arg0"))) {
            loadUrl(orderListUrl);
        } else if (TextUtils.equals("3", getStringExtra("arg0"))) {
            loadUrl(orderDetailUrl + getStringExtra("arg1") + "&push=app_push");
        }
        EventBus.getDefault().register(this);
        // Passing the launching intent runs the push handling on first start too, not only on
        // later intents.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        // A non-empty push extra clears the notification identified by arg2.
        if (!TextUtils.isEmpty(getStringExtra("push"))) {
            ConsultNotifier.clearNotify(this, getStringExtra("arg2"));
        }
    }

    private void initWebView() {
        webView4 = (WebViewFly) findViewById(R.id.webFly);
        setWebView(webView4);
    }

    /*标识是否进入订单详情页面*/
    @Override
    protected void onPageStarted(WebView view, String url) {
        // Records whether the page now loading is an order detail; onBackPressed reads this flag.
        isOrderDetail = url.contains("/shop/orderDetail") ? true : false;
    }

    @Override
    protected boolean shouldInterceptUrl(String url) {
        if (url.contains("tyapp://shop/pay?id=")) {
            ActivityLauncher.startActivity(HealthyPayShopActivity.class, new String[]{url.substring(url.indexOf("=") + 1)});
            return true;
        } else if (url.contains("tyapp://shopDetail/share?id=")) {
            String shareId = url.substring(url.indexOf("=") + 1);
            shareShop(shareId);
            return true;
        } else if (shopBackUrl.equals(url) || shopListBackUrl.equals(url)) {
            finish();
            return true;
        } else if (shopDetailBackUrl.contains(url) && TextUtils.equals("3", getStringExtra("arg0"))) {
            ActivityLauncher.startActivityClearTop(application.getActivityClass("MainActivity"));
            return true;
        } else {
            return super.shouldInterceptUrl(url);
        }
    }

    @Override
    public void onBack(int what, Object data, String message, String message2) {
        switch (what) {
            case 300://分享
                // The stored details are what shareGoods later reads for the title, link and
                // image.
                shopDetails = (ShopDetailsRes) data;
                showSharePopup();
                break;
            case 301:
                ToastUtil.showToast(message);
                break;
        }
        // The base handling runs for every code, and the dialog opened in shareShop is then
        // dismissed.
        super.onBack(what, data, message, message2);
        dialogDismiss();
    }

    private void shareShop(String shareId) {
        // One task is created lazily and reused, with its id replaced before each request.
        if (shopPresenter == null) {
            shopPresenter = new ShopDetailsTask(this);
        }
        shopPresenter.setId(shareId);
        shopPresenter.request();
        dialogShow();
    }

    private void showSharePopup() {
        if (popupWindow == null) {
            popupWindow = new SharePopup(this);
            popupWindow.setCallback(this);
        }
        popupWindow.showCenter(Gravity.BOTTOM);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(TitledPosition data) {
        // Events targeted at other classes are ignored, so only the named screen reloads.
        if (!data.isTarget(getClass().getName())) {
            return;
        }
        // Position 1 adds appPay=ok to the payment page URL and position 2 leaves it out; any
        // other position loads nothing.
        if (data.position == 1) {
            loadUrl(tokenUrl + "#/shop-pay?appPay=ok&id=" + data.title);
        } else if (data.position == 2) {
            loadUrl(tokenUrl + "#/shop-pay?&id=" + data.title);
        }
    }

    @Override
    public void onPopupBack(int what, int position, Object object) {
        // Only popup code 101 starts a share; other codes are ignored.
        if (what == 101) {
            shareGoods(position);
        }
    }

    /**
     * 分享商品
     *
     * @param index 分享渠道
     */
    private void shareGoods(int index) {
        // Relies on shopDetails from the code-300 response. Index 1 shares to friends, 2 to
        // moments, and any other index does nothing.
        String title = shopDetails.goodsName;
        String linkUrl = AppUrls.getShopShareBase() + shopDetails.id;
        AppLog.logWithTag("健康商城分享url", linkUrl);
        String imgUrl = shopDetails.goodsPic;
        switch (index) {
            case 1:
                ShareUtil.getInstance().shareToFriend(this, title, "我在健康商城发现了一个不错的商品，快来看看吧", linkUrl, imgUrl, R.mipmap.ic_launcher);
                break;
            case 2:
                ShareUtil.getInstance().shareToMoments(this, title, "我在健康商城发现了一个不错的商品，快来看看吧", linkUrl, imgUrl, R.mipmap.ic_launcher);
                break;
        }

    }


    @Override
    public void onBackPressed() {
        // When the screen was opened for an order detail and that page is still showing, back goes
        // to the main screen with clear-top instead of closing this one.
        if (TextUtils.equals("3", getStringExtra("arg0")) && isOrderDetail) {
            ActivityLauncher.startActivityClearTop(application.getActivityClass("MainActivity"));
        } else {
            super.onBackPressed();
        }
    }
}
