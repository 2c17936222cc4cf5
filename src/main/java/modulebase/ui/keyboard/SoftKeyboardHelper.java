/*
 * Detects the soft keyboard by watching global layout passes of the activity's content view and
 * comparing the visible window frame with the height the content had on its first measured layout.
 * attachTo must be called after the content view is set, because the watcher reads the content
 * root's first child. Each confirmed show, hide or height change updates the visible flag. It then
 * runs a 200 ms offset animation when an offset listener is set, and notifies the visibility
 * listener. The static helpers hide the keyboard for a view or focus an input and ask the window
 * to show it.
 */
package modulebase.ui.keyboard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftKeyboardHelper {
    private boolean keyboardVisible;

    private Activity activity;

    private VisibilityListener visibilityListener;

    private OffsetListener offsetListener;
    private ValueAnimator animator;

    /**
     * 附加到窗口
     */
    public void attachTo(Activity a) {
        // The activity is stored before the watcher is built because the watcher's constructor
        // reads the activity's display metrics.
        activity = a;
        ViewGroup contentRoot = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the view given to setContentView; without one
        // this is null and the next line throws.
        View content = contentRoot.getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(
                new GlobalLayoutWatcher(content));
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean keyboardVisible, int height);
    }

    public void setVisibilityListener(VisibilityListener l) {
        visibilityListener = l;
    }

    private int getStatusBarHeight(View attachedView) {
        // The system dimension is looked up by name; when it is absent the id is 0 and the height
        // stays 0, so no status bar correction is applied.
        int id = attachedView.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (id > 0) {
            statusBarHeight = attachedView.getResources().getDimensionPixelSize(id);
        }
        return statusBarHeight;
    }

    /**
     * 检测软件盘状态的layout变化
     */
    class GlobalLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
        private View rootView;

        private int contentHeight;

        private boolean keyboardShowing;

        private int keyboardHeight;

        private int statusBarHeight;

        private int minKeyboardHeight;

        private boolean statusBarAdjusted;

        public GlobalLayoutWatcher(View rootView) {
            this.rootView = rootView;
            // The 100 dp threshold is converted to pixels, for example 300 px at a density of 3.0.
            this.minKeyboardHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    KEYBOARD_MIN_HEIGHT_DP, activity.getResources().getDisplayMetrics()));
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int b = r.bottom;
            // The baseline is taken lazily on the first layout. If the frame bottom already
            // differs from the content height then, the status bar is subtracted from every later
            // reading; for example bottom 1860, content 1800 and status bar 60 give 1800.
            if (contentHeight == 0) {
                contentHeight = rootView.getHeight();
                statusBarHeight = getStatusBarHeight(rootView);
                statusBarAdjusted = (b != contentHeight);
            }
            // A zero height leaves contentHeight at 0, so the baseline is retried on the next
            // layout pass.
            if (contentHeight == 0) return; // 获取失败
            if (statusBarAdjusted) b -= statusBarHeight; // 适配

            if (b >= contentHeight) { // 键盘收起= 没再遮挡
                if (!keyboardShowing) return; // 键盘本来就再收起
                keyboardShowing = false;
                // Hiding reports the last height that was shown, not 0.
                dispatchVisibility(false, keyboardHeight); // 纪录被遮挡高度
            } else {
                // For example, content 1800 and bottom 1000 give delta 800; at 300 px minimum that
                // counts as shown, while a delta of 100 is ignored.
                int delta = contentHeight - b; // 被遮挡高度
                if (delta < minKeyboardHeight) return; // 键盘没弹起
                // A new height while already shown, such as a keyboard resizing, is dispatched
                // again.
                if (keyboardShowing && keyboardHeight == delta) return; // 已经弹起且无键盘高度改变
                keyboardHeight = delta;
                keyboardShowing = true;
                dispatchVisibility(true, keyboardHeight);
            }
        }
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    private void dispatchVisibility(boolean keyboardVisible, int height) {
        // The flag is set before listeners run, so isKeyboardVisible already returns the new state
        // inside their callbacks.
        this.keyboardVisible = keyboardVisible;
        if (offsetListener != null) {
            animateOffset(keyboardVisible, height);
        }
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(keyboardVisible, height);
        }
    }

    public interface OffsetListener {
        void onOffsetChanged(boolean keyboardVisible, int keyboardHeight, float factor);
    }

    private void animateOffset(final boolean keyboardVisible, final int height) {
        // Created without values; the range is set on every call by setFloatValues.
        if (animator == null) animator = ValueAnimator.ofInt();
        float start = 0;
        float end = height;
        if (!keyboardVisible) {
            start = height;
            end = 0;
        }

        // Any running animation is cancelled and its listeners removed, so only the latest
        // direction's callback receives updates.
        animator.cancel();
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        animator.setFloatValues(start, end);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value runs in pixels from 0 to height when showing, or from height
                // to 0 when hiding.
                float v = (float) animation.getAnimatedValue();
                offsetListener.onOffsetChanged(keyboardVisible, height, v);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * 关闭软键盘
     */
    public static void hideKeyboard(View v) {
        Context context = v.getContext();
        InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is only requested while the input method reports being active.
        if (m.isActive()) {
            m.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    public static void focusInput(Activity activity, EditText inputText) {
        inputText.setFocusable(true);
        inputText.setFocusableInTouchMode(true);
        inputText.requestFocus();
        // ALWAYS_VISIBLE asks the window to show the soft keyboard for the focused input.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private static final int KEYBOARD_MIN_HEIGHT_DP = 100;
}
