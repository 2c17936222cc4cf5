/*
 * A RecyclerView that offers each finger-up position to a ListCallback before normal dispatch. If
 * onTagClick returns true, the event is consumed and children never see it.
 */
package com.list.library.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.list.library.listener.ListCallback;


public class TagRecyclerView extends RecyclerView {

    public TagRecyclerView(Context context) {
        super(context);
    }

    public TagRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ListCallback listener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_UP && listener!=null){
            float x = ev.getX();
            float y = ev.getY();
            // Coordinates are relative to this view and truncated to int. Returning true skips
            // super, so child views miss this ACTION_UP.
            if(listener.onTagClick((int)x,(int)y)){
                return  true ;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public  void setOnRecyclerTagListener(ListCallback listener){
        this.listener = listener;
    }

}
