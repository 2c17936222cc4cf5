/*
 * Shows one tab of the user's own consultations as a paged, refreshable list, where the
 * constructor's mode selects both the adapter layout and the presenter's tab. onInit builds the
 * list, configures MyConsultListTask with mode and subMode and sends the first request at once.
 * onEventUpdate patches loaded rows in place where the adapter can, and otherwise resets paging
 * and reloads. onBack fills or extends the adapter from each reply, and item clicks open a detail
 * screen chosen by the consult's type.
 */
package brirolin.ui.consult;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.view.page.ViewPagerSwipeRefreshLayout;
import com.list.library.listener.LoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import brirolin.R;
import brirolin.net.list.MyConsultListTask;
import brirolin.net.res.details.ConsultInfoDTO;

import brirolin.ui.consult.list.ConsultListAdapter2;

import modulebase.data.consult.ConsultInfo;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;

/**
 * 咨询列表
 */

public class ConsultListPage extends ListBasePage implements AdapterView.OnItemClickListener {

    private TextView emptyTv;
    private RefreshList lv;
    private ConsultListAdapter2 adapter;
    /**
     * mode picks the tab. subMode stays 0 under the two-argument constructor and is passed to the
     * presenter as the consult type.
     */
    private int mode, subMode;
    private ViewPagerSwipeRefreshLayout swipe_refresh;
    private MyConsultListTask presenter;

    public ConsultListPage(Context context, int type) {
        super(context, true);
        mode=type;
    }

    public ConsultListPage(Context context, int type, int subType) {
        super(context, true);
        mode = type;
        subMode = subType;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.view_list);
        swipe_refresh = (ViewPagerSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        lv = (RefreshList) findViewById(R.id.lv);
        emptyTv = (TextView) findViewById(R.id.empty_tv);
        // Shown up front so the first request displays a loading footer, and onBack dismisses it
        // after every reply.
        lv.showFooter();
        applyDefaultRefreshColors(lv.getSwipeLayout());
        adapter = new ConsultListAdapter2(context, mode);
        lv.setAdapter(adapter);
        lv.setOnLoadingListener(new ListLoadingListener());
        lv.setOnItemClickListener(this);
        presenter = new MyConsultListTask(this);
        presenter.setTab(mode);
        presenter.setConsultType(subMode);
        doRequest();
    }

    /**
     * Requests the presenter's current page without resetting it, so callers that need a fresh
     * list call resetPage first.
     */
    @Override
    public void doRequest() {
        presenter.request();
    }


    //按消息类型更新列表
    @Override
    public void onEventUpdate(String... type) {
        // Events arriving before onInit has built the adapter are dropped, and onInit's own first
        // request then loads current data.
        if (adapter == null)
            return;
        // type[0] holds the event code, type[1] the consult id, and for codes 1 and 8 type[2]
        // carries extra data for the adapter. Passing fewer strings than a code reads throws an
        // index exception.
        int eventType = MoneyUtil.parseInt(type[0]);
        AppLog.logWithTag("", eventType + "");
        // Codes 2, 4, 5, 10, 12 and 13 follow one pattern. In mode 0 a mark method updates the
        // row, and a false result triggers resetPage plus a reload. In one other mode the row is
        // removed. For example, code 4 marks closed in mode 0, removes in mode 3 and is ignored in
        // modes 1 and 2.
        switch (eventType) {
            case 1:
                adapter.updateReply(type[1],type[2]);
                break;
            case 2:
                if (mode == 0) {
                    if (!adapter.markFinished(type[1])) {
                        presenter.resetPage();
                        doRequest();
                    }
                }
                if (mode == 2) {
                    adapter.removeConsult(type[1]);
                }
                // For code 2, mode 3 reloads the whole list instead of removing the row.
                if (mode == 3) {
                    presenter.resetPage();
                    doRequest();
                }
                break;
            case 3:
                // Code 3 removes the row in mode 1 and reloads the list in every other mode.
                if (mode == 1) {
                    adapter.removeConsult(type[1]);
                } else {
                    presenter.resetPage();
                    doRequest();
                }
                break;
            case 4:
                if (mode == 0) {
                    if (!adapter.markClosed(type[1])) {
                        presenter.resetPage();
                        doRequest();
                    }
                }
                if (mode == 3) {
                    adapter.removeConsult(type[1]);
                }
                break;
            case 5:
                if (mode == 0) {
                    if (!adapter.markRefused(type[1])) {
                        presenter.resetPage();
                        doRequest();
                    }
                }
                if (mode == 1) {
                    adapter.removeConsult(type[1]);
                }
                break;
            case 8:
                // In mode 0 the result of addReply is ignored, while in mode 2 a false result
                // forces a reload.
                if (mode == 0) {
                    adapter.addReply(type[1], type[2]);
                }
                if (mode == 2 && !adapter.addReply(type[1], type[2])) {
                    presenter.resetPage();
                    doRequest();
                }
                break;
            case 10:
                if (mode == 0) {
                    if (!adapter.markStarted(type[1])) {
                        presenter.resetPage();
                        doRequest();
                    }
                }
                if (mode == 1) {
                    adapter.removeConsult(type[1]);
                }
                break;
            case 11:
                // Code 11 reloads from page one in every mode. Codes not listed leave the list
                // unchanged.
                presenter.resetPage();
                doRequest();
                break;
            case 12:
                if (mode == 0) {
                    if (!adapter.markRefused(type[1])) {
                        presenter.resetPage();
                        doRequest();
                    }
                }
                if (mode == 2) {
                    adapter.removeConsult(type[1]);
                }
                break;
            case 13:
                if (mode == 0) {
                    if (!adapter.markRefused(type[1])) {
                        presenter.resetPage();
                        doRequest();
                    }
                }
                if (mode == 1) {
                    adapter.removeConsult(type[1]);
                }
                break;
        }
    }

    /**
     * 更新数据监听
     */
    class ListLoadingListener implements LoadingListener {

        @Override
        public void onLoading(boolean pullToRefresh) {
            if (pullToRefresh) {
                // Pull-to-refresh resets paging so the reply replaces the list; load-more keeps
                // the page counter so the reply is appended.
                presenter.resetPage();
            }
            doRequest();
        }
    }

    @Override
    public void onBack(int requestType, Object data, String error, String code) {
        switch (requestType) {
            case 4536://列表
                List list = (List) data;
                if (presenter.isFirstPage()) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                lv.setLoadMore(presenter.hasNextPage());
                // The empty page appears only when the first page arrives with no items; a short
                // later page never shows it.
                showEmptyPageWithText(presenter.isFirstPage() && list.size() == 0, "", true);
                break;
            default:
                loadingFailed();
                break;
        }
        // Runs after success and failure alike.
        lv.dismissFooter();
        super.onBack(requestType, data, error, code);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ConsultInfoDTO infoDTO = adapter.getItem(i);
        ConsultInfo info = infoDTO.consultInfo;
        String id = info.id;
        Class activity;
        String consultType = infoDTO.consultInfo.consultType;
        // VIDEO and TEAMPIC consults open their own detail screens, and any other type, null
        // included, opens the generic one. Only the id is passed along.
        if ("VIDEO".equals(consultType)) {
            activity = app.getActivityClass("BriroLinDetailsVideoActivity");
        } else if ("TEAMPIC".equals(consultType)) {
            activity = app.getActivityClass("BriroLinDetailsTeamActivity");
        } else {
            activity = app.getActivityClass("BriroLinDetailsActivity");
        }
        ActivityLauncher.startActivity(activity, new String[]{id});
    }
}
