/*
 * Lists news items with a title, an optional tag, a read count and a source name, and hides the
 * divider on the last row. updateViewCount lets a detail response patch the stored read count so
 * the list shows the newer number.
 */
package dranodor.ui.hospital;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utile.other.MoneyUtil;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import dranodor.R;
import dranodor.net.res.home.DocNews;
import maccount.net.res.help.HelpDetailsRes;

public class NewsAdapter extends BaseRecyclerAdapter<DocNews>{

    /**
     * Every entry whose id equals res.id gets the parsed viewCount, with 0 given to
     * MoneyUtil.parseInt as the fallback. res.id must not be null, since equals is called on it.
     */
    public void updateViewCount(HelpDetailsRes res){
        String messageId = res.id;

        for(int i=0;i<list.size();i++){
            DocNews news = list.get(i);
            if(messageId.equals(news.id)) news.viewCount = MoneyUtil.parseInt(res.viewCount,0);

        }
        // The whole list is redrawn even when no entry matched.
        notifyDataSetChanged();
    }

    @Override
    protected NewsHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new,null,false);
        return new NewsHolder(view);
    }

    @Override
    protected void onBindHolder(BaseHolder baseHolder, int position) { NewsHolder holder = (NewsHolder) baseHolder;
        DocNews news = list.get(position);
        holder.titleView.setText(news.title);
        holder.tagView.setText(news.tagName);
        // INVISIBLE rather than GONE keeps the tag's space when there is no tag name.
        int tagVisible =TextUtils.isEmpty(news.tagName)?View.INVISIBLE:View.VISIBLE;
        holder.tagView.setVisibility(tagVisible);
        // The count is shown with the "阅读" suffix, so 12 shows as "12阅读".
        holder.readView.setText(news.viewCount+"阅读");
        holder.msgView.setText(news.getSourceName());
        // Only the last row hides its divider.
        holder.lineView.setVisibility(position==list.size()-1?View.GONE:View.VISIBLE);
    }
    class NewsHolder extends BaseHolder {
        //标签
        private TextView tagView;
        //标题
        private TextView titleView;
        //来源
        private TextView msgView;
        //已阅读
        private TextView readView;
        //线
        private View lineView;

        public NewsHolder(View itemView) {
            super(itemView);
            tagView = (TextView) itemView.findViewById(R.id.new_tag_tv);
            titleView = (TextView) itemView.findViewById(R.id.new_title_tv);
            msgView = (TextView) itemView.findViewById(R.id.new_msg_tv);
            readView = (TextView) itemView.findViewById(R.id.new_read_tv);
            lineView = itemView.findViewById(R.id.line);
        }
    }

}
