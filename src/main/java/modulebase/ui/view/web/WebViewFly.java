package modulebase.ui.view.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页控件：页面事件、选文件、长按保存图片交给WebViewCallbacks
 */
public class WebViewFly extends WebView implements View.OnLongClickListener {
    private WebViewCallbacks callbacks;
    private ValueCallback<Uri[]> filePathCallback;
    private View headView;

    public WebViewFly(Context context) {
        super(context);
    }

    public WebViewFly(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWebClient(WebViewCallbacks callbacks) {
        this.callbacks = callbacks;
        setWebViewClient(new FlyClient());
        setWebChromeClient(new FlyChromeClient());
        setOnLongClickListener(this);
    }

    /**
     * 页面上方的标题区，页面向下滚动时收起
     */
    public void setWebViewHead(View headView) {
        this.headView = headView;
    }

    /**
     * 选文件的结果（onShowFileChooser打开的界面返回）
     */
    public void setWebData(Intent data) {
        if (filePathCallback == null) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        filePathCallback = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (headView != null) {
            headView.setVisibility(t == 0 ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        HitTestResult result = getHitTestResult();
        // Only inline (data URL) images are handed on to be saved.
        if (result.getType() == HitTestResult.IMAGE_TYPE && result.getExtra() != null
                && result.getExtra().startsWith("data:image/")) {
            callbacks.onImageSaved(result.getExtra());
            return true;
        }
        return false;
    }

    class FlyClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return callbacks.shouldOverrideUrl(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            callbacks.onPageStarted(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            callbacks.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return callbacks.shouldInterceptRequest(view, request, request.getUrl().toString());
        }
    }

    class FlyChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            callbacks.onTitleReceived(title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
            filePathCallback = callback;
            return callbacks.onShowFileChooser(webView, callback, params);
        }
    }

    public interface WebViewCallbacks {
        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

        /**
         * @param image data:image/...;base64,... 形式的图片
         */
        void onImageSaved(String image);

        boolean shouldOverrideUrl(String url);

        void onTitleReceived(String title);

        void onPageStarted(WebView webView, String url);

        void onPageFinished(WebView webView, String url);

        WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, String url);
    }
}
