/*
 * RecyclerView adapter listing prescription orders, each showing a type tag and the order number.
 * The tag's drawable depends on whether orderType is empty, and its text comes from the order's
 * getDrugType. Tapping an item opens the prescription detail screen with that order's id.
 */
package evnelia.ui.continuation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import evnelia.R;
import evnelia.net.res.prescriptions.RecipeOrderRes;
import evnelia.ui.activity.prescription.me.MePreDetailsActivity;

import modulebase.utile.other.ActivityLauncher;

import com.library.baseui.view.text.TextViewHelper;

/**
 * 功能描述 : 处方适配器
 */

public class DrugOrderAdapter extends BaseRecyclerAdapter<RecipeOrderRes> {
    private Context context;
    private boolean collapsible;
    private boolean showAll;

    public DrugOrderAdapter(Context context){
        this.context = context;
    }

    /**
     * 列表可收起（弹窗中）
     */
    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    /**
     * 展开显示全部处方
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }
    @Override
    protected DrugOrderHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R
                        .layout.item_continuation_details_drugs,
                parent, false);
        return new DrugOrderHolder(view);
    }

    @Override
    protected void onBindHolder(BaseHolder baseHolder, int position) { DrugOrderHolder holder = (DrugOrderHolder) baseHolder;
        RecipeOrderRes res = getItem(position);
        // Only an empty orderType gets drugs_tag1; any other value, null included, gets
        // drugs_tag2.
        if ("".equals(res.orderType)) {
            TextViewHelper.setTextDrawable(context,holder.typeView,
                    R.drawable.drugs_tag1,"",0);
        }else {
            TextViewHelper.setTextDrawable(context,holder.typeView,
                    R.drawable.drugs_tag2,"",0);
        }
        holder.numberView.setText(res.orderNo +"");
        // The text is set after the drawable, so the row shows the drug type inside the tag chosen
        // above.
        holder.typeView.setText(res.getDrugType());
    }

    @Override
    public void onItemClick(View view, int postion) {
        RecipeOrderRes res = getItem(postion);
        // The order's id is the only value handed to the detail screen.
        ActivityLauncher.startActivity(MePreDetailsActivity.class,new String[]{res.id});
    }

    class DrugOrderHolder extends BaseHolder {

        private RelativeLayout layout;
        private TextView typeView;
        private TextView numberView;

        public DrugOrderHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.pre_rl);
            typeView = itemView.findViewById(R.id.pre_type_tv);
            numberView = itemView.findViewById(R.id.pre_number_tv);
        }
    }
}
