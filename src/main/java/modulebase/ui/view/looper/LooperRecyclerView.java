/*
 * Auto-advancing list that moves forward one item every 2 seconds with a smooth scroll and ignores
 * all touch input. startAutoScroll sets running and ready, then posts pageTask after 20 ms. While
 * both flags hold, each run of pageTask scrolls to the next position and re-posts itself.
 * stopAutoScroll clears running and removes any queued pageTask, which ends the chain. The tasks
 * hold the view through a WeakReference, so a queued runnable does not keep a discarded view in
 * memory.
 */
package modulebase.ui.view.looper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

import modulebase.ui.view.maxList.MaxHeightRecyclerView;

/**
 * 自动滚动的RecyclerView
 */
public class LooperRecyclerView extends MaxHeightRecyclerView {

    private boolean running;
    private boolean ready;
    /**
     * Last target passed to smoothScrollToPosition. It only grows and is not reset by stop or
     * start, so a restart continues from where the list stopped.
     */
    private int scrollPosition = 0;
    private AutoScrollTask scrollTask;
    private AutoPageTask pageTask;

    public LooperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scrollTask = new AutoScrollTask(this);
        this.pageTask = new AutoPageTask(this);
    }

    public void startAutoScroll() {
        if (running) {
            // Removing the queued pageTask first keeps two chains from running at once and
            // doubling the pace.
            stopAutoScroll();
        }
        ready = true;
        running = true;
        postDelayed(pageTask, 20);
    }

    public void stopAutoScroll() {
        running = false;
        removeCallbacks(pageTask);
    }

    //禁止手动滑动
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false drops every touch before any child sees it, so rows can be neither
        // dragged nor clicked.
        return false;
    }

    static class AutoScrollTask implements Runnable {
        private final WeakReference<LooperRecyclerView> viewRef;

        public AutoScrollTask(LooperRecyclerView recyclerView) {
            viewRef = new WeakReference<>(recyclerView);
        }

        @Override
        public void run() {
            LooperRecyclerView recyclerView = viewRef.get();
            if (recyclerView != null && recyclerView.running && recyclerView.ready) {
                recyclerView.scrollBy(2, 2);
                recyclerView.postDelayed(recyclerView.scrollTask, 20);
            }
        }
    }

    /**
     * Looper Task
     */
    static class AutoPageTask implements Runnable {
        private final WeakReference viewRef;

        AutoPageTask(LooperRecyclerView recyclerView) {
            viewRef = new WeakReference(recyclerView);
        }

        @Override
        public void run() {
            LooperRecyclerView recyclerView = (LooperRecyclerView) viewRef.get();
            if (recyclerView != null && recyclerView.running && recyclerView.ready) {
                // Pre-increment: the first run targets position 1, the next 2, and so on.
                recyclerView.smoothScrollToPosition(++recyclerView.scrollPosition);
                // Re-posting every 2000 ms forms the loop. It ends once running is false or the
                // view has been collected.
                recyclerView.postDelayed(recyclerView.pageTask, 2000);
            }
        }
    }
}
