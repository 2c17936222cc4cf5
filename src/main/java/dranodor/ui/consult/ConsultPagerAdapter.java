/*
 * Shows consultation entries in a ViewPager two per page and scrolls through them endlessly,
 * optionally advancing on a timer. The constructor groups the list into RecyclerView pages, then
 * builds a wrapped page list whose extra ends let onPageScrollStateChanged jump back to the
 * matching real page once scrolling stops. startAutoScroll moves to the first real page and starts
 * a CountDownTimer that steps the pager forward. An attach listener on the pager stops the timer
 * on detach and, once auto-scroll has started, restarts it on reattach. Pages are built only once,
 * in the constructor.
 */
package dranodor.ui.consult;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import dranodor.net.res.family.team.ConsultInfoDTO;
import dranodor.ui.doctor2.ConsultReplyAdapter;

public class ConsultPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * Real pages in order, each holding up to two entries.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * Pages as the pager sees them; getCount and instantiateItem index into this list.
     */
    private LinkedList<View> loopViews = new LinkedList<>();
    private List<ConsultInfoDTO> consultInfos;
    private ViewPager viewPager;

    public ConsultPagerAdapter(List<ConsultInfoDTO> datas, ViewPager pager) {
        consultInfos = datas;
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        // Ties the timer to the pager's window attachment; cancelling before start drops any
        // pending run so one timer chain drives the pager.
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (autoScrolling) {
                    timer.cancel();
                    timer.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                timer.cancel();
            }
        });
        // Order matters: the wrapped list is copied from the real pages, so those must exist
        // first.
        initPageViews();
        initLoopViews();
    }

    private void initPageViews() {
        int size = consultInfos.size();
        if (size == 0)
            return;
        // Entries are paired, and an odd count adds a final page with one entry. Example: 5
        // entries give pages [0,2), [2,4) and [4,5).
        int pages = size / 2;
        int mod = size % 2;
        if (mod == 0) {
            for (int i = 0; i < pages; i++) {
                View pageView = createPageView(consultInfos.subList(i * 2, 2 + i * 2));
                pageViews.add(pageView);
            }
        } else {
            pages = pages + 1;
            for (int i = 0; i < pages; i++) {
                View pageView = i < pages - 1 ? createPageView(consultInfos.subList(i * 2, 2 + i * 2)) :
                        createPageView(consultInfos.subList(size - mod, size));
                pageViews.add(pageView);
            }
        }
    }

    // Wraps the pages with the last page in front and the first page behind for endless scrolling
    private void initLoopViews() {
        if (pageViews == null || pageViews.size() == 0)
            return;
        // With a single page the list holds just that page, so getCount is 1 and the pager still
        // shows it.
        View firstView = pageViews.get(pageViews.size() - 1);
        loopViews.add(firstView);
        if (pageViews.size() > 1) {
            loopViews.addAll(pageViews);
            loopViews.add(pageViews.get(0));
        }
    }

    @Override
    public int getCount() {
        return loopViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page View itself as its key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With two or more pages, the first and last real pages each appear twice in the wrapped
        // list, and a View can have only one parent, so it is detached from its current parent
        // before being added here.
        View view = loopViews.get(position);
        ViewParent viewParent = view.getParent();
        if (null != viewParent)
            ((ViewGroup) viewParent).removeView(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Example with 3 real pages: the wrapped list is [P3,P1,P2,P3,P1], count 5. Settling on 0
        // jumps without animation to 3 (real P3); settling on 4 jumps to 1 (real P1).
        if (i == ViewPager.SCROLL_STATE_IDLE) {
            if (viewPager.getCurrentItem() == 0)
                viewPager.setCurrentItem(getCount() - 2, false);
            else if (viewPager.getCurrentItem() == getCount() - 1)
                viewPager.setCurrentItem(1, false);
        }
    }

    /**
     * Each page is a vertical RecyclerView showing its entries through a ConsultReplyAdapter in
     * simple mode, sized to its content height.
     */
    private View createPageView(List<ConsultInfoDTO> list) {
        ConsultReplyAdapter adapter = new ConsultReplyAdapter();
        adapter.setSimpleMode(true);
        adapter.setData(list);
        RecyclerView recyclerView = new RecyclerView(viewPager.getContext());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(viewPager.getContext()));
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    private final int intervalMs = 2500;
    private boolean autoScrolling = false;
    /**
     * Each run ticks once at start and restarts itself in onFinish, so the pager advances one
     * position about every 2500 ms; it is cancelled while the pager is detached from the window.
     */
    private CountDownTimer timer = new CountDownTimer(intervalMs, intervalMs) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Steps one position forward with animation; landing on the trailing copy is resolved
            // by onPageScrollStateChanged.
            int index = viewPager.getCurrentItem();
            viewPager.setCurrentItem(index + 1, true);
        }

        @Override
        public void onFinish() {
            timer.start();
        }
    };

    public void startAutoScroll() {
        // A count above 1 means at least two real pages, since the wrapped list then has at least
        // 4 entries; a single page is never auto-scrolled.
        int size = getCount();
        if (size > 1) {
            // Starts on the first real page so the first step moves forward to the second real
            // page.
            viewPager.setCurrentItem(1, false);
            autoScrolling = true;
            timer.start();
        }
    }
}
