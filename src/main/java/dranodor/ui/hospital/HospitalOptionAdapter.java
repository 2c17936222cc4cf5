/*
 * Lists hospitals with a name, level, address and rounded picture. The constructor's type picks
 * the fields read from YyghYyxx: type 2 uses yydj, yydz and yytp, and any other type uses
 * hosLevel, hosAddress and hosPic. Views are looked up once per inflated row and kept in an
 * OptionHolder stored in the view's tag.
 */
package dranodor.ui.hospital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import modulebase.utile.image.ImageLoader;

import dranodor.R;
import dranodor.net.res.hos.YyghYyxx;

public class HospitalOptionAdapter extends BaseListAdapter<YyghYyxx> {
    private Context mContext;
    /**
     * Only the value 2 is checked; every other value takes the hosLevel/hosAddress/hosPic branch.
     */
    private int mType;
    public HospitalOptionAdapter(Context context,int type){
        mContext = context;
        mType = type;
    }

    @Override
    protected View getItemView(int i, View view, ViewGroup viewGroup) {
        // A holder is built only for a newly inflated row; recycled rows take it back from the
        // tag.
        OptionHolder holder = null;
        if(view==null){
            holder = new OptionHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.hos_item_option,null);
            holder.hosPicView = view.findViewById( R.id.hos_iv);
            holder.addressView = view.findViewById( R.id.hospital_adr_tv);
            holder.hosNameView = view.findViewById(R.id.hospital_name_tv);
            holder.levelView = view.findViewById( R.id.hospital_level_tv);
            holder.lineView = view.findViewById(R.id.line_view);
            view.setTag(holder);
        }else{
            holder = (OptionHolder)view.getTag();
        }
        YyghYyxx hospital = list.get(i);

        if(mType==2){
            holder.hosNameView.setText(hospital.hosName);
            holder.levelView.setText(hospital.yydj);
            holder.addressView.setText(hospital.yydz);
            // Loads the picture with a corner radius of 5, using default_hos_pic as the fallback
            // image.
            ImageLoader.loadRoundedWithRadius(mContext,hospital.yytp, R.drawable.default_hos_pic,5,holder.hosPicView);
        }else {
            holder.hosNameView.setText(hospital.hosName);
            holder.levelView.setText(hospital.hosLevel);
            holder.addressView.setText(hospital.hosAddress);
            ImageLoader.loadRoundedWithRadius(mContext,hospital.hosPic, R.drawable.default_hos_pic,5,holder.hosPicView);
        }
        return view;
    }

    class OptionHolder{
        ImageView hosPicView;
        TextView hosNameView;
        TextView levelView;
        TextView addressView;
        View lineView;
    }
}
