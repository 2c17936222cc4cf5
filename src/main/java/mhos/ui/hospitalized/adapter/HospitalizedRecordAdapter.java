/*
 * Shows hospital stay records, one row each, with admission and discharge times, stay state, ward
 * and bed. It also shows a colored marker view. All text comes straight from Hzzyxx fields or its
 * helper methods. The views are looked up once per inflated row and kept in the tagged holder.
 */
package mhos.ui.hospitalized.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mhos.R;
import mhos.net.res.hospitalized.Hzzyxx;

public class HospitalizedRecordAdapter extends BaseListAdapter<Hzzyxx> {



    @Override
    protected View getItemView(int position, View view, ViewGroup viewGroup) {
        HospitalizedRecordViewHolder holder;
        // Inflating with a null parent ignores the layout params on the row's root element.
        if (view== null){
            view =  LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.hos_record_item,null); 
            holder = new HospitalizedRecordViewHolder(view);
            
            view.setTag(holder);
        }else {

            holder = (HospitalizedRecordViewHolder) view.getTag();
        }

		Hzzyxx info = list.get(position);
		
    	holder.inTimeTv.setText(info.begintime);
    	holder.outTimeTv.setText(info.getTextEndTime());
    	holder.hosTypeTv.setText(info.getHosState());
    	// Appends a full-width colon to the ward name, so the bed number reads as a continuation.
    	holder.patDeptTv.setText(info.wardname+"：");
    	// Appends the character for "bed" after the bed id.
    	holder.bedNumberTv.setText(info.bedid+"床");
    	// getHosTypeTag() is used directly as a color int for the marker's background.
    	holder.tagView.setBackgroundColor(info.getHosTypeTag());
        return view;
    }
 
    class HospitalizedRecordViewHolder {
    	TextView inTimeTv;
    	TextView outTimeTv;
    	TextView hosTypeTv;
    	TextView patDeptTv;
    	TextView bedNumberTv;
    	View tagView;
    	
    	HospitalizedRecordViewHolder(View view){
    	inTimeTv = (TextView)view.findViewById(R.id.in_hostime_tv);
    	outTimeTv = (TextView)view.findViewById(R.id.out_hostime_tv);
    	hosTypeTv = (TextView)view.findViewById(R.id.hos_type_tv);
    	patDeptTv = (TextView)view.findViewById(R.id.pat_dept_tv);
    	bedNumberTv = (TextView)view.findViewById(R.id.bed_number_tv);
    	tagView = view.findViewById(R.id.tag_view);
    	}
    	
    }

}
