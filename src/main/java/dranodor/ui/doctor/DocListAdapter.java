/*
 * Shows doctor records as list rows, each with an avatar, name, hospital, department, service
 * count and rating, and opens a doctor card when a row is tapped. The base adapter's
 * onCreateHolder and onBindHolder hooks pass straight to the typed createHolder and bindHolder.
 * Rows read from the inherited list, by position.
 */
package dranodor.ui.doctor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import modulebase.net.res.doc.DocRes;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;

import dranodor.R;
import dranodor.ui.activity.card.MDocCardActivity;

public class DocListAdapter extends com.list.library.adapter.recycler.BaseRecyclerAdapter<DocRes> {

    private Context context;

    public DocListAdapter(Context context) {
        this.context = context;
        // Turns on row taps, which onItemClick below handles.
        setItemClickable(true);
    }

    protected DocViewHolder createHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without being added to it; RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_doc, parent, false);
        return new DocViewHolder(view);
    }


    @Override
    protected com.list.library.adapter.recycler.BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected void bindHolder(DocViewHolder holder, int position) {
        DocRes res = list.get(position);
        // The placeholder drawable depends on docGender, so a missing or loading avatar still
        // shows an image that matches the doctor's gender.
        ImageLoader.loadWithPlaceholder(context, res.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(res.docGender), holder.avatarIv);
        holder.nameTv.setText(res.docName);
        holder.deptNameTv.setText(res.deptName);
        holder.hosNameTv.setText(res.hosName);
        holder.serviceNumTv.setText(res.getServeNum());
        // TextUtils.isEmpty is true for both null and "", so a doctor with no score shows the
        // fixed text "无" rather than a blank field.
        if (TextUtils.isEmpty(res.docScoure)) {
            holder.evaluateTv.setText("无");
        } else {
            holder.evaluateTv.setText(res.docScoure);
        }
    }

    @Override
    protected void onBindHolder(com.list.library.adapter.recycler.BaseHolder holder, int pos) {
        // This cast holds only because createHolder is the sole source of holders for this
        // adapter.
        bindHolder((DocViewHolder) holder, pos);
    }

    @Override
    public void onItemClick(View v, int pos) {
        // Only the doctor's id is handed to the card screen, not the whole record.
        ActivityLauncher.startActivity(MDocCardActivity.class, list.get(pos).id);
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row does no further
     * findViewById calls.
     */
    class DocViewHolder extends com.list.library.adapter.recycler.BaseHolder {

        private ImageView avatarIv;
        private TextView nameTv;
        private TextView hosNameTv;
        private TextView deptNameTv;
        private TextView serviceNumTv;
        private TextView evaluateTv;


        public DocViewHolder(View itemView) {
            super(itemView);
            avatarIv = (ImageView) itemView.findViewById(R.id.doc_ic);
            nameTv = (TextView) itemView.findViewById(R.id.doc_name_tv);
            hosNameTv = (TextView) itemView.findViewById(R.id.doc_hos_name_tv);
            deptNameTv = (TextView) itemView.findViewById(R.id.doc_dept_name_tv);
            serviceNumTv = (TextView) itemView.findViewById(R.id.doc_service_number_tv);
            evaluateTv = (TextView) itemView.findViewById(R.id.doc_service_evaluate_tv);
        }
    }
}
