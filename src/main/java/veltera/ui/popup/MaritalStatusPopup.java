/*
 * Popup offering four fixed marital-status choices. initLayout inflates the layout and initOptions
 * binds each text to its view. A tap on any option closes the popup and, when a callback is set,
 * reports the chosen text.
 */
package veltera.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import veltera.R;
import modulebase.ui.win.popup.BasePopup;

/**
 * 婚姻状况弹窗
 */
public class MaritalStatusPopup extends BasePopup implements View.OnClickListener {

    private TextView[] optionViews;
    private String[] optionTexts;

    public MaritalStatusPopup(Activity context) {
        super(context);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.veltera_pop_gam_option);

        initOptions();
    }

    /**
     * 构建子选项
     */
    private void initOptions() {
        optionTexts = new String[] { "已婚", "未婚", "丧偶", "离异" };

        // Slot order must match optionTexts, since the loop below and onClick both pair views and
        // texts by index.
        optionViews = new TextView[4];
        optionViews[0] = (TextView) findContentView(R.id.option_item_0_tv);
        optionViews[1] = (TextView) findContentView(R.id.option_item_1_tv);
        optionViews[2] = (TextView) findContentView(R.id.option_item_2_tv);
        optionViews[3] = (TextView) findContentView(R.id.option_item_3_tv);

        for (int i = 0; i < optionViews.length; i++) {
            optionViews[i].setText(optionTexts[i]);
            optionViews[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the callback check, so the popup closes even when no callback is
        // set.
        dismiss();
        if (callback == null) return;

        if (v.getId() == R.id.option_item_0_tv) {
            // Every branch passes the same leading integers 0 and 1; only the text tells the
            // choices apart.
            callback.onPopupBack(0, 1, optionTexts[0]);
        } else if (v.getId() == R.id.option_item_1_tv) {
            callback.onPopupBack(0, 1, optionTexts[1]);
        } else if (v.getId() == R.id.option_item_2_tv) {
            callback.onPopupBack(0, 1, optionTexts[2]);
        } else if (v.getId() == R.id.option_item_3_tv) {
            callback.onPopupBack(0, 1, optionTexts[3]);
        }
    }
}
