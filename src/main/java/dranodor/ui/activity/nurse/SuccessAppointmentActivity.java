/*
 * Shows the appointment-success screen. onCreate inflates the layout, hides the title bar and
 * sends one request through SuccessAppointManager. The result comes back through onBack with id
 * 6200 on success or 6301 on failure. Both clickable views and the back key return to
 * NetNurseMainActivity, clearing the activities above it.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.view.View;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.help.SuccessAppointManager;

/**
 * 预约成功界面
 */

public class SuccessAppointmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_actviity_success_appointment, true);

        bindClickListeners();
        barViewGone();
        bindClickListeners();
        doRequest();
    }

    /**
     * 请求数据
     */
    @Override
    protected void doRequest() {
        // A new manager is built and prepared on every call, so a retry starts from fresh request
        // state.
        SuccessAppointManager successAppointManager = new SuccessAppointManager(this);
        successAppointManager.prepareRequest();
        successAppointManager.request();
    }

    /**
     *绑定按钮
     */
    private void bindClickListeners() {
        findViewById(R.id.success_tv).setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
    }

    @Override
    public void onBack(int id, Object obj, String error, String emsg) {
        switch (id) {
            case 6200:
                // Only the exact string "N" hides the phone text; any other result, null included,
                // leaves it visible.
                if ("N".equals(obj)) {

                    //隐藏电话文字
                    findViewById(R.id.textView4).setVisibility(View.GONE);
                }
                loadingSucceed();
                break;

            case 6301:
                ToastUtil.showToast(error);
                loadingFailed();
                break;
        }
        super.onBack(id, obj, error, emsg);
    }

    @Override
    protected void onClick(int viewId) {
        // viewId is not checked, so success_tv and back_iv both leave the screen the same way.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        ActivityLauncher.startActivityClearTop(NetNurseMainActivity.class);
        finish();
    }

}
