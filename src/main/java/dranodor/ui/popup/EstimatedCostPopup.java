/*
 * Shows an estimated-cost breakdown. showCost fills a list of charge lines, the total and a
 * coloured note about when payment happens. The views and adapter are looked up in initLayout, so
 * showCost relies on it having run first.
 */
package dranodor.ui.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Spanned;
import android.widget.ListView;
import android.widget.TextView;

import com.library.baseui.utile.other.SpannableUtil;

import java.math.BigDecimal;
import java.util.List;

import modulebase.ui.win.popup.BasePopup;
import dranodor.R;
import dranodor.net.res.nurse.ChargesBean;
import dranodor.ui.nurse.EstimatedCostAdapter;

public class EstimatedCostPopup extends BasePopup {

    private TextView totalView, descView;
    private ListView listView;

    private EstimatedCostAdapter adapter;

    public EstimatedCostPopup(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.mdoc_popup_estimated_cost);
        initViews();
    }

    private void initViews() {
        totalView = (TextView) findContentView(R.id.money_tv);
        descView = (TextView) findContentView(R.id.estimated_cost_tv);
        listView = (ListView) findContentView(R.id.estimated_cost_lv);
        adapter = new EstimatedCostAdapter(activity);
        listView.setAdapter(adapter);
    }

    @SuppressLint("SetTextI18n")
    public void showCost(List<ChargesBean> list, BigDecimal total_fee) {
        // The note is built from three segments coloured grey, blue and grey in order. The middle,
        // highlighted part is the condition of confirming the home-visit time.
        Spanned spStr = SpannableUtil.buildColorText(new String[]{"#666666", "#4A90E2", "#666666"},
                new String[]{"费用将在医护人员为您", "确定上门服务时间后", "支付"});

        descView.setText(spStr);
        adapter.setData(list);
        // The total is appended through BigDecimal's toString, so its scale is kept: a value of
        // 12.50 shows as ￥12.50.
        totalView.setText("￥" + total_fee);
    }

}
