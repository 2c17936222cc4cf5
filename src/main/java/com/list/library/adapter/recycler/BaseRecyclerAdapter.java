package com.list.library.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.list.library.R;
import com.list.library.listener.LoadingListener;
import com.list.library.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of rows: item and child-view clicks, and paging. While more
 * pages exist, a loading footer ends the list and scrolling to it asks the listener for the next
 * page; a pull on the refresh layout asks for the first page.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseHolder> {

    private static final int TYPE_FOOTER = -1000;
    private static final int TYPE_HEADER = -1001;

    protected List<T> list = new ArrayList<>();
    protected RecyclerView recyclerView;
    private View headerView;
    private SwipeRefreshLayout refreshLayout;
    private LoadingListener loadingListener;
    private OnItemClickListener onItemClickListener;
    private boolean itemClickable = true;
    private boolean loadMoreEnabled = true;
    private boolean hasMore;
    private boolean loading;

    protected abstract BaseHolder onCreateHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHolder(BaseHolder holder, int position);

    public void setData(List<T> data) {
        list = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return list;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public int getDataCount() {
        return list.size();
    }

    /**
     * A view shown above the rows; the rows keep their own positions.
     */
    public void addHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    /**
     * The row type of a data position; the header and footer use their own types.
     */
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getDataCount() + (isFooterShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        if (position - getHeaderCount() >= getDataCount()) {
            return TYPE_FOOTER;
        }
        return getViewType(position - getHeaderCount());
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new BaseHolder(headerView);
        }
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_loading_small, parent, false);
            return new BaseHolder(view);
        }
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int adapterPosition) {
        int position = adapterPosition - getHeaderCount();
        if (position < 0 || position >= getDataCount()) {
            return;
        }
        if (itemClickable) {
            holder.itemView.setOnClickListener(new ItemClickListener(position));
        }
        onBindHolder(holder, position);
    }

    public void setItemClickable(boolean itemClickable) {
        this.itemClickable = itemClickable;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A tap on a row; by default handed to the item click listener.
     */
    public void onItemClick(View view, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position);
        }
    }

    /**
     * A tap on a view inside a row, set up with {@link ChildClickListener}.
     */
    public void onItemChildClick(View view, int position, int type) {
    }

    // ---------------------------------------------------------------- paging

    /**
     * The list the adapter pages; laid out as a plain list unless it has a layout manager already.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        recyclerView.addOnScrollListener(new LoadMoreScrollListener());
    }

    /**
     * Lays the rows out in a grid of spanCount columns; 1 gives a plain list.
     */
    public void initRecyclerView(Context context, int spanCount) {
        recyclerView.setLayoutManager(spanCount > 1 ? new GridLayoutManager(context, spanCount) : new LinearLayoutManager(context));
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loadingListener == null) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                loading = true;
                loadingListener.onLoading(true);
            }
        });
    }

    public void setOnLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        notifyDataSetChanged();
    }

    /**
     * Gives the list its loading footer, shown at the end while a next page exists.
     */
    public void initLoadingView() {
        setLoadMoreEnabled(true);
    }

    /**
     * Whether a page after the ones shown exists.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * The number of rows the server holds in all: more pages exist while fewer rows are shown.
     */
    public void setTotalCount(int totalCount) {
        setHasMore(getDataCount() < totalCount);
    }

    /**
     * Ends a refresh or a next-page load, so that the next scroll to the end may load again.
     */
    public void onLoadingComplete() {
        loading = false;
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private boolean isFooterShown() {
        return loadMoreEnabled && hasMore && getDataCount() > 0;
    }

    /**
     * Asks for the next page when the footer has come into view; false when no load is due.
     */
    public boolean loadMore() {
        if (loading || !isFooterShown() || loadingListener == null) {
            return false;
        }
        loading = true;
        loadingListener.onLoading(false);
        return true;
    }

    class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            RecyclerView.LayoutManager manager = view.getLayoutManager();
            if (!(manager instanceof LinearLayoutManager)) {
                return;
            }
            int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
            if (last >= getItemCount() - 1) {
                loadMore();
            }
        }
    }

    // ---------------------------------------------------------------- clicks

    public class ItemClickListener implements View.OnClickListener {
        private final int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            onItemClick(v, position);
        }
    }

    /**
     * Set on a view inside a row: a tap calls onItemChildClick with the row and the given type,
     * or the view's id when none is given.
     */
    public class ChildClickListener implements View.OnClickListener {
        private final int position;
        private final Integer type;

        public ChildClickListener(int position) {
            this.position = position;
            this.type = null;
        }

        public ChildClickListener(int position, int type) {
            this.position = position;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            onItemChildClick(v, position, type == null ? v.getId() : type);
        }
    }
}
