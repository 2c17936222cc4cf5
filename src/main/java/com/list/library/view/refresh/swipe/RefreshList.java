/*
 * Connects LoadMoreList to an enclosing SwipeRefreshLayout. findSwipeLayout walks up the parents,
 * registers this list as the refresh listener and, for LayoutRefreshLayout, as the scroll source.
 * A swipe then calls onLoading(true), and dismissFooter stops the spinner. The walk starts from
 * getParent, so it only finds a layout once the list is attached.
 */
package com.list.library.view.refresh.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.list.library.view.LoadMoreList;


public  class RefreshList extends  LoadMoreList implements SwipeRefreshLayout.OnRefreshListener{

    private  SwipeRefreshLayout swipeLayout ;

    public RefreshList(Context context) {
        super(context);
    }

    public RefreshList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private  void updateRefreshState(){
        // Only a running spinner is stopped.
        if(swipeLayout!=null&&swipeLayout.isRefreshing()){
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        if (loadingListener == null){
            return;
        }
       loadingListener.onLoading(true);
    }

    @Override
    public void dismissFooter() {
        super.dismissFooter();
        // Dismissing the footer also ends a swipe refresh.
        updateRefreshState();
    }

    // Walks up the parents to the enclosing swipe layout and registers this list with it
    public void findSwipeLayout() {
        ViewParent parent = this.getParent();
        while (swipeLayout == null){
            // LayoutRefreshLayout is checked first because it is also a SwipeRefreshLayout and
            // additionally needs the list for its scroll check.
            if( parent instanceof  LayoutRefreshLayout){
                swipeLayout = ((LayoutRefreshLayout) parent) ;
                ((LayoutRefreshLayout) parent).setViewGroup(this);
                ((LayoutRefreshLayout) parent).setOnRefreshListener(this);
                break;
            }
            if(parent instanceof SwipeRefreshLayout){
                swipeLayout = (SwipeRefreshLayout) parent ;
                ((SwipeRefreshLayout) parent).setOnRefreshListener(this);
                break;
            }
            if(parent!=null){
                parent = parent.getParent();
            }
            // Reaching the root without a match leaves swipeLayout null.
            if(parent == null){
                break;
            }
        }
    }

    public  SwipeRefreshLayout getSwipeLayout(){
        // Looks the layout up on first use.
        if (swipeLayout == null) findSwipeLayout();
        return swipeLayout;
    }

    public  void setRefresh(boolean enabled){
        if (swipeLayout == null){
            return;
        }
        // Disables or enables the swipe gesture; does nothing before a layout is found.
        swipeLayout.setEnabled(enabled);
    }
}
