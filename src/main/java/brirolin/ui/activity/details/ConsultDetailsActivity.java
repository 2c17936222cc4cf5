/*
 * Base screen for one consultation's detail view: it builds the request presenters, loads
 * consultation info and message lists, sends text and attachment messages, and drives the refund,
 * cancel, finish and service-call dialogs plus entry into a video room. Every server reply arrives
 * in onBack under an integer tag, which updates shared state such as consultInfo, servicePhone and
 * the loading flags, and then calls the protected hooks at the bottom, which are empty in this
 * class. applySavedColors must run before any request method because it creates the presenters
 * they use. The keyboard, scroll, pull-refresh and chat-panel handlers turn user actions into
 * sendContent calls or presenter requests.
 */
package brirolin.ui.activity.details;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.AbsListView;

import com.media.config.entity.MediaEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.list.library.listener.LoadingListener;
import brirolin.R;
import brirolin.net.manager.consult.ChatTypePresenter;
import brirolin.net.manager.consult.ConsultRequestPresenter;
import brirolin.net.manager.consult.MessageListPresenter;
import brirolin.net.manager.consult.SendMessagePresenter;
import brirolin.net.res.details.ConsultInfoDTO;
import brirolin.net.res.details.ConsultMessage;
import brirolin.net.res.details.ConsultReplyRes;
import brirolin.ui.actionbar.TitleBarActivity;
import brirolin.ui.reply.ConsultReplyAdapter;
import brirolin.ui.view.VideoChatKeyboardLayout;

import modulebase.data.consult.ConsultInfo;
import modulebase.net.captcha.SysCommentRequest;
import modulebase.net.upload.FileUploadTask;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.view.key.ChatKeyboardLayout;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.media.MediaPicker;
import modulebase.utile.preview.ImagePreviewer;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.Constants;
import modulebase.utile.other.PermissionHelper;
import modulebase.utile.other.ToastUtil;

import mvideo.net.video.EnterVideoTask;
import mvideo.net.res.video.VideoInfo;
import mvideo.ui.t3video.manager.T3VideoManager;

/**
 * 问诊详情父页面
 */

public class ConsultDetailsActivity extends TitleBarActivity {

    /**
     * Set from the tag-300 reply; null until the first consultation load succeeds.
     */
    public ConsultInfoDTO consultInfo;

    /**
     * Last type passed to showActionDialog, kept so the dialog callback delivered to this activity
     * can tell which action was confirmed.
     */
    protected int dialogType;//弹框类型

    private ConsultRequestPresenter consultPresenter;

    private MessageListPresenter messagePresenter; //消息列表加载

    private SendMessagePresenter sendPresenter; //信息发送逻辑

    private FileUploadTask fileSender; //文件上传逻辑

    private ChatTypePresenter chatTypePresenter;

    private MediaPicker mediaPicker;

    private ConfirmDialog tipDialog; //问诊相关操作弹框：发起退款 取消服务 拨打电话...

    private ChatKeyboardLayout keyboardLayout; //输入操作键盘

    /**
     * needReset is handed to the message load on the next first-load reply; isLoadingMore sends
     * the tag-300 reply down the refresh branch instead of the first-load branch.
     */
    private boolean needReset, //是否重置
            isReplying, //是否正在回复
            isLoadingMore; //是否在加载更多询息

    private SysCommentRequest payPresenter;

    /**
     * Null or empty until fetched, then either the number from the server or the sentinel
     * "nothing" when the server returned none.
     */
    private String servicePhone;

    /**
     * Creates the six presenters and helpers used throughout; it must be called before sendReply,
     * doRequest, sendMessage, the keyboard handlers or onActivityResult, which use them directly.
     * The pay presenter, video presenter and dialog are created lazily elsewhere.
     */
    protected void applySavedColors() {
        consultPresenter = new ConsultRequestPresenter(this);
        sendPresenter = new SendMessagePresenter(this);
        fileSender = new FileUploadTask(this);
        mediaPicker = new MediaPicker(this);
        chatTypePresenter = new ChatTypePresenter(this);
        messagePresenter = new MessageListPresenter(this);
    }

    //初始化键盘
    protected void setKeyboard(ChatKeyboardLayout keyboard) {
        keyboardLayout = keyboard;
        // Attaches the keyboard to the R.id.chat_popup_in view of the current layout, so the
        // content view must already be set.
        keyboardLayout.init(this, findViewById(R.id.chat_popup_in));
        // Keyboard events go to KeyboardHandler, which turns them into sendContent calls or media
        // picker actions.
        keyboardLayout.setOnKeyboardListener(new KeyboardHandler());
    }

    //发起询息回复
    protected void sendReply(String content, boolean isReset) {
        // Only configures the consult request; the call itself happens in doRequest below.
        consultPresenter.startConsult(content, isReset);

        // Kept until the tag-300 reply, where it is passed to messagePresenter.load.
        needReset = isReset;

        // Clearing the flag makes the coming tag-300 reply take the first-load branch, which
        // rebinds the sender and reloads messages.
        if (isLoadingMore) {
            isLoadingMore = false;
        }
        doRequest();
    }

    //加载更多
    protected void loadMore() {
        // With the flag set, the tag-300 reply only calls onConsultInfoRefreshed; the flag stays
        // set until sendReply clears it.
        if (!isLoadingMore) {
            isLoadingMore = true;
        }
        doRequest();
    }

    //发送回复内容
    protected void sendAnswer(String content) {
        if (!isReplying) {
            isReplying = true;
        }
        consultPresenter.submitAnswer(content);
        doRequest();
    }

    //重置阅读状态
    protected void reloadMessages() {
        // Clear before execute resets the read state; onBack runs the same pair after each first
        // load.
        messagePresenter.clear();
        messagePresenter.execute();
    }

    //数据请求
    @Override
    protected void doRequest() {
        // Runs whatever the consult presenter was last configured with; sendReply, loadMore and
        // sendAnswer all end here.
        consultPresenter.execute();
    }

    //问诊操作弹框
    //0：未接单退款 1：接单取消  2：结束问诊 3：发起电话
    protected void showActionDialog(int type) {
        dialogType = type;
        // The dialog is built once and reused, only its texts change between calls, and its button
        // callbacks go to this activity.
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog(this);
            tipDialog.setOnDialogBackListener(this);
            tipDialog.setGravity(Gravity.CENTER);
            tipDialog.setTitleColor(0xff666666);
            tipDialog.setButtonColors(0xff999999, 0xffff4859);
        }
        // Types 0 to 2 set a title and body; type 3 shows servicePhone as the message with a dial
        // button, so the number should be known first, as callService ensures.
        switch (type) {
            case 0:
                tipDialog.setContent("提示", "是否取消咨询并退款？");
                tipDialog.setButtons("取消", "确定");
                break;
            case 1:
                tipDialog.setContent("提示", "是否取消咨询？");
                tipDialog.setButtons("取消", "确定");
                break;
            case 2:
                tipDialog.setContent("提示", "若您的问题已解决，可以结束咨询");
                tipDialog.setButtons("取消", "确定");
                break;
            case 3:
                tipDialog.setMessage("拨打客服电话\n\n" + servicePhone);
                tipDialog.setButtons("取消", "拨打");
                break;
        }
        tipDialog.show();
    }

    /**
     * Maps the caller's type to a chat request code and records the caller's type as a string.
     * Example: type 3 sends code 4 with an empty extra and records "3"; type 4 sends code 3 and
     * records "4"; types 1, 2 and 6 send their own code.
     */
    protected void sendByType(int type, String content) {
        // The loading dialog opens before the request; onBack dismisses it on any reply.
        dialogShow();
        switch (type) {
            case 1:
            case 2:
                chatTypePresenter.send(type, content);
                chatTypePresenter.setType(type + "");
                break;
            case 3:
                chatTypePresenter.sendWithExtra(4, content, "");
                chatTypePresenter.setType(type + "");
                break;
            case 4:
                chatTypePresenter.send(3, content);
                chatTypePresenter.setType(type + "");
                break;
            case 5:
                chatTypePresenter.sendWithExtra(5, content, "");
                chatTypePresenter.setType(type + "");
                break;
            case 6:
                chatTypePresenter.send(6, content);
                chatTypePresenter.setType(type + "");
                break;
        }
    }

    //调用客服
    protected void callService() {
        if (payPresenter == null) {
            payPresenter = new SysCommentRequest(this);
        }
        // Three cases: the sentinel means the server has no number, a known number opens the dial
        // dialog, and no number yet starts a fetch whose tag-6200 reply stores the number and
        // calls this method again. Trace: with servicePhone null the request is sent; a reply of
        // "" becomes "nothing", so the second call shows the toast instead of fetching again.
        if ("nothing".equals(servicePhone)) {
            ToastUtil.showToast("抱歉，暂未开通");
        } else if (!TextUtils.isEmpty(servicePhone)) {
            showActionDialog(3);
        } else {
            dialogShow();
            payPresenter.setKeyHosTelNum();
            payPresenter.request();
        }
    }

    protected void copyServicePhone() {
        // Uses the number cached by the tag-6200 reply.
        ActivityLauncher.dial(servicePhone);
    }

    /**
     * Read in the tag-54564 reply to choose which room number field to enter.
     */
    private boolean isVideoCall; //是否是视频通话

    //当前页面:调取摄像头,麦克风权限
    protected void startVideoCall(boolean isCall, String consultId) {
        // Stored now because the room-number reply that needs it arrives later in onBack.
        isVideoCall = isCall;
        requestCameraPermission(isCall, consultId);
    }

    //当前页面发起视频通话
    private void requestCameraPermission(final boolean isCall, final String consultId) {
        // Asks for the camera permission together with two entries from Constants.PERMISSIONS;
        // only the callback result decides whether the room is opened.
        PermissionHelper.getInstance().
                requestPermissions(activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onStateChanged(boolean isGuide) {

                    }

                    @Override
                    public void onResult(int success, int denyType) {
                        // A result of 0 opens the room, 3 shows a dialog asking the user to grant
                        // the permission manually, and any other value does nothing.
                        if (success == 0) {
                            // Obtains the video manager with the Application before the room
                            // request, ahead of the tag-54564 reply that calls it with the
                            // application context.
                            T3VideoManager.getInstance(getApplication());
                            openVideoRoom(isCall, consultId);
                        } else if (success == 3) {
                            PermissionHelper.getInstance()
                                    .showPermissionDialog(1, activity, "您需要手动去授权，无此权限，无法进行下一步操作");
                        }
                    }
                }, 903 , new String[]{
                        Manifest.permission.CAMERA,
                        Constants.PERMISSIONS[0],
                        Constants.PERMISSIONS[1]
                });
    }

    private EnterVideoTask videoPresenter;

    //进入房间
    private void openVideoRoom(boolean isCall, String consultId) {
        // Created on first use and reused for later entries.
        if (videoPresenter == null) {
            videoPresenter = new EnterVideoTask(this);
        }
        videoPresenter.enterConsult(consultId);
        // The test entry is added only when this is not a call.
        if (!isCall) {
            videoPresenter.enterTest();
        }
        videoPresenter.request(consultId);
        // The dialog is shown after the request starts; onBack dismisses it.
        dialogShow();
    }

    //发送消息入库
    public void sendMessage(ConsultMessage message) {
        // Image and audio messages carrying is7NError are retried by uploading the local file
        // again under their sendId, and the method returns there; every other message, including
        // attachments without that flag, is sent as text content.
        String contentType = message.replyContentType;

        if ("PIC".equals(contentType)) {
            if (message.is7NError) {
                File file = new File(message.localityPath);
                fileSender.setFile(file);
                fileSender.setConsultInfoImage();

                fileSender.request(message.sendId);
                return;
            }
        } else if ("AUDIO".equals(contentType)) {
            if (message.is7NError) {
                File file = new File(message.localityPath);
                fileSender.setFile(file);
                fileSender.setConsultInfoAudio();

                fileSender.request(message.sendId);
                return;
            }
        }

        sendPresenter.sendText(message.replyContent, message.clientStr, contentType);

        // Marks the sendId as sent as soon as the text send is issued.
        sendPresenter.markSent(message.sendId);
    }

    @Override
    public void onBack(int type, Object obj, String message, String s) {
        // Each reply first closes the loading dialog, then reaches super.onBack with an empty last
        // argument, except for the early returns in the video-room case.
        dialogDismiss();
        switch (type) {
            case 300:
                //更新咨询信息
                consultInfo = (ConsultInfoDTO) obj;
                // After loadMore only the refresh hook runs; otherwise this is a first load that
                // binds the sender to the consult id and type, loads messages with the remembered
                // needReset, and resets read state.
                if (isLoadingMore) {
                    onConsultInfoRefreshed(consultInfo);
                    loadingSucceed();
                } else {
                    onConsultInfoLoaded(consultInfo);
                    ConsultInfo info = consultInfo.consultInfo;
                    sendPresenter.bindConsult(info.id, info.consultType);
                    messagePresenter.load(consultInfo.getConsultId(), needReset);
                    //重置阅读状态
                    messagePresenter.clear();
                    messagePresenter.execute();
                    loadingSucceed();
                }
                break;
            case 301:
                loadingFailed();
                break;
            case 600:
                // The reply text maps to a hook status: "1" and "2" both give 1, "3" to "6" pass
                // through unchanged, "4" also shows a toast, and any other value is ignored.
                if (s.equals("1") || s.equals("2")) {
                    onStatusChanged(1, null);
                } else if (s.equals("3")) {
                    onStatusChanged(3, null);
                } else if (s.equals("4")) {
                    ToastUtil.showToast("点赞成功");
                    onStatusChanged(4, null);
                } else if (s.equals("5")) {
                    onStatusChanged(5, null);
                } else if (s.equals("6")) {
                    onStatusChanged(6, null);
                }
                break;
            case 703:
                // Success carries the saved message and its client string; tag 704 reports a
                // failure with a null message.
                ConsultMessage savedMessage = (ConsultMessage) obj;
                onMessageSent(savedMessage, s, true);
                break;
            case 704:
                onMessageSent(null, s, false);
                break;
            case 705:
                //加载更多消息回执
                List<ConsultReplyRes> replies = (List<ConsultReplyRes>) obj;
                // The first-page and has-more flags are read from the presenter after its load, so
                // the hook can tell a first page from a later one.
                onReplyListLoaded(replies, messagePresenter.isFirstPage(), messagePresenter.hasMore(), true);
                loadingSucceed();
                break;
            case 706:
                loadingFailed();
                // A failure passes a null list with all flags false.
                onReplyListLoaded(null, false, false, false);
                break;
            case 800:
                AttaRes attaRes = (AttaRes) obj;
                onAttachmentSent(attaRes, s, true);
                break;
            case 801:
                onAttachmentSent(null, s, false);
                break;
            case 6200:
                //获取客服电话回执
                servicePhone = (String)obj;
                if(TextUtils.isEmpty(servicePhone)){
                    servicePhone = "nothing";
                }
                callService();
                break;
            case 54564:
                //返回房间号回执
                VideoInfo videoInfo = (VideoInfo) obj;
                // A null reply and the call branch both return before super.onBack runs.
                if (videoInfo == null) return;
                // Calls take the room number from the nested room object and other entries from
                // videoInfo.roomNo; s is passed on to enterRoom in both cases.
                if (isVideoCall) {
                    T3VideoManager.getInstance(getApplicationContext()).enterRoom(this, videoInfo.room.roomNo, s);
                    return;
                }
                T3VideoManager.getInstance(getApplicationContext()).enterRoom(this, videoInfo.roomNo, s);
                break;
        }
        super.onBack(type, obj, message, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picked file that still exists on disk is sent as content type 2; missing files are
        // only logged, and a null or empty result does nothing.
        List list = mediaPicker.parseResult(requestCode, resultCode, data);
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                String filePath = ((MediaEntity) list.get(i)).filePath;
                if (!new File(filePath).exists()) {
                    AppLog.logWithTag("照片不存在", "" + filePath);
                } else {
                    sendContent(2, filePath);
                }
            }
        }
    }

    //处理监听事件
    class VideoKeyboardHandler implements VideoChatKeyboardLayout.VideoKeyboardCallback {

        @Override
        public void onVideoAction(int actionType, String content) {
            // Action 0 sends text as type 1, 1 opens the picker, 2 releases it, and 3 and 4 send
            // empty content as types 4 and 5.
            switch (actionType) {
                case 0:
                    //普通文本消息发送
                    sendContent(1, content);
                    break;
                case 1:
                    mediaPicker.open(1, null);
                    break;
                case 2:
                    mediaPicker.release();
                    break;
                case 3:
                    sendContent(4, "");
                    break;
                case 4:
                    sendContent(5, "");
                    break;
            }
        }
    }

    //咨询对话面板事件
    class ChatPanelHandler implements ConsultReplyAdapter.ChatPanelListener {

        @Override
        public void onImagesPreview(ArrayList<String> imgs, int position) {
            // Opens the previewer at the tapped position within the given image list.
            new ImagePreviewer(activity).preview(imgs, position);
        }

        @Override
        public void onMessageResend(ConsultMessage message) {
            // Resending reuses sendMessage, so flagged image or audio messages are uploaded again.
            sendMessage(message);
        }
    }

    //消息列表的滑动监听
    class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Called on every scroll callback, not only when scrolling stops, with the index of
            // the first visible row.
            dispatchClick(firstVisibleItem);
        }
    }

    class PullRefreshHandler implements LoadingListener {

        /**
         * Refresh and load-more gestures both just execute the message presenter again; isRefresh
         * is not checked.
         */
        @Override
        public void onLoading(boolean isRefresh) {
            //加载更多
            messagePresenter.execute();
        }
    }

    class KeyboardHandler implements ChatKeyboardLayout.KeyboardListener {

        @Override
        public void onKeyboardStateChanged(boolean isVisible, int height) {
            // Only visibility is forwarded; the height is dropped.
            onKeyboardShown(isVisible);
        }

        @Override
        public void onFunctionClick(int event) {
            // Event 1 opens the picker and 2 releases it; other events are ignored.
            switch (event) {
                case 1:
                    mediaPicker.open(1, null);
                    break;
                case 2:
                    mediaPicker.release();
                    break;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onSendByType(String content, int type) {
            // Sent as content type 3 whatever type the keyboard reports.
            sendContent(3, content);
        }

        @Override
        public void onSendText(String content) {
            //文本消息发送
            sendContent(1, content);
        }
    }

    /**
     * Empty hook called by KeyboardHandler with the keyboard's visibility.
     */
    protected void onKeyboardShown(boolean visible) {
        //键盘可见/不可见
    }

    //列表滑动回调,参数为首个可见项
    protected void dispatchClick(int num) {
    }

    /**
     * Empty hook that receives every outgoing item: type 1 typed text, 2 a picked file path, 3
     * keyboard typed-by-type content, and 4 and 5 empty video-panel actions.
     */
    protected void sendContent(int type, String content) {
        //发送文本消息/图片消息
    }

    //咨询信息首次载入
    protected void onConsultInfoLoaded(final ConsultInfoDTO consultInfo) {
    }

    //咨询信息刷新
    protected void onConsultInfoRefreshed(final ConsultInfoDTO consultInfo) {
    }

    //问诊状态改变
    protected void onStatusChanged(int status, ConsultInfo consultInfo) {
    }

    //咨询消息发送结果
    protected void onMessageSent(ConsultMessage message, String clientStr, boolean isSaved) {
    }

    //音频或图片发送结果
    protected void onAttachmentSent(AttaRes result, String serverPath, boolean isSaved) {
    }


    //咨询列表加载成功
    protected void onReplyListLoaded(final List<ConsultReplyRes> replies,
                                     boolean isRefresh, boolean hasMore, boolean needUpdate) {
    }

}
