/*
 * Lists doctors from DocRes entries as avatar and name cells and opens MDocCardActivity with the
 * doctor's id on tap. Entries with an empty name draw a fixed placeholder image and do nothing
 * when tapped.
 */
package dranodor.ui.doctor3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import modulebase.net.res.doc.DocRes;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;

import dranodor.R;
import dranodor.ui.activity.card.MDocCardActivity;

public class DocQueryAdapter extends BaseRecyclerAdapter {
    private Context context;
    private int viewMode;

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createQueryViewHolder(parent, viewType);
    }

    @Override
    @SuppressLint("")
    protected void onBindHolder(BaseHolder holder, int position) {
        bindQueryViewHolder((ViewHolder) holder, position);
    }

    public DocQueryAdapter(Context context, int viewMode) {
        this.context = context;
        this.viewMode = viewMode;
    }

    protected ViewHolder createQueryViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the layout params from the
        // item XML.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mdoc_item_doc_query_common, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("")
    protected void bindQueryViewHolder(ViewHolder holder, int position) {
        DocRes docRes = (DocRes) list.get(position);
        // An empty name, null included, marks a blank entry, which gets the default placeholder
        // instead of a gender avatar.
        if (TextUtils.isEmpty(docRes.docName)) {
            ImageLoader.loadResource(context, R.drawable.default_doc_placeholder_img, holder.avatarView);
        } else {
            ImageLoader.loadWithPlaceholder(context, docRes.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(docRes.docGender), holder.avatarView);
        }
        holder.nameView.setText(docRes.docName);
    }

    @Override
    public void onItemClick(View view, int position) {
        DocRes entity = (DocRes) list.get(position);
        String name = entity.docName;
        String id = entity.id;
        // Blank entries, judged by name as in bindQueryViewHolder, ignore taps.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The second extra is "1" for subDocType NURSE and "0" otherwise.
        ActivityLauncher.startActivity(MDocCardActivity.class, id, "NURSE".equals(entity.subDocType) ? "1" : "0");
    }

    class ViewHolder extends BaseHolder {
        private ImageView avatarView;//医生头像
        private TextView nameView;//名字

        public ViewHolder(View view) {
            super(view);
            // findView is the BaseHolder lookup, run once per inflated cell.
            avatarView = (ImageView) findView(R.id.doc_avatar_iv);
            nameView = (TextView) findView(R.id.doc_name_tv);
        }
    }

}
