/*
 * Paged order list screen filtered by order status and keyword. onInit sets up the RecyclerView
 * and adapter, creates an OrderPageNet with the filter, and asks for the first page. Results
 * return through onBack: code 90041 delivers a page, replacing the adapter data on the first page
 * and appending on later ones, and 90042 marks a failure. The adapter's loading listener resets
 * paging on a fresh refresh and requests again. Row actions are forwarded by number to the hosting
 * OrderBaseActivity, and onDestroy cancels the adapter's timers.
 */
package veltera.ui.order2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.list.library.listener.LoadingListener;

import java.util.List;

import veltera.R;
import veltera.net.order.OrderPageNet;
import veltera.net.res.order.OrderComboVo;
import veltera.ui.activity.order.OrderBaseActivity;
import veltera.ui.order.PhysicalOrderAdapter;

import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.AppInfo;
import modulebase.utile.other.EmptyUtil;

/**
 * 体检订单页面
 */
public class OrderListPage extends ListBasePage {

    private RecyclerView recyclerView;
    private PhysicalOrderAdapter adapter;
    private OrderPageNet presenter;
    private int orderStatus;
    private String keyword;

    /**
     * Holds only the most recently received page, not the accumulated rows.
     */
    private List<OrderComboVo> orderList;

    public OrderListPage(Context context, int orderStatus, String keyword) {
        super(context, true);
        this.orderStatus = orderStatus;
        this.keyword = keyword;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.veltera_pager_order_list);
        // The adapter must exist before the first request is sent, because onBack uses it as soon
        // as a response arrives.
        initRecyclerView();

        presenter = new OrderPageNet(this);
        presenter.setStatusFilter(orderStatus, keyword);
        loadData();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.view_rv);
        // The layout must place the RecyclerView directly inside a SwipeRefreshLayout, otherwise
        // this cast fails.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) recyclerView.getParent();
        refreshLayout.setColorSchemeResources(mbase.R.color.mbaseHomophony1);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerDecoration());

        adapter = new PhysicalOrderAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerView(recyclerView);
        adapter.setLoadMoreEnabled(true);
        adapter.setOnLoadingListener(new RefreshListener());
        adapter.setListener(new OrderActionHandler());
    }

    @Override
    public void loadData() {
        super.loadData();
        // Skips requests made before onInit has created the presenter.
        if (presenter == null) return;
        presenter.request();
    }

    @Override
    public void onBack(int what, Object object, String error, String code) {
        super.onBack(what, object, error, code);
        switch (what) {
            case 90041: {
                // Unchecked cast: code 90041 is expected to carry a List of OrderComboVo.
                orderList = (List<OrderComboVo>) object;
                if (presenter.isFirstPage()) {
                    adapter.setData(orderList);
                    // The empty page is shown only for an empty first page; later empty pages
                    // simply append nothing.
                    showEmptyPage(EmptyUtil.isListEmpty(orderList), true);
                } else {
                    adapter.addData(orderList);
                }
                // Whether more rows can be loaded follows the presenter's paging state after every
                // successful page.
                adapter.setHasMore(presenter.hasNextPage());
                break;
            }
            case 90042: {
                loadingFailed();
                break;
            }
        }

        // Runs after every callback, whatever the code, so the adapter's loading state ends on
        // success, on failure and on any other what.
        adapter.onLoadingComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null if onInit never ran.
        if (adapter != null) {
            adapter.cancelAllTimers();
        }
    }


    /**
     * A first refresh resets paging so the next response counts as the first page and replaces the
     * data; otherwise the request fetches the next page to append.
     */
    class RefreshListener implements LoadingListener {

        @Override
        public void onLoading(boolean firstRefresh) {
            if (firstRefresh) {
                presenter.resetPage();
            }
            presenter.request();
        }
    }

    class OrderActionHandler implements PhysicalOrderAdapter.OrderActionListener {

        @Override
        public void onAction(int action, OrderComboVo item) {
            // The page's context must be an OrderBaseActivity.
            OrderBaseActivity activity = (OrderBaseActivity) context;
            // Codes: 1 call the hospital, 2 pay, 3 cancel dialog, 4 download report, 5 delete
            // dialog, 6 combo details; other values are ignored.
            switch (action) {
                case 1: {
                    activity.callHospital(item);
                    break;
                }

                case 2: {
                    activity.goToPay(item);
                    break;
                }

                case 3: {
                    activity.showCancelDialog(item);
                    break;
                }

                case 4: {
                    activity.downloadReport(item);
                    break;
                }

                case 5: {
                    activity.showDeleteDialog(item);
                    break;
                }

                case 6: {
                    activity.goToComboDetails(item);
                    break;
                }
            }
        }
    }

    /**
     * Reserves a 10dp gap below every row and paints that gap in a solid colour.
     */
    class DividerDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight;
        private Paint paint;

        public DividerDecoration() {
            paint = new Paint();
            paint.setColor(0xfff5f5f5);
            dividerHeight = (int) AppInfo.getInstance().dpToPx(10);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            int count = parent.getChildCount();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            for (int i = 0; i < count; i++) {
                View view = parent.getChildAt(i);
                // Fills from the child's bottom edge down by dividerHeight across the padded
                // width, the same strip getItemOffsets reserved.
                c.drawRect(left, view.getBottom(), right, view.getBottom() + dividerHeight, paint);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom offset is set, so rows sit flush at the top and each gets a gap
            // beneath it.
            outRect.bottom = dividerHeight;
        }
    }

}
