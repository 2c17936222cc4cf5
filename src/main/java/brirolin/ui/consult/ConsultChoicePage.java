/*
 * Shows a paged, pull-to-refresh list of consultations under three filter tabs. Tapping a tab
 * marks it selected and opens a popup from FilterBasePage, and the popup's callbacks
 * (onDeptSelected, onFilterSelected) write the choice into the ConsultListTask presenter and
 * restart loading from the first page. Results come back through onBack, which replaces the
 * adapter contents for the first page and appends them for later pages. The page registers with
 * EventBus in onInit and unregisters in onDestroy, so per-item count updates reach the adapter
 * only between those two calls.
 */
package brirolin.ui.consult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.list.library.listener.LoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import brirolin.R;
import brirolin.net.list.ConsultListTask;
import brirolin.net.res.department.DeptsMinorRes;
import brirolin.net.res.details.ConsultInfoDTO;

import brirolin.ui.consult.list.ConsultListAdapter;

import modulebase.ui.event.ConsultEventMessage;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页精选列表
 */

public class ConsultChoicePage extends FilterBasePage implements View.OnClickListener, AdapterView.OnItemClickListener, ConsultListAdapter.ConsultCallback {

    private String presetId;        //数据id
    /**
     * Indexes 0, 1 and 2 belong to the dept, illness and sort tabs, and selectTab keeps exactly
     * one of them selected.
     */
    TextView[] tabTexts = new TextView[3];//筛选状态
    private TextView emptyTv;
    private RefreshList lv;
    private ConsultListTask presenter;
    private ConsultListAdapter adapter;
    private LinearLayout tab_condition_ll;

    public ConsultChoicePage(Context context) {
        super(context, true);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onInit() {
        setContentView(R.layout.pager_query_choiceness);
        emptyTv = (TextView) findViewById(R.id.empty_tv);
        tab_condition_ll = (LinearLayout) findViewById(R.id.tab_condition_ll);
        findViewById(R.id.tab_condition_1_ll).setOnClickListener(this);
        findViewById(R.id.tab_condition_2_ll).setOnClickListener(this);
        findViewById(R.id.tab_condition_3_ll).setOnClickListener(this);
        tabTexts[0] = (TextView) findViewById(R.id.tab_condition_1_tv);
        tabTexts[1] = (TextView) findViewById(R.id.tab_condition_2_tv);
        tabTexts[2] = (TextView) findViewById(R.id.tab_condition_3_tv);
        lv = (RefreshList) findViewById(R.id.lv);

        tabTexts[0].setSelected(true);

        adapter = new ConsultListAdapter(context);
        lv.setAdapter(adapter);
        adapter.setCallback(this);
        lv.setOnLoadingListener(new ConsultLoadingListener());
        lv.setOnItemClickListener(this);
        // Set before any dept popup opens so that FilterBasePage.requestDepts, which reads it when
        // it first creates its dept task, tells that task to load cached data.
        autoLoad = true;        //此首页需要缓存
        presenter = new ConsultListTask(this);
        // With a preset id the filter bar is hidden, so no tab popup can be opened, and the list
        // is limited through setDoctorFilter instead.
        if (!TextUtils.isEmpty(presetId)) {
            tab_condition_ll.setVisibility(View.GONE);
            presenter.setDoctorFilter(presetId);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onShow() {
        doRequest();
    }

    @Override
    public void loadData() {
        doRequest();
    }

    /**
     * Resets paging before requesting, so the reply counts as the first page and onBack replaces
     * the list rather than appending to it. onShow and loadData both go through here, so each
     * showing reloads from the start.
     */
    @Override
    public void doRequest() {
        presenter.resetPage();
        presenter.request();
    }

    protected void toLoginPage(int position) {
        ActivityLauncher.startActivity(app.getActivityClass("MAccountLoginActivity"));
    }

    public void onLoginResult(int position) {
        if (isLoggedIn()) {
            loadingFailed();
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tab_condition_1_ll) {
            selectTab(0);
            showDeptPopup(tab_condition_ll);
        } else if (i == R.id.tab_condition_2_ll) {
            selectTab(1);
            showFilterPopup(3, tab_condition_ll);
        } else if (i == R.id.tab_condition_3_ll) {
            selectTab(2);
            showFilterPopup(4, tab_condition_ll);
        }
    }

    /**
     * Selects the tab at idx and clears the others; an idx outside 0..2 leaves all three cleared.
     */
    private void selectTab(int idx) {
        for (int i = 0; i < tabTexts.length; i++) {
            tabTexts[i].setSelected(i == idx);
        }
    }

    /**
     * 重写科室选择
     *
     * @param dept     选中的科室
     * @param grouping 是否分组
     */
    @Override
    protected void onDeptSelected(DeptsMinorRes dept, boolean grouping) {
        // The tab label takes the chosen dept name, and its id becomes the presenter's filter
        // before the list reloads from page one.
        tabTexts[0].setText(dept.deptName);
        presenter.setDeptFilter(dept.id);
        doRequest();
    }

    /**
     * 重写选择回调
     *
     * @param popType
     * @param text
     * @param position
     */
    @Override
    public void onFilterSelected(int popType, String text, int position) {
        // popType is the value onClick passed to showFilterPopup: 3 from the second tab and 4 from
        // the third. Type 3 filters by the chosen text, type 4 sorts by the chosen position, and
        // other types are ignored.
        switch (popType) {

            case 3:
                tabTexts[1].setText(text);//病情描述
                presenter.setIllnessFilter(text);
                doRequest();
                break;

            case 4:
                tabTexts[2].setText(text);//状态
                presenter.setSort(position);
                doRequest();
                break;
        }
    }

    /**
     * 列表项点击监听 点击转到详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //获取咨询详情
        ConsultInfoDTO infoDto = adapter.getItem(position);
        Class activity = app.getActivityClass("BriroLinDetailsActivity");
        ActivityLauncher.startActivity(activity, new String[]{infoDto.consultInfo.id, "1"});
    }

    /**
     * 接收监听
     */
    @Override
    public void onBack(int requestType, Object data, String error, String code) {
        switch (requestType) {
            case 3450:
                List list = (List) data;
                // isFirstPage holds right after doRequest's resetPage, so a refresh or a new
                // filter replaces the rows, while load-more skips the reset and appends.
                if (presenter.isFirstPage()) {//刷新
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                // Load-more stays enabled only while the presenter reports another page.
                lv.setLoadMore(presenter.hasNextPage());//是否为列表最后一页
                loadingSucceed();
                // Visibility follows only the list just received, whether it was a first or a
                // later page.
                emptyTv.setVisibility((list == null || list.size() == 0) ? View.VISIBLE : View.GONE);
                break;

            case 600:
                // Code "4" shows a toast and reloads from the first page; any other code does
                // nothing here.
                if (code.equals("4")) {
                    ToastUtil.showToast("");
                    doRequest();//刷新
                }
                break;

            case 601:
                break;

            default:
                loadingFailed();
                break;
        }
        // Runs for every request type, so the loading footer is hidden after failures too.
        lv.dismissFooter();
        // The base onBack receives an empty code instead of the one passed in.
        super.onBack(requestType, data, error, "");
    }

    /**
     * 接收咨询更新通知
     *
     * @param myConsultEventMessage 消息类型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEventMessage myConsultEventMessage) {
        // Messages aimed at other classes are dropped. Type 8 copies read count, praise count and
        // praised flag onto the row with the given consult id.
        if (!myConsultEventMessage.isTarget(getClass()))
            return;
        if (myConsultEventMessage.type == 8) {
            adapter.updateCounts(myConsultEventMessage.consultId, myConsultEventMessage.readCount, myConsultEventMessage.praiseCount, myConsultEventMessage.praised);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 更新数据监听
     */
    class ConsultLoadingListener implements LoadingListener {

        @Override
        public void onLoading(boolean pullToRefresh) {
            // Pull-to-refresh restarts from page one through doRequest, while load-more calls
            // request without the reset so the next page is appended.
            if (pullToRefresh) {
                doRequest();
            } else {
                presenter.request();
            }
        }
    }
}
