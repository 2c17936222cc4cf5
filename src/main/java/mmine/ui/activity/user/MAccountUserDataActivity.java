/*
 * Lets the signed-in user edit their own profile on top of PatientInfoActivity: avatar change,
 * area change, real-name verification and a hospital visit count lookup. onCreate binds views,
 * loads the user, shows a blocking dialog when no ID number is stored, and queries the patient
 * list for AppConfig.orgCode. Every network reply arrives at onBack(int, ...) keyed by a code.
 * uploadMode is shared by the avatar and ID-card flows and decides which one an upload result (800
 * or 801) continues. Avatar: pick, upload, UserUpdateManager with key "1", then 3010.
 * Verification: permissions, ID card screen, IDCardEvent, upload, RealNameAuthManager, then 142.
 */
package mmine.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.library.baseui.utile.time.DateUtil;
import com.media.config.entity.MediaEntity;
import com.mocr.net.manager.auth.RealNameAuthManager;
import com.mocr.net.res.RealNameAuthRes;
import com.mocr.ui.event.IDCardEvent;

import java.io.File;
import java.util.Date;
import java.util.List;

import mmine.R;
import mmine.net.manager.user.UserUpdateManager;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.upload.FileUploadTask;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.ActionEvent;
import modulebase.ui.view.button.CommonButton;
import modulebase.ui.view.images.ImageLoadingView;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppConfig;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.Constants;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.PermissionHelper;
import modulebase.utile.other.ToastUtil;

import lorrizo.net.hoscard.CardFindTask;
import lorrizo.net.res.hos.CardFindResVo;
import lorrizo.net.res.hos.YyghHzxx;
import lorrizo.ui.activity.cards.PatientInfoActivity;
import lorrizo.ui.event.HospitalCardEvent;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑用户信息界面
 *
 */
public class MAccountUserDataActivity extends PatientInfoActivity {

    private RelativeLayout headLayout;
    private ImageLoadingView headImageView;

    /**
     * Created only when no ID number is stored; onResume dismisses it once one appears.
     */
    private ConfirmDialog idCardDialog;

    private UserUpdateManager userRequest;//修改用户信息请求
    private RealNameAuthManager mocrRequest;
    private CardFindTask mpatRequest;

    /**
     * Local path of the ID card image from IDCardEvent; imageUrl is the URL the upload returns,
     * sent with the verification request.
     */
    private String imagePath;
    private String imageUrl;
    /**
     * Once true, onResume stops re-reading the user.
     */
    private boolean hasIdCard;
    private FileUploadTask uploadRequest;
    /**
     * 0 means an avatar upload, 1 means an ID card upload. It is set at the start of each flow and
     * read by the 800 and 801 branches.
     */
    private int uploadMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data,true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的");

        findViewById(R.id.no_real_name_cb).setOnClickListener(this);
        findViewById(R.id.real_name_cb).setOnClickListener(this);

        bindButtonsLayout = (LinearLayout) findViewById(R.id.real_name_ll);
        verifiedButton = (CommonButton) findViewById(R.id.real_name_cb);
        verifyButton = (CommonButton) findViewById(R.id.no_real_name_cb);
        headLayout = (RelativeLayout) findViewById(R.id.chage_head_rl);
        headImageView = (ImageLoadingView) findViewById(R.id.user_head_iv);
        headLayout.setOnClickListener(this);

        findViewById(R.id.real_approve_ll).setVisibility(View.GONE);

        // Created before initUser and doRequest because onAreaCodeSelected and the 800 branch use
        // it without a null check.
        userRequest=new UserUpdateManager(this);

        initPhotoOptionOnContent();

        initUser();
        doRequest();
    }

    /**
     * Mpat模块查询就诊人在医院就诊的就诊次数
     */
    @Override
    protected void doRequest() {
        if (mpatRequest == null) {
            mpatRequest = new CardFindTask(this);
        }
        // Needs patRecord, which initUser sets just before this runs in onCreate.
        mpatRequest.findPatientList(AppConfig.orgCode, patRecord);
        mpatRequest.request();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // When arg0 is "0", the record is marked verified and written back to the application's
        // UserPat. The bind buttons are redrawn from authStatus in both cases.
        String from = getStringExtra("arg0");
        if ("0".equals(from)) {
            patRecord.authStatus = true;
            //同步信息
            UserPat pat = application.getUserPat();
            pat.setPatRes(patRecord);
        }
        updateBindButtons();
    }

    private void initUser() {
        UserPat pat = application.getUserPat();
        patRecord = pat.patRecord;
        // An empty or null stored ID number counts as missing.
        hasIdCard = !TextUtils.isEmpty(pat.getPatIdcard());
        updateBindButtons();
        if (!hasIdCard) {
            idCardDialog = new ConfirmDialog(this);
            idCardDialog.setMsgGravity(Gravity.CENTER);
            idCardDialog.setMessage("请先完善您的证件号");
            idCardDialog.setButtons("取消", "前往填写");
            // Not cancelable, so the user must pick a button; onDialogBack finishes on index 1 and
            // opens the card edit screen on index 2.
            idCardDialog.setCancelable(false);
            idCardDialog.setOnDialogBackListener(this);
            idCardDialog.show();
        }
        ImageLoader.loadWithPlaceholder(this,pat.patAvatar,GenderAvatarUtil.getPatHeadResIdByGender(pat.patGender),headImageView.getImageView());

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once an ID number is known there is nothing to recheck. Otherwise the user is re-read,
        // for example after returning from the card edit screen, and the dialog closes if a number
        // is now stored.
        if (hasIdCard) {
            return;
        }
        UserPat pat = application.getUserPat();
        patRecord = pat.patRecord;
        hasIdCard = !TextUtils.isEmpty(pat.getPatIdcard());
        if (hasIdCard) {
            if (idCardDialog != null) {
                idCardDialog.dismiss();
            }
        }
    }

    @Override
    protected void onRelationChanged(String relationship) {
        super.onRelationChanged(relationship);
    }

    @Override
    protected void onAreaCodeSelected(String lastCode) {
        // The area is saved at once; the loading dialog closes when onBack gets the reply.
        super.onAreaCodeSelected(lastCode);
        userRequest.setAreaCode(lastCode);
        userRequest.request();
        dialogShow();
    }

    @Override
    protected void onClick(int viewId) {
        //修改头像
        if (viewId == R.id.chage_head_rl) {
            showPhotoPopup();
            return;
        }
        //已实名认证
        if (viewId == R.id.real_name_cb) {
            return;
        }
        //未实名认证
        if (viewId == R.id.no_real_name_cb) {
            // The result comes back through PermissionResultListener, not through this method.
            PermissionHelper.getInstance().requestPermissions(activity, new PermissionResultListener(),900,
                    new String[]{Constants.PERMISSIONS[0], Constants.PERMISSIONS[1], "android.permission.CAMERA"});
            return;
        }
        super.onClick(viewId);
    }

    class PermissionResultListener implements PermissionHelper.PermissionCallback {
        @Override
        public void onStateChanged(boolean isShow) {

        }

        @Override
        public void onResult(int requestCode, int requestType) {
            // A first argument of 0 opens the ID card screen with name, ID number, record id and
            // "0"; any other value only shows a toast.
            if (requestCode == 0) {
                ActivityLauncher.startActivity(application.getActivityClass("IdCardActivity"),
                        new String[]{patRecord.commpatName, patRecord.commpatIdcard, patRecord.id, "0"});
            } else {
                ToastUtil.showToast("您需要授予权限");
            }
        }
    }

    @Override
    public void takePhoto() {
        getMediaPicker().openCamera();
    }

    @Override
    public void pickFromAlbum() {
        getMediaPicker().open(1, null);
    }

    @Override
    protected void onMediaPicked(List<MediaEntity> mediaEntities) {
        // 取第一张图片上传
        File file = new File(mediaEntities.get(0).filePathSource);
        uploadImage(file);

    }

    @Override
    public void onDialogBack(int type, int index, String... params) {
        if (index == 1) {
            finish();
        }
        if (index == 2) {
            ActivityLauncher.startActivity(application.getActivityClass("MAccountCardEditActivity"));
        }
    }

    private void uploadImage(File file) {
        // A missing file is ignored silently. Otherwise the local image is shown at once as a
        // preview, and the spinner runs until the 800 or 801 reply.
        if (file == null || !file.exists()) {
            return;
        }
        uploadMode = 0;
        //通过路径加载图片
        ImageLoader.loadImage(this,file.getAbsolutePath(),headImageView.getImageView());

        if (uploadRequest == null) {
            uploadRequest = new FileUploadTask(this);
            uploadRequest.usePatModule();
        }
        uploadRequest.setFile(file);
        headImageView.startLoading();
        uploadRequest.request();
    }

    @Override
    public void onBack(int what, Object data, String result, String errCode) {
        // Runs for every reply code, so each flow's loading dialog is closed whatever the outcome.
        dialogDismiss();
        switch (what) {
            case 10:
                loadingFailed();
                break;
            //查询成功
            case 706:
                CardFindResVo resObj = (CardFindResVo) data;
                List<YyghHzxx> patientList = resObj.getList();
                // Only the first patient's count is kept; a null or empty list leaves the old
                // count.
                if (null != patientList && patientList.size() != 0) {
                    patRecord.hosPatCount = patientList.get(0).hosPatCount;
                }
                loadingSucceed();
                break;
            case 800://上传图片成功
                AttaRes attaID = (AttaRes) data;
                AppLog.logWithTag("上传图片成功", "" + data);
                // Avatar flow: the uploaded URL is sent as the new avatar. errCode is blanked
                // before it reaches super.onBack.
                if (uploadMode == 0) {
                    userRequest.setAvatar(attaID.getUrl());
                    userRequest.setUpdateType("1");
                    // Key "1" comes back with 3010 and marks the reply as the avatar's.
                    userRequest.request("1");
                    headImageView.stopLoading();
                    errCode = "";
                } else {
                    // ID card flow: the URL is kept for verifyRealName, which sends it with the
                    // record id.
                    imageUrl = attaID.getUrl();
                    verifyRealName();
                }
                break;
            case 142://身份认证结果
                RealNameAuthRes realResult = (RealNameAuthRes) data;
                // authStatus follows the server result, and the buttons and toast reflect it.
                patRecord.authStatus = realResult.obj;
                updateBindButtons();
                dialogDismiss();

                if (patRecord.authStatus) {
                    ToastUtil.showToast("身份认证成功");
                } else {
                    ToastUtil.showToast("身份认证失败");
                }
                break;
            case 143:
                ToastUtil.showToast(result);
                dialogDismiss();
                break;
            case 801:
                // Avatar uploads stop the spinner and show a load failure; ID card uploads only
                // show a toast.
                if (uploadMode == 0) {
                    //上传图片失败
                    headImageView.stopLoading();
                    loadingFailed();
                } else {
                    ToastUtil.showToast("上传图片失败");
                    dialogDismiss();
                }
                break;
            case 3010://修改用户信息成功
                // The reply replaces the stored UserPat, and patRecord is repointed to the new
                // record. errCode is read for the avatar key before being replaced with the
                // success text passed to super.onBack.
                UserPatDTO userRes = (UserPatDTO) data;
                userRes.setPatIdCard();
                UserPat pat = userRes.pat;
                pat.patRecord = userRes.userCommonPatVo;
                pat.loginTime = DateUtil.format(new Date(), DateUtil.DATE_TIME_FORMAT);//存储登录时间
                //记录登录信息
                application.setUserPat(pat);
                patRecord = pat.patRecord;
                boolean avatarChanged = "1".equals(errCode);
                errCode="修改成功";
                if (avatarChanged) {
                    headImageView.stopLoading();
                    //发送消息使MinePage更新数据
                    ActionEvent actionEvent = new ActionEvent();
                    actionEvent.setTargets(new String[]{"MinePage"});
                    actionEvent.type= 10;
                    EventBus.getDefault().post(actionEvent);
                }
                break;
            // Blanks errCode before super.onBack for this code.
            case 3011:
                dialogDismiss();
                errCode = "";
                break;
            default:
                break;
        }
        super.onBack(what, data, result, errCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActionEvent actionEvent) {
        if (!actionEvent.isTarget(getClass().getName())) {
            return;
        }
        UserPat pat = application.getUserPat();
        patRecord = pat.patRecord;
        showPatInfo();
        broadcastPatRecord();
    }

    /**
     * 上传身份证图片
     */
    public void uploadFromPath() {
        // uploadMode is set before the request, so the 800 reply goes on to verification. Unlike
        // the avatar flow, there is no local preview.
        uploadMode = 1;
        if (uploadRequest == null) {
            uploadRequest = new FileUploadTask(this);
            uploadRequest.usePatModule();
        }
        uploadRequest.setFile(new File(imagePath));
        uploadRequest.request();
        dialogShow();
    }

    /**
     * 实名认证
     */
    private void verifyRealName() {
        // Needs imageUrl, which the 800 branch sets just before calling this.
        if (mocrRequest == null) {
            mocrRequest = new RealNameAuthManager(this);
        }
        mocrRequest.setAuthData(patRecord.id, imageUrl);
        mocrRequest.request();
        dialogShow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IDCardEvent idCardEvent) {
        if (!idCardEvent.isTarget(getClass().getName())) {
            return;
        }
        // A new ID card image restarts the whole verification flow.
        imagePath = idCardEvent.idCardPath;
        uploadFromPath();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(HospitalCardEvent cardEvent) {
        if (!cardEvent.isTarget(getClass().getName())) {
            return;
        }
        // Type 3 stores the event's index as the visit count, e.g. index 2 becomes "2". It falls
        // back to the application's record if none is loaded yet.
        if (cardEvent.type == 3) {
            if (patRecord == null) {
                patRecord = application.getUserPat().patRecord;
            }
            patRecord.hosPatCount = String.valueOf(cardEvent.index);
        }
    }

}
