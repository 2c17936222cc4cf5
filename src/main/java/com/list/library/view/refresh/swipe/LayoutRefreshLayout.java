/*
 * A SwipeRefreshLayout that judges whether its content can still scroll up from a registered
 * ListView. It falls back to the default check when none is set.
 */
package com.list.library.view.refresh.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class LayoutRefreshLayout extends SwipeRefreshLayout {

    private ListView listView;

    public LayoutRefreshLayout(Context context) {
        super(context);
    }

    public LayoutRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        // With no list registered, the layout uses the stock check.
        if (listView == null || !(listView instanceof AbsListView)){
            return super.canChildScrollUp();
        }else {
            // The list can still scroll up unless its first item is fully shown at the top
            AbsListView absListView = (AbsListView) listView;
            // With first visible 0, first child top 0 and padding 0, this returns false, so a
            // swipe can start. An empty list also returns false.
            return absListView.getChildCount() > 0 && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
        }
    }

    /**
     * Called by RefreshList.findSwipeLayout.
     */
    public void setViewGroup(ListView list){
        this.listView = list;
    }
}
