package brirolin.ui.reply;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.utile.time.DateUtil;
import com.list.library.adapter.list.BaseListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brirolin.R;
import brirolin.net.res.details.ConsultMessage;
import brirolin.net.res.details.ConsultReplyRes;

import modulebase.net.res.pat.UserPat;
import modulebase.utile.image.ImageLoader;

/**
 * 咨询对话：系统消息居中，本人的消息靠右（发送中、发送失败可点击重发），医生的消息靠左
 */
public class ConsultReplyAdapter extends BaseListAdapter<ConsultReplyRes> {
    private Context context;
    private ChatPanelListener listener;
    private UserPat userPat;
    //true：查看的是他人的咨询
    private boolean self;
    //sendId -> 0已发送 1发送中 2发送失败
    private Map<String, Integer> sendStates = new HashMap<>();
    private int sendCount;

    public ConsultReplyAdapter(Context context) {
        this.context = context;
    }

    public void setChatListener(ChatPanelListener listener) {
        this.listener = listener;
    }

    public void setUserPat(UserPat userPat) {
        this.userPat = userPat;
    }

    public void setSelf(boolean self) {
        this.self = self;
        notifyDataSetChanged();
    }

    /**
     * 本地新建的消息，发送前显示为发送中
     */
    public ConsultMessage createMessage(String type, String content, int sendType) {
        ConsultMessage message = new ConsultMessage();
        message.replyContentType = type;
        message.replyContent = content;
        message.localityPath = content;
        message.msgLevel = "USER";
        message.sendType = sendType;
        message.createTime = new Date();
        message.sendId = "send" + (sendCount++) + "_" + System.currentTimeMillis();
        sendStates.put(message.sendId, 1);
        return message;
    }

    public void addReply(ConsultReplyRes reply) {
        list.add(reply);
        notifyDataSetChanged();
    }

    public void addData(int index, List<ConsultReplyRes> data) {
        if (data != null) {
            list.addAll(index, data);
        }
        notifyDataSetChanged();
    }

    public void updateSendState(String sendId, int state) {
        sendStates.put(sendId, state);
        notifyDataSetChanged();
    }

    public void setSendFailed(String sendId) {
        updateSendState(sendId, 2);
    }

    public ConsultMessage findMessage(String sendId) {
        for (ConsultReplyRes reply : list) {
            if (reply.consultMessage != null && sendId != null && sendId.equals(reply.consultMessage.sendId)) {
                return reply.consultMessage;
            }
        }
        return null;
    }

    private boolean isMine(ConsultReplyRes reply) {
        return !self && reply.userDocVo == null && reply.userPat != null;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.brirolin_item_consult_reply, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ConsultReplyRes reply = list.get(position);
        final ConsultMessage message = reply.consultMessage == null ? new ConsultMessage() : reply.consultMessage;
        holder.timeTv.setText(DateUtil.formatDate(message.getReplyTime()));
        String type = message.getMsgType();
        boolean sys = "SYS".equals(type);
        holder.sysTv.setVisibility(sys ? View.VISIBLE : View.GONE);
        holder.msgLl.setVisibility(sys ? View.GONE : View.VISIBLE);
        if (sys) {
            holder.sysTv.setText(message.replyContent);
            return convertView;
        }
        boolean mine = isMine(reply);
        holder.msgLl.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        holder.nameTv.setText(reply.getReplyName());
        ImageLoader.loadWithPlaceholder(context, reply.getReplyHead(), reply.getIcon(), holder.avatarIv);
        boolean pic = "PIC".equals(type);
        holder.picIv.setVisibility(pic ? View.VISIBLE : View.GONE);
        holder.contentTv.setVisibility(pic ? View.GONE : View.VISIBLE);
        if (pic) {
            final String url = message.is7NError ? message.localityPath : message.replyContent;
            ImageLoader.loadImage(context, url, holder.picIv);
            holder.picIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(url);
                    if (listener != null) listener.onImagesPreview(urls, 0);
                }
            });
        } else if ("AUDIO".equals(type)) {
            holder.contentTv.setText("语音 " + message.getDuration());
        } else {
            holder.contentTv.setText(message.replyContent);
        }
        Integer state = mine ? sendStates.get(message.sendId) : null;
        holder.stateTv.setVisibility(state == null || state == 0 ? View.GONE : View.VISIBLE);
        holder.stateTv.setText(state != null && state == 2 ? "发送失败，点击重发" : "发送中");
        holder.stateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer state = sendStates.get(message.sendId);
                if (state != null && state == 2 && listener != null) {
                    updateSendState(message.sendId, 1);
                    listener.onMessageResend(message);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView timeTv, sysTv, nameTv, contentTv, stateTv;
        LinearLayout msgLl;
        ImageView avatarIv, picIv;

        ViewHolder(View view) {
            timeTv = (TextView) view.findViewById(R.id.reply_time_tv);
            sysTv = (TextView) view.findViewById(R.id.reply_sys_tv);
            msgLl = (LinearLayout) view.findViewById(R.id.reply_msg_ll);
            avatarIv = (ImageView) view.findViewById(R.id.reply_avatar_iv);
            nameTv = (TextView) view.findViewById(R.id.reply_name_tv);
            contentTv = (TextView) view.findViewById(R.id.reply_content_tv);
            picIv = (ImageView) view.findViewById(R.id.reply_pic_iv);
            stateTv = (TextView) view.findViewById(R.id.reply_state_tv);
        }
    }

    public interface ChatPanelListener {
        void onImagesPreview(ArrayList<String> imgs, int position);

        void onMessageResend(ConsultMessage message);
    }
}
