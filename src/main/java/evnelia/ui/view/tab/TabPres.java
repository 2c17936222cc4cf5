/*
 * A TabLayout whose tabs each use the evnelia_tab_pres custom view, which holds a title text and a
 * count badge. Callers store titles with setTabTxt and then call buildTabs to create one tab per
 * title. refreshTabTxt later rewrites those titles in place, and updateBadge writes a number into
 * one tab's badge, hiding the badge when the number is not positive.
 */
package evnelia.ui.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.library.baseui.utile.other.MoneyUtil;

import java.util.ArrayList;

import evnelia.R;

public class TabPres extends TabLayout {

    private ArrayList<Integer> icons;
    private String[] tabTxts;

    public TabPres(Context context) {
        super(context);
    }

    public TabPres(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabPres(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIcon(ArrayList<Integer> icons) {
        this.icons = icons;
    }

    public void setTabTxt(String[] txt) {
        this.tabTxts = txt;
    }
    public void setTabTxt(ArrayList<String> list) {
        this.tabTxts = list.toArray(new String[0]);
    }

    public void buildTabs() {
        // With no titles the existing tabs are left untouched. Otherwise all tabs are removed
        // first, so repeated calls rebuild the tabs rather than append to them.
        if (tabTxts == null || tabTxts.length < 1) {
            return;
        }

        removeAllTabs();
        Tab tab;
        View tabView;
        TextView tv;

        Context context = getContext();

        for (int i = 0; i < tabTxts.length; i++) {
            tab = newTab();
            tabView = LayoutInflater.from(context).inflate(R.layout.evnelia_tab_pres, null);
            tv = tabView.findViewById(R.id.tad_tv);
            tv.setText(tabTxts[i]);
            tab.setCustomView(tabView);
            addTab(tab);
        }
    }

    public void updateBadge(int tabIndex, int count) {
        // Mode 3 sets the badge to count outright instead of adjusting the number already shown.
        applyBadge(tabIndex,3,count);
    }

    // type 1 adds msgCount to the shown count, 2 subtracts it, 3 sets it; any other type keeps the shown count
    private void applyBadge(int tabIndex, int type, int msgCount) {
        // An index past the last tab is ignored. The tab found must carry the custom view from
        // buildTabs, since the badge is looked up inside it.
        if (tabIndex >= getTabCount()) {
            return;
        }
        View tabView;
        TextView tabTip;
        int visible;

        tabView = getTabAt(tabIndex).getCustomView();
        tabTip = tabView.findViewById(R.id.tab_count_tv);

        String txt = tabTip.getText().toString();
        // The number currently shown is read back from the badge text, with 0 given as the
        // fallback, so the badge text itself is the only store of the count.
        int old = MoneyUtil.parseInt(txt, 0);
        visible = VISIBLE;
        int dv;

        switch (type) {
            case 3:
                dv = msgCount;
                break;
            case 1:
                dv = old + msgCount;
                break;
            case 2:
                dv = old - msgCount;
                break;
            default:
                dv = old;
        }

        // Non-positive results are clamped: a shown 2 with mode 2 and msgCount 5 gives -3, which
        // is stored as 0 and hidden.
        if (dv <= 0) {
            dv = 0;
            visible = GONE;
        }
        tabTip.setText(String.valueOf(dv));
        tabTip.setVisibility(visible);
    }


    public void refreshTabTxt() {
        if (tabTxts == null || tabTxts.length < 1) {
            return;
        }

        TextView tabTitle;
        View tabView;
        for (int i = 0; i < tabTxts.length; i++) {
            // Only tabs that already exist are renamed. Titles beyond the tab count are dropped,
            // and no tabs are added.
            if (i >= getTabCount()) {
                return;
            }
            tabView = getTabAt(i).getCustomView();
            tabTitle = tabView.findViewById(R.id.tad_tv);
            tabTitle.setText(tabTxts[i]);
        }
    }

}
