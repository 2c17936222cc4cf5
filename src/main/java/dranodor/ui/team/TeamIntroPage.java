/*
 * Displays a team's introduction HTML in a web view, prepending a style that removes image borders
 * and stretches each image to full width, loaded as UTF-8 with a null base URL.
 */
package dranodor.ui.team;

import android.content.Context;

import modulebase.ui.page.ListBasePage;
import modulebase.ui.view.web.WebViewFly;

import dranodor.R;

public class TeamIntroPage extends ListBasePage {
    private String intro;

    public TeamIntroPage(Context context, String intro) {
        super(context);
        this.intro = intro;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mdoc_page_team_intr);
        initWebView();
    }

    private WebViewFly webView;

    private void initWebView() {
        webView = (WebViewFly) findViewById(R.id.web_view);
        webView.loadDataWithBaseURL(null, "<style>img{border:0;width:100%;}</style>" + intro, "text/html", "utf-8", null);
    }

}
