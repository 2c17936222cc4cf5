/*
 * Sticky-header list of hospital floors built from the base class's data list of StickyBean
 * entries. Each entry is either a group row (a floor) or a FloorChildBean row. Both use one
 * layout, and binding shows either the group part or the child part. The pinned header is a
 * separate view made by createGroupView and filled by onBindGroupView with the same floor label as
 * group rows.
 */
package dranodor.ui.hospital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.list.library.adapter.recycler.AbsStickyRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.bean.StickyBean;

import dranodor.R;
import dranodor.ui.bean.FloorChildBean;

public class HospitalFloorAdapter extends AbsStickyRecyclerAdapter {
    public HospitalFloorAdapter(RecyclerView rv){
        super(rv);
    }

    @Override
    protected int getCount() {
        return data.size();
    }

    @Override
    protected HospitalFloorAdapter.FloorHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_hos_floor,parent,false);
        return new HospitalFloorAdapter.FloorHolder(view);
    }

    @Override
    protected void onBindHolder(BaseHolder baseHolder, int position) { HospitalFloorAdapter.FloorHolder holder = (HospitalFloorAdapter.FloorHolder) baseHolder;
        StickyBean item = data.get(position);
        // isGroup decides which half of the shared layout is shown for this entry.
        if(item.isGroup())bindGroupItem(holder,item);
        else bindChildItem(holder,item);
    }

    public void bindGroupItem(HospitalFloorAdapter.FloorHolder holder, StickyBean item){
        holder.childView.setVisibility(View.GONE);
        holder.groupView.setVisibility(View.VISIBLE);
        // The floor label is the name with "F" appended, so a group named "3" shows "3F".
        holder.groupMsgView.setText(item.getName()+"F");
    }

    public void bindChildItem(HospitalFloorAdapter.FloorHolder holder, StickyBean item){
        // Every non-group entry must be a FloorChildBean, or this cast throws ClassCastException.
        FloorChildBean childBean = (FloorChildBean) item;
        // The divider is hidden above the first child of a floor (childIndex 0) and shown above
        // each later one.
        holder.lineView.setVisibility(childBean.childIndex==0? View.GONE:View.VISIBLE);
        holder.childView.setVisibility(View.VISIBLE);
        holder.groupView.setVisibility(View.GONE);
        holder.childMsgView.setText(item.getName());
    }

    @Override
    public void onBindGroupView(int position, View groupView) {
        // Fills the pinned header with the floor at the position the base class passes, using the
        // same "F" suffix as group rows.
        StickyBean item = data.get(position);
        ((TextView)groupView.findViewById(R.id.group_msg_tv)).setText(item.getName()+"F");
    }

    @Override
    public View createGroupView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.mdoc_item_hos_floor,null);
        // Hiding the child part leaves only the group part, so the pinned header looks like a
        // group row.
        view.findViewById(R.id.chiled_view).setVisibility(View.GONE);
        return view;
    }

    class FloorHolder extends BaseHolder{
        View groupView;
        View childView;
        TextView groupMsgView;
        TextView childMsgView;
        View lineView;

        public FloorHolder(View itemView) {
            super(itemView);
            groupView = itemView.findViewById(R.id.group_view);
            childView = itemView.findViewById(R.id.chiled_view);
            groupMsgView = itemView.findViewById(R.id.group_msg_tv);
            childMsgView = itemView.findViewById(R.id.chiled_msg_tv);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }
}
