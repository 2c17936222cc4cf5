/*
 * Calendar-month grid adapter: each DateEntity cell is matched against the ComboNumberBean list by
 * comparing numSourceDate with the cell's million value, and the cell shows the remaining count or
 * a no-source note. Matching happens inside getView, which stores the match in entity.numberBean;
 * getSelectedNumber later reads that field, so it reflects the last rendering. setComboNumbers
 * replaces the list and clears the selection, and a selected cell is only drawn highlighted when
 * it has numbers left.
 */
package veltera.ui.adapter.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import veltera.R;
import veltera.net.res.physical.ComboNumberBean;
import veltera.ui.bean.DateEntity;

import modulebase.utile.other.EmptyUtil;

public  class MonthAdapter extends BaseListAdapter<DateEntity> {

    /**
     * -1 means no cell is selected; getSelectedNumber returns null in that state.
     */
    private int selectedPosition = -1;
    private List<ComboNumberBean> comboNumbers;


    public MonthAdapter(Context context) {
        super(context);
    }

    @Override
    public void setItems(ArrayList<DateEntity> items) {
        super.setItems(items);
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }


    //获取首尾两个有日期的数据
    public ArrayList<String> getDateRange() {
        // Cells whose date is null are padding and are skipped; the first and last remaining cells
        // give the range, so at least one dated cell must exist or get(0) throws.
        ArrayList<String> range = new ArrayList<>();
        ArrayList<DateEntity> items = new ArrayList<>();
        for (DateEntity entity : getItems()) {
            if (entity.date != null) {
                items.add(entity);
            }
        }
        range.add(items.get(0).date);
        range.add(items.get(items.size() - 1).date);
        return range;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MonthViewHolder holder;
        DateEntity entity = getItems().get(position);
        if (convertView == null) {
            holder = new MonthViewHolder();
            convertView = View.inflate(context, R.layout.view_pop_item_month_data, null);
            holder.dayText = (TextView) convertView.findViewById(R.id.data);
            holder.leftText = (TextView) convertView.findViewById(R.id.luna);
            holder.background = convertView.findViewById(R.id.bg);
            convertView.setTag(holder);
        } else {
            holder = (MonthViewHolder) convertView.getTag();
        }

        // Cleared first so that a match left from an earlier number list or rendering is not
        // reused when no bean matches now.
        entity.numberBean=null;
        if (TextUtils.isEmpty(entity.date)) {
            holder.dayText.setText("");
            holder.leftText.setText("");
            holder.background.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorff));
        } else {
            holder.dayText.setText(entity.day);
            holder.background.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorff));
            holder.dayText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color33));
            if (!EmptyUtil.isListEmpty(comboNumbers)){
                for (ComboNumberBean item:comboNumbers){
                    // Exact equality of the two long values, so a bean only matches a cell whose
                    // million value is identical.
                    if (item.numSourceDate==entity.million){
                        entity.numberBean=item;
                        break;
                    }
                }
            }

            // A matching bean with leftCount 0 is shown the same way as no match at all.
            if (entity.numberBean!=null&&entity.numberBean.leftCount!=0){
                holder.leftText.setText("余"+entity.numberBean.leftCount);
                holder.leftText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_red));
            }else{
                holder.leftText.setText("无号源");
                holder.leftText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color99));
            }
            // Highlighting needs a dated cell with numbers left, so selecting a blank or empty day
            // draws nothing special.
            if (selectedPosition == position  && !TextUtils.isEmpty(entity.date)&&entity.numberBean!=null&&entity.numberBean.leftCount!=0) {
                holder.background.setBackgroundResource(R.drawable.select_bg);
                holder.dayText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorff));
                holder.leftText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorff));
            }

        }
        return convertView;
    }

    public ComboNumberBean getSelectedNumber(){
        if (selectedPosition==-1){
            return null;
        }
        // Relies on getView having filled numberBean for this position; it can be null, or have
        // leftCount 0, if the chosen cell has no numbers.
        return getItems().get(selectedPosition).numberBean;
    }

    public void setComboNumbers(List<ComboNumberBean> comboNumbers) {
        this.comboNumbers = comboNumbers;
        notifyDataSetChanged();
        // A new number list makes the old selection meaningless, so it is cleared.
        selectedPosition=-1;
    }

    public class MonthViewHolder {
        TextView dayText;
        TextView leftText;
        View background;
    }
}
