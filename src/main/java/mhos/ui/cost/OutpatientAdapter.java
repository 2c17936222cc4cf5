/*
 * Lists outpatient cost records, one ConstOutpatientRes per row, showing the expense date,
 * department and total cost. The library base adapter's onCreateHolder and onBindHolder delegate
 * to the typed createHolder and bindHolder methods, which inflate the row layout and fill its
 * three text views.
 */
package mhos.ui.cost;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import mhos.R;
import mhos.net.res.cost.ConstOutpatientRes;

public class OutpatientAdapter extends BaseRecyclerAdapter{

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindHolder((OutpatientHolder)holder,position);
    }

    protected OutpatientHolder createHolder(ViewGroup parent, int viewType){
        // Inflated with a null root, so the layout params of the row's root element are not
        // resolved against the RecyclerView parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_cost_outpatient,null);
        return new OutpatientHolder(view);
    }

    protected void bindHolder(final OutpatientHolder holder, int position){
        // The item must be a ConstOutpatientRes; any other type fails at this cast with
        // ClassCastException.
        ConstOutpatientRes data = (ConstOutpatientRes) getItem(position);
        holder.dateText.setText(data.getExpensedate());
        holder.deptText.setText(data.getDeptname());
        holder.totalCostText.setText(data.getTotalcost());
    }

    class OutpatientHolder extends BaseHolder{
        public TextView dateText, deptText,totalCostText;
        public OutpatientHolder(View view) {
            super(view);
            dateText = (TextView) findView(R.id.date_tv);
            deptText = (TextView) findView(R.id.dept_tv);
            totalCostText = (TextView) findView(R.id.total_cost_tv);
        }
    }

}
