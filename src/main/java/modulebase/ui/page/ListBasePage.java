/*
 * Abstract page base that plugs request callbacks, loading and empty states, and dialogs into the
 * inherited BasePage. initLoadingView builds a LoadingStateView from the three icons of
 * getLoadingIcons and starts it. showEmptyState then maps an empty or non-empty result to the
 * inherited failed or succeeded loading state. Request failures become toasts, and one task id
 * also opens the main activity. The loading and notice dialogs are created on first use, reused
 * afterwards, and dismissed in onDestroy if still showing.
 */
package modulebase.ui.page;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.baseui.page.BasePage;
import com.base.net.listener.RequestListener;

import modulebase.R;
import modulebase.ui.activity.ModuleApplication;
import modulebase.ui.view.progress.LoadingStateView;
import modulebase.ui.win.dialog.BaseDialog;
import modulebase.ui.win.dialog.LoadingDialog;
import modulebase.ui.win.dialog.NoticeDialog;
import modulebase.ui.win.popup.BasePopup;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

public abstract class ListBasePage extends BasePage implements RequestListener
        , BaseDialog.DialogBackListener, BasePopup.PopupBackListener {
    protected ModuleApplication app;
    private LoadingDialog loadingDialog;
    private NoticeDialog noticeDialog;

    public ListBasePage(Context context) {
        super(context);
        // The cast requires the application class to be ModuleApplication; any other application
        // throws ClassCastException here.
        this.app = (ModuleApplication) context.getApplicationContext();
    }

    public ListBasePage(Context context, boolean isDebug) {
        super(context, isDebug);
        this.app = (ModuleApplication) context.getApplicationContext();
    }

    @Override
    protected int[] getLoadingIcons() {
        // Order matters: index 0, 1 and 2 are passed in that order to setEmptyImage, so an
        // override must return at least three ids.
        return new int[]{R.drawable.loading_fixation, R.drawable.loading_tailor, R.drawable.loading_failure};
    }

    protected void applyDefaultRefreshColors(SwipeRefreshLayout refreshLayout) {
        if (refreshLayout == null) return;
        // Only one colour is given, so the refresh spinner uses that single colour.
        applyRefreshColors(refreshLayout, R.color.mbaseHomophony1);
    }

    protected void applyRefreshColors(SwipeRefreshLayout refreshLayout, int iconColorRes) {
        if (refreshLayout == null) return;
        refreshLayout.setColorSchemeResources(iconColorRes);
    }

    public void showNoticeDialog() {
        // Built once on first use and reused by later calls.
        if (noticeDialog == null) noticeDialog = new NoticeDialog(activity);
        noticeDialog.show();
    }

    protected void showLoadingDialog() {
        if (loadingDialog == null) loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        // Does nothing when the loading dialog was never shown.
        if (loadingDialog == null) return;
        loadingDialog.dismiss();
    }

    @Override
    protected void initLoadingView(RelativeLayout loadingLayout) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.MATCH_PARENT);
        int[] ids = getLoadingIcons();
        LoadingStateView loadingView = new LoadingStateView(activity);
        loadingView.setEmptyImage(activity, ids[0], ids[1], ids[2]);
        loadingView.setLayoutParams(layoutParams);
        progressView = loadingView;
        loadingLayout.addView(progressView);
        // The reset listener from BasePage is attached so the loading view can trigger a new load.
        loadingView.setOnResetLoagding(new BasePage.ResetLoadingListener());
        loadingView.startLoading();
    }

    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Pull-to-refresh reruns the page request through reload.
            reload();
        }
    }

    public void onPageStart() {
    }

    public void onPageStop() {
    }

    @Override
    public void onBackProgress(int taskId, String url, String id, long progress, long total) {
    }

    protected void showEmptyPage(boolean isEmpty, boolean canRefresh) {
        showEmptyState(isEmpty, R.drawable.loagding_empty, "什么都没有发现", canRefresh);
    }

    protected void showEmptyPageWithText(boolean isEmpty, String tip, boolean canRefresh) {
        showEmptyState(isEmpty, R.drawable.loagding_empty, tip, canRefresh);
    }

    @Override
    public void showEmptyState(boolean isEmpty, int iconRes, String tip, boolean canRefresh) {
        if (!isEmpty) {
            loadingSucceed();
            return;
        }
        // canRefresh is passed on as 1 when true and 0 when false.
        loadingFailed(iconRes, tip, canRefresh ? 1 : 0);
    }

    @Override
    public void onBack(int taskId, Object data, String error, String msg) {
        // 此返回码时回到主页
        if (taskId == -1302)
            ActivityLauncher.startActivity(app.getActivityClass("MainActivity"), new String[]{"1"});

        // The message is still shown after the redirect to the main activity.
        showMessage(error, msg);
    }

    /**
     * 错误信息显示
     */
    private void showMessage(String error, String msg) {
        // msg takes priority over error; when both are null or empty no toast appears.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        } else if (!TextUtils.isEmpty(error)) {
            ToastUtil.showToast(error);
        }
    }

    @Override
    public void onPopupBack(int id, int indexPosition, Object data) {
    }

    @Override
    public void onDialogBack(int id, int indexPosition, String... data) {
    }

    public void reload() {
        doRequest();
    }

    protected boolean isLoggedIn() {
        // Login state is read from the shared ModuleApplication instance.
        return app.isLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs are dismissed only while showing, after the superclass has finished its own
        // teardown.
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
