/*
 * Shows a list of hospital-stay records in a RecyclerView, one Hzzyxx per row with patient,
 * department and ward, stay state, and admission and discharge dates. The library base adapter
 * calls onCreateHolder and onBindHolder, which hand off to the typed createHolder and bindHolder
 * methods. createHolder stores the parent's Context in a field, and bindHolder later uses it to
 * resolve the state text color, so binding relies on a holder having been created first.
 */
package mhos.ui.cost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import mhos.R;
import mhos.net.res.hospitalized.Hzzyxx;

/**
 * HospitalizedCostAdapter 住院费
 */

public class HospitalizedCostAdapter extends BaseRecyclerAdapter{

    /**
     * Set in createHolder and read in bindHolder for ContextCompat.getColor, so it is null until
     * the first holder is created.
     */
    Context context;

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindHolder((HospitalizedHolder)holder,position);
    }

    protected HospitalizedHolder createHolder(ViewGroup parent, int viewType){
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.hos_item_cost_hospital,null);
        return new HospitalizedHolder(view);
    }

    protected void bindHolder(final HospitalizedHolder holder, int position){
        // Items are cast to Hzzyxx, so the adapter's data must hold only that type or binding
        // throws ClassCastException.
        Hzzyxx data = (Hzzyxx) getItem(position);
        holder.patientName.setText(data.patientname);
        // Department and ward names are joined directly with no separator between them.
        holder.deptWardText.setText(data.deptname+data.wardname);
        holder.stateText.setText(data.getHosState());
        // getHosStateColor is used as a color resource id and resolved against the Context
        // captured in createHolder.
        holder.stateText.setTextColor(ContextCompat.getColor(context,data.getHosStateColor()));
        holder.admissionText.setText(data.getStartDate());
        holder.outHospitalText.setText(data.getEndData());
    }

    class HospitalizedHolder extends BaseHolder{
        private TextView patientName,deptWardText,stateText,admissionText,outHospitalText;
        public HospitalizedHolder(View view) {
            super(view);
            patientName = (TextView) findView(R.id.pat_name_tv);
            deptWardText = (TextView) findView(R.id.dept_name_tv);
            stateText = (TextView) findView(R.id.state_tv);
            admissionText = (TextView) findView(R.id.admission_time);
            outHospitalText = (TextView) findView(R.id.out_hospital_tv);
        }
    }

}
