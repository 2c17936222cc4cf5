package com.list.library.view.refresh.head;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The pull-down header of RefreshCustomList: it opens as far as the finger pulls; let go past
 * its full height it stays open and refreshing until released.
 */
public abstract class RefreshHeader extends LinearLayout {

    protected final LinearLayout content;
    protected final ProgressBar progressBar;
    protected final TextView stateView;
    private final int refreshHeight;
    private int visibleHeight;
    private boolean refreshing;

    public RefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        stateView = new TextView(context);
        stateView.setTextColor(0xFF999999);
        stateView.setTextSize(13f);
        content.addView(progressBar);
        content.addView(stateView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setVisiableHeight(0);
    }

    public int getVisiableHeight() {
        return visibleHeight;
    }

    private void setVisiableHeight(int height) {
        visibleHeight = Math.max(0, height);
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = visibleHeight;
        content.setLayoutParams(lp);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * The text for the state: 0 pulling, 1 far enough to refresh, 2 refreshing.
     */
    protected abstract String getStateText(int state);

    public RefreshCustomList.PullRefreshListener getRenovationListener() {
        return new RefreshCustomList.PullRefreshListener() {
            @Override
            public boolean canRefresh() {
                if (refreshing) {
                    return false;
                }
                if (visibleHeight >= refreshHeight) {
                    refreshing = true;
                    setVisiableHeight(refreshHeight);
                    progressBar.setVisibility(View.VISIBLE);
                    stateView.setText(getStateText(2));
                    return true;
                }
                setVisiableHeight(0);
                return false;
            }

            @Override
            public void onPull(float distance) {
                setVisiableHeight((int) distance);
                stateView.setText(getStateText(visibleHeight >= refreshHeight ? 1 : 0));
            }

            @Override
            public void onRelease() {
                refreshing = false;
                progressBar.setVisibility(View.GONE);
                setVisiableHeight(0);
            }
        };
    }
}
