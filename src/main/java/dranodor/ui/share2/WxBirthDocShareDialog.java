/*
 * Shows a doctor's business card with the doctor's own QR code, and lets the user send a card link
 * to a WeChat friend or Moments, or save the card as an image. setDoc must be called before the
 * dialog is first shown, because onCreate inflates the layout and calls bindData once; a later
 * setDoc leaves the views unchanged. A share click dismisses the dialog and hands a link to
 * ShareUtil. A save click asks PermissionHelper for permission and finishes in
 * WxShareSaveCallback, which renders the card layout to a file.
 */
package dranodor.ui.share2;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dranodor.R;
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

/**
 * 描述:点击出生证获取名片界面
 */

public class WxBirthDocShareDialog extends BaseDialog {

    /**
     * The Activity is kept because ShareUtil and PermissionHelper are both given it rather than
     * the dialog context.
     */
    public WxBirthDocShareDialog(Activity activity) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
    }

    /**
     * 点击证的医生
     */
    private DocRes doc;
    /**
     * cardLayout is the view drawn into the saved image, so its whole contents form the picture.
     */
    LinearLayout cardLayout;
    ImageView docImage;
    private TextView tagText;
    TextView nameText;
    private TextView distinguishText;
    TextView hospitalText;
    TextView deptText;
    ImageView qrcodeImage;

    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wx_birth_doc_share);
        cardLayout = (LinearLayout) findViewById(R.id.doc_card_ll);
        docImage = (ImageView) findViewById(R.id.doc_iv);
        tagText = (TextView) findViewById(R.id.doc_tag_tv);
        nameText = (TextView) findViewById(R.id.doc_name_tv);
        hospitalText = (TextView) findViewById(R.id.doc_hos_tv);
        deptText = (TextView) findViewById(R.id.doc_dept_tv);
        distinguishText = (TextView) findViewById(R.id.distinguish_tv);
        // shareHintText is declared after this method, but it must be found here because bindData
        // sets its text.
        shareHintText = (TextView) findViewById(R.id.name_doc_tv);
        qrcodeImage = (ImageView) findViewById(R.id.doc_qrcode_iv);

        findViewById(R.id.share_wx_friend_tv).setOnClickListener(this);
        findViewById(R.id.share_wx_friend_circle_tv).setOnClickListener(this);
        findViewById(R.id.share_save_iv_tv).setOnClickListener(this);

        // Fills the views once; if no doc was set, they keep what the layout defines.
        bindData();
    }

    private TextView shareHintText;

    /**
     * 设置分享名片的医生
     */
    public void setDoc(DocRes doc) {
        this.doc = doc;
    }

    private void bindData() {
        if (doc == null) {
            return;
        }
        // A doctor who is not famous gets GONE, so the tag takes no space.
        tagText.setVisibility(doc.famous ? View.VISIBLE : View.GONE);
        ImageLoader.loadOrPlaceholder(getContext(), doc.appCardPic, GenderAvatarUtil.getDocHeadResIdByGender(doc.docGender), docImage);
        nameText.setText(doc.docName);
        // Department and title are joined by four spaces: Surgery and Attending give Surgery
        // Attending.
        deptText.setText(doc.deptName + "    " + doc.docTitle);
        hospitalText.setText(doc.hosName);
        shareHintText.setText("分享" + doc.getIsDocNusText() + "到");
        // The QR code image is taken from docQrcode, falling back to a generic default image.
        ImageLoader.loadOrPlaceholder(getContext(), doc.docQrcode, R.drawable.default_image, qrcodeImage);
    }

    @Override
    public void onClick(View v) {
        // Each share branch dismisses and then reads doc, so setDoc is a precondition. The link is
        // the WeChat card base URL plus doc.id: an id of 7 gives that base followed by 7.
        if (v.getId() == R.id.share_wx_friend_tv) {
            dismiss();
            String url = AppUrls.getWxDocCardUrl() + doc.id;
            String info = "您好！我是" + doc.hosName + "医院" + doc.deptName + doc.docTitle + "。" + "这是我的名片，欢迎查看！";
            // The friend share uses the doctor's name as the title and the greeting as the text,
            // with docAvatar as the thumbnail and the gender drawable as its fallback.
            ShareUtil.getInstance().shareToFriend(activity, doc.docName, info, url, doc.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(doc.docGender));
        } else if (v.getId() == R.id.share_wx_friend_circle_tv) {
            dismiss();

            //微信好友圈
            String url = AppUrls.getWxDocCardUrl() + doc.id;
            String info = "您好！我是" + doc.hosName + "医院" + doc.deptName + doc.docTitle + "。" + "这是我的名片，欢迎查看！";
            // For Moments the greeting is passed as both the title and the text.
            ShareUtil.getInstance().shareToMoments(activity, info, info, url, doc.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(doc.docGender));

        } else if (v.getId() == R.id.share_save_iv_tv) {
            // The dialog remains open while permission is requested; only the save path dismisses
            // it.
            PermissionHelper.getInstance().requestPermissions(activity, new WxShareSaveCallback(), 900, Constants.PERMISSIONS);
        }
    }

    /**
     * 权限回调，授权后保存名片图片
     */
    class WxShareSaveCallback implements PermissionHelper.PermissionCallback {

        /**
         * Left empty; the result is handled only in onResult.
         */
        @Override
        public void onStateChanged(boolean isGranted) {

        }

        @Override
        public void onResult(int action, int requestCode) {
            // Any action besides 0 and 3 is ignored and the dialog stays open.
            switch (action) {
                case 0:
                    //获取权限,保存
                    String info = StorageUtil.saveViewAsImage(cardLayout, "您好！我是" + doc.hosName + "医院" + doc.deptName + doc.docTitle + "。" + "这是我的名片，欢迎查看！");
                    String msg = "名片保存失败";
                    if (!TextUtils.isEmpty(info)) {
                        msg = "名片保存在：" + info;
                        // The gallery entry is made only on success, reusing the returned value
                        // and the same greeting text.
                        BitmapUtils.insertImageToGallery(getContext(), info, "您好！我是" + doc.hosName + "医院" + doc.deptName + doc.docTitle + "。" + "这是我的名片，欢迎查看！");
                    }
                    ToastUtil.showToast(msg);
                    // Closes after both success and failure, leaving the toast as the only
                    // feedback.
                    dismiss();
                    break;
                case 3:
                    //拒绝权限
                    PermissionHelper.getInstance().showPermissionDialog(1, activity, "您需要手动去授权，无此权限，无法保存名片");
                    break;
            }
        }
    }

}
