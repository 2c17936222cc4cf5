/*
 * Opens the pre-consultation web page for a patient and card number and reacts when its loads
 * fail. The URL is the base H5 address with the session token, followed by the id, jzkh and type
 * parameters taken from extras arg0, arg1 and arg2. Load errors then decide what happens next,
 * based on that type.
 */
package mroom.ui.activity.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import modulebase.net.config.AppUrls;
import modulebase.ui.activity.WebViewActivity;
import modulebase.ui.view.web.WebViewFly;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;

import mroom.R;
import mroom.ui.activity.order.MRoomOrderDetailActivity;
import mroom.ui.activity.registered.PaySucceedActivity;
import mroom.ui.event.RegistrationEvent;

import org.greenrobot.eventbus.EventBus;

public class PreConsultationActivity extends WebViewActivity {

    private String pageType;
    private String patientId;
    private String cardNo;
    /**
     * Built when the instance is created, so it holds the token as it was at that moment.
     */
    private String baseUrl = AppUrls.getBaseUrl() + "h5.html?token=" + AppUrls.getToken() + "#/online/preconsult?id=";
    private WebViewFly webView8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_pre_consultation_web);
        barViewGone();
        initWebView();
        // Extras must be read before loadUrl because the URL is built from them; a missing extra
        // appears as the text null.
        readExtras();
        loadUrl(baseUrl + patientId + "&jzkh=" + cardNo + "&type=" + pageType);
    }

    private void readExtras() {
        patientId = getStringExtra("arg0");
        cardNo = getStringExtra("arg1");
        pageType = getStringExtra("arg2");
    }

    private void initWebView() {
        webView8 = (WebViewFly) findViewById(R.id.webFly);
        setWebView(webView8);
        webView8.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                AppLog.log("看看你是什么请求" + failingUrl);
                view.loadUrl("about:blank");// 避免出现默认的错误界面
                if (pageType.equals("order")) {
                    ActivityLauncher.startActivity(PaySucceedActivity.class);
                } else if (pageType.equals("detail")) {
                    if ("tyapp://online/preconsult/type=detail".equals(failingUrl)) {
                        RegistrationEvent registrationEvent = new RegistrationEvent();
                        registrationEvent.setTargets(MRoomOrderDetailActivity.class);
                        registrationEvent.code = 2;
                        EventBus.getDefault().post(registrationEvent);
                    }
                    finish();
                }
            }
        });
    }

}
