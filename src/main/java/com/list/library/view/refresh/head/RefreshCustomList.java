/*
 * Adds a pull-down refresh header to LoadMoreList. createHeader builds the chosen header, takes
 * its PullRefreshListener and adds it as a list header. While refreshEnabled is true, finger-down
 * records the start Y. A downward move at the top feeds a damped distance to onPull. Release calls
 * onLoading(true) if canRefresh allows it. Ending a load through dismissFooter also calls
 * onRelease.
 */
package com.list.library.view.refresh.head;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.list.library.view.LoadMoreList;


public class RefreshCustomList extends LoadMoreList {

    private RefreshHeader headerView;
    private PullRefreshListener listener;
    private boolean pulling;
    private float startY = -1F;
    private boolean refreshEnabled;

    public RefreshCustomList(Context context) {
        super(context);
        init(context);
    }

    public RefreshCustomList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshCustomList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
    }

    /**
     * Type 2 builds a plain header, and type 1 builds a message header showing str. Other values
     * leave headerView as it was.
     */
    public void createHeader(int type, String str) {
        switch (type) {
            case 2:
                headerView = new PlainRefreshHeader(getContext());
                break;
            case 1:
                headerView = new MsgRefreshHeader(getContext(), str);
                break;
        }
        // Pull events go to the listener supplied by the header itself, so the header drives its
        // own display.
        listener = headerView.getRenovationListener();
        addHeaderView(headerView);
    }

    @Override
    public void dismissFooter() {
        super.dismissFooter();
        if (listener == null) {
            return;
        }
        // Ending a load also calls the header listener's onRelease.
        listener.onRelease();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded at interception so every gesture measures from its own finger-down, and
            // pulling resets here.
            startY = ev.getRawY();
            pulling = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pull handling runs only while refreshEnabled is true. When it is false, the list scrolls
        // normally.
        if (!refreshEnabled) {
            return super.onTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (listener != null && listener.canRefresh() && loadingListener != null) {
                        // Passes true to mark a refresh; load-more passes false.
                        loadingListener.onLoading(true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Positive when the finger has moved down since startY.
                    float deltaY = ev.getRawY() - startY;
                    if (listener == null) {
                        break;
                    }
                    // Pulling is allowed only when the list shows position 0, the header is partly
                    // visible or the finger moves down, and no refresh is running. A 90 px drag
                    // reports 50.
                    if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0) && !headerView.isRefreshing()) {
                        // Damp the finger movement so the header follows more slowly
                        listener.onPull(deltaY / 1.8F);
                        pulling = true;
                    } else {
                        // Outside a pull, the baseline follows the finger, so a later pull counts
                        // from that point.
                        startY = ev.getRawY();
                    }
                    break;
            }
            // Once pulling, events are kept from the ListView so it does not scroll during the
            // drag.
            if (!pulling) {
                return super.onTouchEvent(ev);
            }
        }
        return false;
    }

    public void setHeadType(int headType) {
        createHeader(headType, "");
    }

    /**
     * Ignored unless the header is a message header.
     */
    public void setMsgTime(String time) {
        if (headerView == null) {
            return;
        } else if (!(headerView instanceof MsgRefreshHeader)) {
            return;
        } else {
            MsgRefreshHeader head = (MsgRefreshHeader) headerView;
            head.setMsgTime(time);
        }
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    /**
     * canRefresh is checked on release, onPull receives the damped drag distance, and onRelease
     * follows dismissFooter.
     */
    public interface PullRefreshListener {

        boolean canRefresh();

        void onPull(float distance);

        void onRelease();

    }
}
