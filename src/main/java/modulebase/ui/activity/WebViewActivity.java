/*
 * Hosts a WebViewFly page. setWebView stores the view, applies the settings and registers the
 * callbacks; loadUrl or loadHtml then fill the page. Page events reach the activity's overridable
 * hooks through the inner callbacks class. A file chooser request opens the system image picker
 * with request code 12, and onActivityResult hands the picked result back to the view. Back
 * presses step through the web history before closing, and onDestroy tears the view down.
 */
package modulebase.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.view.web.WebViewFly;
import modulebase.utile.image.BitmapUtils;
import modulebase.utile.other.AppLog;

/**
 * 简介：使用WebView界面的基类
 */
public class WebViewActivity extends BaseActivity {


    /**
     * Lets the inner callbacks class call this activity's overridable hooks explicitly.
     */
    protected WebViewActivity owner = this;
    /**
     * Null until setWebView gets a non-null view, so setWebView must run before onBackPressed,
     * loadUrl, loadHtml and onActivityResult, which use it directly.
     */
    private WebViewFly webView;


    @Override
    public void onBackPressed() {
        //WebView点击后退键回退到上一个页面
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onBackBar() {
        // The toolbar back button closes the screen directly instead of walking back through the
        // page history.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView.clearCache(true);
            webView.clearHistory();
        }
        super.onDestroy();
    }

    protected void setWebView(WebViewFly fly) {
        if (fly == null) {
            return;
        }
        webView = fly;
        initWebSettings();
        setBarBack();
    }

    /**
     * 初始化webview配置，重写覆盖此方法可以改变配置
     */
    protected void initWebSettings() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 设置js可用
        webSettings.setJavaScriptEnabled(true);
        // 设置网络图片可用
        webSettings.setBlockNetworkImage(false);
        // 设置http和https混合可用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from API 21, so older devices keep their default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //设置自动播放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets media start without a user tap; guarded by API level because older versions
            // lack the setting.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // 设置缓存

        //设置支持数据库和application cache
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // 1024 * 1024 * 8 bytes gives 8 MB for the application cache.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setAllowFileAccess(true);

        webSettings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());

        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        // This later call overrides the earlier setAllowFileAccess(true) and leaves file access
        // off.
        webSettings.setAllowFileAccess(false); // 禁止访问文件
        webView.removeJavascriptInterface("searchBoxJavaBridge_");// 移除JavaScript接口
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // Routes the view's page, chooser and image events to the WebViewCallbacks class below.
        webView.setOnWebClient(new WebViewCallbacks());
    }


    /**
     * 加载页面
     *
     * @param url 页面地址
     */
    protected void loadUrl(String url) {
        webView.loadUrl(url);
        AppLog.logWithTag(" url", url);
    }

    protected void loadHtml(String url) {
        // The prepended style makes every image fill the page width. The string is loaded as HTML
        // with a null base URL.
        webView.loadDataWithBaseURL(null, "<style>img{border:0;width:100%;}</style>" + url, "text/html", "utf-8", null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 12 matches the request code used by onShowFileChooser; the picker's Intent, which
            // may be null when the user cancels, goes to the view.
            case 12:
                webView.setWebData(data);
                break;
        }
    }

    class WebViewCallbacks implements WebViewFly.WebViewCallbacks {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Picks from external image storage. Returning true tells WebView the chooser is
            // handled, and the chosen file reaches the view through onActivityResult.
            Intent i = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, 12);
            return true;
        }

        @Override
        public void onImageSaved(String image) {
            AppLog.logWithTag("保存的图片",image);
            // Strips a JPEG or PNG data URL prefix so only the base64 payload is decoded; any
            // other prefix stays in the string.
            image = image.replace("data:image/jpeg;base64,", "");
            image = image.replace("data:image/png;base64,", "");
            AppLog.logWithTag("保存的图片",image);
            Bitmap bitmap = BitmapUtils.decodeBase64(image);
            onBitmapReady(bitmap);
        }

        @Override
        public boolean shouldOverrideUrl(String url) {
            return owner.shouldInterceptUrl(url);
        }

        @Override
        public void onTitleReceived(String title) {

        }

        @Override
        public void onPageStarted(WebView webView, String url) {
            AppLog.log("");
            owner.onPageStarted(webView, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            owner.onPageFinished(webView, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, String url) {
            // Returning null lets the WebView load every request itself.
            return null;
        }
    }

    protected boolean shouldInterceptUrl(String url) {
        return false;
    }


    protected void onPageStarted(WebView webView, String url) {

    }

    protected void onPageFinished(WebView webView, String url) {

    }

    protected void onBitmapReady(Bitmap bitmap) {

    }


}
