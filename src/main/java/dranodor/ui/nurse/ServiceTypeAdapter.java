/*
 * Shows service categories as rows, each with a title, a nested three-column grid of its services,
 * and a divider. Binding a row reuses the ServiceAdapter already set on that row's RecyclerView,
 * or creates one on the first bind. It then gives that adapter the category's services and a click
 * listener that opens the service introduction screen. The context comes from the parent when a
 * holder is created and is needed for the nested layout manager.
 */
package dranodor.ui.nurse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.listener.OnItemClickListener;

import modulebase.utile.other.ActivityLauncher;

import dranodor.R;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.ui.activity.nurse.ServiceIntroductionActivity;

public class ServiceTypeAdapter extends BaseRecyclerAdapter<NurseServiceTypeRes> {

    private Context context;

    @Override
    protected BaseHolder onCreateHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int i) {
        bindViewHolder((ServiceTypeViewHolder) holder, i);
    }

    protected ServiceTypeViewHolder createItemHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        // Inflated against the parent but not attached, so the row gets the parent's layout params
        // and the RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.mdoc_item_service_type, viewGroup, false);
        return new ServiceTypeViewHolder(view);
    }

    protected void bindViewHolder(final ServiceTypeViewHolder holder, final int position) {
        final NurseServiceTypeRes bean = list.get(position);
        holder.titleView.setText(bean.moduleName);
        // A new three-column manager is set on every bind; auto-measure lets the nested grid take
        // the height of its rows inside the outer list.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setAutoMeasureEnabled(true);
        holder.recyclerView.setLayoutManager(layoutManager);
        // A recycled row keeps its nested adapter, so only the first bind of each holder creates
        // one; later binds swap in the new category's data.
        ServiceAdapter adapter = (ServiceAdapter) holder.recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new ServiceAdapter();
            holder.recyclerView.setAdapter(adapter);
        }
        adapter.setData(bean.serves);
        // The listener captures this bind's bean, so the inner position indexes that category's
        // serves list; a rebind replaces it with a listener for the new category.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ActivityLauncher.startActivity(ServiceIntroductionActivity.class, new String[]{bean.serves.get(position).id});
            }
        });
        // Only the last category hides its divider, so with three categories rows 0 and 1 show it
        // and row 2 does not. Both branches are set because holders move between positions.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    class ServiceTypeViewHolder extends BaseHolder {

        public TextView titleView;
        public RecyclerView recyclerView;
        public View divider;

        public ServiceTypeViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.view);
            titleView = (TextView) itemView.findViewById(R.id.service_title_tv);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.service_rv);
        }
    }

}
