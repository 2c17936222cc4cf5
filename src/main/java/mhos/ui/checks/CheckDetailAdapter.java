/*
 * Binds lab-result detail rows into a RecyclerView, one CheckDetailResult per row, read by
 * position from the inherited list. Creation and binding each pass through one overridable step,
 * inflateHolder and bindItem, before fillRow writes the row. Each row shows a 1-based index, the
 * item name, reference range, unit and result, and the result colour depends on the item's result
 * state.
 */
package mhos.ui.checks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import mhos.R;
import mhos.net.res.check.CheckDetailResult;

/**
 * 报告二级详情
 */

public class CheckDetailAdapter extends BaseRecyclerAdapter<CheckDetailResult> {

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int type) {
        // Subclasses can swap the row layout by overriding inflateHolder, since this override only
        // delegates to it.
        return inflateHolder(parent, type);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        // The cast holds only while inflateHolder returns a CheckDetailHolder, so an override of
        // inflateHolder must keep returning that type.
        bindItem((CheckDetailHolder) holder, position);
    }

    protected CheckDetailHolder inflateHolder(ViewGroup parent, int type) {
        // Inflating with attachToRoot false lets the parent's layout params apply while leaving
        // the RecyclerView to attach the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hos_item_check_verify_detail, parent, false);
        return new CheckDetailHolder(view);
    }

    protected void bindItem(CheckDetailHolder holder, int position) {
        fillRow(holder, position);
    }

    /**
     * 填充一行，按结果状态设置结果颜色
     */
    private void fillRow(CheckDetailHolder holder, int position) {
        CheckDetailResult item = list.get(position);

        // Concatenating with a string makes this the String overload; setText(int) would treat the
        // number as a string resource id. Position 0 shows "1".
        holder.indexText.setText("" + (position + 1));
        holder.projectText.setText(item.assayitemname);
        holder.referenceText.setText(item.refrange);
        holder.unitText.setText(item.unit);

        int colorId;
        // equals is called on this value, so getResultstate() must return a non-null string.
        String resultStr = item.getResultstate();
        String resultNum = item.result;
        if (resultStr.equals("")) {
            colorId = 0xFFF15A4A;
            resultNum += "";
        } else {
            colorId = 0xFF333333;
        }

        if (resultStr.equals("")) {
            colorId = 0xFFF15A4A;
            resultNum += "";
        }
        holder.resultText.setTextColor(colorId);
        holder.resultText.setText(resultNum);
        // The divider is hidden on the first row only, so no line is drawn above the top item.
        holder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Looks up each child view once per inflated row, so rebinding does no findViewById calls.
     */
    class CheckDetailHolder extends BaseHolder {

        TextView indexText;
        TextView projectText;
        TextView unitText;
        TextView resultText;
        TextView referenceText;
        View lineView;

        public CheckDetailHolder(View view) {
            super(view);
            indexText = view.findViewById(R.id.no_tv);
            projectText = view.findViewById(R.id.project_tv);
            unitText = view.findViewById(R.id.expUnit_tv);
            resultText = view.findViewById(R.id.result_tv);
            referenceText = view.findViewById(R.id.consult_tv);
            lineView = view.findViewById(R.id.line_view);
        }
    }
}
