package modulebase.utile.other;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import modulebase.ui.win.dialog.BaseDialog;
import modulebase.ui.win.dialog.ConfirmDialog;

/**
 * desc : 运行时权限申请
 * 结果：0已授权，2被拒绝或申请被中断，3被拒绝且不再询问（需手动去设置授权）
 */
public class PermissionHelper {
    private static PermissionHelper instance;
    private SparseArray<PermissionCallback> callbacks = new SparseArray<>();

    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public boolean hasPermissions(Context context, String[] perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(Activity activity, PermissionCallback callback, int requestCode, String[] perms) {
        if (hasPermissions(activity, perms)) {
            callback.onResult(0, requestCode);
            return;
        }
        callbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    /**
     * 由Activity.onRequestPermissionsResult转入
     */
    public void onResult(Activity activity, int requestCode, String[] perms, int[] grants) {
        PermissionCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        callbacks.remove(requestCode);
        int result = grants.length == 0 ? 2 : 0;
        boolean rationale = false;
        for (int i = 0; i < grants.length; i++) {
            if (grants[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, perms[i]);
            result = rationale ? 2 : 3;
            break;
        }
        callback.onStateChanged(rationale);
        callback.onResult(result, requestCode);
    }

    /**
     * 申请定位权限（type 1）：结果交给实现了PermissionCallback的activity；被拒绝且不再询问时，用msg提示去设置里授权
     */
    public void requestPermission(final int type, final Activity activity, final String msg) {
        requestPermissions(activity, new PermissionCallback() {
            @Override
            public void onResult(int resultCode, int requestCode) {
                if (resultCode == 3) {
                    showPermissionDialog(type, activity, msg);
                } else if (activity instanceof PermissionCallback) {
                    ((PermissionCallback) activity).onResult(resultCode, requestCode);
                }
            }

            @Override
            public void onStateChanged(boolean shouldShowRequestPermissionRationale) {
            }
        }, type, Constants.LOCATION_PERMISSIONS);
    }

    /**
     * 权限被永久拒绝后，提示去设置里授权
     */
    public void showPermissionDialog(int type, final Activity activity, String msg) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setContent("提示", msg, "取消", "去设置");
        dialog.setOnDialogBackListener(new BaseDialog.DialogBackListener() {
            @Override
            public void onDialogBack(int dialogId, int btnKey, String... values) {
                if (btnKey != 2) {
                    return;
                }
                ActivityLauncher.openAppSettings(activity);
            }
        });
        dialog.show();
    }

    public interface PermissionCallback {
        /**
         * @param resultCode 0已授权，2被拒绝，3被拒绝且不再询问
         */
        void onResult(int resultCode, int requestCode);

        void onStateChanged(boolean shouldShowRequestPermissionRationale);
    }
}
