/*
 * Shows web content described by an MBaseWeb bean passed as "bean", with a protocol type read from
 * "arg0", and reports the user's choice. onCreate hands the WebViewFly to the base class before
 * loadContent picks a URL or HTML by the bean's type. A click posts a ToggleItem over EventBus,
 * addressed by the protocol type, and then closes the screen.
 */
package dranodor.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import modulebase.ui.activity.WebViewActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.web.WebViewFly;
import modulebase.utile.other.AppLog;

import com.common.json.JsonUtil;

import dranodor.R;
import dranodor.ui.activity.card.MConsultingApplyActivity;
import dranodor.ui.activity.nurse.ServiceIntroductionActivity;
import dranodor.ui.model.toggle.ToggleItem;
import dranodor.ui.team.TeamServicePage;

import org.greenrobot.eventbus.EventBus;

public class MProtocolActivity extends WebViewActivity {
    private LinearLayout titleLayout;
    TextView titleText,msgText;
    private String protocolType;
    /**
     * Copied from the bean's type in onCreate; loadContent switches on it.
     */
    private int contentType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_protocol);
        setBarColor();
        setBarBack();
        WebViewFly webViewFly= (WebViewFly) findViewById(R.id.web_view);
        titleLayout = (LinearLayout) findViewById(R.id.web_title_ll);
        titleText= (TextView) findViewById(R.id.web_title_tv);
        msgText= (TextView) findViewById(R.id.web_msg_tv);
        protocolType = getStringExtra("arg0");
        //界面bean
        MBaseWeb webBean = (MBaseWeb) getObjectExtra("bean");
        contentType = webBean.type;
        AppLog.logWithTag("WebBean:", JsonUtil.toJson(webBean));
        String barText = webBean.title;
        if(!TextUtils.isEmpty(barText)){
            setBarTvText(1, barText);
        }
        // isNotBar hides the whole bar, even after a title was set on it.
        if(webBean.isNotBar){
            barViewGone();
        }
        // The view is handed to the base class before any content is loaded.
        setWebView(webViewFly);
        webViewFly.setWebViewHead(titleLayout);
        loadContent(webBean);
        // Runs after loadContent, so the header stays hidden even where showTitleAndMsg made it
        // visible.
        titleLayout.setVisibility(View.GONE);
        bindClickListeners();

        findViewById(R.id.read_ll).setVisibility(View.GONE);
        findViewById(R.id.web_title_ll).setVisibility(View.GONE);
    }

    private void bindClickListeners() {
        findViewById(R.id.disagree_tv).setOnClickListener(this);
        findViewById(R.id.agree_tv).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        // Base handling runs first. Any id that reaches here then posts an item and finishes, and
        // only agree and disagree set selected, to true and false.
        super.onClick(id);
        ToggleItem toggleItem=new ToggleItem();
        if (id == R.id.disagree_tv ) {
            toggleItem.selected=false;
        }
        if (id == R.id.agree_tv) {
            toggleItem.selected=true;
        }

        // Types "0", "1" and "2" address the item to the service-introduction, team-service and
        // consulting-apply screens. Any other type posts it with no targets set, while label still
        // carries the type.
        switch (protocolType) {
            case "0":
                toggleItem.setTargets(ServiceIntroductionActivity.class);
                break;
            case "1":
                toggleItem.setTargets(TeamServicePage.class);
                break;
            case "2":
                toggleItem.setTargets(MConsultingApplyActivity.class);
                break;
            default:
                break;
        }
        toggleItem.label=protocolType;
        EventBus.getDefault().post(toggleItem);
        finish();
    }

    /**
     * 根据type加载，特殊布局显示
     * @param webBean        web参数
     */
    private void loadContent(MBaseWeb webBean) {
        String webMsg,webTitle;
        // Types 2 and 3 take the same path: show the title and message above the page, then load
        // htmlCode. Type 1 passes the url to loadUrl, and any other type goes to
        // loadDefaultContent.
        switch (contentType){
            case 1://url
                titleLayout.setVisibility(View.GONE);
                loadUrl(webBean.url);
                break;
            case 2://html带标题
                webMsg = webBean.webMsg;
                webTitle = webBean.title;
                showTitleAndMsg(webTitle, webMsg);
                loadHtml(webBean.htmlCode);
                break;
            case 3:
                webMsg = webBean.webMsg;
                webTitle = webBean.title;
                showTitleAndMsg(webTitle, webMsg);
                loadHtml(webBean.htmlCode);
                break;
            default:
                loadDefaultContent(webBean);
                break;
        }
    }
    /**
     * Empty and protected, so other types load nothing unless a subclass overrides it.
     */
    protected void loadDefaultContent(MBaseWeb webBean){

    }

    /**
     * Hides each text view whose text is empty, and hides the header only when both are empty. For
     * example, the title "Terms" with an empty message shows the header with just the title.
     */
    private void showTitleAndMsg(String textTitle, String textMsg) {
        int ops1 = View.VISIBLE;
        int ops2 = View.VISIBLE;
        if(TextUtils.isEmpty(textTitle)){
            ops1 = View.GONE;
        }
        if(TextUtils.isEmpty(textMsg)){
            ops2 = View.GONE;
        }
        titleText.setText(textTitle);
        msgText.setText(textMsg);
        titleText.setVisibility(ops1);
        msgText.setVisibility(ops2);
        if(ops1== View.GONE&&ops2==View.GONE){
            titleLayout.setVisibility(View.GONE);
        }else {
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

}
