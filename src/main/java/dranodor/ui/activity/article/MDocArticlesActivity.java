/*
 * Lists the articles of one doctor, whose id arrives in the "arg0" extra and whose name, from
 * "arg1", forms the title. The first page is requested on creation. Pull-to-refresh resets paging
 * and load-more asks for the next page. Results come back to onBack, which replaces the list on
 * the first page and appends later pages.
 */
package dranodor.ui.activity.article;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.base.BaseActivity;

import com.list.library.listener.LoadingListener;

import dranodor.R;
import dranodor.net.manager.article.DocArticleManager;
import dranodor.net.res.article.DocArticleRes;
import dranodor.ui.doctor.article.ArticleListAdapter;

/**
 * 某位特定医生的文章列表
 */



public class MDocArticlesActivity extends BaseActivity {
    private DocArticleManager articleManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_articles);
        setBarBack();
        setBarTvText(1, getStringExtra("arg1") + "医生的文章");
        setBarColor();

        //对页面UI进行注入
        articleRv = (RecyclerView) findViewById(R.id.view_rv);
        adapter = new ArticleListAdapter(this);
        adapter.setRecyclerView(articleRv);
        adapter.setLoadMoreEnabled(true);
        articleRv.setAdapter(adapter);
        adapter.setOnLoadingListener(new LoadMoreListener());
        adapter.setLoadMoreEnabled(true);

        //进行网络请求支持
        articleManager = new DocArticleManager(this);
        // The doctor id has to be set before the first request below.
        articleManager.setDocId(getStringExtra("arg0"));
        doRequest();

    }

    /*加载更多的监听事件*/
    class LoadMoreListener implements LoadingListener {

        @Override
        public void onLoading(boolean isReflash) {
            // A refresh restarts at page one, so its response replaces the list.
            if (isReflash) {
                articleManager.resetPage();
            }
            articleManager.request();
        }
    }


    @Override
    public void doRequest() {
        articleManager.request();
    }

    //页面对外的展示部分
    private RecyclerView articleRv;
    private ArticleListAdapter adapter;


    @Override
    public void onBack(int id, Object result, String bCode, String method) {
        switch (id) {
            case 2010:
                List<DocArticleRes> list = (List<DocArticleRes>) result;
                // A null result is treated as an empty page, so a first page clears the list
                // instead of failing.
                if (list == null) {
                    list = new ArrayList<>();
                }

                if (articleManager.isFirstPage()) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                // Load-more stays on only while the manager reports a next page.
                adapter.setHasMore(articleManager.hasNextPage());

                loadingSucceed();
                break;
            case 2011:
                loadingFailed();
                break;
        }
        // Runs after every response so the dialog and the loading indicator close.
        dialogDismiss();
        adapter.onLoadingComplete();
        super.onBack(id, result, bCode, method);
    }


}
