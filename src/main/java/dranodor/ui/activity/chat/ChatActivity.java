/*
 * Shows one follow-up conversation between a patient and a doctor or nurse: it loads history page
 * by page and sends text, picture and audio messages. onNewIntent picks the conversation from the
 * "bean" or "followId" extras, stores it in the static currentFollowId and hands it to
 * ChatPresenter and SendPresenter. The results of those requests and of FileUploadTask all come
 * back through onBack(int, ...), keyed by tag. Pictures and audio are uploaded as files first, and
 * only the returned URL is then sent. ChatMessageAdapter holds the list that sends, uploads and
 * status updates look up by sendId, and an EventBus subscription lets outside selections reload or
 * close the chat.
 */
package dranodor.ui.activity.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.list.library.listener.LoadingListener;
import com.list.library.view.refresh.head.RefreshCustomList;
import com.media.config.entity.MediaEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import modulebase.db.newmsg.NewMsgService;
import modulebase.db.notify.ConsultNotifier;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.UserPat;
import modulebase.net.upload.FileUploadTask;
import modulebase.ui.view.key.ChatKeyboardLayout;
import modulebase.utile.media.MediaPicker;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.cache.DocCacheManager;
import dranodor.net.manager.chat.ChatPresenter;
import dranodor.net.manager.chat.SendPresenter;
import dranodor.net.res.chat.ChatOtherRes;
import dranodor.net.res.chat.ChatRes;
import dranodor.net.res.chat.FollowMessage;
import modulebase.data.chat.FollowDocpat;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.adapter.chat.ChatMessageAdapter;
import dranodor.ui.model.select.SelectItem;
import dranodor.ui.titlebar.DocTitleBarActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends DocTitleBarActivity {

    private ChatMessageAdapter messageAdapter;
    /**
     * Static, so it outlives this instance: onNewIntent compares the incoming followId against it,
     * the EventBus handler filters events by it, and onDestroy resets it to an empty string.
     */
    public static String currentFollowId;
    private ChatKeyboardLayout keyboardLayout;
    private RefreshCustomList messageList;
    private TextView tagTextView;
    private MediaPicker mediaHelper;
    private FileUploadTask audioPresenter;
    private ChatPresenter chatPresenter;
    private SendPresenter sendPresenter;
    /**
     * Set by bindChatInfo from the first page of history; its VIP status decides whether the
     * keyboard or the tag view is shown, and it is cached when back is pressed.
     */
    FollowDocpat followDocpat;
    /**
     * Null until the first page arrives; onBarRightClick reads its id, and the EventBus handler
     * returns early while it is null.
     */
    private DocRes doctor;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pat_chat, true);
        setDefaultColors();
        showBackButton();
        keyboardLayout = findViewById(R.id.chat_key_board_layout);
        tagTextView = findViewById(R.id.tag_tv);
        messageList = findViewById(R.id.list_lv);
        // A transparent 100-pixel footer leaves empty space below the last message.
        TextView footer = new TextView(this);
        footer.setHeight(100);
        footer.setBackgroundColor(0);
        messageList.addFooterView(footer);
        mediaHelper = new MediaPicker(this);
        messageAdapter = new ChatMessageAdapter(this, mediaHelper);
        messageList.setAdapter(messageAdapter);
        messageList.setHeadType(2);
        messageList.setOnLoadingListener(new LoadMoreListener());

        keyboardLayout.init(this, findViewById(R.id.chat_popup_in));
        keyboardLayout.setOnKeyboardListener(new ChatKeyboardListener());
        // The keyboard stays hidden until bindChatInfo learns the conversation's VIP status.
        keyboardLayout.setVisibility(View.GONE);
        keyboardLayout.reset();

        tagTextView.setOnClickListener(this);

        // The launch intent goes through the same path as later intents, and this first call is
        // also what creates the presenters.
        onNewIntent(getIntent());
        EventBus.getDefault().register(this);
    }

    /**
     * Pull-to-refresh at the top of the list asks for the next page, which onBack inserts at index
     * 0 as older history.
     */
    class LoadMoreListener implements LoadingListener {

        @Override
        public void onLoading(boolean isRefresh) {
            doRequest();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        // Presenters are created once, on the call from onCreate, and reused for every later
        // intent.
        if (chatPresenter == null) {
            chatPresenter = new ChatPresenter(this);
            sendPresenter = new SendPresenter(this);
            audioPresenter = new FileUploadTask(this);

        }

        // A "bean" extra sets currentFollowId first; a non-empty followId extra, if also present,
        // overrides it in the else branch below.
        FollowDocpat temp = (FollowDocpat) getObjectExtra("bean");
        if (temp != null)
            currentFollowId = temp.id;

        String followId = getStringExtra("followId");
        // Same conversation reopened without a bean: the shown messages are kept and only
        // refreshed. Example: with currentFollowId "42", followId "42" takes this branch, while
        // followId "43" falls through, switches to "43" and clears the old messages.
        if (temp == null && !TextUtils.isEmpty(followId) && followId.equals(currentFollowId)) {
            chatPresenter.refreshChat();
            doRequest();
        } else {
            if (!TextUtils.isEmpty(followId)) {
                currentFollowId = followId;
                resetMessages();
            }
            chatPresenter.setFollowId(currentFollowId);
            sendPresenter.setFollowId(currentFollowId);
            doRequest();
        }
    }

    /**
     * Shows the loading state, empties the list and blanks both bar texts, so nothing from the
     * previous conversation stays visible while the new one loads.
     */
    private void resetMessages(){
        loadingRest();
        messageAdapter.setMessages(new ArrayList<>());
        setBarText(1,"");
        setBarText(2,"");
    }

    @Override
    protected void doRequest() {
        // Results arrive in onBack with tag 100 on success or tag 101 on failure.
        chatPresenter.loadMessages();
    }

    @Override
    public void onBackPressed() {
        // If the keyboard layout consumes back, nothing else happens.
        if (keyboardLayout.interceptBack())
            return;
        DocCacheManager.saveCache(messageAdapter.getMessages(), doctor, followDocpat);
        // When this is the only activity in its task, the main activity is started before
        // finishing, so leaving the chat lands on the main screen instead of ending the task.
        if (isTaskRoot()) {
            Class<?> mainCls = application.getActivityClass("MainActivity");
            ActivityLauncher.startActivity(mainCls);
            finish();
        } else
            finish();
    }

    private void scrollToBottom() {
        messageList.setSelection(messageAdapter.getCount());
    }

    /**
     * Dispatches by message type. A PIC or AUDIO message whose is7NError flag is set still has
     * only a local file, so that file is uploaded first, keyed by sendId. When tag 800 reports the
     * URL, onBack clears the flag and calls this method again, which then takes the plain send
     * branch. TEXT sends also pass clientStr, and AUDIO sends pass the duration as a string.
     */
    public void sendMessage(FollowMessage message) {
        String type = message.getMsgType();
        if ("PIC".equals(type) && message.is7NError) {
            // 发送图片
            File file = new File(message.localityPath);
            audioPresenter.setFile(file);
            audioPresenter.setConsultInfoImage();
            audioPresenter.request(message.sendId);
        } else if ("TEXT".equals(type))
            sendPresenter.send(type, message.msgContent, message.clientStr, message.sendId, null);
        else if ("PIC".equals(type))
            sendPresenter.send(type, message.msgContent, message.sendId, null);
        else if ("AUDIO".equals(type) && message.is7NError) {
            File file = new File(message.localityPath);
            audioPresenter.setFile(file);
            audioPresenter.setConsultInfoAudio();
            audioPresenter.request(message.sendId);
        } else if ("AUDIO".equals(type))// 发送音频
            sendPresenter.send(type, message.msgContent, message.sendId, String.valueOf(message.duration));
    }

    class ChatKeyboardListener implements ChatKeyboardLayout.KeyboardListener {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onFunctionClick(int action) {
            switch (action) {
                case 1:
                    mediaHelper.open(1, null);
                    break;
                case 2:
                    mediaHelper.startRecord();
                    break;
            }
        }

        @Override
        public void onSendText(String text) {
            if (TextUtils.isEmpty(text)) {
                ToastUtil.showToast("发送信息不能为空");
                return;
            }
            FollowMessage message = messageAdapter.createMessage("TEXT", text, 0);
            // Taken before addMessage, so it is the adapter count without the new message, e.g.
            // "5" when five messages are listed.
            message.clientStr = String.valueOf(messageAdapter.getCount());
            messageAdapter.addMessage(message);
            scrollToBottom();
            sendMessage(message);
        }

        @Override
        public void onKeyboardStateChanged(boolean show, int height) {
            // Only opening the keyboard scrolls, so the latest message stays in view above it.
            if (!show) return;
            scrollToBottom();
        }

        @Override
        public void onSendByType(String uri, int second) {
            // Recorded audio with an empty path or a missing file is dropped silently. Otherwise
            // the message is shown at once and its file is uploaded directly; the actual send
            // happens later, from tag 800.
            if (TextUtils.isEmpty(uri))
                return;
            File file = new File(uri);
            if (!file.exists())
                return;
            FollowMessage message = messageAdapter.createMessage("AUDIO", uri, second);
            messageAdapter.addMessage(message);
            audioPresenter.setFile(file);
            audioPresenter.setConsultInfoAudio();
            audioPresenter.request(message.sendId);
        }
    }

    @Override
    public void onBack(int tag, Object object, String error, String sendId) {
        switch (tag) {
            case 100:
                ChatRes consultRes = (ChatRes) object;
                List<FollowMessage> chatInfoBeans = consultRes.list;
                // Only the first page binds the header info, clears this conversation's
                // notification, subtracts its cached unread count from the global total and
                // replaces the list. Later pages are prepended at index 0.
                if (chatPresenter.isInitialLoad()) {
                    bindChatInfo(consultRes.obj);
                    ConsultNotifier.clearNotify(this, currentFollowId);
                    NewMsgService.addUnReadCount(-DocCacheManager.getUnreadCount(currentFollowId));
                    messageAdapter.setMessages(chatInfoBeans);
                } else {
                    messageAdapter.insertMessages(0, chatInfoBeans);
                }
                // Pull-to-refresh is switched off once the presenter reports the last page.
                messageList.setRefreshEnabled(!chatPresenter.isLastPage());
                // Keeps the view at the seam of the new page: with 20 older messages inserted at
                // 0, position 20 is the message that was first before.
                messageList.selectPosition(chatInfoBeans.size());
                loadingSucceed();
                break;
            case 101:
                loadingFailed();
                break;
            case 103:
                FollowMessage temp = (FollowMessage) object;
                // Tag 103 replaces the pending message found by sendId with the returned copy and
                // status 0; tag 104 marks it with status 2.
                messageAdapter.updateMessageStatus(temp, sendId, 0);
                break;
            case 104:
                messageAdapter.updateMessageStatus((FollowMessage) null, sendId, 2);
                break;
            case 800:// 上传七牛成功
                AttaRes qiniu = (AttaRes) object;
                FollowMessage message = messageAdapter.findMessageById(sendId);
                // If no message with this sendId remains, a toast is shown and the method returns
                // before the footer is dismissed and before super.onBack runs.
                if (message == null) {
                    ToastUtil.showToast("上传失败");
                    return;
                }
                // Replacing the local path with the uploaded URL and clearing the flag makes the
                // next sendMessage call send the message instead of uploading it again.
                message.msgContent = qiniu.getUrl();
                message.is7NError = false;
                messageAdapter.notifyDataSetChanged();
                sendMessage(message);
                break;
            case 801:// 上传七牛失败
                // A failed upload removes the pending message from the list.
                messageAdapter.removeMessage(sendId);
                break;
        }
        messageList.dismissFooter();
        super.onBack(tag, object, error, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mediaHelper decides whether this result belongs to it; a null or empty list means there
        // is nothing to send.
        List<MediaEntity> list = mediaHelper.parseResult(requestCode, resultCode, data);
        if (list == null || list.size() == 0)
            return;
        for (int i = 0; i < list.size(); i++) {
            String filePath = list.get(i).filePath;
            File file = new File(filePath);
            // Missing files are logged and skipped so the remaining picks are still sent.
            if (!file.exists()) {
                AppLog.logWithTag("照片不存在", "" + filePath);
                continue;
            }
            FollowMessage message = messageAdapter.createMessage("PIC", filePath, 0);
            messageAdapter.addMessage(message);
            // Setting the flag routes sendMessage to upload the local file before the URL is sent.
            message.is7NError = true;
            sendMessage(message);
        }
        scrollToBottom();
    }

    @SuppressLint("WrongConstant")
    private void bindChatInfo(ChatOtherRes bean) {
        this.followDocpat = bean.followDocpat;
        doctor = bean.userDocVO;
        if (doctor == null) {
            finish();
            ToastUtil.showToast("数据发生错误");
            return;
        }
        UserPat patient = bean.userPat;
        setBarText(1, doctor.docName);
        if ("NURSE".equals(doctor.subDocType))
            setBarText(2, "护士名片");
        else
            setBarText(2, "医生名片");
        // VIP conversations get the input keyboard; other conversations show only the tag view,
        // whose click leads to the doctor card.
        if (followDocpat.getVipStatus()) {
            tagTextView.setVisibility(View.GONE);
            keyboardLayout.setVisibility(View.VISIBLE);
        } else {
            tagTextView.setVisibility(View.VISIBLE);
            keyboardLayout.setVisibility(View.GONE);
        }
        messageAdapter.setAvatars(patient.patAvatar, GenderAvatarUtil.getPatHeadResIdByGender(patient.patGender), doctor.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(doctor.docGender));
        messageAdapter.setDoctorId(doctor.id);
    }

    @Override
    protected void onBarItemClick(int position) {
        if (position == R.id.tag_tv)
            onBarRightClick();
    }

    @Override
    protected void onBarRightClick() {
        // Depends on doctor having been set by bindChatInfo.
        ActivityLauncher.startActivity(MDocCardActivity.class, new String[]{doctor.id});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(SelectItem item) {
        if (!item.isTarget(this))
            return;
        if (doctor == null)
            return;
        if (!item.label.equals(currentFollowId))
            return;
        int pos = item.index;
        if (pos == 1){
            chatPresenter.refreshChat();
            doRequest();
            return;
        }
        if (pos == 3)
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared id so later intents and events no longer match this conversation.
        currentFollowId = "";
        EventBus.getDefault().unregister(this);
    }
}
