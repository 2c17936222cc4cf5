/*
 * Builds recycler rows for QueuesCheckRes entries, each showing the examination room and the names
 * from the first two entries of the item's list. Creation and binding go through createHolder and
 * bindHolder, which a subclass can override. The bind step casts the holder to CheckViewHolder, so
 * holders must come from createHolder.
 */
package mhos.ui.queues;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import mhos.R;
import mhos.net.res.queues.QueuesCheckRes;

public class CheckQueuesAdapter extends BaseRecyclerAdapter {

    @Override
    protected BaseHolder onCreateHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int i) {
        bindHolder((CheckViewHolder) holder, i);
    }

    protected CheckViewHolder createHolder(ViewGroup viewGroup, int position) {
        // The parent is passed with attachToRoot false, so the row gets the parent's layout
        // parameters and the recycler attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hos_item_check_queues, viewGroup, false);
        return new CheckViewHolder(view);
    }

    protected void bindHolder(CheckViewHolder holder, int position) {

        // The item is cast to QueuesCheckRes, so the data set must contain only that type.
        QueuesCheckRes queuesCheckRes = (QueuesCheckRes) getItem(position);

        holder.areaView.setText(queuesCheckRes.examinationroom);

        // A name whose entry is missing from the item's list is shown empty.
        holder.nameView.setText(queuesCheckRes.list.size() > 0 ? queuesCheckRes.list.get(0).getCheckPatName() : "");

        // Only indexes 0 and 1 are read, and further entries are not shown. The list must be
        // non-null.
        holder.waitingView.setText(queuesCheckRes.list.size() > 1
                ? queuesCheckRes.list.get(1).getCheckPatName() : "");

    }

    class CheckViewHolder extends BaseHolder {

        TextView areaView;
        TextView nameView;
        TextView waitingView;

        CheckViewHolder(View view) {
            super(view);
            areaView = (TextView) findView(R.id.check_area_tv);
            nameView = (TextView) findView(R.id.check_name_tv);
            waitingView = (TextView) findView(R.id.check_waiting_tv);
        }
    }
}
