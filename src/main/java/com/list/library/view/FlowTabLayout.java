package com.list.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Text tabs placed left to right that wrap onto new rows.
 */
public class FlowTabLayout extends ViewGroup {

    protected Context context;
    /**
     * Space between tabs in a row, and between rows (pixels)
     */
    private int marginWidth = 20;
    private int marginHeight = 20;

    public FlowTabLayout(Context context) {
        this(context, null);
    }

    public FlowTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initConfig();
    }

    /**
     * Sets the spacing; called once from the constructors.
     */
    protected void initConfig() {
    }

    public void setMarginWidth(int marginWidth) {
        this.marginWidth = marginWidth;
    }

    public void setMarginHeight(int marginHeight) {
        this.marginHeight = marginHeight;
    }

    public void setTabs(List<String> tabs) {
        removeAllViews();
        for (String tab : tabs) {
            addTab(tab);
        }
    }

    protected void addTab(String tabTitle) {
        TextView view = new TextView(context);
        view.setText(tabTitle);
        addView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = width - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowTop = 0;
        int rowHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            int space = x == 0 ? 0 : marginWidth;
            if (x > 0 && x + space + w > maxWidth) {
                rowTop += rowHeight + marginHeight;
                x = 0;
                rowHeight = 0;
                space = 0;
            }
            x += space + w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = getPaddingTop() + rowTop + rowHeight + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int space = x == getPaddingLeft() ? 0 : marginWidth;
            if (x > getPaddingLeft() && x + space + w > maxRight) {
                top += rowHeight + marginHeight;
                x = getPaddingLeft();
                rowHeight = 0;
                space = 0;
            }
            x += space;
            child.layout(x, top, x + w, top + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
