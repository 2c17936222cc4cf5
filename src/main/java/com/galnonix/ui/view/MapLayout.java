package com.galnonix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 选址页的地图（第一个子 View）和地址列表（最后一个子 View）：列表往上滚动后展开、盖住地图；
 * 返回键先收起列表
 */
public class MapLayout extends LinearLayout {

    private View mapPart;
    private boolean expanded;

    public MapLayout(Context context) {
        super(context);
    }

    public MapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        mapPart = getChildAt(0);
        ListView listView = (ListView) getChildAt(getChildCount() - 1);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem > 0 && !expanded) {
                    setExpanded(true);
                }
            }
        });
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        mapPart.setVisibility(expanded ? GONE : VISIBLE);
    }

    /**
     * @return true 收起了列表
     */
    public boolean handleBackPressed() {
        if (!expanded) {
            return false;
        }
        setExpanded(false);
        return true;
    }
}
