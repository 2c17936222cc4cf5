package com.library.baseui.page;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.baseui.view.loading.BaseLoadingView;

/**
 * A page of a pager screen: a view made on first use, with an optional loading state view over
 * it, and the same loading calls as a screen.
 */
public abstract class BasePage {

    protected Activity activity;
    protected Context context;
    protected BaseLoadingView progressView;
    protected RelativeLayout rootView;
    /**
     * The view made from the layout given to setContentView(int), before it is put in the page
     */
    protected View contentView;
    private final boolean showLoading;
    private boolean loaded;
    private long loadingDelay;

    public BasePage(Context context) {
        this(context, false);
    }

    /**
     * @param showLoading true to cover the page with the loading view until loadingSucceed
     */
    public BasePage(Context context, boolean showLoading) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.showLoading = showLoading;
    }

    /**
     * The page's view; made the first time it is asked for.
     */
    public View getView() {
        if (rootView == null) {
            rootView = new RelativeLayout(context);
            onInit();
            initManager();
            if (showLoading) {
                initLoadingView(rootView);
                delayLoadingView();
            }
        }
        return rootView;
    }

    /**
     * Makes the page's content with setContentView.
     */
    protected void onInit() {
    }

    /**
     * Makes the page's request managers, once its content is made.
     */
    protected void initManager() {
    }

    /**
     * The page was selected in its pager; by default it loads its data the first time, and is
     * shown each time. A page selected before its pager made it makes its view first.
     */
    public void onSelected(int position) {
        getView();
        if (!loaded) {
            loaded = true;
            loadData();
        }
        onShow();
    }

    /**
     * Loads the page's data.
     */
    public void loadData() {
    }

    /**
     * The page is in front again.
     */
    public void onShow() {
    }

    /**
     * An event the screen hands on to its pages.
     */
    public void onEventUpdate(String... values) {
    }

    public void setContentView(int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, rootView, false);
        createContentView();
    }

    /**
     * Puts contentView into the page; a page may wrap it first.
     */
    protected void createContentView() {
        setContentView(contentView);
    }

    public void setContentView(View view) {
        rootView.addView(view, 0, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        return (V) getView().findViewById(id);
    }

    /**
     * The loading view appears only after this delay, so a quick load shows none.
     */
    public void showLoadingDelayed(long delayMillis) {
        loadingDelay = delayMillis;
    }

    private void delayLoadingView() {
        if (loadingDelay <= 0 || progressView == null) {
            return;
        }
        progressView.setVisibility(View.INVISIBLE);
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Left alone once loadingSucceed has hidden it or loadingFailed has shown it.
                if (progressView.getVisibility() == View.INVISIBLE) {
                    progressView.setVisibility(View.VISIBLE);
                }
            }
        }, loadingDelay);
    }

    protected int[] getLoadingIcons() {
        return new int[]{0, 0, 0};
    }

    /**
     * Puts the loading view over the page; subclasses make it.
     */
    protected void initLoadingView(RelativeLayout loadingLayout) {
    }

    /**
     * Loads the page's data again; also run on reload.
     */
    public void doRequest() {
        loadData();
    }

    public void loadingSucceed() {
        if (progressView == null) {
            return;
        }
        progressView.stopLoading();
        progressView.setVisibility(View.GONE);
    }

    public void loadingFailed() {
        if (progressView == null) {
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        progressView.showEmptyImage();
    }

    public void loadingFailed(int icon, String msg, int reloadType) {
        if (progressView == null) {
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        progressView.showMessage(icon, msg, reloadType);
    }

    /**
     * @param isEmpty true shows the icon and text instead of the page
     */
    public void showEmptyState(boolean isEmpty, int iconRes, String tip, boolean canRefresh) {
        if (!isEmpty) {
            loadingSucceed();
            return;
        }
        loadingFailed(iconRes, tip, canRefresh ? 1 : 0);
    }

    public void onDestroy() {
    }

    public class ResetLoadingListener implements BaseLoadingView.OnResetLoadingListener {
        @Override
        public void onReload(int reloadType) {
            doRequest();
        }
    }

    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            doRequest();
        }
    }
}
