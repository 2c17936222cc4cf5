/*
 * Shows tabs in a TabsLayout and reports the choice through the base popup's callback with event
 * code 101. A tab tap sends its index and the "all" view sends -1, and both paths dismiss first.
 */
package dranodor.ui.popup;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.win.popup.BasePopup;
import dranodor.R;
import dranodor.ui.view.TabsLayout;

public class TabsPopup extends BasePopup {
    private TabsLayout tabsLayout;

    public TabsPopup(Activity context) {
        super(context);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.popup_tabs);
        tabsLayout = (TabsLayout) findContentView(R.id.tab_layout);
        tabsLayout.setOnTabClickListener(new PopupTabListener());
        findContentView(R.id.tabs_all_tv).setOnClickListener(this);
    }

    public void setTabTitles(List<String> tabTitles) {
        // A null list becomes empty and an empty list gets one blank title, so setTabs always
        // receives at least one title; an empty list passed in is changed in place.
        if (tabTitles == null) tabTitles = new ArrayList<>();
        if (tabTitles.size() == 0) tabTitles.add("");
        tabsLayout.setTabs(tabTitles);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        callback.onPopupBack(101, -1, "");
    }

    class PopupTabListener implements TabsLayout.OnTabClickListener {
        @Override
        public void onTabClick(int position) {
            dismiss();
            callback.onPopupBack(101, position, "");
        }
    }
}
