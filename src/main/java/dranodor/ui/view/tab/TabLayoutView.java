/*
 * Horizontal tab strip built at run time from a list of titles: each tab is a vertical cell
 * holding an inflated title card (title text plus a hidden tag label) with a colored indicator bar
 * beneath it. A cell's view id is its index, so a click maps straight back to a tab position.
 * Selection toggles each title's selected state and shows only the chosen bar. Disabled indices,
 * kept as strings, block both clicks and programmatic selection. The listener hears only about
 * selections made with notification on, which the click path always requests.
 */
package dranodor.ui.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import dranodor.R;
import modulebase.utile.other.AppLog;

public class TabLayoutView extends LinearLayout implements View.OnClickListener {
    private TextView[] titleViews, tagViews;
    private ImageView[] lineViews;
    /**
     * Indicator bar width in pixels. It is read only while setTabTitle builds the bars, so
     * setLineWidth must come before it to take effect.
     */
    private int lineWidth = 70;
    private int selectedIndex = -1;
    /**
     * Indices of disabled tabs, stored as decimal strings. The list survives setTabTitle, so an
     * index disabled earlier stays blocked for the rebuilt tabs.
     */
    private ArrayList<String> disabledTabs = new ArrayList<>();
    private TabOptionListener tabOptionListener;

    public TabLayoutView(Context context) {
        super(context);
        init(context);
    }

    public TabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
    }

    public void setLineWidth(int width) {
        this.lineWidth = width;
    }

    /**
     * Rebuilds every tab from scratch. The three arrays are indexed by tab position and must exist
     * before selectTab, setTagVisible or setTabEnabled is used.
     */
    public void setTabTitle(String... tabTittle) {
        if (tabTittle == null) return;
        if (getChildCount() > 0) removeAllViews();
        titleViews = new TextView[tabTittle.length];
        tagViews = new TextView[tabTittle.length];
        lineViews = new ImageView[tabTittle.length];
        Context context = getContext();
        for (int i = 0; i < tabTittle.length; i++) {
            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            LinearLayout view = new LinearLayout(context);
            view.setLayoutParams(param2);
            // The id doubles as the tab index that onClick hands to selectTab.
            view.setId(i);
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            view.setOrientation(LinearLayout.VERTICAL);
            View view1 = LayoutInflater.from(context).inflate(R.layout.tab_doc_card, null);
            TextView title = view1.findViewById(R.id.tad_tv);
            title.setText(tabTittle[i]);
            titleViews[i] = title;
            TextView tv11 = view1.findViewById(R.id.tad_tag_tv);
            tv11.setVisibility(GONE);
            tagViews[i] = tv11;
            // Bar is lineWidth pixels wide and 4 pixels high.
            LinearLayout.LayoutParams param = new LayoutParams(lineWidth, 4);
            ImageView view2 = new ImageView(context);
            view2.setBackgroundColor(0xFF0893FF);
            view2.setLayoutParams(param);
            lineViews[i] = view2;
            view.addView(view1);
            view.addView(lineViews[i]);
            view.setOnClickListener(this);
            addView(view);
        }
        // Starts on the first tab without notifying. If tab 0 is disabled, nothing is marked and
        // selectedIndex keeps its previous value.
        selectTab(0, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (disabledTabs.contains(String.valueOf(id))) return;
        if (v instanceof LinearLayout) {
            AppLog.logWithTag("点击", "id=" + id + " tabIndex=" + selectedIndex);
            selectTab(id, true);
        }
    }

    public void selectTab(int index, boolean cliqueNotify) {
        // An index outside 0..length-1 is still stored, but then no tab shows as selected.
        if (disabledTabs.contains(String.valueOf(index))) return;
        this.selectedIndex = index;
        for (int i = 0; i < titleViews.length; i++) {
            titleViews[i].setSelected(i == index); //选中状态背景
            lineViews[i].setVisibility(i == index ? VISIBLE : INVISIBLE);
        }
        if (!cliqueNotify) return;
        if (tabOptionListener == null) return;
        tabOptionListener.onTabSelected(index);
    }

    /**
     * The index must lie within the tabs from the last setTabTitle call.
     */
    public void setTagVisible(int index, boolean visible) {
        tagViews[index].setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * @param enable 是否可用
     */
    public void setTabEnabled(int index, boolean enable) {
        // Each disable adds one entry and each enable removes one, so a tab disabled twice needs
        // two enable calls before it can be selected again. Neither branch changes the current
        // selection.
        if (enable) {
            titleViews[index].setTextColor(0xFF333333);
            disabledTabs.remove(String.valueOf(index));
        } else {
            titleViews[index].setTextColor(0xFF999999);
            disabledTabs.add(String.valueOf(index));
        }
    }


    /**
     * Returns -1 until some selection has succeeded.
     */
    public int getOptionTabPosition() {
        return selectedIndex;
    }

    public void setOnTabOptionListener(TabOptionListener optionListener) {
        this.tabOptionListener = optionListener;
    }

    public interface TabOptionListener {
        void onTabSelected(int index);
    }
}
