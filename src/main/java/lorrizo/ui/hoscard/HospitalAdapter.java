/*
 * Lists a patient's hospitals in a recycler view, each row showing the hospital name, a nested
 * list of that hospital's cards and an optional add-card button. onCreateHolder and onBindHolder
 * hand off to createHolder and bindHospital. Binding builds a fresh HospitalCardAdapter for the
 * row's cards, keyed by the hospital's orgid. Taps on the add button go through onItemChildClick
 * to the listener set with setListener.
 */
package lorrizo.ui.hoscard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import card.res.R;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import java.util.List;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.view.NoScrollViewListView;

import lorrizo.net.res.hos.HospitalRes;

//患者his 卡医院
public class HospitalAdapter extends BaseRecyclerAdapter
{


    OnAddHospitalListener listener;


    /**
     * Holds only the adapter created by the latest bind. Each row's nested list keeps its own
     * adapter through setAdapter.
     */
    private HospitalCardAdapter cardAdapter;

    private Context context;

    private IllPatRes patRes;

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int dataPosition)
    {
        bindHospital((HospitalHolder) holder, dataPosition);
    }

    public HospitalAdapter(Context context, IllPatRes patRes)
    {
        this.patRes=patRes;
        this.context = context;
    }

    protected HospitalHolder createHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lorrizo_item_his_hos, parent, false);
        return new HospitalHolder(view);
    }

    protected void bindHospital(HospitalHolder holder, int position)
    {
        HospitalRes res = (HospitalRes) getItem(position);
        // A new card adapter on each bind carries this hospital's orgid, so card taps in the
        // nested list report the right hospital.
        cardAdapter = new HospitalCardAdapter(res.orgid);

        // When the hospital has no cards, both the nested list and the divider are hidden, so the
        // row shows no card area.
        if (res.list != null && res.list.size() != 0)
        {
            cardAdapter.setData(res.list);
            holder.cardTypeList.setAdapter(cardAdapter);
            holder.cardTypeList.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.divider.setVisibility(View.GONE);
            holder.cardTypeList.setVisibility(View.GONE);
        }
        // Only the exact value "0" hides the add button; null or any other value shows it.
        if ("0".equals(res.addVisitState))
        {
            //不可以添加新卡
            holder.addTv.setVisibility(View.GONE);
        }
        else
        {
            //可以添加新卡
            holder.addTv.setVisibility(View.VISIBLE);
        }
        holder.nameTv.setText(res.hosName);
        holder.addTv.setOnClickListener(new ChildClickListener(position));
    }

    @Override
    public void onItemChildClick(View view, int position, int viewId)
    {
        // Only taps on the add button reach the listener, which must be set before then because it
        // is called directly.
        if (view.getId() == R.id.add_hos_tv)
        {
            listener.onAddClick(position);
        }
    }


    public void setListener(OnAddHospitalListener listener)
    {
        this.listener = listener;
    }

    /**
     * Returns the adapter's own list object, so changing it changes the data the adapter shows.
     */
    public List<HospitalRes> getHospitals()
    {
        return list;
    }

    public interface OnAddHospitalListener
    {
        void onAddClick(int position);
    }

    class HospitalHolder extends BaseHolder
    {


        private TextView nameTv;
        private NoScrollViewListView cardTypeList;

        private TextView addTv;

        private View divider;

        public HospitalHolder(View itemView)
        {
            super(itemView);

            nameTv = (TextView) itemView.findViewById(R.id.hos_name_tv);
            cardTypeList = (NoScrollViewListView) itemView.findViewById(R.id.card_type_lv);
            addTv = (TextView) itemView.findViewById(R.id.add_hos_tv);
            divider = itemView.findViewById(R.id.line);
        }
    }
}
