/*
 * Feeds a looping banner of dynamic posts to a RecyclerView. Each row shows a bracketed module
 * label, the post text and the author's avatar. setItems swaps the list and redraws. getItemCount
 * reports a huge count once there are enough items, and bindHolder wraps each position back into
 * the real list with a modulo.
 */
package dranodor.ui.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import modulebase.utile.image.ImageLoader;

import dranodor.R;
import dranodor.net.res.dynamic.DynamicRes;

public class DynamicBannerAdapter extends RecyclerView.Adapter {
    public Context context;
    private List<DynamicRes> items;


    public DynamicBannerAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<DynamicRes> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BannerHolder) holder, position);
    }

    public BannerHolder createHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mdoc_item_loop_dynamic, parent, false);
        return new BannerHolder(convertView);
    }

    public void bindHolder(BannerHolder holder, int position) {
        // The position is wrapped so the virtual count maps onto real items: with 8 items,
        // position 10 shows item 2. There is no division by zero here, because an empty list
        // reports a count of 0 and is never bound.
        DynamicRes item = items.get(position % items.size());
        String info = "[" + item.getModuleDiyStr() + "]";
        holder.title.setText(info);
        holder.content.setText(item.content);
        String docAvatar = item.docAvatar;
        ImageLoader.loadWithPlaceholder(context,
                docAvatar,
                R.drawable.default_doc_head,
                holder.headImage
        );
    }

    @Override
    public int getItemCount() {
        // A null list is replaced with an empty one so its size can be read, and bindHolder never
        // sees a null list.
        if (items == null) {
            items = new ArrayList<>();
        }
        // more than 6 items loop endlessly
        if (items.size() > 6) {
            return Integer.MAX_VALUE;
        } else {
            return items.size();
        }
    }


    class BannerHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView content;
        ImageView headImage;

        BannerHolder(View convertView) {
            super(convertView);
            title = (TextView) convertView.findViewById(R.id.title_tv);
            content = (TextView) convertView.findViewById(R.id.content_tv);
            headImage = (ImageView) convertView.findViewById(R.id.head_image_iv);
        }
    }
}
