/*
 * Hosts a full-screen web page where the user submits a usage evaluation. The start address comes
 * from AppUrls, and the page closes itself once the page navigates to the app's return scheme. The
 * activity's own title bar is hidden, and the web view comes from the layout.
 */
package maccount.ui.activity.help;

import android.os.Bundle;

import maccount.R;

import modulebase.net.config.AppUrls;
import modulebase.ui.activity.WebViewActivity;
import modulebase.ui.view.web.WebViewFly;

/**
 * 提交用户使用评价
 */
public class UserEvaluationWebActivity extends WebViewActivity {

    private String baseUrl = "http://h5.clinic-portal.example/bzb/h5.html?";// 跳转「提交用户使用评价」URL
    /**
     * The page requests this exact address after a successful submission, and it acts as the
     * signal to leave the screen.
     */
    private String evaluateScheme = "tyapp://evaluate/index";// 「提交用户使用评价」提交成功后设置跳回app内Scheme
    private String tokenQuery = "token=" + AppUrls.getToken();// 提交评价时，需要登录 token
    private String recordPath = "#/medical-record/electronic/list?name=";// 「我的病历」

    private WebViewFly webView3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mhos_activity_user_evaluation_web, true);
        barViewGone();

        initWebView();

        // Loading is marked successful as soon as the load starts, without waiting for the page to
        // finish.
        loadUrl(AppUrls.getEvaluateUrl());
        loadingSucceed();
    }

    private void initWebView() {
        webView3 = findViewById(R.id.webFly);
        setWebView(webView3);
    }

    /**
     * 接收到 Url 要根据不同的情况拦截,不需要自己加载的URL进行拦截处理
     */
    @Override
    protected boolean shouldInterceptUrl(String url) {
        // Only an exact match closes the screen. Any other address, including one with extra query
        // text, goes to the base class handling.
        if (evaluateScheme.equals(url)) {
            onBackPressed();
            return false;
        }
        return super.shouldInterceptUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back always finishes the activity directly, so it does not step back through pages
        // inside the web view.
        finish();
    }


}
