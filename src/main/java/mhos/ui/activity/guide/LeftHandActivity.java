/*
 * Shows a self-diagnosis web page inside the shared web view screen, and on a load error with a
 * non-empty failing address passes a value taken from that address to the department screen, then
 * closes itself.
 */
package mhos.ui.activity.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mhos.R;
import mhos.ui.activity.registered.HospitalGuideDeptsActivity;
import modulebase.ui.activity.WebViewActivity;
import modulebase.ui.view.web.WebViewFly;
import modulebase.utile.other.ActivityLauncher;

public class LeftHandActivity extends WebViewActivity {



    /**
     * Fixed address, opened once from initWebView at creation.
     */
    private final String url = "https://robot-lib-achieve.zuoshouyisheng.com/?app_id=YOUR_APP_ID";
    private WebViewFly webView5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_left_hand);
        setBarBack();
        setBarTvText(1, "智能自诊");

        initWebView();
    }

    private void initWebView() {
        webView5 = (WebViewFly) findViewById(R.id.webview);
        setWebView(webView5);
        loadUrl(url);
        // Installed after loadUrl; this client replaces any earlier one on the view.
        webView5.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                view.loadUrl("about:blank");// 避免出现默认的错误界面
                if (!TextUtils.isEmpty(failingUrl)) {
                    // Everything after the first "=" is passed on: for an address ending in
                    // "?id=12" the argument is "12"; with no "=" indexOf gives -1 and the whole
                    // address is passed.
                    ActivityLauncher.startActivity(HospitalGuideDeptsActivity.class, new String[]{failingUrl.substring(failingUrl.indexOf("=") + 1)});
                    finish();

                }

                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        });
    }

}
