/*
 * Shows a paged list of doctors' articles that can be narrowed by department and re-sorted by
 * newest or most read. Startup runs in two steps: the department list is fetched first, and only
 * when it arrives does the unfiltered article request go out, with deptMode deciding which manager
 * doRequest uses. Picking a department or sort option in the drop-down switches the screen into
 * filterMode. From then on the list is cleared and all paging runs through articleListManager
 * instead of articleManager. All responses come back through onBack, which replaces or appends to
 * the shared adapter depending on the active manager's page.
 */
package dranodor.ui.activity.article;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.win.popup.ItemPopup;
import modulebase.utile.other.ActivityLauncher;

import com.list.library.listener.LoadingListener;

import dranodor.R;
import dranodor.net.manager.article.ArticleListManager;
import dranodor.net.manager.article.ArticleManager;
import dranodor.net.manager.doc.DoctorManager;
import dranodor.net.res.article.DocArticleDept;
import dranodor.net.res.article.DocArticlePlate;
import dranodor.net.res.article.DocArticleRes;
import dranodor.ui.doctor.article.ArticleListAdapter;

//文章列表
public class MDocAarticlePlateActivity extends BaseActivity {
    /**
     * Pages the unfiltered list; its first request only goes out after the department list has
     * arrived.
     */
    private ArticleManager articleManager;
    /**
     * Pages the filtered list; the department id and sort picked in the popup are set on it, and
     * it is re-queried from the first page after each pick.
     */
    private ArticleListManager articleListManager;
    private DoctorManager doctorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_article_plate, true);
        setBarColor();
        setBarBack();
        //导入页面UI
        initView();
        //请求数据
        articleManager = new ArticleManager(this);
        articleManager.setDeptId("");
        articleListManager = new ArticleListManager(this);

        doctorManager = new DoctorManager(this);
        // deptMode is still true here, so this first call fetches the departments rather than
        // articles.
        doRequest();
    }

    @Override
    protected void doRequest() {
        // deptMode stays true until the department list arrives in onBack, so until then (for
        // example when a pull-to-refresh follows a failed department request) doRequest keeps
        // sending the department request.
        if (deptMode) {
            doctorManager.request();
        } else {
            articleManager.request();
        }
    }

    //向页面中导入组件
    private RecyclerView recyclerView;
    private ArticleListAdapter adapter;

    private TextView deptTv, likeTv;
    private View linView;
    private View emptyTv;

    /**
     * Starts true so the first doRequest loads departments; onBack sets it false once they are
     * received, and nothing here sets it back.
     */
    private boolean deptMode = true;

    private void initView() {
        setBarTvText(1, "医生发布");
        deptTv = (TextView) findViewById(R.id.option_dept_tv);
        likeTv = (TextView) findViewById(R.id.option_like_tv);
        emptyTv = findViewById(R.id.empty_tv);
        linView = findViewById(R.id.lin_view);
        recyclerView = (RecyclerView) findViewById(R.id.rc);
        findViewById(R.id.art_search_rl).setOnClickListener(this);
        findViewById(R.id.option_like_ll).setOnClickListener(this);
        findViewById(R.id.option_dept_ll).setOnClickListener(this);

        emptyTv.setVisibility(View.GONE);
        adapter = new ArticleListAdapter(this);
        adapter.setLoadMoreEnabled(true);
        adapter.setRecyclerView(recyclerView);
        adapter.setLoadMoreEnabled(true);
        // Load-more and pull-to-refresh from the adapter go to LoadMoreListener, which picks the
        // manager by filterMode.
        adapter.setOnLoadingListener(new LoadMoreListener());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onClick(int v) {
        if (v == R.id.option_dept_ll) {//科室
            // showTabPopup records the tab in selectedTab so the pick listener can tell a
            // department pick from a sort pick; the highlight below is set even when the popup
            // returns early because departments are not loaded yet.
            showTabPopup(1);
            deptTv.setSelected(true);
            likeTv.setSelected(false);

        } else if (v == R.id.option_like_ll) {//排序
            showTabPopup(2);
            deptTv.setSelected(false);
            likeTv.setSelected(true);

        } else if (v == R.id.art_search_rl) {//搜索
            ActivityLauncher.startActivity(MDocArtSearchActivity.class);
        }
    }

    private ItemPopup popup;
    /**
     * Built once from deptList on the first department popup and reused; because it keeps
     * deptList's order, a popup position indexes deptList directly.
     */
    private ArrayList<String> deptNames;
    private ArrayList<String> likeNames;
    /**
     * Filled from the first department response with a "全部科室" entry inserted at index 0; later
     * department responses do not replace it.
     */
    private List<DocArticleDept> deptList;


    /**
     * 1 for the department popup and 2 for the sort popup; read by PopupChoiceListener when an
     * item is picked.
     */
    private int selectedTab;
    /**
     * Set true by the first popup pick; nothing in this class clears it, so later loading and
     * refreshing all use articleListManager.
     */
    private boolean filterMode;

    //科室或排序选项弹出框
    private void showTabPopup(int tab) {
        selectedTab = tab;
        if (popup == null) {
            popup = new ItemPopup(this);
            popup.setOnItemSelectListener(new PopupChoiceListener());
        }
        switch (tab) {
            case 1:
                // Without departments there is nothing to list, so no popup is shown, though the
                // popup object above is still created.
                if (deptList == null) {
                    return;
                }
                if (deptNames == null) {
                    deptNames = new ArrayList<>();
                    for (int i = 0; i < deptList.size(); i++) {
                        String deptName = deptList.get(i).deptName;
                        deptNames.add(deptName);
                    }
                }
                popup.setItems(deptNames);
                break;
            case 2:
                if (likeNames == null) {
                    likeNames = new ArrayList<>();
                    likeNames.add("最新发布");
                    likeNames.add("最热文章");
                }
                popup.setItems(likeNames);
                break;
        }
        popup.setType(3, 0);
        popup.showDropDown(linView);
    }

    class PopupChoiceListener implements ItemPopup.ItemSelectListener {
        @Override
        public void onItemSelect(int pos, String content, int position) {
            switch (selectedTab) {
                case 1:
                    // Position 0 is the inserted "全部科室" entry, whose id is left as constructed in
                    // onBack.
                    String deptId = deptList.get(position).id;
                    articleListManager.setDeptId(deptId);
                    deptTv.setText(content);
                    break;
                case 2:
                    String sort = "";
                    // The options are "最新发布" at 0 and "最热文章" at 1, matching likeNames; any other
                    // position sends an empty sort.
                    if (position == 1) {
                        sort = "HOT";
                    } else if (position == 0) {
                        sort = "NEW";
                    }
                    articleListManager.setSort(sort);
                    likeTv.setText(content);
                    break;
            }
            // The old results are dropped and paging restarted before the new query, so its
            // response counts as a first page and replaces the list through setData.
            adapter.setHasMore(false);
            adapter.setData(new ArrayList());
            articleListManager.resetPage();
            filterMode = true;
            dialogShow();
            articleListManager.request();
        }
    }

    /*响应*/

    @Override
    public void onBack(int id, Object result, String bCode, String method) {
        switch (id) {
            case 702:
                // Unfiltered page: the first page replaces the adapter data, later pages are
                // appended, and articleManager's hasNextPage decides whether load-more stays on.
                DocArticlePlate plate = (DocArticlePlate) result;
                List<DocArticleRes> list = plate.list;// 科室文章
                if (articleManager.isFirstPage()) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                adapter.setHasMore(articleManager.hasNextPage());
                loadingSucceed();
                break;
            case 705:
                // Filtered page, read against articleListManager's paging; the empty view shows
                // only when the adapter holds no items after this page.
                List<DocArticleRes> list2 = (List<DocArticleRes>) result;
                if (articleListManager.isFirstPage()) {
                    adapter.setData(list2);
                } else {
                    adapter.addData(list2);
                }
                adapter.setHasMore(articleListManager.hasNextPage());
                emptyTv.setVisibility(adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
                break;
            case 1300:
                List<DocArticleDept> list3 = (List<DocArticleDept>) result;
                // Only the first department response is kept, and the all-departments entry is put
                // at index 0 so it heads the popup list.
                if (deptList == null) {
                    deptList = list3;
                    DocArticleDept dept = new DocArticleDept();
                    dept.deptName = "全部科室";
                    deptList.add(0, dept);
                }
                // With departments in, switching the mode and calling doRequest now sends the
                // unfiltered article request.
                deptMode = false;
                doRequest();
                break;
            default:
                // Any other callback id is treated as a failed load.
                loadingFailed();
                break;
        }
        // Runs for every response, closing the dialog opened by a popup pick and ending the
        // adapter's loading state.
        dialogDismiss();
        adapter.onLoadingComplete();
        super.onBack(id, result, bCode, method);
    }

    //列表刷新配置
    class LoadMoreListener implements LoadingListener {

        @Override
        public void onLoading(boolean isReflash) {
            // After a popup pick, paging follows the filter; a refresh restarts it at the first
            // page.
            if (filterMode) {
                if (isReflash) {
                    articleListManager.resetPage();
                }
                articleListManager.request();
                return;
            }
            // Before any filter, a refresh restarts articleManager; doRequest still sends the
            // department request instead while deptMode is true.
            if (isReflash) {
                articleManager.resetPage();
            }
            doRequest();
        }
    }
}
