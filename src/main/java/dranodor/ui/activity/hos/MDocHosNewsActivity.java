package dranodor.ui.activity.hos;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

import com.library.baseui.utile.time.DateUtil;
import com.list.library.listener.OnItemClickListener;

import dranodor.R;
import dranodor.net.manager.hos.HospitalNewsManager;
import dranodor.net.manager.help.ConsultAgreementManager;
import dranodor.net.res.home.DocNews;
import maccount.net.res.help.HelpDetailsRes;
import dranodor.ui.bean.HosNewBean;
import dranodor.ui.hospital.NewsAdapter;

/**
 * Hospital news list. A tap fetches that item's details first, then opens the detail screen.
 */
public class MDocHosNewsActivity extends BaseActivity implements OnItemClickListener {

    private RecyclerView recyclerView;

    private HospitalNewsManager loader;
    private NewsAdapter adapter;

    private ConsultAgreementManager detailLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_rc, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "医院头条");
        recyclerView = (RecyclerView) findViewById(R.id.rc);
        recyclerView.setBackgroundColor(0xFFF5F5F5);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        loader = new HospitalNewsManager(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        if (loader != null) {
            // The page is reset so each request loads the list from its first page again.
            loader.resetPage();
            loader.request();
        }
    }


    @Override
    public void onBack(int action, Object obj, String method, String message) {
        // Action 300 is the list, 800 the item details and 801 a failed detail load. Any other
        // action, including a failed list load, shows the failure state.
        switch (action) {
            case 300:
                loadingSucceed();
                List<DocNews> res = (List<DocNews>) obj;
                adapter.setData(res);
                break;
            case 800:
                dialogDismiss();
                HelpDetailsRes detailsRes = (HelpDetailsRes) obj;
                HosNewBean bean = new HosNewBean();
                bean.title = "详情";
                bean.msgName = detailsRes.title;
                bean.tag = detailsRes.tagName;
                bean.time = DateUtil.format(detailsRes.createTime, DateUtil.DATE_TIME_FORMAT);
                bean.readSzie = detailsRes.viewCount;
                String type = detailsRes.newsType;
                // "EXTERNALLINKS" and "URL" content is a link (type 1), and "NEWS" content is HTML
                // (type 2). Other values leave type, url and htmlCode at the bean's defaults.
                if ("EXTERNALLINKS".equals(type) || "URL".equals(type)) {
                    bean.type = 1;
                    bean.url = detailsRes.content;
                }
                if ("NEWS".equals(type)) {
                    bean.type = 2;
                    bean.htmlCode = detailsRes.content;
                }
                bean.isShare = true;
                bean.imageShare = detailsRes.titleCoverImg;
                bean.id = detailsRes.id;
                // The list's read count is refreshed from the fetched details before the detail
                // screen opens.
                adapter.updateViewCount(detailsRes);
                ActivityLauncher.startActivity(MDocHosNewDetailsActivity.class, bean);
                break;
            case 801:
                dialogDismiss();
                break;
            default:
                loadingFailed();
                break;
        }
        super.onBack(action, obj, method, message);
    }

    @Override
    public void onItemClick(View view, int position) {
        DocNews res = adapter.getItem(position);
        // The detail loader is built once and given the tapped id on each tap.
        if (detailLoader == null) {
            detailLoader = new ConsultAgreementManager(this);
        }
        detailLoader.setId(res.id);
        // The dialog stays up until action 800 or 801 dismisses it.
        dialogShow();
        detailLoader.request();
    }
}
