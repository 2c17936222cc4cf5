/*
 * Shows a recycler list of MechanismsRes records, one row each with picture, name, address and
 * phone, and opens MecDetailsActivity when a row is tapped. The base adapter calls onCreateHolder
 * and onBindHolder, which hand off to createHolder and bindHolder. createHolder stores the
 * parent's context, and bindHolder later uses it for image loading, so a holder is always created
 * before any bind. The PatContract given to the constructor is not used for display; it is passed
 * on unchanged with the record id when a row is clicked.
 */
package dranodor.ui.family;

import android.annotation.SuppressLint;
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
import modulebase.utile.other.GenderAvatarUtil;

import dranodor.R;
import dranodor.net.res.article.PatContract;
import dranodor.net.res.family.MechanismsRes;
import dranodor.ui.activity.family.MecDetailsActivity;

public class MechanismAdapter extends BaseRecyclerAdapter<MechanismsRes> {

    /**
     * Taken from the parent view in createHolder rather than from the constructor, so it stays
     * null until the first holder is inflated.
     */
    private Context context;
    private PatContract patContract;

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onBindHolder(BaseHolder holder, int position) {
        bindHolder((MechanismHolder) holder, position);
    }

    public MechanismAdapter(PatContract patContract) {
        this.patContract=patContract;
    }

    protected MechanismHolder createHolder(ViewGroup parent, int viewType) {
        context=parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.mdoc_item_family_mechanism, parent, false);
        return new MechanismHolder(view);
    }

    @SuppressLint("SetTextI18n")
    protected void bindHolder(MechanismHolder holder, int position) {
        MechanismsRes res=list.get(position);
        // The default hospital picture resource is given as the placeholder for rows whose hosPic
        // is missing or still loading.
        ImageLoader.loadOrPlaceholder(context,res.hosPic,GenderAvatarUtil.getDefaultHosPicResId(),holder.imageView);
        holder.nameTv.setText(res.hosName);
        holder.addressTv.setText(res.hosAddress);
        holder.phoneTv.setText(res.hosPhone);
    }

    @Override
    public void onItemClick(View view, int position) {
        MechanismsRes res=list.get(position);
        // The detail screen receives the contract and the record's id rather than the whole
        // record, so it works from the id.
        ActivityLauncher.startActivity(MecDetailsActivity.class,patContract,res.id);
    }

    class MechanismHolder extends BaseHolder {

        private ImageView imageView;
        private TextView nameTv,addressTv,phoneTv;

        public MechanismHolder(View itemView) {
            super(itemView);
            imageView=(ImageView)itemView.findViewById(R.id.iv);
            nameTv=(TextView) itemView.findViewById(R.id.mec_name_tv);
            addressTv=(TextView)itemView.findViewById(R.id.mec_address_tv);
            phoneTv=(TextView)findView(R.id.mec_tel_tv);
        }
    }

}
