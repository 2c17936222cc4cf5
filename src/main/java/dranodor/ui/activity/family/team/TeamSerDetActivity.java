/*
 * Shows one team service passed in as a serialized TeamServeRes under the "bean" extra, and closes
 * at once if it is absent. The name, type, price and intro go into text views, and the service's
 * HTML content is rendered in an embedded web view.
 */
package dranodor.ui.activity.family.team;

import android.os.Bundle;
import android.widget.TextView;

import modulebase.data.doc.team.ServeInfoBean;
import modulebase.data.doc.team.TeamServeRes;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.view.web.WebViewFly;

import dranodor.R;

public class TeamSerDetActivity extends BaseActivity {

    private TextView serviceNameTv, serviceTypeTv, servicePicTv, serviceIntrTv;
    private WebViewFly webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_family_team_service_details);
        setBarColor();
        setBarTvText(1, "服务详情");
        setBarBack();
        initViews();
        loadServe();
        doRequest();
    }

    private void loadServe() {
        // A missing bean finishes the screen before showServe, which would otherwise dereference
        // it.
        TeamServeRes serve = (TeamServeRes) getObjectExtra("bean");
        if (serve == null) {
            finish();
            return;
        }
        showServe(serve);
    }

    private void initViews() {
        serviceNameTv = (TextView) findViewById(R.id.service_name_tv);
        serviceTypeTv = (TextView) findViewById(R.id.service_tyep_tv);
        servicePicTv = (TextView) findViewById(R.id.service_pic_tv);
        serviceIntrTv = (TextView) findViewById(R.id.service_intr_tv);
        webView = (WebViewFly) findViewById(R.id.web_view);
    }

    private void showServe(TeamServeRes serve) {
        ServeInfoBean info = serve.serveInfo;
        serviceNameTv.setText(info.serveName);
        serviceTypeTv.setText(info.getServiceType());
        servicePicTv.setText(serve.getServicePackPic());
        serviceIntrTv.setText(info.serveIntro);

        String body = info.serveContent;
        // The CSS prefix stretches every image to the web view's width with no border, so wide
        // pictures in the content don't need horizontal scrolling.
        String head = "<style>img{border:0;width:100%;}</style>";
        body = head + body;
        // A null base URL and history URL means relative links in the HTML have nothing to resolve
        // against.
        webView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
    }
}
