/*
 * Shows a doctor's business card in a dialog and lets the user share it to a friend or to a friend
 * circle, or save the card as an image. setDoc must be called before the dialog is first created:
 * onCreate fills the views from the stored DocRes once, and a later setDoc does not refresh them.
 * The save button first asks for Constants.PERMISSIONS through PermissionHelper, and SaveCallback
 * then writes the card to a file.
 */
package dranodor.ui.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import modulebase.net.config.AppUrls;
import modulebase.net.res.doc.DocRes;
import modulebase.ui.win.dialog.BaseDialog;
import modulebase.utile.image.BitmapUtils;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.Constants;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.PermissionHelper;
import modulebase.utile.other.ShareUtil;
import modulebase.utile.other.StorageUtil;
import modulebase.utile.other.ToastUtil;

import dranodor.R;

public class DocShareDialog extends BaseDialog{

    /**
     * Keeps the Activity separately because ShareUtil and PermissionHelper are given it rather
     * than the dialog context.
     */
    public DocShareDialog(Activity context) {
        super(context, R.style.CommonDialog);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_doc_share);

        cardLayout = findViewById(R.id.doc_card_ll);
        avatarView = findViewById(R.id.doc_iv);
        tagView = findViewById(R.id.doc_tag_tv);
        nameView = findViewById(R.id.doc_name_tv);
        hospitalView = findViewById(R.id.doc_hos_tv);
        deptView = findViewById(R.id.doc_dept_tv);
        qrcodeView = findViewById(R.id.doc_qrcode_iv);

        findViewById(R.id.share_wx_friend_tv).setOnClickListener(this);
        findViewById(R.id.share_wx_friend_circle_tv).setOnClickListener(this);
        findViewById(R.id.share_save_iv_tv).setOnClickListener(this);
        shareNameView = findViewById(R.id.name_doc_tv);
        // fillViews runs last because it writes into the views looked up above, and it does
        // nothing when no doc was set.
        fillViews();
    }

    private DocRes doc;

    public void setDoc(DocRes doc) {
        this.doc = doc;
    }

    LinearLayout cardLayout;
    ImageView avatarView;
    private TextView tagView;
    TextView nameView;
    TextView hospitalView;
    TextView deptView;
    ImageView qrcodeView;
    private TextView shareNameView;//分享到


    /**
     * Copies doc fields into the card. The tag shows only when doc.famous is true, and the avatar
     * uses a gender-based drawable as its placeholder. The department line joins title and
     * department with four spaces, e.g. title 主任医师 and dept 心内科 give "主任医师    心内科".
     */
    private void fillViews() {
        if (doc == null) return;
        tagView.setVisibility(doc.famous? View.VISIBLE:View.GONE);
        ImageLoader.loadWithPlaceholder(getContext(), doc.docAvatar,
                GenderAvatarUtil.getDocHeadResIdByGender(doc.docGender), avatarView);
        nameView.setText(doc.docName);
        deptView.setText(doc.docTitle + "    " + doc.deptName);
        hospitalView.setText(doc.hosName);
        shareNameView.setText("分享"+doc.getIsDocNusText()+"到");
        ImageLoader.loadOrPlaceholder(getContext(), doc.docQrcode, R.drawable.default_image, qrcodeView);
    }

    private Activity activity;

    /**
     * Both share branches dismiss first and build the same greeting from hospital, department and
     * title. The link is the share base URL with doc.id appended, and the gender avatar resource
     * is passed alongside the avatar URL. Saving keeps the dialog open until the permission result
     * arrives.
     */
    @Override
    public void onClick(View v) {
        String title;
        String desc;
        String url;
        String image;
        if (v.getId() == R.id.share_wx_friend_tv) {
            dismiss();
            title = doc.docName;
            url = AppUrls.getShareUrl() + doc.id;
            desc = "您好！我是" + doc.hosName + "医院" + doc.deptName + doc.docTitle + "。这是我的名片，欢迎查看！";
            image = doc.docAvatar;
            ShareUtil.getInstance().shareToFriend(activity, title, desc, url, image, GenderAvatarUtil.getDocHeadResIdByGender(doc.docGender));
        } else if (v.getId() == R.id.share_wx_friend_circle_tv) {
            dismiss();
            title = doc.docName;
            url = AppUrls.getShareUrl() + doc.id;
            desc = "您好！我是" + doc.hosName + "医院" + doc.deptName + doc.docTitle + "。这是我的名片，欢迎查看！";
            image = doc.docAvatar;
            ShareUtil.getInstance().shareToMoments(activity, title, desc, url, image, GenderAvatarUtil.getDocHeadResIdByGender(doc.docGender));
        } else if (v.getId() == R.id.share_save_iv_tv) {
            // 900 is the request code handed to PermissionHelper, and the outcome comes back
            // through SaveCallback.
            PermissionHelper.getInstance().requestPermissions(activity, new SaveCallback(),
                    900, Constants.PERMISSIONS);
        }
    }

    /**
     * Non-static inner class, so it can read doc and cardLayout and dismiss this dialog. onResult
     * branches on its first argument, not on resultCode.
     */
    class SaveCallback implements PermissionHelper.PermissionCallback {

        @Override
        public void onResult(int requestCode, int resultCode) {
            switch (requestCode) {
                case 0://已授权，保存名片
                    String content = "您好！我是" + doc.hosName + "医院" + doc.deptName + doc.docTitle + "。这是我的名片，欢迎查看！";
                    // The greeting is passed along with the card view. An empty returned path
                    // means the save failed, and then nothing is added to the gallery. The toast
                    // shows and the dialog closes either way.
                    String imagePath = StorageUtil.saveViewAsImage(cardLayout, content);
                    String message;
                    if (TextUtils.isEmpty(imagePath)) {
                        message = "名片保存失败";
                    } else {
                        message = "名片保存在：" + imagePath;
                        BitmapUtils.insertImageToGallery(getContext(), imagePath, doc.docName);
                    }
                    ToastUtil.showToast(message);
                    dismiss();
                    break;
                case 3://权限被拒绝，提示手动授权
                    PermissionHelper.getInstance().showPermissionDialog(
                            1, activity, "您需要手动去授权，无此权限，无法保存名片");
                    break;
            }
        }

        @Override
        public void onStateChanged(boolean isAllGranted) {

        }
    }

}
