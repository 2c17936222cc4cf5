/*
 * Shows one information article in a WebView. onCreate reads the bar title and the article id from
 * the extras, sets up the WebView and starts the details request through doRequest. onBack handles
 * the reply. For code 300, a "URL" type article is opened as a page. Any other type is wrapped in
 * HTML with an escaped, centred title and a style rule for images. Other codes mark the load as
 * failed, and super.onBack runs last in every case.
 */
package information.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.module.information.R;

import information.net.api.InformationDetailsRequest;
import information.net.res.InformationIntroRes;

import modulebase.ui.base.BaseActivity;

public class InformationDetailsActivity  extends BaseActivity {
    private InformationDetailsRequest detailsRequest;
    WebView webView;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_webview,true);
        setBarColor();
        setBarBack();
        // The launcher sends the title as arg0 and the id as arg1; HealthInformationAdapter passes
        // "资讯详情" and the item id in that order.
        String title = getStringExtra("arg0");
        String informationId = getStringExtra("arg1");
        setBarTvText(1,title);

        //设置WebView属性，能够执行Javascript脚本
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings ws = webView.getSettings();
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setBlockNetworkImage(false);
        ws.setJavaScriptEnabled(true);
        ws.setBlockNetworkImage(false);

        // The request is built once, so later calls to doRequest resend the same id.
        detailsRequest = new InformationDetailsRequest(this);
        detailsRequest.setInformationId(informationId);
        doRequest();
    }

    @Override
    protected void doRequest() {
        detailsRequest.request();
    }

    @Override
    public void onBack(int what, Object object, String error, String msg) {
        if (what==300){
            InformationIntroRes res= (InformationIntroRes) object;
            // A null result is replaced by an empty object, so the fields below read as null
            // instead of throwing.
            if (res ==null)res= new InformationIntroRes();
            boolean isASiteUrl="URL".equals(res.newsType);
            if (isASiteUrl){
                // For URL articles the content field holds the address to load, and the bar keeps
                // the title from the extras.
                webView.loadUrl(res.content);
                loadingSucceed();
            }else{
                String content = res.content;
                // htmlEncode turns markup characters in the title into entities, so a title like
                // "a<b" shows as text; the content after it is inserted as raw HTML.
                String title = "<h3 align = center >" + TextUtils.htmlEncode(res.title == null ? "null" : res.title) + "</h3>";
                // Forces every image to the full page width so wide pictures don't overflow the
                // single-column layout.
                String css="<style>img{border:0;width:100%;}</style>";
                String html = css + title+content;
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                // Only the HTML branch replaces the bar title with the article's own title.
                setBarTvText(1,res.title);
                loadingSucceed();
            }
        }else {
            loadingFailed();
        }
        super.onBack(what, object, error, msg);
    }

}
