/*
 * Draws a pinned header bitmap over a RecyclerView and reports where it landed. On each onDrawOver
 * pass it checks the first visible child, asks the ListCallback whether to draw, and creates the
 * single shared headerView the first time that child is a header position. Next,
 * updateHeaderOffset works out how far the following header pushes the pinned one up. drawHeader
 * then binds, snapshots and draws the view at that offset and passes its bounds to the callback.
 * headerOffset and headerView are shared between these steps, so the offset must be computed
 * before drawing.
 */
package com.list.library.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.list.library.listener.ListCallback;


public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Supplies the header view, binds it per position, decides which positions are headers, and
     * receives the drawn bounds.
     */
    private ListCallback callback;
    private View headerView;
    /**
     * Pixels the header is shifted upward; reset to 0 on every pass by updateHeaderOffset.
     */
    private int headerOffset = 0;
    private Context context;

    public StickyHeaderDecoration(Context context, ListCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Rebinds the one reused headerView to the given position and copies its drawing cache into a
     * new Bitmap. The cache is turned off again afterwards, so each call rebuilds it from the
     * freshly bound view.
     */
    private Bitmap createHeaderBitmap(int position, RecyclerView list) {
        callback.bindHeaderView(position, headerView);
        headerView.setDrawingCacheEnabled(true);
        headerView.buildDrawingCache();
        if (headerView.getDrawingCache() == null) {
            // The header has not been laid out yet, so measure and lay it out against the list's inner width
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(lp);
            int heightSpec = View.MeasureSpec.getSize(lp.height);
            int parentHeight = list.getHeight() - list.getPaddingBottom() - list.getPaddingTop();
            // The height hint is capped at the list's height minus vertical padding.
            int height = heightSpec > parentHeight ? parentHeight : heightSpec;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(list.getWidth() - list.getPaddingLeft() - list.getPaddingRight(), View.MeasureSpec.EXACTLY);
            // UNSPECIFIED lets the header take its natural height; the value is only a hint.
            int heightSpec1 = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED);
            headerView.measure(widthSpec, heightSpec1);
            // Despite their names, left and right hold the measured width and height, so the view
            // is laid out at (0,0) with its measured size.
            int left = headerView.getMeasuredWidth();
            int right = headerView.getMeasuredHeight();
            headerView.layout(0, 0, left, right);
        }
        // Copies the cache because the cache is released on the next line.
        Bitmap bitmap = Bitmap.createBitmap(headerView.getDrawingCache());
        headerView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Draws the header at the list's left and top padding, lifted by headerOffset, then reports
     * the same rectangle. With top padding 0, header height 60 and offset 15, it is drawn at y =
     * -15 and the rect spans -15 to 45.
     */
    private void drawHeader(Canvas c, RecyclerView parent, int adapterPosition) {
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop();
        c.drawBitmap(createHeaderBitmap(adapterPosition, parent), left, top - headerOffset, new Paint(Paint.ANTI_ALIAS_FLAG));
        int bottom = top - headerOffset + headerView.getHeight();
        int right = headerView.getWidth();
        Rect rect = new Rect();
        rect.top = top - headerOffset;
        rect.left = left;
        rect.bottom = bottom;
        rect.right = right;
        callback.onHeaderBounds(rect, adapterPosition);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        drawStickyHeader(c, parent, state);
    }

    /**
     * Returns without reporting bounds when the list is empty or the callback rejects the first
     * position.
     */
    private void drawStickyHeader(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View firstView = parent.getChildAt(0);
        int firstChildAdapterPosition = parent.getChildAdapterPosition(firstView);
        if (!callback.shouldDrawHeader(firstChildAdapterPosition)) {
            return;
        }
        boolean flag = callback.isHeaderPosition(firstChildAdapterPosition);

        // The header is created only when the first visible child is itself a header position;
        // after that it is kept and reused.
        if (headerView == null && flag) {
            headerView = callback.createHeaderView(context);
        }
        // Must run before drawHeader, which reads headerOffset.
        updateHeaderOffset(parent);
        if (headerView != null) {
            drawHeader(c, parent, firstChildAdapterPosition);
        } else {
            // Tells the callback no header is shown, using a null rect and position -1.
            callback.onHeaderBounds(null, -1);
        }
    }

    // Pushes the sticky header up while the next header position scrolls into its place
    private void updateHeaderOffset(RecyclerView parent) {
        headerOffset = 0;
        // Needs the second and third children to find the next header, so with fewer than three
        // nothing is pushed.
        if (parent.getChildCount() < 3) {
            return;
        }
        if (headerView == null) {
            return;
        }
        int headerHeight = headerView.getHeight();
        View childAt1 = parent.getChildAt(1);
        int adapterPosition1 = parent.getChildAdapterPosition(childAt1);
        // By default the push is measured from the top of the second child.
        int order = childAt1.getTop();
        int height = childAt1.getHeight();
        boolean flag = callback.isHeaderPosition(adapterPosition1);
        View childAt2 = parent.getChildAt(2);
        int adapterPosition2 = parent.getChildAdapterPosition(childAt2);
        boolean flag2 = callback.isHeaderPosition(adapterPosition2);
        if (!flag && !flag2) {
            return;
        }
        // When the second child is not a header but is shorter than the pinned header, the third
        // child (a header) can already reach it, so its top is used instead.
        if (!flag && flag2 && height < headerHeight) {
            order = childAt2.getTop();
        }
        // A non-header second child at least as tall as the header keeps the next header out of
        // reach, so the offset stays 0.
        if (!flag && flag2 && height >= headerHeight) {
            return;
        }
        // Header height 60 and next header top 45 give offset 15. A top of 70 leaves the offset at
        // 0.
        if (headerHeight >= order) {
            headerOffset = headerHeight - order;
        }
    }
}
