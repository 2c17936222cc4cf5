package modulebase.ui.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import modulebase.ui.view.wheelview.adapter.AbstractWheelAdapter;

/**
 * 滚轮选择器：显示visibleItems行，中间一行为当前项；上下拖动或点击某行切换
 */
public class WheelView extends LinearLayout {
    private AbstractWheelAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    private float lastY;
    private float dragged;
    private boolean scrolling;
    private ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        adapter.setCurrentItem(currentItem);
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item;
            if (i >= 0 && i < adapter.getItemsCount()) {
                item = adapter.getItem(i, null, this);
                item.setAlpha(i == currentItem ? 1f : 0.5f);
            } else {
                // Empty rows keep the current item in the middle at both ends of the list.
                item = adapter.getItem(currentItem, null, this);
                item.setVisibility(INVISIBLE);
            }
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
            lp.gravity = Gravity.CENTER;
            addView(item, lp);
        }
    }

    private int rowHeight() {
        return Math.max(1, getHeight() / Math.max(1, visibleItems));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (!scrolling && Math.abs(dy) > 0) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                dragged += Math.abs(dy);
                if (Math.abs(dy) >= rowHeight()) {
                    setCurrentItem(currentItem - (int) (dy / rowHeight()));
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (event.getAction() == MotionEvent.ACTION_UP && dragged < rowHeight() / 4f) {
                    // A tap selects the tapped row.
                    setCurrentItem(currentItem + (int) (event.getY() / rowHeight()) - visibleItems / 2);
                }
                scrolling = false;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
