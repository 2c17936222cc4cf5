/*
 * Shows one of three app version states. The helper that showDialog picks fills the title, message
 * and button texts and records the state, and show() then puts those texts on the views and hides
 * or locks parts of the dialog by state. Confirming in the update or too-low state dismisses the
 * dialog and requests Constants.PERMISSIONS through PermissionHelper. On a zero result it starts
 * MBaseAppUpdateActivity with the stored download URL, version and release notes. showDialog must
 * run before show(), or the state is 0 and the texts are null.
 */
package modulebase.ui.win.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import mbase.R;
import modulebase.net.res.app.AppRes;
import modulebase.ui.activity.MBaseAppUpdateActivity;
import modulebase.ui.activity.ModuleBaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppInfo;
import modulebase.utile.other.Constants;
import modulebase.utile.other.PermissionHelper;
import modulebase.utile.other.ToastUtil;
import com.library.baseui.utile.other.MoneyUtil;

/**
 * 版本更新
 */
public class UpdateVersionDialog extends Dialog implements View.OnClickListener {
    TextView msgTv, cancelTv, confirmTv, infoTv, companyTv;
    View divider;
    private Context context;
    private Spanned titleText;//标题
    private Spanned messageText;
    private String cancelText, confirmText;//取消文字，确定文字
    /**
     * Set only by the three show helpers and read by show() and onClick. Any other value leaves
     * the views untouched and makes confirm just dismiss.
     */
    private int dialogState;//状态：1 已是最新，2 需要更新，3 版本过低

    /**
     * Filled only in states 2 and 3. The permission callback checks it for null and for an empty
     * appUrl before starting the update screen.
     */
    private AppRes appInfo;//App相关信息

    public UpdateVersionDialog(Context context ) {
        super(context, R.style.WaitingDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_version_dialog);
        divider = findViewById(R.id.viewl);
        companyTv = (TextView) findViewById(R.id.company_tv);
        cancelTv = (TextView) findViewById(R.id.version_cancel_tv);
        msgTv = (TextView) findViewById(R.id.version_msg_tv);
        infoTv = (TextView) findViewById(R.id.version_info_tv);
        confirmTv = (TextView) findViewById(R.id.version_confirm_tv);
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    //已安装最新版本
    private void showLatestVersion(String version){
        dialogState = 1;//已经最新
        titleText =  Html.fromHtml("您已安装了最新版本！");
        confirmText = "";
        messageText = Html.fromHtml("<html><body><font color=#333333 > 最新版本号："+version+"</font><br/></body></html>");
    }

    //检测到新版本，可更新
    private void showUpdateRequired(AppRes appRes){
        this.appInfo = appRes;
        dialogState = 2;//需要更新
        titleText = Html.fromHtml("<html><body><font size=30 color=#333333>您的软件版本需要更新！</font></body></html>");
        confirmText = "";
        cancelText = "";
        MoneyUtil.parseDouble(appInfo.appSize,0.0);
        // The message pairs the server version from appRes with the installed version name from
        // AppInfo. appRes must be non-null here or the field access throws.
        messageText = Html.fromHtml("<html><body><font size=20 color=#333333>最新版本号："+appInfo.appVersion+"</font><br/>" +
                "<font size=16 color=#999999>您的版本号："+ AppInfo.getInstance().getVersionName()+"</font><br/><br/></body></html>");
    }

    //检测到新版本，软件版本过低
    private void showVersionTooLow(AppRes appRes){
        this.appInfo = appRes;
        dialogState = 3;//版本过低
        confirmText = "";
        messageText = Html.fromHtml("<html><body><font size=30, color=#333333>您使用的软件版本过低，可能会严重影响正常使用。\n\n\n\n请更新软件后使用。</font><br/></body></html>");
    }

    /**
     * The parameter shadows the field, which only the chosen helper sets. A value outside 1 to 3
     * leaves the earlier state and texts in place.
     */
    public void showDialog(int dialogState,AppRes appRes,String versionName){
        switch (dialogState){
            case 1://已经最新
                showLatestVersion(versionName);
                break;
            case 2://需要更新
                showUpdateRequired(appRes);
                break;
            case 3://版本过低
                showVersionTooLow(appRes);
                break;

        }
    }


    @Override
    public void show() {
        // super.show() comes first because the first show runs onCreate, which looks up the views.
        // Setting text before it would hit null fields.
        super.show();
        msgTv.setText(messageText);
        infoTv.setText(titleText);
        cancelTv.setText(cancelText);
        confirmTv.setText(confirmText);
        // Views hidden here are never made visible again, so an instance that is shown again under
        // another state keeps them hidden.
        switch (dialogState) {
            case 1://已经最新
                divider.setVisibility(View.GONE);
                cancelTv.setVisibility(View.GONE);
                break;
            case 2://需要更新
                // In the update state the back key and outside touch cannot cancel, so the buttons
                // are the only way to close the dialog.
                setCancelable(false);//点击其他地放不消失
                setCanceledOnTouchOutside(false);
                companyTv.setVisibility(View.GONE);
                break;
            case 3://版本过低
                infoTv.setVisibility(View.INVISIBLE);
                divider.setVisibility(View.GONE);
                cancelTv.setVisibility(View.GONE);
                setCancelable(false);//点击其他地放不消失
                setCanceledOnTouchOutside(false);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog is dismissed before either button is handled, so the permission request and
        // the launch happen after it is gone.
        dismiss();
        if(id == R.id.version_cancel_tv){

        }
        else if(id == R.id.version_confirm_tv){
            if(dialogState==2 || dialogState==3){//需要更新或者版本过低更新下载
                PermissionHelper permissionHelper=PermissionHelper.getInstance();
                // The stored context is cast to ModuleBaseActivity, so the dialog must be built
                // with one. 180 is passed as the request code.
                permissionHelper.requestPermissions((ModuleBaseActivity)context,new InstallCallback(),
                        180, Constants.PERMISSIONS);
            }
        }
    }

    class InstallCallback implements PermissionHelper.PermissionCallback{

        @Override
        public void onStateChanged( boolean shouldShowRequestPermissionRationale) {

        }

        @Override
        public void onResult(int resultCode, int requestCode) {
            // Any non-zero resultCode only shows a toast; zero goes on to the download.
            if(resultCode!=0){
                ToastUtil.showToast("");
            }else{
                if(appInfo==null
                        || TextUtils.isEmpty(appInfo.appUrl)){
                    ToastUtil.showToast("联系管理员，请检查文件地址");
                    return;
                }
                // The string extras are passed in the order URL, version, release notes.
                ActivityLauncher.startActivity( MBaseAppUpdateActivity.class,
                        new String[]{appInfo.appUrl,appInfo.appVersion,appInfo.releaseNotes});
            }
        }
    }
}
