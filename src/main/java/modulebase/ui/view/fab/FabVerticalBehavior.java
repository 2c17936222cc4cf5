/*
 * Slides a FloatingActionButton down as content scrolls vertically and back up as it scrolls the
 * other way. Scroll distance consumed by the scrolling view is accumulated into offset. That
 * offset is clamped between 0 and the button's height plus its bottom margin, then applied as
 * translationY. At the upper limit the button is moved one full height plus margin below its
 * laid-out position.
 */
package modulebase.ui.view.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabVerticalBehavior extends FloatingActionButton.Behavior {

    private int maxOffset;
    /**
     * Set to 0 when maxOffset is first measured. From then on it holds the current downward
     * translation in pixels.
     */
    private int offset = -1;

    /**
     * CoordinatorLayout creates behaviors named in layout XML through this (Context, AttributeSet)
     * constructor.
     */
    public FabVerticalBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton
            child, View directTargetChild, View target, int nestedScrollAxes) {
        return startNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                               View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        trackNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    public boolean startNestedScroll(
            CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild,
            View target, int nestedScrollAxes) {

        // Claims any scroll whose axes equal exactly the vertical axis. Anything else is left to
        // the default behavior.
        return (nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL)
                || super.onStartNestedScroll(
                coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    public void trackNestedScroll(
            CoordinatorLayout coordinatorLayout,
            FloatingActionButton abl,
            View target,
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed) {

        super.onNestedScroll(
                coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        Log.e("onNestedScroll", "dyUnconsumed:" + dyUnconsumed);
        // Measured lazily on the first tracked scroll, when the button has been laid out. If
        // height and margin are both 0, it stays 0 and is measured again on the next scroll, which
        // also resets offset to 0.
        if (maxOffset == 0) {
            CoordinatorLayout.LayoutParams params =
                    (CoordinatorLayout.LayoutParams)
                            abl.getLayoutParams();
            maxOffset = params.bottomMargin + abl.getHeight();
            offset = 0;
        }
        // For example, with a bottom margin of 16 and height of 56, maxOffset is 72. Consumed
        // scrolls of 30 and then 50 give offsets of 30 and 72 (clamped down from 80). A following
        // scroll of -100 clamps to 0.
        offset += dyConsumed;
        if (offset >= maxOffset) {
            offset = maxOffset;
        }
        if (offset < 0) {
            offset = 0;
        }
        ViewCompat.setTranslationY(abl, offset);
    }

}
