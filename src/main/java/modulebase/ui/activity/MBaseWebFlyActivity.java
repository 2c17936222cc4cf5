package modulebase.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mbase.R;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.web.WebViewFly;

/**
 * 通用网页界面，参数为"bean"中的MBaseWeb
 * type：1加载url，2加载htmlCode，4文章（标题、时间、阅读数+htmlCode），其他由showDefault处理
 */
public class MBaseWebFlyActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_web, true);
        setBarColor();
        setWebView((WebViewFly) findViewById(R.id.web_view));
        MBaseWeb web = (MBaseWeb) getObjectExtra("bean");
        if (web.isNotBar) {
            barViewGone();
        }
        setBarTvText(1, web.title);
        switch (web.type) {
            case 1:
                loadUrl(web.url);
                loadingSucceed();
                break;
            case 2:
                loadHtml(web.htmlCode);
                loadingSucceed();
                break;
            case 4:
                findViewById(R.id.web_head_ll).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.web_title_tv)).setText(web.contentTitle);
                ((TextView) findViewById(R.id.web_time_tv)).setText(web.createTime);
                ((TextView) findViewById(R.id.web_read_tv)).setText("阅读 " + web.readCount);
                loadHtml(web.htmlCode);
                loadingSucceed();
                break;
            default:
                showDefault(web);
                break;
        }
    }

    /**
     * 其他类型：子类自行加载内容
     */
    protected void showDefault(MBaseWeb web) {
    }
}
