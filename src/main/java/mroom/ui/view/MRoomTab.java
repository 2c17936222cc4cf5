/*
 * A tab strip that rebuilds its tabs from separately set lists of labels and time strings. Each
 * tab uses an inflated custom layout with a label and a time line. The setters only store their
 * lists; callers must set the texts and times, then call refreshTabs to rebuild. The icon list is
 * stored but refreshTabs does not read it.
 */
package mroom.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import mroom.R;

/**
 * 描述:自定义tab
 */
public class MRoomTab extends TabLayout {
    private List<Integer> icons;
    private List<String> tabTimes, tabTexts;  //txt 文字 time 时间

    public MRoomTab(Context context) {
        super(context);
    }

    public MRoomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRoomTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIcon(List<Integer> icons) {
        this.icons = icons;
    }

    public void setTabTimes(List<String> tabTimes) {
        this.tabTimes = tabTimes;
    }

    public void setTabTxt(List<String> tabTexts) {
        this.tabTexts = tabTexts;
    }

    /**
     * The tab count follows tabTexts. A null list leaves the current tabs untouched, while an
     * empty list removes them all.
     */
    public void refreshTabs() {
        if (tabTexts == null) return;
        Context context = getContext();
        removeAllTabs();
        for (int i = 0; i < tabTexts.size(); i++) {
            TabLayout.Tab tab = newTab();
            View ctView = LayoutInflater.from(context).inflate(
                    R.layout.mroom_home_tab, null);
            TextView tv1 = (TextView) ctView.findViewById(R.id.tad_tv);
            tv1.setText(tabTexts.get(i));
            TextView tv2 = (TextView) ctView.findViewById(R.id.tad_time_tv);
            // Times are offset by one from the labels: tab i shows tabTimes[i-1]. For example,
            // with three labels, tab 2 shows tabTimes[1], so at least two times are needed.
            // tabTimes must be set whenever there is more than one label.
            if (i == 0) tv2.setVisibility(View.GONE);  //第一个tab不显示时间
            else {
                tv2.setText(tabTimes.get(i - 1));
                tv2.setVisibility(View.VISIBLE);
            }

            tab.setCustomView(ctView);
            addTab(tab);
        }
    }
}
