/*
 * Renders an outpatient cost breakdown as one flat RecyclerView list that mixes four row kinds: a
 * header, category titles, item lines and a footer. Each ConstOutDetailsRes carries its own type
 * code, which getItemViewType maps to a view type; onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it. The header row ignores its own list entry and shows the
 * patient, date, department and total from the ConstOutpatientRes and case number given to the
 * constructor. Row order and row kinds therefore come entirely from the order and type codes of
 * the details list.
 */
package mhos.ui.cost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mhos.R;
import mhos.net.res.cost.ConstOutDetailsRes;
import mhos.net.res.cost.ConstOutpatientRes;

/**
 * OutpatientDetailsAdapter 门诊费用明细
 */

public class OutpatientDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View-type codes; each equals the matching type code on ConstOutDetailsRes, but
     * getItemViewType still maps them one by one.
     */
    private final int titleType = 0;
    private final int drugType = 1;
    private final int headType = -1;
    private final int footType = -2;
    /**
     * May be null, in which case getItemCount reports zero rows and no other method reads it.
     */
    private List<ConstOutDetailsRes> details;
    private ConstOutpatientRes outpatient;
    private String caseNo;

    public OutpatientDetailsAdapter(List<ConstOutDetailsRes> details, ConstOutpatientRes outpatient, String caseNo){
        this.details = details;
        this.outpatient = outpatient;
        this.caseNo = caseNo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the four known view types produce a holder; any other value leaves this null.
        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();
        if(headType == viewType){
            View view = LayoutInflater.from(context).inflate(R.layout.hos_item_cost_outpatient_head, parent, false);
            holder = new HeadHolder(view);
        }else if(viewType == titleType){
            View view = LayoutInflater.from(context).inflate(R.layout.hos_item_cost_outpatient_title, parent, false);
            holder = new TitleHolder(view);
        }else if(drugType == viewType){
            View view = LayoutInflater.from(context).inflate(R.layout.hos_item_cost_outpatient_drug,parent,false);
            holder = new DrugHolder(view);
        }else if(footType == viewType){
            View view = LayoutInflater.from(context).inflate(R.layout.hos_item_cost_outpatient_foot,parent,false);
            holder = new FootHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fetched for every row, though the header and footer branches do not read it.
        ConstOutDetailsRes detailsRes = details.get(position);
        // getItemViewType recomputes the type from the item for each test, and that result decides
        // which holder cast is valid.
        if(getItemViewType (position) == headType){
            HeadHolder head = (HeadHolder) holder;
            head.patientName.setText(outpatient.patientname);
            // The case number is shown after a fixed label; it comes from the constructor, not
            // from the list entry.
            head.recordNoText.setText("病案号："+caseNo);
            head.timeText.setText(outpatient.getExpensedate());
            head.deptText.setText(outpatient.getDeptname());
            head.totalCostText.setText(outpatient.getTotalcost());
        }else if(getItemViewType (position) == titleType){
            TitleHolder title = (TitleHolder) holder;
            title.typeNameText.setText(detailsRes.expensetype);
        }else if(getItemViewType (position) == drugType){
            DrugHolder drug = (DrugHolder) holder;
            drug.drugNameText.setText(detailsRes.getExpensename());
            drug.moneyText.setText(detailsRes.getExpensetotalcost());
            drug.drugNumText.setText(detailsRes.getExpenseunit());
        }else if(getItemViewType (position) == footType){

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an entry whose getType() is 1 yields drugType and is bound as an item line with
        // its name, total cost and unit.
        ConstOutDetailsRes res = details.get(position);
        if(res.getType() == -1){
            return headType;
        }else if(res.getType() == 0){
            return titleType;
        }else if(res.getType() == 1){
            return drugType;
        }else if(res.getType() == -2){
            return footType;
        }
        // An unknown type code falls back to RecyclerView's default view type of 0, which equals
        // titleType, so that row is built and bound as a title.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return details != null ? details.size() : 0;
    }

    class HeadHolder extends RecyclerView.ViewHolder{
        private TextView patientName,recordNoText,timeText,
                deptText,costText,totalCostText;
        HeadHolder(View view){
            super(view);
            patientName = (TextView) view.findViewById(R.id.pat_name_tv);
            recordNoText = (TextView) view.findViewById(R.id.pat_record_tv);
            timeText = (TextView) view.findViewById(R.id.time_tv);
            deptText = (TextView) view.findViewById(R.id.dept_tv);
            costText = (TextView) view.findViewById(R.id.cost_tv);
            totalCostText = (TextView) view.findViewById(R.id.total_cost_tv);
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder{
        TextView typeNameText;
        TitleHolder(View view){
            super(view);
            typeNameText = (TextView) view.findViewById(R.id.type_name_tv);
        }
    }

    class DrugHolder extends RecyclerView.ViewHolder{
        TextView drugNameText,moneyText,drugNumText;
        DrugHolder(View view){
            super(view);
            drugNameText = (TextView) view.findViewById(R.id.drug_name_tv);
            drugNumText = (TextView) view.findViewById(R.id.drug_num_tv);
            moneyText = (TextView) view.findViewById(R.id.money_tv);
        }
    }

    /**
     * The footer layout is static; nothing is bound to it.
     */
    class FootHolder extends RecyclerView.ViewHolder{
        FootHolder(View view){
            super(view);
        }
    }

}
