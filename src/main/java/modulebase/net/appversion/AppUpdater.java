/*
 * Checks the server for a newer app build and reacts in one of two modes kept in shared state.
 * Callers set the hosting activity and mode on the shared instance, then start the request. The
 * response callback passes the result to handleResult, which picks among navigating to the main
 * screen, a prompt, an update dialog or a forced-update dialog. In mode 1, a new version with no
 * recent prompt shows the prompt; otherwise the main screen opens. Mode 2 shows a loading dialog
 * while the request runs, then a dialog saying either that the app is current or that an update
 * exists.
 */
package modulebase.net.appversion;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Date;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.req.app.AppUpdateReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.app.AppRes;
import modulebase.ui.event.NavigateEvent;
import modulebase.ui.win.dialog.ForceUpdateDialog;
import modulebase.ui.win.dialog.LoadingDialog;
import modulebase.ui.win.dialog.PromptDialog;
import modulebase.ui.win.dialog.UpdateVersionDialog;
import modulebase.utile.other.AppInfo;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.ToastUtil;

import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.time.DateDiffUtil;
import com.base.net.listener.RequestListener;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Dialogs are created lazily against the stored activity and reused until release or an activity
 * change drops them.
 */
public class AppUpdater extends BaseApiTask {

    /**
     * The shared instance is built with a null listener, so results come out only through dialogs,
     * toasts and events.
     */
    private static AppUpdater instance;
    private UpdateVersionDialog updateDialog;
    private PromptDialog promptDialog;
    private ForceUpdateDialog forceUpdateDialog;
    private LoadingDialog loadingDialog;
    private AppUpdateReq request;
    /**
     * Only 1 and 2 change behaviour in handleResult; any other value makes a finished check do
     * nothing unless an update is forced.
     */
    private int mode;
    private Activity activity;//需要前页面

    public AppUpdater(RequestListener listener) {
        super(listener);
    }

    public static AppUpdater getInstance() {
        if (instance == null) {
            instance = new AppUpdater(null);
        }
        return instance;
    }

    public AppUpdater setActivity(Activity activity) {
        // When the activity changes, open dialogs from the old one are dismissed first. The cached
        // dialog objects are dropped so new ones are built against the new activity.
        if (this.activity != null && this.activity != activity) {
            release();
        }
        this.activity = activity;
        // Returns the shared instance rather than this, so a chained call always reaches the
        // singleton.
        return instance;
    }

    /**
     * Call this when the hosting activity goes away so no dialog is left holding it.
     */
    public void release() {
        dismissDialogs();
        updateDialog = null;
        loadingDialog = null;
        promptDialog = null;
        forceUpdateDialog = null;
        activity = null;
    }

    private void dismissDialogs() {
        if (loadingDialog != null) loadingDialog.dismiss();
        if (updateDialog != null) updateDialog.dismiss();
        if (promptDialog != null) promptDialog.dismiss();
        if (forceUpdateDialog != null) forceUpdateDialog.dismiss();
    }

    public AppUpdater setMode(int mode) {
        this.mode = mode;
        return instance;
    }

    @Override
    protected void initRequest() {
        request = new AppUpdateReq();
        // The bundle id tells the server which app the version check is for.
        request.bundleId = AppInfo.getInstance().getBundleId();
        setRequest(request);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // Only the manual check (mode 2) shows a loading dialog; the startup check (mode 1) runs
        // with no visible wait.
        if (mode == 2) showLoading();
        retrofit.create(ApiService.class).checkAppUpdate(getHeaders(), request).enqueue(new ListResponseCallback<MBaseResultObject<AppRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<AppRes>> response) {
                MBaseResultObject result = response.body();
                // Dialog and navigation decisions are made here while parsing, before onSuccess
                // closes the loading dialog.
                handleResult((AppRes) result.obj);
                return result.list;
            }

            @Override
            public int onSuccess(int code) {
                if (loadingDialog != null) loadingDialog.dismiss();
                // Returns a fixed code to the base callback, not one passed on from the server.
                return 78714;
            }

            @Override
            public int onFailed(int code, String msg) {
                hideAllDialogs();
                ToastUtil.showToast("获取版本信息失败");
                return 34477;
            }
        });
    }


    /**
     * Receives the response object, which may be null.
     */
    private void handleResult(AppRes res) {

        // A missing payload becomes version "0", so no remote build counts as newer and mode 1
        // goes straight to the main screen.
        if (res == null) {
            res = new AppRes();
            res.appVersion = "0";
        }
        // 强制升级
        if (res.forceUpdate != null && res.forceUpdate) {
            showForceUpdateDialog(res);
            return;
        }

        // 非强制升级
        // 最新版
        int localVersion = MoneyUtil.parseInt(AppInfo.getInstance().getVersionCode(), 0);
        // Dots are removed before parsing, so "1.2.3" becomes 123 and is compared with the integer
        // version code. The scheme only works while the server's version string uses the same
        // digits as the local version code.
        int remoteVersion = MoneyUtil.parseInt(res.appVersion.replace(".", ""));
        String currentVersion = AppInfo.getInstance().getVersionName();
        switch (mode) {
            case 1:
                if (localVersion >= remoteVersion) {
                    navigateToMain();
                } else {
                    // 提示升级
                    if (shouldShowPrompt()) {
                        // The prompt time is saved before the dialog opens, which starts the
                        // waiting period described on shouldShowPrompt.
                        PrefsStore.saveToPrefs(PrefsStore.keyUpgradeHints, String.valueOf(System.currentTimeMillis()));
                        showPromptDialog(res);
                    } else {
                        navigateToMain();
                    }
                }
                break;
            case 2:
                if (localVersion >= remoteVersion) {
                    showUpdateDialog(1, null, currentVersion);
                } else {
                    // 需要升级
                    showUpdateDialog(2, res, null);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Posts a navigation event naming MainActivity; whichever subscriber handles NavigateEvent
     * performs the move.
     */
    private void navigateToMain() {
        NavigateEvent event = new NavigateEvent();
        event.type = 1;
        event.setTargets(new String[]{"MainActivity"});
        EventBus.getDefault().post(event);
    }

    // 距上次提示超过两天才再次动态提示
    private boolean shouldShowPrompt() {
        boolean result;// 是否动态弹出更新提示
        String upgradeHintsTime = PrefsStore.getFromPrefs(PrefsStore.keyUpgradeHints);
        if (TextUtils.isEmpty(upgradeHintsTime)) {
            result = true;
        } else {
            long upgradeTime = MoneyUtil.parseLong(upgradeHintsTime, 0l);
            Date upgradeDate = new Date(upgradeTime);
            Date nowDate = new Date(System.currentTimeMillis());
            int days = DateDiffUtil.getDayDiff(upgradeDate, nowDate);
            result = days > 2;
        }
        return result;
    }

    private void showLoading() {
        // Each show method skips a missing or finishing activity, because showing a dialog on a
        // dead window would fail.
        if (activity == null) return;
        if (activity.isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        // An already visible dialog is left as it is, so a repeated check does not stack a second
        // copy.
        if (loadingDialog.isShowing()) return;
        loadingDialog.show();
    }

    private void showUpdateDialog(int type, AppRes update, String currtVersion) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        if (updateDialog == null) {
            updateDialog = new UpdateVersionDialog(activity);
        }
        if (updateDialog.isShowing()) return;
        // Type 1 goes with the current version name and no response (already up to date). Type 2
        // goes with the response and no version name (update available).
        updateDialog.showDialog(type, update, currtVersion);
        updateDialog.show();
    }

    private void showPromptDialog(AppRes update) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        if (promptDialog == null) {
            promptDialog = new PromptDialog(activity);
        }
        if (promptDialog.isShowing()) return;
        promptDialog.setAppRes(update);
        promptDialog.show();
    }

    private void showForceUpdateDialog(AppRes update) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        if (forceUpdateDialog == null) {
            forceUpdateDialog = new ForceUpdateDialog(activity);
        }
        if (forceUpdateDialog.isShowing()) return;
        forceUpdateDialog.setAppRes(update);
        forceUpdateDialog.show();
    }

    private void hideAllDialogs() {
        if (loadingDialog == null) return;
        loadingDialog.dismiss();

        if (forceUpdateDialog == null) return;
        forceUpdateDialog.dismiss();

        if (promptDialog == null) return;
        promptDialog.dismiss();
    }
}
