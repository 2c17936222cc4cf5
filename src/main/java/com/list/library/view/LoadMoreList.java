/*
 * Turns a ListView into an infinite list. When scrolling changes state while the last row is
 * visible, it appends a loading footer and calls LoadingListener.onLoading(false). loadingMore
 * marks that a footer is attached; it blocks repeat triggers until dismissFooter removes the
 * footer. The instance initializer installs the default footer and the scroll listener for every
 * constructor.
 */
package com.list.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.list.library.R;
import com.list.library.listener.LoadingListener;


public class LoadMoreList extends ListView {

    private boolean loadMoreEnabled = false;
    private int lastVisiblePosition;
    private View footerView;
    protected LoadingListener loadingListener;
    private boolean loadingMore;

    {
        // Runs after the ListView constructor, before any constructor body.
        init();
    }

    public LoadMoreList(Context context) {
        super(context);
    }

    public LoadMoreList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    private void init() {
        setLoadingMoreView(R.layout.footer_loading_small);
        setOnScrollListener(new LoadMoreScrollListener());
    }

    public void showFooter() {
        // Set first so later scroll events do not add the footer a second time.
        loadingMore = true;
        addFooterView(footerView);
    }

    public void selectPosition(final int position) {
        // Posting defers the selection until pending layout has run.
        post(new Runnable() {
            @Override
            public void run() {
                setSelection(position);
            }
        });
    }

    protected void removeFooter() {
        // Removal only happens while a footer is attached, so extra calls do nothing.
        if (!loadingMore) {
            return;
        }
        removeFooterView(footerView);
        loadingMore = false;
    }

    public void dismissFooter() {
        removeFooter();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A temporary header makes the list wrap the adapter so header views can be added later
        TextView dummyHeader = new TextView(getContext());
        addHeaderView(dummyHeader);
        super.setAdapter(adapter);
        removeHeaderView(dummyHeader);
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMoreEnabled = loadMore;
    }

    public void setLoadingMoreView(int layoutId) {
        footerView = LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    public void setOnLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    class LoadMoreScrollListener implements OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Cached here because onScrollStateChanged does not receive visible positions.
            lastVisiblePosition = getLastVisiblePosition();
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // getCount includes header and footer rows. With 20 rows and last visible 19, the
            // condition holds.
            if (lastVisiblePosition >= getCount() - 1) {
                if (loadMoreEnabled && !loadingMore) {
                    showFooter();
                    if (loadingListener != null) {
                        loadingListener.onLoading(false);
                    }
                }
            }
        }
    }
}
