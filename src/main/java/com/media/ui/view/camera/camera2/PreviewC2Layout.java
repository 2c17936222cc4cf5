/*
 * Camera preview layout for the Camera2 path, driving the Camera2Manager singleton. Unlike the
 * legacy layout, init builds the PreviewC2View and a hidden focus box during construction, so the
 * layout is usable straight away. Touch events with two or more pointers are forwarded as zoom. A
 * clean single-finger tap centres the box on the tap and starts the base class's shrink animation.
 * When the animation ends, onFocusEnd passes an inset rectangle, in this layout's pixels, to
 * focusOnArea and hides the box.
 */
package com.media.ui.view.camera.camera2;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.camera.capture.Camera2Manager;
import com.media.log.LogUtils;
import com.media.ui.view.camera.BaseFocusLayout;
import com.mediakit.res.R;

public class PreviewC2Layout extends BaseFocusLayout {
    /**
     * Assigned by init inside the superclass constructor. Because these fields have no
     * initializer, the subclass initializers that run afterwards do not overwrite them.
     */
    private PreviewC2View previewView;
    private View focusView;

    private boolean sizeApplied;
    /**
     * This is still 0 while init runs, because field initializers run after the superclass
     * constructor; it is only read later, on touches and in onFocusEnd.
     */
    private int focusWidth = 250;
    private int focusHeight = 250;

    /**
     * 0 after ACTION_DOWN, 2 once a second pointer is seen, 1 after a tap has started focus; only
     * ACTION_UP in state 0 focuses.
     */
    private int touchState;

    public PreviewC2Layout(Context context) {
        super(context);
    }

    public PreviewC2Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewC2Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Gives the WRAP_CONTENT box its 250 by 250 px size on the first touch only.
     */
    private void applyFocusSize(){
        if (focusView == null)
            return;

        if (sizeApplied)
            return;

        sizeApplied = true;
        ViewGroup.LayoutParams lp = focusView.getLayoutParams();
        lp.width = focusWidth;
        lp.height = focusHeight;
        focusView.setLayoutParams(lp);
    }

    @Override
    protected void init(Context context) {
        //textureView
        previewView = createPreviewView(context);
        addView(previewView);

        //focusView
        focusView = createFocusView(context);
        addView(focusView);
        focusView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void handleTouch(MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            touchState = 0;
            applyFocusSize();
            cancelAnimation();
            focusView.setVisibility(View.INVISIBLE);
        }

        int pointerCount = event.getPointerCount();
        // Logged for every event, moves included.
        LogUtils.log("--------", "pointerCount:" + pointerCount);
        // Because of the else-if, an event with several pointers never focuses, and touchState 2
        // also blocks focus on the later single-pointer ACTION_UP.
        if (pointerCount > 1) {
            touchState = 2;
            Camera2Manager.getInstance().zoom(event);
        } else if (action == MotionEvent.ACTION_UP && touchState == 0) {
            touchState = 1;

            int x = (int) event.getX();
            int y = (int) event.getY();
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) focusView.getLayoutParams();
            // For the 250 px box, its top-left lands 125 px left of and above the tap.
            layoutParams.leftMargin = x - focusWidth / 2;
            layoutParams.topMargin = y - focusHeight / 2;
            focusView.setLayoutParams(layoutParams);

            playFocusAnimation(focusView);
        }
    }

    protected PreviewC2View createPreviewView(Context context) {
        PreviewC2View textureView = new PreviewC2View(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textureView.setLayoutParams(params);
        return textureView;
    }

    @Override
    protected void onFocusStart() {
        focusView.setVisibility(VISIBLE);
    }

    protected View createFocusView(Context context) {
        TextView textView = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setBackgroundResource(R.drawable.media_click_focus_bg);
        return textView;
    }

    @Override
    protected void onFocusEnd() {
        //---------------预览界面坐标还原到相机界面坐标
        int left = focusView.getLeft();
        int top = focusView.getTop();
        int right = focusView.getRight();
        int bottom = focusView.getBottom();
        LogUtils.log("--------", "left:" + left + " right:" + right + " top:" + top + " bottom:" + bottom);
        int scorll_x = focusWidth / 4;
        int scorll_y = focusHeight / 4;
        // Each side is inset by 250 / 4 = 62 px. A box spanning 175..425 yields 237..363, a 126 px
        // wide rect centred on the tap.
        Rect focusRect = new Rect(left + scorll_x, top + scorll_y, right - scorll_x, bottom - scorll_y);
        int w = focusRect.width();
        int h = focusRect.height();
        // A negative width (a box narrower than 124 px) moves right back onto left, giving zero
        // width instead of an inverted rect.
        if (w < 0)
            focusRect.right -= w;
        if (h < 0)
            focusRect.bottom -= h;
        LogUtils.log("--------", focusRect.toString() + " w:" + focusRect.width() + " h:" + focusRect.height());
        // The whole rectangle is handed over in this layout's coordinates, not just its centre as
        // in the legacy layout.
        Camera2Manager.getInstance().focusOnArea(focusRect);
        focusView.setVisibility(INVISIBLE);
    }

    public PreviewC2View getPreviewView() {
        return previewView;
    }
}
