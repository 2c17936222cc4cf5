/*
 * Vertical ticker that shows one notice row at a time and flips to the next every 2 seconds, using
 * the marquee in and out animations. setData inflates one row per banner, fills it with the
 * banner's title and tag name, and passes the rows to setViews. setViews replaces all children and
 * starts flipping only when there are at least two rows.
 */
package modulebase.ui.view.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import modulebase.R;
import modulebase.ui.bean.MBaseNewsBanner;
import modulebase.utile.other.EmptyViewUtil;

/**
 * 上下轮播（垂直）
 */
public class UPMarqueeView extends ViewFlipper {

    private Context context;
    private boolean useCustomDuration = false;
    private int flipInterval = 2000;
    private int animationDuration = 800;
    /**
     * These fields point at the text views of the row most recently built by setData, because each
     * new row overwrites them.
     */
    private TextView contentView;
    private TextView dateView;

    public UPMarqueeView(Context context) {
        super(context);
        init(context, null, 0);
    }

    /**
     * Both constructors apply the interval and animations.
     */
    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int defStyleAttr = 0;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        // Sets the 2000 ms gap between flips. Flipping itself starts only from setViews.
        setFlipInterval(flipInterval);
        Animation animIn = AnimationUtils.loadAnimation(UPMarqueeView.this.context, R.anim.mbase_anim_marquee_in);
        if (useCustomDuration) {
            animIn.setDuration(animationDuration);
        }
        setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(UPMarqueeView.this.context, R.anim.mbase_anim_marquee_out);
        if (useCustomDuration) {
            animOut.setDuration(animationDuration);
        }
        setOutAnimation(animOut);
    }

    public void setData(List<MBaseNewsBanner> beans) {
        // A null list leaves the current rows in place. An empty list goes through setViews, which
        // clears the rows and stops flipping.
        if (beans == null) {
            return;
        }
        List<View> views = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            // The row is inflated with no parent, so it gets its layout params only when addView
            // attaches it here.
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mbase_item_hos_notice, null);
            contentView = (TextView) linearLayout.findViewById(R.id.content_date_tv);
            dateView = (TextView) linearLayout.findViewById(R.id.date_tv);
            MBaseNewsBanner noticeBean = beans.get(i);
            contentView.setText(noticeBean.title);
            EmptyViewUtil.setText(noticeBean.tagName, dateView);
            views.add(linearLayout);
        }
        setViews(views);
    }

    public void setViews(List<View> views) {

        removeAllViews();
        for (int i = 0; i < views.size(); i++) {

            // A view may have only one parent, and addView throws IllegalStateException otherwise.
            // The old parent is emptied first, which also removes that parent's other children.
            ViewGroup parent = (ViewGroup) views.get(i).getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            addView(views.get(i));
        }

        // With zero or one row there is nothing to flip to. For example, 3 rows cycle 0, 1, 2, 0
        // every 2 seconds.
        if (views.size() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }

    /**
     * The listener is only stored by the code here.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {

    }
}
