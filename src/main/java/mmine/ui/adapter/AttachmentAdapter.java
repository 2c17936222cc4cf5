/*
 * Shows attachment images as a list of cells, each loading the item's file URL with a default
 * image as fallback. Tapping a cell opens a previewer over every attachment's URL, starting at the
 * tapped position. The activity is kept for image loading, and the previewer is built once in the
 * constructor. Both binding and preview read the base adapter's list.
 */
package mmine.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import mmine.R;
import modulebase.net.res.loading.AttaRes;
import modulebase.utile.preview.ImagePreviewer;
import modulebase.utile.image.ImageLoader;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

/**
 * 附件适配器
 */
public class AttachmentAdapter extends BaseRecyclerAdapter<AttaRes> {


    /**
     * Previewer built once per adapter and reused for every tap.
     */
    private ImagePreviewer imageLoader;
    private Activity activity;

    public AttachmentAdapter(Activity activity) {
        this.activity = activity;
        this.imageLoader = new ImagePreviewer(activity);
    }

    @Override
    protected AttachmentViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_health_item,
                null, false);
        AttachmentViewHolder holder = new AttachmentViewHolder(v);
        return holder;
    }

    @Override
    protected void onBindHolder(BaseHolder baseHolder, int position) { AttachmentViewHolder holder = (AttachmentViewHolder) baseHolder;
        AttaRes attachment = list.get(position);

        ImageView imageView = holder.imageView;
        // Uses the activity as the loading context and passes default_image as the fallback
        // drawable for this cell.
        ImageLoader.loadOrPlaceholder(activity, attachment.attaFileUrl,R.mipmap.default_image, imageView);

    }

    @Override
    public void onItemClick(View v, int position) {
        AttaRes attaRes = list.get(position);
        // Collects every item's URL in list order, so the clicked position points at the same
        // image inside the preview; e.g. tapping the third of five attachments passes five paths
        // and position 2.
        ArrayList<String> paths = new ArrayList<>();
        for (AttaRes item:list){
            paths.add(item.attaFileUrl);
        }
        imageLoader.preview(paths,position);
    }

    class AttachmentViewHolder extends BaseHolder {

        private ImageView imageView;

        public AttachmentViewHolder(View itemView) {
            super(itemView);
            // The image view is looked up once here, so each bind skips the lookup.
            imageView = (ImageView) itemView.findViewById( R.id.record_item_iv);
        }
    }
}
