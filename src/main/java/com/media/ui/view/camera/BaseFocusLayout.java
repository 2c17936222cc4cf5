/*
 * Base class for camera preview layouts that turn touches into an animated tap-to-focus box. Each
 * constructor calls the subclass's init. Unless touch is set to active, every touch event goes to
 * the subclass's handleTouch. Subclasses place a view and call playFocusAnimation, which shrinks
 * the view and reports its start and end through the onFocusStart and onFocusEnd hooks.
 */
package com.media.ui.view.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

public abstract class BaseFocusLayout extends RelativeLayout {
    /**
     * The focus animation most recently started, kept so that a new tap or cancelAnimation can
     * stop it; it is null until the first animation.
     */
    private AnimationSet animationSet;

    /**
     * 激活触摸
     */
    private boolean activateTouch;

    /**
     * init runs inside this constructor, before the subclass's own field initializers, so a
     * subclass field that init assigns must have no initializer of its own.
     */
    public BaseFocusLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseFocusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseFocusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void cancelAnimation() {
        if (animationSet != null)
            animationSet.cancel();
    }

    protected abstract void init(Context context);

    protected abstract void handleTouch(MotionEvent event);

    protected void playFocusAnimation(View targetView) {

        // Stops an animation that is still running before a new set replaces it in the field.
        if(animationSet != null)
            animationSet.cancel();

        targetView.setVisibility(View.VISIBLE);

        animationSet = new AnimationSet(true);

        // Shrinks the view from full to half size on both axes, pivoting on its own centre (0.5
        // relative to self), over 1000 ms.
        ScaleAnimation scale = new ScaleAnimation(1F, 0.5F, 1F, 0.5F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(1000);
        scale.setInterpolator(getContext(), android.R.anim.decelerate_interpolator);
        animationSet.addAnimation(scale);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                onFocusStart();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onFocusEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        targetView.startAnimation(animationSet);
    }

    protected void onFocusStart() {

    }

    protected void onFocusEnd() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch active, the layout falls back to RelativeLayout's handling and handleTouch is
        // not called.
        if (activateTouch)
            return super.onTouchEvent(event);

        handleTouch(event);

        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
        // (moves, extra pointers, up) coming to this view.
        return true;
    }

    public void setActivateTouch(boolean active) {
        activateTouch = active;
    }
}
