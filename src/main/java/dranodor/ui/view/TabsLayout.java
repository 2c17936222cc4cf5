/*
 * Lays out text tabs in a flow that wraps into rows. setTabs adds one view per title plus a hidden
 * extra tab. Each tab's clicks go to onClick, which marks that tab selected, clears the others and
 * reports its index to OnTabClickListener. onLayout places children left to right with a 60 px
 * gap. It starts a new row 100 px below the previous child when the next child will not fit.
 */
package dranodor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.list.library.view.FlowTabLayout;

import java.util.List;

import modulebase.utile.other.AppLog;
import dranodor.R;

public class TabsLayout extends FlowTabLayout implements View.OnClickListener {

    private OnTabClickListener tabClickListener;

    public TabsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabsLayout(Context context) {
        super(context);
    }

    @Override
    protected void initConfig() {
        // onLayout below uses the literals 60 and 100 rather than these settings, so changing them
        // here does not move the tabs it places.
        setMarginWidth(60);
        setMarginHeight(100);
    }

    @Override
    public void setTabs(List<String> tabs) {
        super.setTabs(tabs);
        // An extra tab is appended and hidden with INVISIBLE, so it still takes up space but
        // cannot be seen. It sits at index tabs.size() when the base added one child per title.
        addTab("测试");
        getChildAt(tabs.size()).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void addTab(String tabTitle) {
        // The view is inflated with no parent, so the item layout's root layout params are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
        ((TextView) view).setText(tabTitle);
        addView(view);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Selection is updated even with no listener. index stays -1 only if v is not a child,
        // which is logged and not reported.
        int index = -1;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt == v) {
                childAt.setSelected(true);
                index = i;
            } else {
                childAt.setSelected(false);
            }
        }
        if (tabClickListener == null) return;
        if (index == -1) {
            AppLog.logWithTag("---", "无效");
            return;
        }
        tabClickListener.onTabClick(index);
    }

    // 设置点击事件的接口
    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    // 点击事件的接口
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();

        // 获得整个控件的宽度
        int contentWidth = r - l;
        int childCount = getChildCount();

        int startX = left;
        int endY = 0;
        // Example: width 500, no padding, three children 200 wide and 80 tall. The first goes at x
        // 0–200. The second needs 200+60+200 = 460 and fits at 260–460. The third needs 720, so it
        // wraps to x 0–200 with top 80+100 = 180.
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);

            // 判断如果不是第一个就加边距
            int leftMargin = 0;
            if (i > 0) leftMargin = 60;
            // 预加宽度
            int preWidth = startX + leftMargin + childAt.getMeasuredWidth() + right;
            if (contentWidth < preWidth) {
                // 换行操作
                startX = left;
                // The new row's top is the previous child's bottom plus 100, not the bottom of the
                // tallest child in the row.
                endY = endY + 100;
                top = endY;
                leftMargin = 0;
            }

            // 开始位置
            startX += leftMargin;
            int endX = startX + childAt.getMeasuredWidth();
            endY = top + childAt.getMeasuredHeight();
            // 摆放
            childAt.layout(startX, top, endX, endY);

            AppLog.logWithTag("contentWidth:" + contentWidth, "statrX:" + startX + " endX:" + endX + " startY" + top + " endY:" + endY);
            // 改变位置
            startX = endX;
        }
    }
}
