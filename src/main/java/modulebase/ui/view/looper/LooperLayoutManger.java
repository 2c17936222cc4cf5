/*
 * Makes smooth scrolls on this linear list run at a fixed, slower speed. smoothScrollToPosition
 * builds a LinearSmoothScroller that takes its direction from this manager and its pace from
 * MILLISECONDS_PER_INCH divided by the screen density, then starts it toward the requested
 * position.
 */
package modulebase.ui.view.looper;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LooperLayoutManger extends LinearLayoutManager {

    /**
     * Milliseconds to travel one inch; raising it slows every smooth scroll started by this
     * manager.
     */
    private float MILLISECONDS_PER_INCH = 80f;

    public LooperLayoutManger(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Delegating to the manager tells the scroller which way the target lies
                        // from the current items.
                        return LooperLayoutManger.this
                                .computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Time per pixel: 80 / densityDpi. At 320 dpi this is 0.25 ms per pixel.
                        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                    }
                };

        // The target must be set before the scroller is started, because the scroller reads it
        // when it begins moving.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
