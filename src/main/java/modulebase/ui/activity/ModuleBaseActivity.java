/*
 * Base activity for the module's screens. It copies the logged-in user from ModuleApplication into
 * isLogin, loginTime and identityCard when the content view is built. On each resume it compares
 * the stored login time with the current one to call the onLoginNew or onLoginExit hooks. It also
 * owns a lazily created loading dialog, the full-screen LoadingStateView, a not-opened notice and
 * the identity-card prompt. Request, dialog and popup callbacks get empty defaults that subclasses
 * can override, request results end in a toast, and destruction releases ResourceManager caches
 * and any EventBus registration.
 */
package modulebase.ui.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.baseui.activity.BaseUiActivity;
import com.library.baseui.utile.res.ResourceManager;
import com.base.net.listener.RequestListener;

import mbase.R;
import modulebase.net.config.AppUrls;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.win.dialog.BaseDialog;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.ui.win.dialog.LoadingDialog;
import modulebase.ui.win.dialog.NoticeDialog;
import modulebase.ui.win.popup.BasePopup;
import modulebase.ui.view.progress.LoadingStateView;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.PermissionHelper;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class ModuleBaseActivity extends BaseUiActivity implements RequestListener, BaseDialog.DialogBackListener, BasePopup.PopupBackListener {
    protected ModuleBaseActivity activity;
    protected ModuleApplication application;
    protected String identityCard;
    private ConfirmDialog dialogHint;
    /* 登录 */
    protected boolean isLogin;
    /**
     * Login time seen at the last sync; onResume compares it with the stored user's value to
     * detect a different login.
     */
    private String loginTime;
    private LoadingDialog dialog;
    private NoticeDialog dialogNotOpened;

    @Override
    protected void contentView(RelativeLayout viewgroup) {
        super.contentView(viewgroup);
        application = (ModuleApplication) getApplication();
        activity = this;
        // Seeds the login fields so the first onResume has a baseline; with no user they keep
        // their defaults, false and null.
        UserPat pat = application.getUserPat();
        if (pat != null) {
            isLogin = true;
            loginTime = pat.loginTime;
            identityCard = pat.getPatIdcard();
        }

        AppLog.logWithTag("-----", getLocalClassName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserPat pat = application.getUserPat();
        // Example: isLogin true with no stored user means the session ended, so the else branch
        // resets the fields and calls onLoginExit; isLogin false with no user returns at once.
        if (!(isLogin && pat == null)) {
            if (pat == null) {
                return;
            }

            identityCard = pat.getPatIdcard();
            String t = pat.loginTime;
            // A new login is reported when loginTime was empty and the stored value is not, or
            // when both are set and differ, e.g. "10:00" then "11:30"; equal values, or an empty
            // stored value, change nothing except identityCard.
            if (TextUtils.isEmpty(loginTime) || TextUtils.isEmpty(t) || loginTime.equals(t)) {
                if (TextUtils.isEmpty(loginTime) && !TextUtils.isEmpty(t)) {
                    isLogin = true;
                    loginTime = t;
                    onLoginNew();
                }

            } else {
                isLogin = true;
                loginTime = t;
                onLoginNew();
            }

        } else {
            loginTime = "";
            isLogin = false;
            onLoginExit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading dialog so it is not left showing while the screen is in the
        // background.
        dialogDismiss();
    }

    @Override
    protected void onDestroy() {
        ResourceManager.getInstance().clearCache();
        ResourceManager.getInstance().release();

        // Checked first so screens that never registered with EventBus are left untouched.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /* 当前登录用户失效 */
    protected void onLoginDataOut() {
        isLogin = false;
        // Clearing the token as well makes every later getUserPat call return null, whatever the
        // stored file holds.
        application.setUserPat(null);
        AppUrls.setToken(null);
        onLoginExit();
    }

    /* 验证证件信息 */
    protected void onCheckIdentityCard() {
        // The hint is shown while the card number is empty; onIdentityCardSucceed runs only when a
        // number is present and the hint dialog still exists from an earlier check, and that
        // dialog is then discarded so a later missing number builds it again.
        if (TextUtils.isEmpty(identityCard) || dialogHint == null) {
            if (TextUtils.isEmpty(identityCard)) {
                if (dialogHint == null) {
                    dialogHint = new ConfirmDialog(this);
                    dialogHint.setGravity(Gravity.CENTER);
                    dialogHint.setMessage("请先完善您的证件号");
                    dialogHint.setButtons("取消", "前往填写");
                    dialogHint.setCancelable(false);
                    dialogHint.setOnDialogBackListener(new BaseDialog.DialogBackListener() {
                        @Override
                        public void onDialogBack(int dialogId, int btnKey, String... values) {
                            // Key 1 closes the screen. Key 2 opens the edit screen; the next check shows
                            // the hint again while the card number is still missing.
                            if (btnKey == 1) {
                                dialogHint.dismiss();
                                finish();
                            }
                            if (btnKey == 2) {
                                ActivityLauncher.startActivity(application.getActivityClass("MAccountCardEditActivity"));
                            }
                        }
                    });
                }
                dialogHint.show();
            }
        } else {
            dialogHint.dismiss();
            dialogHint = null;
            onIdentityCardSucceed();
        }
    }

    protected void onIdentityCardSucceed() {
    }

    /* 用户退出登录 */
    protected void onLoginExit() {
    }

    /* 用户登录成功 */
    protected void onLoginNew() {
    }


    @Override
    protected int[] getLoadingImg() {
        // loadingInit reads indexes 0 to 2 of this array, so overrides must return at least three
        // drawables.
        return new int[]{R.drawable.loading_fixation, R.drawable.loading_tailor, R.drawable.loading_failure};
    }


    protected void setLayoutRefresh(SwipeRefreshLayout layoutRefresh) {
        setLayoutRefresh(layoutRefresh, false);
    }

    /**
     * Only this form with refresh true attaches the pull-to-refresh listener, which routes swipes
     * to onSwipeRefresh and then doRequest; otherwise only the spinner color is set.
     */
    protected void setLayoutRefresh(SwipeRefreshLayout layoutRefresh, boolean refresh) {
        if (refresh) {
            layoutRefresh.setOnRefreshListener(new RefreshListener());
        }
        layoutRefresh.setColorSchemeResources(R.color.mbaseHomophony1);
    }

    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            onSwipeRefresh();
        }
    }

    protected void onSwipeRefresh() {
        doRequest();
    }

    public void funPageSelect(int position) {

    }

    @Override
    public void onBackProgress(int code, String msg, String tag, long fileSize, long downloadedSize) {

    }

    @Override
    public void onDialogBack(int dialogId, int btnKey, String... values) {

    }

    @Override
    public void onPopupBack(int popupId, int key, Object values) {

    }

    /**
     * 显示dialog
     */
    public void dialogShow() {
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        // A finishing activity can no longer host a new window, so the show is skipped, while the
        // dialog object is still created.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 销毁dialog
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void loadingInit(RelativeLayout viewgroup) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Without a title bar the loading view covers the whole group; with one it starts just
        // below it.
        if (barView != null) {
            lp.addRule(RelativeLayout.BELOW, barView.getId());
        }
        int[] images = getLoadingImg();
        LoadingStateView view = new LoadingStateView(this);
        view.setEmptyImage(this, images[0], images[1], images[2]);
        loadingView = view;
        loadingView.setLayoutParams(lp);
        viewgroup.addView(loadingView);
        loadingView.setOnResetLoagding(new ResetLoadingListener());
        // Loading begins as soon as the view is attached.
        loadingView.startLoading();
    }

    // 功能未开放提示
    public void functionNotOpened() {
        if (dialogNotOpened == null) {
            dialogNotOpened = new NoticeDialog(this);
        }
        dialogNotOpened.show();
    }

    public void setNoReadSize() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every result to PermissionHelper together with this activity.
        PermissionHelper.getInstance().onResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBack(int code, Object response, String url, String msg) {
        // For code -1302 the screen registered as MainActivity is opened with argument "1"; every
        // code, this one included, then goes on to the toast.
        if (code == -1302) {
            ActivityLauncher.startActivity(application.getActivityClass("MainActivity"), "1");
        }
        showToast(url, msg);
    }

    private void showToast(String url, String msg) {
        // The message takes precedence over the URL; when both are empty no toast appears.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            ToastUtil.showToast(url);
        }
    }

    protected void loadingSucceed(boolean isEmpty, boolean isSucceed) {
        // Uses the shared empty drawable and the text 什么都没有发现 for the empty state.
        loadingSucceed(isEmpty, R.drawable.loagding_empty, "什么都没有发现", isSucceed);
    }

    protected void loadingSucceed(boolean isEmpty, String text, boolean isSucceed) {
        loadingSucceed(isEmpty, R.drawable.loagding_empty, text, isSucceed);
    }

}
