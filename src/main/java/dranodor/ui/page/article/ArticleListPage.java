package dranodor.ui.page.article;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.list.library.listener.LoadingListener;

import java.util.List;

import dranodor.R;
import dranodor.net.manager.article.ArticleListManager;
import dranodor.net.res.article.DocArticleRes;
import dranodor.ui.doctor.article.ArticleListAdapter;
import modulebase.ui.page.ListBasePage;

/**
 * 一个科室的文章，或按最新（NEW）、最热（HOT）排列的全部文章；第一次选中时加载
 */
public class ArticleListPage extends ListBasePage {
    private final String deptId;
    private final String artType;
    private ArticleListManager manager;
    private ArticleListAdapter adapter;

    public ArticleListPage(Context context, String deptId, String artType) {
        super(context, true);
        this.deptId = deptId;
        this.artType = artType;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_rc);
        RecyclerView recyclerView = findViewById(R.id.rc);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ArticleListAdapter(context);
        adapter.setRecyclerView(recyclerView);
        adapter.setLoadMoreEnabled(true);
        adapter.setOnLoadingListener(new LoadMoreListener());
        recyclerView.setAdapter(adapter);
        manager = new ArticleListManager(this);
        manager.setDeptId(deptId);
        manager.setSort(artType);
    }

    @Override
    public void loadData() {
        getView();
        doRequest();
    }

    @Override
    public void doRequest() {
        manager.request();
    }

    class LoadMoreListener implements LoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            if (isRefresh) manager.resetPage();
            doRequest();
        }
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 705:
                List<DocArticleRes> list = (List<DocArticleRes>) obj;
                if (manager.isFirstPage()) adapter.setData(list);
                else adapter.addData(list);
                adapter.setHasMore(manager.hasNextPage());
                showEmptyPageWithText(adapter.getDataCount() == 0, "暂无文章", true);
                break;
            default:
                loadingFailed();
                break;
        }
        adapter.onLoadingComplete();
        super.onBack(what, obj, msg, other);
    }
}
