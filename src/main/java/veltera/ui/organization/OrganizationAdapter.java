/*
 * Binds OrganizationVo entries into recycler rows showing a logo, name, level and address, and
 * opens the physical-check center screen for the tapped organization. Holder creation and binding
 * go through the protected createItemHolder and bindViewHolder, and each holder's constructor
 * turns on item clicks for the adapter.
 */
package veltera.ui.organization;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import veltera.R;
import veltera.net.res.organization.OrganizationVo;
import veltera.ui.activity.physical.HealthyPhysicalCenterActivity;

import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;

public class OrganizationAdapter extends BaseRecyclerAdapter {

    private Context context;

    public OrganizationAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindViewHolder((OrganizationViewHolder) holder, position);
    }

    protected OrganizationViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's, with
        // attachToRoot false so the row is not attached here.
        View view = LayoutInflater.from(this.context).inflate(R.layout.veltera_item_organization_list, parent, false);
        return new OrganizationViewHolder(view);
    }

    protected void bindViewHolder(OrganizationViewHolder holder, int position) {
        // The backing list must hold OrganizationVo items; any other type fails this cast.
        OrganizationVo item = (OrganizationVo) getItem(position);
        // Passes default_img_err_icon as the placeholder resource for the logo.
        ImageLoader.loadOrPlaceholder(context, item.hosPic,
                R.drawable.default_img_err_icon, holder.logoImage);
        holder.nameText.setText(item.hosName);
        holder.levelText.setText(item.hosLevel);
        holder.addressText.setText(item.hosAddress);
    }

    public class OrganizationViewHolder extends BaseHolder {

        private ImageView logoImage;

        private TextView nameText;

        private TextView levelText;

        private TextView addressText;

        public OrganizationViewHolder(View itemView) {
            super(itemView);
            logoImage = (ImageView) itemView.findViewById(R.id.organiztion_hos_iv);
            nameText = (TextView) itemView.findViewById(R.id.organiztion_hos_name_tv);
            levelText = (TextView) itemView.findViewById(R.id.organiztion_hos_level_tv);
            addressText = (TextView) itemView.findViewById(R.id.organiztion_hos_address_tv);
            // Applies to the whole adapter, and it is repeated with the same value each time a
            // holder is built.
            OrganizationAdapter.this.setItemClickable(true);
        }
    }

    @Override
    public void onItemClick(View itemView,int pos) {
        // Passes the whole OrganizationVo, not just an id, as the argument to the center activity.
        ActivityLauncher.startActivity(HealthyPhysicalCenterActivity.class, (OrganizationVo) list.get(pos));
    }

}
