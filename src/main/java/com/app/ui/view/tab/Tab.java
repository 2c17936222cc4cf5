package com.app.ui.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * 首页底部标签：图标、标题和消息数角标；setupWithViewPager后setTabTxt、setIcon，再initTabs
 */
public class Tab extends TabLayout {
    private String[] tabTxt = new String[0];
    private ArrayList<Integer> icons = new ArrayList<>();

    public Tab(Context context) {
        super(context);
    }

    public Tab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabTxt(String[] tabTxt) {
        this.tabTxt = tabTxt;
    }

    public void setIcon(ArrayList<Integer> icons) {
        this.icons = icons;
    }

    public void initTabs() {
        for (int i = 0; i < getTabCount(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_main_tab, null);
            ((TextView) view.findViewById(R.id.tab_tv)).setText(i < tabTxt.length ? tabTxt[i] : "");
            if (i < icons.size()) {
                ((ImageView) view.findViewById(R.id.tab_iv)).setImageResource(icons.get(i));
            }
            getTabAt(i).setCustomView(view);
        }
    }

    /**
     * 角标，数量为0时隐藏
     */
    public void setBadge(int index, int count) {
        TabLayout.Tab tab = getTabAt(index);
        if (tab == null || tab.getCustomView() == null) {
            return;
        }
        TextView badgeTv = (TextView) tab.getCustomView().findViewById(R.id.tab_badge_tv);
        badgeTv.setText(count > 99 ? "99+" : String.valueOf(count));
        badgeTv.setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
