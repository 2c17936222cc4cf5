/*
 * Binds PhysicalItemVo entries into recycler rows showing a cover image, name, fee, type, short
 * description, tags and, when enabled at construction, the hospital name. onCreateHolder and
 * onBindHolder delegate to the protected createItemHolder and bindViewHolder, which subclasses can
 * override. Tapping a row opens the package details screen with that item's id. The backing list
 * must hold only PhysicalItemVo, since every read casts to it.
 */
package veltera.ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import java.util.List;

import veltera.R;
import veltera.net.res.physical.PhysicalItemVo;
import veltera.ui.activity.physical.HealthyPhysicalComboDetailsActivity;
import veltera.ui.adapter.TagLabelAdapter;

import modulebase.ui.view.tagflowlayout.TagFlowLayout;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;

public class PhysicalComboAdapter extends BaseRecyclerAdapter {

    private Context context;

    /**
     * False unless the two-argument constructor sets it, so an adapter built with the one-argument
     * constructor always hides the hospital name.
     */
    private boolean showHospitalName;

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindViewHolder((ComboViewHolder)holder ,position);
    }


    public PhysicalComboAdapter(Context context) {
        this.context = context;
    }

    public PhysicalComboAdapter(Context context, boolean showHospitalName) {
        this.context = context;
        this.showHospitalName = showHospitalName;
    }

    protected ComboViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.veltera_item_physical_list, parent, false);
        return new ComboViewHolder(itemView);
    }

    protected void bindViewHolder(ComboViewHolder holder, int position) {
        PhysicalItemVo item = (PhysicalItemVo) list.get(position);
        // Passes default_image as the placeholder resource for the cover picture.
        ImageLoader.loadOrPlaceholder(context, item.comboPic,
                R.drawable.default_image, holder.coverImage);
        holder.nameText.setText(item.comboName);
        holder.priceText.setText(item.getComboFee());
        holder.typeText.setText(item.typeName);
        holder.nameText.setText(item.comboName);
        holder.descriptionText.setText(item.comboSimpleDescription);
        holder.hosNameText.setText(item.hosName);
        // Visibility is set in both branches because holders are recycled; otherwise a row would
        // keep whatever state the previous item left it in.
        if(showHospitalName){
            holder.hosNameText.setVisibility(View.VISIBLE);
        }else{
            holder.hosNameText.setVisibility(View.GONE);
        }
        // getStrs() must not return null, because setTagAdapter reads the list's size directly.
        setTagAdapter(holder.tagLayout, item.getStrs());
        setItemClickable(true);
    }

    public void clearData(){
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View itemView,int pos) {
        // Passes the tapped item's id as the only argument to the details activity.
        ActivityLauncher.startActivity(HealthyPhysicalComboDetailsActivity.class,new String[]{((PhysicalItemVo) list.get(pos)).id});
    }

    /**
     * Builds a new TagLabelAdapter on every bind and sets the select limit to the tag count, so
     * three tags allow three selections.
     */
    private void setTagAdapter(TagFlowLayout layout, List<String> tags) {
        TagLabelAdapter tagLabelAdapter = new TagLabelAdapter(tags, context);
        layout.setMaxSelectCount(tags.size());
        layout.setAdapter(tagLabelAdapter);
    }

    class ComboViewHolder extends BaseHolder {

        private ImageView coverImage;
        private TextView nameText;
        private TextView priceText;
        private TextView typeText;
        private TextView descriptionText;
        private TagFlowLayout tagLayout;
        private TextView hosNameText;

        ComboViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.physical_combo_iv);
            nameText = (TextView) itemView.findViewById(R.id.physical_combo_name_tv);
            priceText = (TextView) itemView.findViewById(R.id.physical_combo_price_tv);
            typeText = (TextView) itemView.findViewById(R.id.physical_combo_type_tv);
            descriptionText = (TextView) itemView.findViewById(R.id.physical_combo_description_tv);
            tagLayout = (TagFlowLayout) itemView.findViewById(R.id.physical_combo_tag_low);
            hosNameText = (TextView) itemView.findViewById(R.id.physical_combo_hos_name_tv);
        }
    }

}
