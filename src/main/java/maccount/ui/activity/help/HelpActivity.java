/*
 * Shows a help screen in one of two modes chosen by the "arg0" extra: "1" fills the list locally
 * with four fixed titles, and "2" loads the community guide list from the server. Tapping a row
 * sends a detail request keyed by the row's id, or by its title when there is no id. The detail
 * reply is turned into an MBaseWeb bean that opens MBaseWebFlyActivity either as a link or as
 * inline HTML. Both requests report back through onBack, using result code 300 for the list and
 * 800 for a detail.
 */
package maccount.ui.activity.help;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import maccount.R;
import maccount.net.help.HelpDetailsTask;
import maccount.net.help.HelpListTask;
import maccount.net.res.help.HelpDetailsRes;
import maccount.net.res.help.HelpRes;
import maccount.ui.help.HelpAdapter;

import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.utile.other.ActivityLauncher;

import com.library.baseui.utile.time.DateUtil;

/**
 * 关于。
 * 就医指南。
 */
public class HelpActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView listView;
    private HelpAdapter adapter;
    private HelpListTask listRequest;
    private HelpDetailsTask detailRequest;

    /**
     * Holds the mode read from "arg0". onBack reads it again so guide details get the richer page
     * layout.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list, true);
        this.setBarBack();
        this.setBarColor();

        listView = findViewById(R.id.lv);
        adapter = new HelpAdapter();

        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        listRequest = new HelpListTask(this);
        detailRequest = new HelpDetailsTask(this);

        // Any value other than "1" or "2" matches neither branch, so the list stays empty and no
        // request is sent.
        type = this.getStringExtra("arg0");

        if ("1".equals(type)) {
            this.setBarTvText(1, "关于");

            loadStaticItems();
        }

        if ("2".equals(type)) {
            this.setBarTvText(1, "就医指南");
            // The list task is switched to the community guide before doRequest, so the request
            // fetches guide items.
            listRequest.selectCommunityGuide();
            this.doRequest();
        }
    }

    /**
     * Fixed items carry only a title and no id, so a tap on one falls back to a title lookup in
     * onItemClick. No network call is made, so loading is marked successful right away.
     */
    private void loadStaticItems() {
        List<HelpRes> list = new ArrayList<>();

        HelpRes item1 = new HelpRes();
        item1.title = "关于我们";
        list.add(item1);

        HelpRes item2 = new HelpRes();
        item2.title = "使用条款";
        list.add(item2);

        adapter.setData(list);

        HelpRes item3 = new HelpRes();
        item3.title = "隐私政策";
        list.add(item3);

        adapter.setData(list);

        HelpRes item4 = new HelpRes();
        item4.title = "服务协议";
        list.add(item4);

        adapter.setData(list);

        this.loadingSucceed();
    }

    @Override
    protected void doRequest() {
        listRequest.request();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HelpRes item = adapter.getItem(position);
        String newsId = item.id;
        // Server items carry an id and are fetched by it. Local items have an empty id, so the
        // title is sent instead.
        if (!TextUtils.isEmpty(newsId)) {
            detailRequest.setNewsId(newsId);
        } else {
            detailRequest.setNewsTitle(item.title);
        }
        // The progress dialog shown here is closed at the top of onBack when the detail reply
        // arrives.
        this.dialogShow();
        detailRequest.request();
    }

    @Override
    public void onBack(int what, Object object, String error, String code) {
        this.dialogDismiss();

        switch (what) {
            case 300:
                List res = (List) object;
                adapter.setData(res);

                // The first argument is true when the server returned no items, which tells the
                // base class the list is empty.
                this.loadingSucceed(adapter.getData().size() == 0, false);
                break;
            case 800:
                HelpDetailsRes details = (HelpDetailsRes) object;
                MBaseWeb bean = new MBaseWeb();

                // A null detail stops handling here, so no page opens and super.onBack is not
                // called.
                if (details == null) {
                    return;
                }
                // Link-type news opens the source address as type 1. Anything else is rendered
                // from its HTML content as type 2.
                if ("URL".equals(details.newsType)) {
                    bean.url = details.sourceUrl;
                    bean.title = details.title;
                    bean.type = 1;
                } else {
                    bean.title = details.title;
                    bean.type = 2;
                    bean.htmlCode = details.content;

                    // In guide mode the page becomes type 4, which also carries a formatted
                    // creation date and a view count. The article title moves to contentTitle and
                    // the bar shows a fixed heading.
                    if ("2".equals(type)) {
                        bean.type = 4;
                        bean.createTime = DateUtil.formatDate(details.createTime, DateUtil.DATE_FORMAT);
                        bean.readCount = details.viewCount;
                        bean.contentTitle = details.title;
                        bean.title = "就诊指南";
                    }
                }
                ActivityLauncher.startActivity(MBaseWebFlyActivity.class, bean);
                break;
            default:
                // Any other result code, including list or detail failures, switches the screen to
                // its failed state.
                loadingFailed();
        }
        super.onBack(what, object, error, code);
    }
}
