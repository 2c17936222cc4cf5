/*
 * Lists the user's medical-record copy applications and handles the actions on each row. onCreate
 * binds the list to MyApplyAdapter, registers on EventBus and loads data through MyApplyListTask,
 * whose replies arrive in onBack. Row buttons open the hospitals screen, open the order details
 * for payment, or show a confirm dialog whose second button cancels the application through
 * ApplyCancelTask; tapping a row opens ApplyDetailsActivity. A RefreshEvent aimed at this class
 * reloads the list.
 */
package mmine.ui.activity.mailing;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mmine.R;
import mmine.net.task.mailing.ApplyCancelTask;
import mmine.net.task.mailing.MyApplyListTask;
import mmine.net.res.mailing.MyapplyListRes;
import mmine.ui.purpose.MyApplyAdapter;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.RefreshEvent;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:我的申请列表页面
 */

public class MyApplyListActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, MyApplyAdapter.MyApplyActionListener {
    private RefreshList listView;
    private MyApplyAdapter listAdapter;
    private MyApplyListTask listTask;
    /**
     * Row whose cancel button was tapped; kept because the dialog callback does not carry the
     * position.
     */
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_my_apply_list, true);
        setBarBack();
        setBarTvText(1, "我的申请");
        initList();
        doRequest();
    }

    /**
     * <p>
     * listview
     * </p>
     */
    private void initList() {
        listView = (RefreshList) findViewById(R.id.rlMyApplication);
        // Pull-to-refresh is switched off, so reloads happen only through doRequest.
        findViewById(R.id.swipe_refresh).setEnabled(false);
        listAdapter = new MyApplyAdapter();
        listAdapter.setListener(this);
        listView.setAdapter(listAdapter);
        listTask = new MyApplyListTask(this);
        listView.setOnItemClickListener(this);
        // Registration happens once per instance and is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        // Each call reuses the same MyApplyListTask.
        listTask.request();
    }

    @Override
    public void onBack(int action, Object result, String method, String servertime) {
        switch (action) {
            // Action 300 carries the application list, and an empty list shows the "暂无申请"
            // placeholder; action 102 starts a fresh load, and any other action marks loading as
            // failed. The list footer is dismissed in every case.
            case 300:
                dialogDismiss();
                List<MyapplyListRes> test = ((List<MyapplyListRes>) result);
                listAdapter.setData(test);
                loadingSucceed(test.size() == 0, "暂无申请", true);
                break;
            case 102:
                doRequest();
                break;
            default:
                loadingFailed();
                break;
        }
        listView.dismissFooter();
        super.onBack(action, result, method, servertime);
    }

    @Override
    public void onApplyAction(View v, int position) {
        int viewId = v.getId();
        if (viewId == R.id.order_type_again_tv) {
            ActivityLauncher.startActivity(application.getActivityClass("HospitalsActivity"));
        } else if (viewId == R.id.order_cancel_apply_tv) {
            selectedPosition = position;
            showCancelDialog();
        } else if (viewId == R.id.order_type_pay_tv) {
            // Pay button: opens the order details with the row and "0", which OrderDetailsActivity
            // passes on to PayMailActivity so that a successful payment returns to this list.
            ActivityLauncher.startActivity(OrderDetailsActivity.class, listAdapter.getItem(position), "0");
        }
    }

    private ConfirmDialog cancelDialog;

    /**
     * <P>
     *     取消信息对话框
     * </P>
     */

    private void showCancelDialog() {
        // The dialog is built once and reused; title and message are set again on each show.
        if (cancelDialog == null) {
            cancelDialog = new ConfirmDialog(this);
            cancelDialog.setMsgGravity(Gravity.CENTER);
            cancelDialog.setOnDialogBackListener(this);
            cancelDialog.setButtonColors(-10066330, -16215041);
            cancelDialog.setButtons("暂不取消", "确定");
        }
        cancelDialog.setContent(getDialogTitle(), getDialogMessage());
        cancelDialog.show();
    }

    /**
     * Protected, so a subclass can override the dialog text.
     */
    protected String getDialogTitle() {
        return "提示";
    }

    protected String getDialogMessage() {
        return "确定取消病历复印申请吗？";
    }


    @Override
    public void onDialogBack(int requestCode, int buttonType, String... input) {
        // Only the second button acts: it cancels the application at selectedPosition.
        if (buttonType == 2) {
            cancelApply(listAdapter.getItem(selectedPosition).getId());
        }
    }

    private ApplyCancelTask cancelTask;

    /**
     * Shows the progress dialog and sends the cancel request; the task is created once and reused.
     */
    private void cancelApply(String id) {
        dialogShow();
        if (cancelTask == null) {
            cancelTask = new ApplyCancelTask(this);
        }
        cancelTask.submitCancel(id);
        cancelTask.request();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityLauncher.startActivity(ApplyDetailsActivity.class, listAdapter.getItem(position));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(final RefreshEvent event) {
        // Reloads only when the event targets this class.
        if (!event.isTarget(getClass().getName())) return;
        doRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
