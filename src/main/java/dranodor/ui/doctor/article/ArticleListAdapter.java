/*
 * Lists doctor articles, each with a title, a graded tag, a date and a read count, and shows the
 * author's avatar and name unless compact mode is on. The typed createHolder and bindHolder do the
 * work behind the base adapter's onCreateHolder and onBindHolder hooks. getDataCount caps the rows
 * at three, and a tap opens the article detail screen with the tapped record.
 */
package dranodor.ui.doctor.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utile.time.DateUtil;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import modulebase.net.res.doc.DocRes;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;

import dranodor.R;
import dranodor.net.res.article.DocArticle;
import dranodor.net.res.article.DocArticleRes;
import dranodor.ui.activity.article.MDocArtDetailActivity;

public class ArticleListAdapter extends BaseRecyclerAdapter<DocArticleRes> {
    private Context context;
    private boolean compact;//紧凑模式

    public ArticleListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only rows bound after this call see the new mode, since nothing here asks the list to
     * redraw.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    protected ArticleViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_art_plate, parent, false);
        return new ArticleViewHolder(view);
    }

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected void bindHolder(ArticleViewHolder holder, int position) {
        DocArticleRes res = list.get(position);
        DocArticle docArticle = res.docArticle;
        holder.titleTv.setText(docArticle.title);
        // The grade tag shows only for graded articles. GONE rather than INVISIBLE means it takes
        // no space when hidden.
        int isGrade = docArticle.isGrade ? View.VISIBLE : View.GONE;
        holder.tagTv.setVisibility(isGrade);
        // getTime's value is formatted with DateUtil's DATE_FORMAT pattern.
        holder.timeTv.setText(DateUtil.formatDate(docArticle.getTime(), DateUtil.DATE_FORMAT));
        // The read count is turned into a string with " 阅读" appended, so 12 reads shows as "12
        // 阅读".
        holder.readCountTv.setText(String.valueOf(docArticle.readTimes) + " 阅读");

        if (compact) {
            //不显示文章作者和底部空白
            holder.avatarIv.setVisibility(View.GONE);
            holder.docNameTv.setVisibility(View.GONE);
            holder.spaceView.setVisibility(View.GONE);
        } else {
            // In full mode the author comes from res.getDoc(), and its avatar placeholder depends
            // on the author's gender.
            DocRes doc = res.getDoc();
            holder.docNameTv.setText(doc.docName);
            ImageLoader.loadWithPlaceholder(context, doc.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(doc.docGender), holder.avatarIv);
            holder.spaceView.setVisibility(View.VISIBLE);
            // The divider is hidden under the last row only. With two items, position 1 == size -
            // 1 hides it, and position 0 keeps it.
            holder.lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int pos) {
        bindHolder((ArticleViewHolder) holder, pos);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The whole DocArticleRes record is handed to the detail screen, not just an id.
        ActivityLauncher.startActivity(MDocArtDetailActivity.class, list.get(position));
    }

    //最多显示3条
    @Override
    public int getDataCount() {
        // Whatever the list holds, at most three rows appear. Ten items give 3, and two items give
        // 2.
        if (super.getDataCount() > 3) {
            return 3;
        }
        return super.getDataCount();
    }

    class ArticleViewHolder extends BaseHolder {
        private TextView titleTv, tagTv;
        private ImageView avatarIv;
        private TextView docNameTv, timeTv, readCountTv;
        private View spaceView;
        private View lineView;


        ArticleViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.art_title_tv);
            tagTv = (TextView) itemView.findViewById(R.id.art_tag_tv);
            avatarIv = (ImageView) itemView.findViewById(R.id.doc_iv);
            docNameTv = (TextView) itemView.findViewById(R.id.doc_name_tv);
            timeTv = (TextView) itemView.findViewById(R.id.art_time_tv);
            readCountTv = (TextView) itemView.findViewById(R.id.art_read_number_tv);
            spaceView = itemView.findViewById(R.id.space_view);
            lineView = itemView.findViewById(R.id.lin_view);
        }
    }
}
