/*
 * Builds recycler rows for QueuesBloodRes entries, each showing the draw-blood area and the names
 * from the first and second entries of the item's list. onCreateHolder and onBindHolder pass
 * straight to createHolder and bindHolder, which a subclass can override. The bind step casts the
 * holder to BloodViewHolder, so holders must come from createHolder.
 */
package mhos.ui.queues;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import mhos.R;
import mhos.net.res.queues.QueuesBloodRes;

public class BloodQueuesAdapter extends BaseRecyclerAdapter {

    @Override
    protected BaseHolder onCreateHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int i) {
        bindHolder((BloodViewHolder) holder, i);
    }

    protected BloodViewHolder createHolder(ViewGroup viewGroup, int position) {
        // Passing the parent with attachToRoot false lets the row use layout parameters from the
        // parent while leaving the recycler to attach the view.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hos_item_bloos_queues, viewGroup, false);
        return new BloodViewHolder(view);
    }

    protected void bindHolder(BloodViewHolder holder, int position) {

        // The item is cast to QueuesBloodRes, so the data set must hold only that type.
        QueuesBloodRes queuesBloodRes = (QueuesBloodRes) getItem(position);

        holder.areaView.setText(queuesBloodRes.drawbloodarea);

        // A name whose entry is missing from the item's list is shown empty.
        holder.nameView.setText(queuesBloodRes.list.size() > 0 ? queuesBloodRes.list.get(0).getCheckPatName() : "");

        // Only indexes 0 and 1 are read. For example, a list of three names shows the first two
        // and ignores the third. The list itself must not be null.
        holder.waitingView.setText(queuesBloodRes.list.size() > 1 ? queuesBloodRes.list.get(1).getCheckPatName() : "");

    }

    class BloodViewHolder extends BaseHolder {

        private TextView areaView;
        private TextView nameView;
        private TextView waitingView;

        BloodViewHolder(View view) {
            super(view);
            areaView = (TextView) findView(R.id.blood_area_tv);
            nameView = (TextView) findView(R.id.blood_name_tv);
            waitingView = (TextView) findView(R.id.blood_waiting_tv);
        }
    }
}
