package dranodor.ui.activity.hos;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import modulebase.net.config.AppUrls;
import modulebase.ui.activity.WebViewActivity;
import modulebase.ui.view.web.WebViewFly;

import dranodor.R;

/**
 * Full-screen web floor map with the title bar hidden.
 */
public class HospitaBlocksWebActivity extends WebViewActivity {

    private String defaultUrl = AppUrls.getNavigationUrl();
    private String indexUrl = "tyapp://navigation/index";
    //拼接url
    private String baseUrl = AppUrls.getNavigationHosUrl();
    private String hosUrl = "tyapp://navigation/hos";

    private WebViewFly webView7;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_hospita_blocks_web);
        barViewGone();
        initWebView();
        // Without a hospital code the general navigation page loads. Otherwise the code is
        // appended directly to the per-hospital base URL.
        String code = getStringExtra("arg0");
        if (TextUtils.isEmpty(code)) {
            loadUrl(defaultUrl);
        } else {
            loadUrl(baseUrl + getStringExtra("arg0"));
        }
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        webView7 = (WebViewFly) findViewById(R.id.webFly);
        setWebView(webView7);
        webView7.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                view.loadUrl("about:blank");
                if (indexUrl.equals(failingUrl) || hosUrl.equals(failingUrl)) {
                    finish();
                }
            }
        });
    }


}
