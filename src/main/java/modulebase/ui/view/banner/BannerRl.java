package modulebase.ui.view.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import modulebase.utile.image.ImageLoader;

/**
 * 轮播图：图片地址列表，底部圆点指示，自动翻页，点击回调onBannerClick
 */
public class BannerRl extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private static final long INTERVAL = 4000;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private List<String> urls = new ArrayList<>();
    private Handler handler = new Handler();
    private SwipeRefreshLayout swipeLayout;
    private Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % urls.size());
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BannerRl(Context context) {
        super(context);
        init(context);
    }

    public BannerRl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerRl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = dp(8);
        addView(indicatorLayout, lp);
    }

    public void setUrls(List<String> urls) {
        this.urls = urls == null ? new ArrayList<String>() : urls;
        viewPager.setAdapter(new BannerAdapter());
        indicatorLayout.removeAllViews();
        for (int i = 0; i < this.urls.size() && this.urls.size() > 1; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            indicatorLayout.addView(dot, lp);
        }
        onPageSelected(0);
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, INTERVAL);
    }

    /**
     * 点击第position张图
     */
    public void onBannerClick(int position) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(turnPage);
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            indicatorLayout.getChildAt(i).setBackgroundColor(i == position ? 0xffffffff : 0x80ffffff);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (swipeLayout != null) {
            swipeLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
        }
    }

    /**
     * 翻页时停用下拉刷新，免得横滑被当作下拉
     */
    public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadPlain(getContext(), urls.get(position), 0, image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBannerClick(position);
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
