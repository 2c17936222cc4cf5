package modulebase.ui.view.bar;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 报告展开/折叠状态的AppBarLayout
 * state：1展开，2折叠，3滑动中
 */
public class AppBarLayoutCustom extends AppBarLayout implements AppBarLayout.OnOffsetChangedListener {
    private AppBarChangeListener listener;

    public AppBarLayoutCustom(Context context) {
        super(context);
        addOnOffsetChangedListener(this);
    }

    public AppBarLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnOffsetChangedListener(this);
    }

    public void setAppBarChangeListener(AppBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (listener == null) {
            return;
        }
        int range = appBarLayout.getTotalScrollRange();
        int state = 3;
        if (verticalOffset == 0) {
            state = 1;
        } else if (Math.abs(verticalOffset) >= range) {
            state = 2;
        }
        listener.onAppBarChanged(appBarLayout, state, verticalOffset, range);
    }

    public interface AppBarChangeListener {
        void onAppBarChanged(AppBarLayout appBarLayout, int state, int verticalOffset, int scrollRange);
    }
}
