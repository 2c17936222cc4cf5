package dranodor.ui.adapter.chat;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utile.media.MediaPlayerManager;
import com.library.baseui.utile.time.DateUtil;
import com.list.library.adapter.list.BaseListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import dranodor.R;
import dranodor.net.res.chat.FollowMessage;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.media.MediaPicker;
import modulebase.utile.preview.ImagePreviewer;

/**
 * 随访聊天消息：医生的在左，患者的在右。本地新发的消息带 sendId，sendType 1 发送中、0 已发送、2 失败
 */
public class ChatMessageAdapter extends BaseListAdapter<FollowMessage> {
    private final Activity activity;
    private final MediaPicker mediaPicker;
    private String patAvatar, docAvatar;
    private int patDefault, docDefault;
    private String doctorId;

    public ChatMessageAdapter(Activity activity, MediaPicker mediaPicker) {
        this.activity = activity;
        this.mediaPicker = mediaPicker;
    }

    public void setAvatars(String patAvatar, int patDefault, String docAvatar, int docDefault) {
        this.patAvatar = patAvatar;
        this.patDefault = patDefault;
        this.docAvatar = docAvatar;
        this.docDefault = docDefault;
        notifyDataSetChanged();
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public List<FollowMessage> getMessages() {
        return list;
    }

    public void setMessages(List<FollowMessage> messages) {
        setData(messages == null ? new ArrayList<FollowMessage>() : messages);
    }

    public void insertMessages(int index, List<FollowMessage> messages) {
        if (messages == null) return;
        list.addAll(index, messages);
        notifyDataSetChanged();
    }

    public void addMessage(FollowMessage message) {
        list.add(message);
        notifyDataSetChanged();
    }

    /**
     * 本地新消息；PIC、AUDIO 的 content 是本地文件，seconds 是语音时长
     */
    public FollowMessage createMessage(String type, String content, int seconds) {
        FollowMessage message = new FollowMessage();
        message.msgType = type;
        message.msgContent = content;
        if (!"TEXT".equals(type)) {
            message.localityPath = content;
            message.is7NError = true;
        }
        if (seconds > 0) message.duration = String.valueOf(seconds * 1000L);
        message.msgSenderType = "PAT";
        message.msgReciverId = doctorId;
        message.createTime = new Date();
        message.sendId = UUID.randomUUID().toString();
        message.sendType = 1;
        return message;
    }

    public FollowMessage findMessageById(String sendId) {
        if (TextUtils.isEmpty(sendId)) return null;
        for (FollowMessage message : list) {
            if (sendId.equals(message.sendId)) return message;
        }
        return null;
    }

    /**
     * 发送结果：成功时换成服务器保存的消息
     */
    public void updateMessageStatus(FollowMessage saved, String sendId, int status) {
        FollowMessage message = findMessageById(sendId);
        if (message == null) return;
        if (saved != null) {
            saved.sendId = sendId;
            saved.sendType = status;
            list.set(list.indexOf(message), saved);
        } else {
            message.sendType = status;
        }
        notifyDataSetChanged();
    }

    public void removeMessage(String sendId) {
        FollowMessage message = findMessageById(sendId);
        if (message == null) return;
        list.remove(message);
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_chat, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final FollowMessage message = list.get(position);
        holder.timeTv.setText(DateUtil.format(message.createTime, DateUtil.DATE_TIME_FORMAT));
        boolean mine = message.isMeSender();
        holder.docLayout.setVisibility(mine ? View.GONE : View.VISIBLE);
        holder.patLayout.setVisibility(mine ? View.VISIBLE : View.GONE);
        ImageView avatar = mine ? holder.patAvatarIv : holder.docAvatarIv;
        TextView text = mine ? holder.patTextTv : holder.docTextTv;
        ImageView pic = mine ? holder.patPicIv : holder.docPicIv;
        ImageLoader.loadWithPlaceholder(activity, mine ? patAvatar : docAvatar, mine ? patDefault : docDefault, avatar);
        String type = message.getMsgType();
        final String url = TextUtils.isEmpty(message.localityPath) ? message.msgContent : message.localityPath;
        if ("PIC".equals(type)) {
            text.setVisibility(View.GONE);
            pic.setVisibility(View.VISIBLE);
            ImageLoader.loadPlain(activity, url, R.drawable.default_image, pic);
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(url);
                    new ImagePreviewer(activity).preview(urls, 0);
                }
            });
        } else if ("AUDIO".equals(type)) {
            pic.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setText("语音 " + message.getDuration());
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaPlayerManager.getInstance().play(message.msgContent, message.sendId);
                }
            });
        } else {
            pic.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setText(message.getLastChatContent());
            text.setOnClickListener(null);
        }
        if (message.sendType == 1) holder.stateTv.setText("发送中");
        else if (message.sendType == 2) holder.stateTv.setText("发送失败");
        else holder.stateTv.setText("");
        return convertView;
    }

    static class Holder {
        TextView timeTv, docTextTv, patTextTv, stateTv;
        View docLayout, patLayout;
        ImageView docAvatarIv, patAvatarIv, docPicIv, patPicIv;

        Holder(View view) {
            timeTv = view.findViewById(R.id.chat_time_tv);
            docLayout = view.findViewById(R.id.chat_doc_ll);
            docAvatarIv = view.findViewById(R.id.chat_doc_iv);
            docTextTv = view.findViewById(R.id.chat_doc_text_tv);
            docPicIv = view.findViewById(R.id.chat_doc_pic_iv);
            patLayout = view.findViewById(R.id.chat_pat_ll);
            patAvatarIv = view.findViewById(R.id.chat_pat_iv);
            patTextTv = view.findViewById(R.id.chat_pat_text_tv);
            patPicIv = view.findViewById(R.id.chat_pat_pic_iv);
            stateTv = view.findViewById(R.id.chat_state_tv);
        }
    }
}
