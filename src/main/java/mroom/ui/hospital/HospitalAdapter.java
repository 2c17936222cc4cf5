/*
 * Recycler adapter listing hospitals by name. Items are expected to be HospitalRes objects; each
 * bound row sets only the name text.
 */
package mroom.ui.hospital;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import lorrizo.net.res.hos.HospitalRes;
import mroom.R;

public class HospitalAdapter extends BaseRecyclerAdapter {
    @Override
    protected HospitalHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for its layout parameters, but does not attach the view, since
        // the recycler adds it itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mroom_item_his_hos, parent, false);
        return new HospitalHolder(itemView);
    }

    @Override
    protected void onBindHolder(BaseHolder baseHolder, int position) { HospitalHolder holder = (HospitalHolder) baseHolder;
        HospitalRes res = (HospitalRes) getItem(position);
        holder.hosNameTv.setText(res.hosName);
    }

    /**
     * Looks up the name view once when the holder is created.
     */
    public static class HospitalHolder extends BaseHolder {

        TextView hosNameTv;

        HospitalHolder(View itemView) {
            super(itemView);
            hosNameTv = (TextView) findView(R.id.hos_name_tv);
        }
    }
}
