package modulebase.ui.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import mbase.R;

/**
 * 选中标签文字放大的标签栏
 */
public class TabZoomLayout extends TabMsgNew {

    public TabZoomLayout(Context context) {
        super(context);
    }

    public TabZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTabStyle(View tabView, boolean selected) {
        super.onTabStyle(tabView, selected);
        ((TextView) tabView.findViewById(R.id.tab_title_tv)).setTextSize(selected ? 17 : 14);
    }
}
