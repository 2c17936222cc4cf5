/*
 * Lists hospital blocks, one name per row, inflating mdoc_item_hos_block only when no recycled
 * view is given and otherwise reusing the BlockHolder kept in the view's tag.
 */
package dranodor.ui.hospital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import dranodor.R;
import dranodor.net.res.hos.HospitalBlockRes;

public class HospitalBlockAdapter extends BaseListAdapter<HospitalBlockRes> {
    private Context mContext;

    /**
     * The stored context is the one used to inflate each row.
     */
    public HospitalBlockAdapter(Context context){
        mContext = context;
    }

    @Override
    protected View getItemView(int i, View view, ViewGroup viewGroup) {
        BlockHolder holder = null;
        if(view==null){
            view = LayoutInflater.from(mContext).inflate(R.layout.mdoc_item_hos_block,null);
            holder = new BlockHolder(view);
            view.setTag(holder);
        }else{
            holder = (BlockHolder)view.getTag();
        }
        HospitalBlockRes res = list.get(i);
        holder.nameView.setText(res.name);
        return view;
    }

    class BlockHolder{
        TextView nameView;
        public BlockHolder(View view){
            nameView = view.findViewById(R.id.block_name_tv);
        }
    }
}
