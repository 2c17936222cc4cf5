/*
 * Renders a list of fee rows, one ChargesBean each, showing an icon chosen from the fee title, the
 * title itself, a description that is hidden when empty, and a price or a placeholder. getItemView
 * reuses rows through the holder stored in each row's tag, so the four view lookups in
 * EstimatedCostHolder run only when a row is first inflated.
 */
package dranodor.ui.nurse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import modulebase.utile.image.ImageLoader;

import dranodor.R;
import dranodor.net.res.nurse.ChargesBean;

public class EstimatedCostAdapter extends BaseListAdapter<ChargesBean> {
    /**
     * Used only to load the fee icon; rows themselves are inflated from the parent's context.
     */
    private Context context;

    public EstimatedCostAdapter(Context context) {
        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected View getItemView(int position, View view, ViewGroup parent) {
        EstimatedCostHolder holder;
        // A null view means there is no row to recycle yet, so one is inflated and its holder
        // attached as the tag. Otherwise the holder saved by that earlier inflate is read back.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_estimated_cost, null);
            holder = new EstimatedCostHolder(view);
            view.setTag(holder);
        } else {
            holder = (EstimatedCostHolder) view.getTag();
        }
        ChargesBean info = getItem(position);
        // Stays 0 when the title matches none of the four fixed fee names in the switch.
        int icon = 0;
        switch (info.serveTitle) {
            case "医疗项目费":
                icon = R.mipmap.reservation_service1;
                break;
            case "工时费":
                icon = R.mipmap.reservation_service2;
                break;
            case "交通费":
                icon = R.mipmap.reservation_service3;
                break;
            case "医疗耗材费":
                icon = R.mipmap.reservation_service4;
                break;
        }
        ImageLoader.loadAny(context, icon, holder.icon);
        holder.name.setText(info.serveTitle);
        if (!TextUtils.isEmpty(info.serveBody)) {
            holder.content.setText(info.serveBody);
            holder.content.setVisibility(View.VISIBLE);
        } else {
            holder.content.setVisibility(View.GONE);
        }
        // The check is on the raw servePrice field, but the shown text uses the getter. For
        // example, a getter value of 120 gives ￥120, while an empty field gives the placeholder.
        holder.price.setText(TextUtils.isEmpty(info.servePrice) ? "暂无" : "￥" + info.getServePrice());
        return view;
    }

    /**
     * Keeps one row's four views so that recycled rows skip findViewById.
     */
    public static class EstimatedCostHolder {
        private ImageView icon;
        private TextView name, content, price;

        EstimatedCostHolder(View view) {
            icon = view.findViewById(R.id.estimated_const_iv);
            name = view.findViewById(R.id.project_name_tv);
            content = view.findViewById(R.id.project_content_tv);
            price = view.findViewById(R.id.money_tv);
        }
    }
}
