/*
 * Shows InformationIntroRes items as list rows with a cover image, title, summary, source and
 * time, and opens the detail screen when a row is tapped. The base callbacks onCreateHolder and
 * onBindHolder forward to protected create and bind methods, so a subclass can change either step.
 * Articles of type "URL" show a marker instead of their body. Other articles have their content
 * turned from HTML into styled text. Every entry in the base list is cast to InformationIntroRes,
 * so the list must hold only that type.
 */
package information.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module.information.R;
import com.library.baseui.utile.time.DateUtil;
import com.list.library.adapter.recycler.BaseHolder;

import information.net.res.InformationIntroRes;
import information.ui.activity.InformationDetailsActivity;

import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;

/**
 * 健康资讯
 * =======
 */

public class HealthInformationAdapter extends com.list.library.adapter.recycler.BaseRecyclerAdapter {
    private boolean compact;
    /**
     * Kept for the image loader, which needs a context to load covers.
     */
    private Context context;

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createInformationHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        // This cast holds because onCreateHolder only creates InformationViewHolder instances.
        bindInformationHolder((InformationViewHolder) holder, position);
    }

    public HealthInformationAdapter(Context context) {
        this.context = context;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    protected InformationViewHolder createInformationHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout parameters but not attached; the
        // RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_health_information, parent, false);
        return new InformationViewHolder(view);
    }

    protected void bindInformationHolder(InformationViewHolder holder, int position) {
        InformationIntroRes res = (InformationIntroRes) list.get(position);
        String newsType = res.newsType;
        holder.titleView.setText(res.title);
        // A null body becomes an empty string, so Html.fromHtml always receives a non-null input.
        String content = res.content == null ? "" : res.content;
        // The same exact, case-sensitive "URL" test as the detail screen, so a row marked as a
        // link also opens as a page there.
        boolean isASiteUrl = "URL".equals(newsType);
        if (isASiteUrl) {
            holder.contentView.setText("[外链文章]"); // 外链文章只显示标记，不显示正文
        } else {
            // Tags become styles rather than text; for example "<b>hi</b>" shows as a bold "hi".
            Spanned spanned = Html.fromHtml(content);
            holder.contentView.setText(spanned);
        }

        // createTime is formatted with the library's DATE_TIME_FORMAT pattern.
        holder.timeView.setText(DateUtil.formatDate(res.createTime, DateUtil.DATE_TIME_FORMAT));

        holder.sourceView.setText(res.sourceName);

        // The cover URL is loaded into the row's image view, with default_image as the fallback
        // resource.
        ImageLoader.loadOrPlaceholder(context, res.titleCoverImg, R.mipmap.default_image, holder.imageView);

        // The spacer is hidden on every row.
        holder.spaceView.setVisibility(View.GONE);

    }

    @Override
    public void onItemClick(View v, int position) {
        InformationIntroRes res = (InformationIntroRes) list.get(position);
        // The extras are ordered title then id, as InformationDetailsActivity reads arg0 and arg1.
        ActivityLauncher.startActivity(InformationDetailsActivity.class, new String[]{"资讯详情", res.id});
    }

    /**
     * Caches the row's child views once at creation, so binding does not search the layout again.
     */
    class InformationViewHolder extends BaseHolder {
        private ImageView imageView;
        private TextView titleView, contentView, sourceView, timeView;
        private View spaceView;

        InformationViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.information_iv);
            titleView = (TextView) itemView.findViewById(R.id.information_title_tv);
            contentView = (TextView) itemView.findViewById(R.id.information_msg_tv);
            sourceView = (TextView) itemView.findViewById(R.id.information_type_tv);
            timeView = (TextView) itemView.findViewById(R.id.information_time_tv);
            spaceView = itemView.findViewById(R.id.space_view);
        }

    }

}
