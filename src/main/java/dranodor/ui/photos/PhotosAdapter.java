/*
 * Lays out photos in rows of up to four thumbnails, where each list item is one row's list of
 * photos. Each bind shows one slot per photo, hides the rest, loads the images and attaches a
 * click listener that knows the row and the slot. A click turns that pair into a flat photo index
 * and hands it to MDocPhotosActivity.openPhotoUpdate. For that reason the context given to the
 * constructor must be that activity.
 */
package dranodor.ui.photos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import com.list.library.adapter.list.BaseListAdapter;

import modulebase.utile.image.ImageLoader;

import dranodor.R;
import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.activity.photos.MDocPhotosActivity;

public class PhotosAdapter extends BaseListAdapter<ArrayList<MDocPhotosRes>> {

    /**
     * Kept for the cast to MDocPhotosActivity on click; image loading uses the parent's context
     * instead.
     */
    private Context context;

    public PhotosAdapter(Context ctx){
        this.context = ctx;
    }

    @Override
    protected View getItemView(int i, View convertView, ViewGroup viewGroup) {
        PhotoViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mdoc_item_photo, null);
            holder = new PhotoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        List<MDocPhotosRes> list = this.list.get(i);
        int size = list.size();
        // Unused slots are set INVISIBLE rather than GONE, so they keep their space and a short
        // row stays aligned with the full rows. A row with 2 photos shows slots 0 and 1 and hides
        // 2 and 3. Photos past the fourth in a row are not shown.
        for(int j=0;j<4;j++){
            if(j>=size){
                holder.layouts[j].setVisibility(View.INVISIBLE);
            } else {
                holder.layouts[j].setVisibility(View.VISIBLE);
                MDocPhotosRes res = list.get(j);
                // A new listener is attached on each bind because a recycled row would otherwise
                // report the row and slot it was first bound to.
                holder.images[j].setOnClickListener(new PhotoClickListener(i,j));
                ImageLoader.loadPlain(viewGroup.getContext(),res.url, R.drawable.default_image,holder.images[j]);
            }
        }
        return convertView;
    }

    class PhotoViewHolder {

        /**
         * The two arrays are index-matched: layouts[j] is the container of images[j].
         */
        private RelativeLayout[] layouts = new RelativeLayout[4];
        private ImageView[] images = new ImageView[4];

        public PhotoViewHolder(View itemView) {
            layouts[0] = itemView.findViewById(R.id.mdoc_photo_1_rl);
            images[0] = itemView.findViewById(R.id.photo_1_iv);
            layouts[1] = itemView.findViewById(R.id.mdoc_photo_2_rl);
            images[1] = itemView.findViewById(R.id.photo_2_iv);
            layouts[2] = itemView.findViewById(R.id.mdoc_photo_3_rl);
            images[2] = itemView.findViewById(R.id.photo_3_iv);
            layouts[3] = itemView.findViewById(R.id.mdoc_photo_4_rl);
            images[3] = itemView.findViewById(R.id.photo_4_iv);
        }
    }

    class PhotoClickListener implements View.OnClickListener {
        private int groupPosition;
        private int childPosition;
        public PhotoClickListener(int groupPosition, int childPosition){
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // For row 2, slot 1 the index is 2*4+1 = 9, which lines up with a flat photo list only
            // when every earlier row holds four photos.
            if (id == R.id.photo_1_iv || id == R.id.photo_2_iv
                    || id == R.id.photo_3_iv || id == R.id.photo_4_iv) {
                // four photos per row
                ((MDocPhotosActivity) context).openPhotoUpdate(groupPosition*4+childPosition);
            }
        }
    }
}
