/*
 * RecyclerView adapter for the message list. Binding shows an unread counter only for unread
 * items, the formatted creation time, a title icon and an optional rounded picture. The body is
 * limited to two lines unless pushType is "OTHER". markReadById and markAllRead set isread on the
 * backing list and refresh the rows they change, and getMessages exposes that same list.
 */
package maccount.ui.message;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utile.time.DateUtil;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import java.util.List;

import maccount.R;
import maccount.net.res.message.MessageBean;

import modulebase.utile.image.ImageLoader;

public class MessageAdapter extends BaseRecyclerAdapter<MessageBean> {

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @SuppressLint("")
    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindItemHolder((MessageViewHolder) holder, position);
    }


    /**
     * Linear scan that stops at the first message whose id matches and refreshes only that row. An
     * unknown id changes nothing.
     */
    public void markReadById(String id) {
        for (int i = 0; i < list.size(); i++) {
            MessageBean entity = list.get(i);
            if (entity.id.equals(id)) {
                list.get(i).isread = true;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Every message ends up read. The refresh call sits inside the loop, so an empty list triggers
     * no refresh.
     */
    public void markAllRead() {
        for (MessageBean message : list) {
            if (!message.isread) {
                message.isread = true;
            }
            notifyDataSetChanged();
        }
    }

    protected MessageViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.maccount_item_message, parent, false);
        return new MessageViewHolder(view);
    }


    @SuppressLint("")
    protected void bindItemHolder(MessageViewHolder holder, int position) {
        MessageBean message = list.get(position);
        //未读数
        holder.dotTv.setText(message.getCountUnread());
        // The counter text is set for every row but is visible only while the message is unread.
        holder.dotTv.setVisibility(message.isread ? View.GONE : View.VISIBLE);
        holder.titleTv.setText(message.messageTitle);


        String createTime = DateUtil.formatDate(message.createTime, DateUtil.DATE_TIME_FORMAT);
        holder.timeTv.setText(createTime);

        // Empty or null bodies still get empty text, so a recycled row does not keep the previous
        // message's body.
        if (TextUtils.isEmpty(message.messageBody)) {
            holder.contentTv.setText("");
        } else {
            holder.contentTv.setText(message.messageBody);
        }

        //图标
        ImageLoader.loadAny(holder.iconIv.getContext(), Integer.valueOf(message.getMessageTitleIcon()), holder.titleIv);

        // The title icon above is loaded into titleIv for every row. The picture view here is
        // shown only when a picUrl exists, loaded with default_doc_head and radius 4.
        if (TextUtils.isEmpty(message.picUrl)) {
            holder.iconIv.setVisibility(View.GONE);
        } else {
            holder.iconIv.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedWithRadius(holder.iconIv.getContext(), message.picUrl,R.drawable.default_doc_head,4,holder.iconIv);
        }

        // TextUtils.equals accepts a null pushType, which counts as not "OTHER" and gets two
        // lines. "OTHER" messages may show up to ten.
        if(!TextUtils.equals(message.pushType,"OTHER")){
            holder.contentTv.setMaxLines(2);
        }else{
            holder.contentTv.setMaxLines(10);
        }
    }

    class MessageViewHolder extends BaseHolder {
        TextView dotTv;
        TextView titleTv;
        ImageView titleIv;
        TextView timeTv;
        TextView contentTv;
        ImageView iconIv;

        MessageViewHolder(View view) {
            super(view);
            dotTv = (TextView) view.findViewById(R.id.message_dot_tv);
            titleTv = (TextView) view.findViewById(R.id.message_title_tv);
            titleIv = (ImageView) view.findViewById(R.id.message_title_iv);
            timeTv = (TextView) view.findViewById(R.id.message_time_tv);
            contentTv = (TextView) view.findViewById(R.id.message_content_tv);
            iconIv = (ImageView) view.findViewById(R.id.message_iv);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it trigger no notify
     * calls.
     */
    public List<MessageBean> getMessages() {
        return list;
    }
}
