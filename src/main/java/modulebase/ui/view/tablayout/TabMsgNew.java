package modulebase.ui.view.tablayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import mbase.R;

/**
 * 带消息数角标的标签栏：setupWithViewPager后，setTabTxt设置标题，initTabs生成标签
 */
public class TabMsgNew extends TabLayout implements TabLayout.OnTabSelectedListener {
    private String[] tabTxt = new String[0];

    public TabMsgNew(Context context) {
        super(context);
    }

    public TabMsgNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabTxt(String[] tabTxt) {
        this.tabTxt = tabTxt;
    }

    public void initTabs() {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.mbase_item_tab_msg, null);
            ((TextView) view.findViewById(R.id.tab_title_tv)).setText(i < tabTxt.length ? tabTxt[i] : "");
            tab.setCustomView(view);
            onTabStyle(view, tab.isSelected());
        }
        removeOnTabSelectedListener(this);
        addOnTabSelectedListener(this);
    }

    /**
     * 标签角标，空或"0"时隐藏
     */
    public void setTabMsg(int index, String msg) {
        Tab tab = getTabAt(index);
        if (tab == null || tab.getCustomView() == null) {
            return;
        }
        TextView msgTv = (TextView) tab.getCustomView().findViewById(R.id.tab_msg_tv);
        msgTv.setText(msg);
        msgTv.setVisibility(TextUtils.isEmpty(msg) || "0".equals(msg) ? GONE : VISIBLE);
    }

    protected void onTabStyle(View tabView, boolean selected) {
        TextView titleTv = (TextView) tabView.findViewById(R.id.tab_title_tv);
        titleTv.setTextColor(selected ? 0xff3b9dff : 0xff333333);
    }

    @Override
    public void onTabSelected(Tab tab) {
        if (tab.getCustomView() != null) onTabStyle(tab.getCustomView(), true);
    }

    @Override
    public void onTabUnselected(Tab tab) {
        if (tab.getCustomView() != null) onTabStyle(tab.getCustomView(), false);
    }

    @Override
    public void onTabReselected(Tab tab) {
    }
}
