/*
 * Shows a web page in a WebView and hands payment links to outside apps. The URL to load and the
 * bar title arrive as the "arg0" and "arg1" string extras. onCreate must find the WebView before
 * initWebSettings runs, because the settings and both clients are attached to that view; only then
 * is the URL loaded. Every link the page navigates to passes through handlePayUrl first, and links
 * it does not claim are loaded in this same WebView.
 */
package mhos.ui.activity.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import mhos.R;
import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.AppLog;

/**
 * 加载网页，并处理支付跳转
 */
public class HosWebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_activity_check_film);
        setBarBack();

        setBarColor();

        // The two extras come in launch order, e.g. CheckReportPage passes {imageUrl, "检查报告"}, so
        // arg0 is the page and arg1 the title.
        String url = getStringExtra("arg0");
        setBarTvText(1, getStringExtra("arg1"));

        webView = (WebView) findViewById(R.id.web_view);

        initWebSettings();
        webView.loadUrl(url);
        AppLog.log("url==>" + url);
    }

    protected void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);

        webSettings.setBlockNetworkImage(false);
        //Android 5.0禁止https 页面加载http链接的资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //允许音视频无需手势触发即可播放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        //开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        //开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        // 8 * 1024 * 1024 bytes is an 8 MB cap for the app cache, which is stored under the
        // application's cache directory set just below.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAllowFileAccess(true);
        String appCacheDir = getApplication().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCacheDir);

        webSettings.setDomStorageEnabled(true);

        // Returning true for every URL keeps navigation inside this WebView instead of an outside
        // browser. Links that handlePayUrl claims are not loaded a second time here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (handlePayUrl(view, url)) {
                    return true;
                }
                AppLog.logWithTag("加载", url);
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
    }


    /**
     * Checks the URL against three payment patterns and returns whether the last matching branch
     * finished without an exception. A null, empty or unmatched URL returns false, so the caller
     * loads it normally. The checks have no else between them, so a URL matching several patterns
     * runs each matching branch.
     */
    public boolean handlePayUrl(WebView view, String url) {
        boolean isSuccess = false;
        //支付宝支付
        if (!TextUtils.isEmpty(url) && url.startsWith("alipays://platformapi/startApp?")) {
            AppLog.logWithTag("-----支付宝支付__", url);
            try {
                Uri intentUri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
                startActivity(intent);
                isSuccess = true;
            } catch (Exception e) {
                AppLog.logWithTag("-----支付宝支付__", "没有安装");
                isSuccess = false;
            }
        }

        //微信支付
        if (!TextUtils.isEmpty(url) && url.contains("wx.tenpay")) {
            try {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("referer", "http://pay.sample-clinic.example");
                view.loadUrl(url, extraHeaders);

                AppLog.logWithTag("-----微信支付1__", url);
                isSuccess = true;
            } catch (Exception e) {
                AppLog.logWithTag("-----微信支付1__", "没有安装");
                isSuccess = false;
            }

        }
        //微信支付
        if (!TextUtils.isEmpty(url) && url.startsWith("weixin://wap/pay?")) {
            try {
                Intent weChatIntent = new Intent();
                weChatIntent.setAction(Intent.ACTION_VIEW);
                weChatIntent.setData(Uri.parse(url));
                startActivity(weChatIntent);

                AppLog.logWithTag("-----微信支付2__", url);
                isSuccess = true;
            } catch (Exception e) {
                AppLog.logWithTag("-----微信支付2__", "没有安装");
                isSuccess = false;
            }
        }


        return isSuccess;
    }
}
