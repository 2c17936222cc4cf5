/*
 * Shows nursing services as icon-and-name cells and opens a service introduction screen for the
 * tapped one. The base adapter's create and bind hooks forward to createItemHolder and
 * bindViewHolder. The context is taken from the parent view at creation and reused when loading
 * images. ServiceTypeAdapter places one of these adapters inside each of its rows.
 */
package dranodor.ui.nurse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;

import dranodor.R;
import dranodor.net.res.nurse.NurseServiceRes;
import dranodor.ui.activity.nurse.ServiceIntroductionActivity;

public class ServiceAdapter extends BaseRecyclerAdapter<NurseServiceRes> {

    /**
     * Taken from the parent view in createItemHolder and read by bindViewHolder for image loading.
     */
    private Context context;

    @Override
    protected BaseHolder onCreateHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int i) {
        bindViewHolder((ServiceViewHolder) holder, i);
    }

    protected ServiceViewHolder createItemHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.mdoc_item_service_type_details, null, false);
        return new ServiceViewHolder(view);
    }

    protected void bindViewHolder(ServiceViewHolder holder, int position) {
        NurseServiceRes bean = list.get(position);
        // Passes the default department image as the placeholder for the service icon.
        ImageLoader.loadOrPlaceholder(context,bean.serveIconUrl,R.drawable.default_dept_image,holder.iconView);
        holder.nameView.setText(bean.serveName);
    }

    @Override
    public void onItemClick(View v, int position) {
        // The service id is passed as the only element of a string array to
        // ServiceIntroductionActivity.
        ActivityLauncher.startActivity(ServiceIntroductionActivity.class, new String[]{list.get(position).id});
    }

    class ServiceViewHolder extends BaseHolder {

        public ImageView iconView;
        public TextView nameView;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.service_iv);
            nameView = (TextView) itemView.findViewById(R.id.service_name_tv);
        }
    }

}
