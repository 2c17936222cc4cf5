package com.list.library.listener;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * What a list with a sticky header asks of its adapter: which rows head a group, the header
 * view and its binding, and taps on the header drawn over the rows.
 */
public interface ListCallback {

    boolean shouldDrawHeader(int position);

    boolean isHeaderPosition(int position);

    View createHeaderView(Context context);

    void bindHeaderView(int position, View headerView);

    /**
     * Where the header was drawn; null bounds and -1 when none is.
     */
    void onHeaderBounds(Rect bounds, int position);

    /**
     * A tap at (x, y) in the list; true when the header took it.
     */
    boolean onTagClick(int x, int y);
}
