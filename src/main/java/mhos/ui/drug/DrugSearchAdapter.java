/*
 * Lists drug search results, each row showing a DrugQueryRes's name, origin, price and an optional
 * description. Creation and binding go from the library base adapter into the typed createHolder
 * and bindHolder methods. Tapping a row hands the whole result item to ActivityLauncher to open
 * DrugDetailsActivity.
 */
package mhos.ui.drug;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import java.io.Serializable;

import mhos.R;
import mhos.net.res.medication.DrugQueryRes;
import mhos.ui.activity.drug.DrugDetailsActivity;
import modulebase.utile.other.ActivityLauncher;

/**
 * DrugSearchAdapter 药品搜索
 */

public class DrugSearchAdapter extends BaseRecyclerAdapter{

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindHolder((DrugSearchHolder) holder, position);
    }

    protected DrugSearchHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hos_item_drug_search,parent,false);
        return new DrugSearchHolder(view);
    }

    protected void bindHolder(final DrugSearchHolder holder, int position){
        DrugQueryRes res = (DrugQueryRes) getItem(position);
        holder.nameText.setText(res.drugName);
        holder.companyText.setText(res.drugOrigin);
        holder.priceText.setText(res.getPrice());
        // The description view is hidden when the text is null or empty and shown otherwise; both
        // branches are needed because recycled holders keep the visibility left by their previous
        // row.
        if(TextUtils.isEmpty(res.description)){
            holder.introduceText.setVisibility(View.GONE);
        }else{
            holder.introduceText.setVisibility(View.VISIBLE);
            holder.introduceText.setText(res.description);
        }
    }

    @Override
    public void onItemClick(View view, int pos) {
        // The item is cast to Serializable, so the result class must implement it or the tap
        // throws ClassCastException.
        ActivityLauncher.startActivity(DrugDetailsActivity.class,(Serializable) getItem(pos));
    }

    class DrugSearchHolder extends BaseHolder {

        private TextView nameText,companyText,introduceText,descText,priceText;

        DrugSearchHolder(View view) {
            super(view);
            nameText = (TextView) findView(R.id.drug_name_tv);
            companyText = (TextView) findView(R.id.company_tv);
            introduceText = (TextView) findView(R.id.introduce_tv);
            descText = (TextView) findView(R.id.text);
            priceText = (TextView) findView(R.id.money_tv);
        }

    }

}
