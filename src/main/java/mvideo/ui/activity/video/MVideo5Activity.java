/*
 * A full-screen portrait camera preview that asks for camera permission on create and starts the
 * PreviewView once it is granted. Two flags link the permission callback with onResume. pmResponse
 * stays false until the first callback, so onResume does nothing before then. pmDenyShown stops
 * onResume from re-checking while the denial dialog is up. After that, each resume checks the
 * permission again and either shows the dialog or starts the preview.
 */
package mvideo.ui.activity.video;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import modulebase.ui.activity.ModuleBaseActivity;
import modulebase.ui.view.video.PreviewView;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.PermissionHelper;

import mvideo.R;

public class MVideo5Activity extends ModuleBaseActivity {
    private PreviewView preview;
    private boolean pmResponse;//是否已收到权限回调
    private boolean pmDenyShown;//是否显示拒绝无权限对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect before content is set, so the window is set up
        // before setContentView.
        setupWindow();
        setContentView(R.layout.activity_video_action_5);

        preview = (PreviewView) findViewById(R.id.pv);
        // 检查权限
        PermissionHelper.getInstance().requestPermissions(this, new CameraPermissionCallback()
                , 0x384, new String[]{Manifest.permission.CAMERA});
    }


    //权限回调接口实现
    class CameraPermissionCallback implements PermissionHelper.PermissionCallback {

        @Override
        public void onResult(int requestShell, int depict) {
            AppLog.logWithTag("授权状态", "what=" + requestShell);

            // Code 0 starts the preview. Codes 2 and 3 mark the dialog as shown and display it.
            // Any other code only records that a response came.
            switch (requestShell) {
                case 0://已授权
                    preview.startPreview();
                    break;
                case 2:
                case 3: {//被拒绝
                    pmDenyShown = true;
                    PermissionHelper.getInstance().showPermissionDialog(1
                            , MVideo5Activity.this, "无此权限无法调用相机");
                    break;
                }
                default:
                    break;
            }
            // This is set after every result so that later onResume calls do their own permission
            // check.
            pmResponse = true;
        }

        @Override
        public void onStateChanged(boolean isExamine) {
            pmDenyShown = false;
            // The dialog flag is cleared first, so a later resume can check again. If isExamine is
            // false, the screen closes.
            if (!isExamine) MVideo5Activity.this.finish();
        }
    }


    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.logWithTag("onResume", "----" + pmResponse);

        // This skips the first resume, which comes before the permission request has answered.
        if (!pmResponse) return;//未收到权限回调

        if (pmDenyShown) return;//正在显示拒绝对话框

        boolean isExamine = PermissionHelper.getInstance().hasPermissions(this
                , new String[]{Manifest.permission.CAMERA});


        AppLog.logWithTag("onResume", "---isExamine-" + isExamine);

        // When the permission is missing on resume, the same denial dialog is shown and the
        // preview stays off.
        if (!isExamine) {
            pmDenyShown = true;
            PermissionHelper.getInstance().showPermissionDialog(1
                    , MVideo5Activity.this, "无此权限无法调用相机");
            return;
        }

        preview.startPreview();//开启浏览
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The preview is stopped and its resources released before the activity is finished by
        // super.
        preview.stopPreview();
        preview.release();//释放资源
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
