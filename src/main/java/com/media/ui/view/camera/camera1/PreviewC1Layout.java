/*
 * Camera preview layout for the legacy camera path. It hosts either a SurfaceView or a
 * PreviewC1View texture, plus a hidden focus box, and turns touches into pinch zoom or
 * tap-to-focus. init builds nothing, so setupViews must run to create the views, and
 * setCameraManager supplies the CameraCapture that touch handling and the texture view both use. A
 * clean single-finger tap centres the box on the tap and starts the base class's shrink animation.
 * When the animation ends, onFocusEnd hands the centre of the box, in this layout's pixels, to the
 * camera manager.
 */
package com.media.ui.view.camera.camera1;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.camera.legacy.CameraCapture;
import com.media.log.LogUtils;
import com.media.ui.view.camera.BaseFocusLayout;
import com.mediakit.res.R;

public class PreviewC1Layout extends BaseFocusLayout {
    private PreviewC1View previewView;
    private SurfaceView surfaceView;
    private View focusView;

    private CameraCapture cameraManager;

    /**
     * Set once the focus box has been given its fixed size, so that later touches skip laying it
     * out again.
     */
    private boolean sizeApplied;
    private int focusWidth = 250;
    private int focusHeight = 250;

    /**
     * Gesture state: 0 after ACTION_DOWN, 2 once a second pointer appears, 1 once a tap has
     * started focus. Only ACTION_UP in state 0 focuses, so a pinch gesture never ends in a focus.
     */
    private int touchState;

    public PreviewC1Layout(Context context) {
        super(context);
    }

    public PreviewC1Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewC1Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The box is created WRAP_CONTENT and is fixed at 250 by 250 px on the first touch; before
     * setupViews has run, this does nothing.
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

    }

    /**
     * If surface is true this builds a SurfaceView, otherwise a PreviewC1View. Only one of the two
     * fields is set, and that choice decides the paths taken in isPreviewAvailable, releasePreview
     * and getSurfacePlay. The box is added last, so it is drawn above the preview.
     */
    public void setupViews(Context context, boolean surface) {
        View ptv;
        if (surface) {
            surfaceView = createSurfaceView(context);
            ptv = surfaceView;
        } else {
            previewView = createPreviewView(context);
            ptv = previewView;
        }
        addView(ptv);

        //focusView
        focusView = createFocusView(context);
        addView(focusView);
        focusView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void handleTouch(MotionEvent event) {
        // Without a camera manager, touches are consumed but ignored. With one, focusView must
        // already exist, so setupViews has to have run.
        if (cameraManager == null)
            return;

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchState = 0;
            applyFocusSize();
            // A new gesture stops any shrink still running and hides the old box before choosing
            // between zoom and focus.
            cancelAnimation();
            focusView.setVisibility(View.INVISIBLE);
        }

        // Every event with two or more pointers, including moves, goes to pinch zoom, and handling
        // stops here.
        if (event.getPointerCount() > 1) {
            touchState = 2;

            cameraManager.zoomByPinch(event);

            return;
        }

        // getAction is compared without masking. Focus fires only on the ACTION_UP of a gesture
        // that never had a second pointer.
        if (action == MotionEvent.ACTION_UP && touchState == 0) {
            touchState = 1;

            int x = (int) event.getX();
            int y = (int) event.getY();
            LogUtils.log("--------聚焦事件", " x:" + x + " y:" + y);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) focusView.getLayoutParams();
            // With a 250 px box, its top-left lands 125 px left of and above the tap.
            layoutParams.leftMargin = x - focusWidth / 2;
            layoutParams.topMargin = y - focusHeight / 2;
            focusView.setLayoutParams(layoutParams);

            playFocusAnimation(focusView);
        }
    }

    protected SurfaceView createSurfaceView(Context context) {
        SurfaceView surfaceView = new SurfaceView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(params);
        return surfaceView;
    }

    @Override
    protected void onFocusStart() {
        LogUtils.log("--------聚焦事件", " 动画开始");
        // playFocusAnimation has already made the box visible; this sets it again when the
        // animation actually starts.
        focusView.setVisibility(VISIBLE);
    }

    protected PreviewC1View createPreviewView(Context context) {
        PreviewC1View textureView = new PreviewC1View(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textureView.setLayoutParams(params);
        return textureView;
    }

    @Override
    protected void onFocusEnd() {
        //---------------预览界面坐标还原到相机界面坐标
        int left = focusView.getLeft();
        int top = focusView.getTop();
        int right = focusView.getRight();
        int bottom = focusView.getBottom();
        // getLeft and the other bounds are relative to this layout, so the point computed here is
        // in layout pixels. Integer division makes 250 / 4 equal 62.
        int scorll_x = focusWidth / 4;
        int scorll_y = focusHeight / 4;
        // Insets each side by 62 px, so the centre is the box centre, which is the tap point.
        // Example: tap x 300 gives left 175 and right 425, so the rect is 237..363 with centre
        // 300.
        Rect focusRect = new Rect(left + scorll_x, top + scorll_y, right - scorll_x, bottom - scorll_y);
        int w = focusRect.width();
        int h = focusRect.height();
        // If the box is narrower than twice the inset, the width goes negative. Subtracting it
        // moves right back onto left, which leaves a zero-width rect instead of an inverted one.
        if (w < 0)
            focusRect.right -= w;
        if (h < 0)
            focusRect.bottom -= h;
        int centerX = focusRect.centerX();
        int centerY = focusRect.centerY();
        LogUtils.log("--------", " x:" + centerX + " y:" + centerY);
        focusView.setVisibility(INVISIBLE);
        //---------------控制摄像机聚焦

        cameraManager.postPreviewSize(centerX, centerY);
    }

    protected View createFocusView(Context context) {
        TextView textView = new TextView(context);

        textView.setBackgroundResource(R.drawable.media_click_focus_bg);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Returns true when there is no texture preview (surface mode, or setupViews not yet run);
     * otherwise it asks the texture view.
     */
    public boolean isPreviewAvailable() {
        if (previewView == null)
            return true;
        return previewView.isAvailable();
    }

    /**
     * 释放预览
     **/
    public void releasePreview() {
        // Only the texture preview has anything to release here; in surface mode this does
        // nothing.
        if (previewView == null)
            return;
        previewView.setSurfaceListener();
    }

    public PreviewC1View getPreviewView() {
        return previewView;
    }

    /**
     * Returns the SurfaceView in surface mode. In texture mode, each call wraps the current
     * SurfaceTexture in a new Surface, which the caller then holds. Returns null before
     * setupViews.
     */
    public Object getSurfacePlay() {
        Object originTarget = null;
        if (surfaceView != null) {
            originTarget = surfaceView;
        } else if (previewView != null) {
            SurfaceTexture surfaceTexture = previewView.getSurfaceTexture();
            originTarget = new Surface(surfaceTexture);
        }
        return originTarget;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * The texture view receives the manager only if it already exists, so in texture mode
     * setupViews should come first; that view's texture callback calls into the manager.
     */
    public void setCameraManager(CameraCapture cameraManager) {
        this.cameraManager = cameraManager;
        if (previewView != null)
            previewView.setCameraManager(cameraManager);
    }
}
