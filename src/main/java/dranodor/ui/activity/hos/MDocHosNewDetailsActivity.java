package dranodor.ui.activity.hos;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import modulebase.net.config.AppUrls;
import modulebase.ui.activity.WebViewActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.web.WebViewFly;
import modulebase.ui.win.popup.SharePopup;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.ShareUtil;

import com.common.json.JsonUtil;

import dranodor.R;
import dranodor.ui.bean.HosNewBean;

/**
 * News detail screen. A header with title, tag, time and read count sits above a web view that
 * shows either a URL or inline HTML, and the item can be shared.
 */
public class MDocHosNewDetailsActivity extends WebViewActivity {


    private LinearLayout titleLayout;

    TextView titleView;//标题
    TextView tagView;
    TextView timeView;
    TextView contentView;

    private int type;
    private boolean share;
    private HosNewBean bean;

    private SharePopup sharePopup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_hos_new_details);
        setBarColor();
        setBarBack();
        WebViewFly webView = (WebViewFly) findViewById(R.id.web_view);
        titleLayout = (LinearLayout) findViewById(R.id.web_title_ll);
        titleView = (TextView) findViewById(R.id.web_title_tv);
        tagView = (TextView) findViewById(R.id.web_tag_tv);
        timeView = (TextView) findViewById(R.id.web_time_tv);
        contentView = (TextView) findViewById(R.id.web_msg_tv);
        // The "bean" extra must be present, since every part of the screen is read from it.
        bean = (HosNewBean) getObjectExtra("bean");
        type = bean.type;
        share = bean.isShare;
        AppLog.logWithTag("WebBean:", JsonUtil.toJson(bean));

        String title = bean.title;
        if (!TextUtils.isEmpty(title))
            setBarTvText(1, title);
        // The share option appears only for items marked shareable, and option() then opens the
        // share popup.
        if (share) {
            setBarTvText(2, "分享");
        }
        if (bean.isNotBar)
            barViewGone();
        setWebView(webView);
        webView.setWebViewHead(titleLayout);

        loadContent(bean);
    }

    /**
     * Type 1 loads bean.url and type 2 loads bean.htmlCode. Any other type leaves only the header
     * filled.
     */
    private void loadContent(MBaseWeb bean) {
        bindHeader();
        switch (type) {
            case 1:
                loadUrl(bean.url);
                break;
            case 2:
                loadHtml(bean.htmlCode);
                break;
        }
    }

    private void bindHeader() {
        titleView.setText(bean.msgName);
        tagView.setText(bean.tag);
        // The tag view collapses when the item has no tag.
        tagView.setVisibility(TextUtils.isEmpty(bean.tag) ? View.GONE : View.VISIBLE);
        timeView.setText(bean.time);
        contentView.setText(bean.readSzie + " 阅读");
    }


    @Override
    protected void option() {
        // The popup is built once and reused. Its choice comes back through onPopupBack.
        if (sharePopup == null) {
            sharePopup = new SharePopup(this);
            sharePopup.setCallback(this);
        }
        sharePopup.showCenter(Gravity.BOTTOM);
    }

    /**
     * URL articles share a fixed label. HTML articles share their tag-stripped text cut to 30
     * chars, so a 45-char body sends its first 30.
     */
    private String buildShareText() {
        String text;
        if (!TextUtils.isEmpty(bean.url)) {
            text = "[该文章来自于网页]";
        } else {
            String hb = bean.htmlCode;
            if (hb == null)
                hb = "";
            Spanned sp = Html.fromHtml(hb);
            TextView textView = new TextView(this);
            textView.setText(sp);
            text = textView.getText().toString();
            if (text.length() > 30) {
                text = text.substring(0, 30);
            }
        }
        return text;
    }

    private String buildShareUrl() {
        // URL articles share their own address. HTML articles share a link built from the item id.
        return !TextUtils.isEmpty(bean.url) ? bean.url
                : AppUrls.getShareUrl(bean.id, "头条详情");
    }

    @Override
    public void onPopupBack(int action, int state, Object obj) {
        String url = buildShareUrl();
        AppLog.log("分享url:" +url);
        String msg = buildShareText();
        // State 1 shares to a friend and state 2 to the timeline. Other states share nothing.
        switch (state) {
            case 1:
                ShareUtil.getInstance().shareToFriend(this, bean.title, msg, url,bean.imageShare, R.drawable.ic_launcher);
                break;
            case 2:
                ShareUtil.getInstance().shareToMoments(this, bean.title, msg, url, bean.imageShare, R.drawable.ic_launcher);
                break;
        }

    }

}
