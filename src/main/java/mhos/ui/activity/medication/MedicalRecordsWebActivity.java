/*
 * Opens a web page of electronic medical records full-screen with the user's token and a name
 * filter. A page navigation to a fixed app-scheme URL closes the activity.
 */
package mhos.ui.activity.medication;

import android.net.Uri;
import android.os.Bundle;

import mhos.R;
import modulebase.net.config.AppUrls;
import modulebase.ui.activity.WebViewActivity;
import modulebase.ui.view.web.WebViewFly;

public class MedicalRecordsWebActivity extends WebViewActivity {

    private WebViewFly webView6;
    private String baseUrl = "https://h5.hospital.example/bzb/h5.html?";
    private String backUrl = "hosapp://electronic-medical-record/index";
    /**
     * Built once when the activity object is created, from the token AppUrls holds at that moment,
     * and URL-encoded.
     */
    private String tokenParam = "token=" + Uri.encode(AppUrls.getToken());
    private String pagePath = "#/medical-record/electronic/list?name=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mhos_activity_medical_records_web);
        barViewGone();
        initView();
        // The URL is baseUrl, then the token, then the hash route, then the encoded "arg0" extra;
        // for example, arg0 "Li Si" ends the URL with "name=Li%20Si".
        loadUrl(baseUrl + tokenParam + pagePath + Uri.encode(getStringExtra("arg0")));
    }

    private void initView() {
        webView6 = (WebViewFly) findViewById(R.id.webFly);
        setWebView(webView6);
    }

    @Override
    protected boolean shouldInterceptUrl(String url) {
        // Only an exact match of backUrl closes the page; every other URL goes to the base
        // handling.
        if (backUrl.equals(url)) {
            onBackPressed();
            return false;
        }
        return super.shouldInterceptUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly and never calls super.
        finish();
    }
}
