/*
 * Shows one medical-record copy application, passed in as the "bean" extra, and lets the user
 * cancel it, pay for it or start a new one depending on its status. onCreate binds the views and
 * reads the bean in initViews, then showDetails fills the text, and applyStatusText switches the
 * action buttons while producing the status label. Confirming the cancel dialog sends a cancel
 * task. Tagged replies in onBack notify the apply list over EventBus and reload the details, and
 * that reply replaces the bean and renders it again. The activity stays registered on EventBus
 * from onCreate to onDestroy, so a LoginEvent aimed at it also triggers a reload.
 */
package mmine.ui.activity.mailing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.utile.time.DateUtil;

import mmine.R;
import mmine.net.task.mailing.ApplyCancelTask;
import mmine.net.task.mailing.ApplyDetailsTask;
import mmine.net.res.mailing.MyapplyListRes;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.LoginEvent;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ApplyDetailsActivity extends BaseActivity {
    private TextView timeView, stateView, nameView, hosNameView, hosNumberView, startDateView,
            endDateView, copyPurposeView, copyContentView, failView, addresseeView, phoneView,
            addressView, logisticsView;
    private TextView payButton, cancelButton, againButton;
    /**
     * The application being shown; it is read from the "bean" extra, then replaced by each reply
     * with tag 107, so later cancel and reload calls use the latest id.
     */
    private MyapplyListRes applyBean;
    /**
     * orderLayout holds the pay, cancel and again buttons and is hidden for statuses with no
     * action; receivingLayout holds the consignee rows and is shown only for "SEND" appointments.
     */
    private LinearLayout orderLayout, receivingLayout;
    /**
     * Both tasks are created on first use and reused for every later request.
     */
    private ApplyDetailsTask detailRequest;
    private ApplyCancelTask cancelRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_apply_details);
        setBarBack();
        setBarTvText(1, "申请详情");
        // initViews must run first: it binds every view field and reads applyBean, and showDetails
        // dereferences both.
        initViews();
        showDetails();
        // EventBus throws when an already registered subscriber registers again, so the check
        // keeps this step safe to repeat.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @SuppressLint("SetTextI18n")
    private void showDetails() {
        timeView.setText(DateUtil.formatDate(applyBean.getApplyTime(), DateUtil.DATE_FORMAT));
        // applyStatusText both returns the label and sets which action buttons and layouts are
        // visible, so rendering the status also refreshes the available actions.
        stateView.setText(applyStatusText(applyBean.getApplyStatus()));
        nameView.setText(applyBean.getCommpatName());
        hosNameView.setText(applyBean.getHosName());
        hosNumberView.setText(applyBean.getHospitalizedNo());
        // A date missing from the bean hides its whole row rather than showing an empty value.
        if (applyBean.getInHospitalTime() != null) {
            startDateView.setText(DateUtil.formatDate(applyBean.getInHospitalTime(), DateUtil.DATE_FORMAT));
        } else {
            findViewById(R.id.llStartDate).setVisibility(View.GONE);
        }
        if (applyBean.getOutHospitalTime() != null) {
            endDateView.setText(DateUtil.formatDate(applyBean.getOutHospitalTime(), DateUtil.DATE_FORMAT));
        } else {
            findViewById(R.id.llEndDate).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(applyBean.getLogisticsCompany())) {
            // Company name and tracking number are joined with no separator; the row is hidden
            // when no company is given.
            logisticsView.setText(applyBean.getLogisticsCompany() + applyBean.getLogisticsNo());
        } else {
            logisticsView.setVisibility(View.GONE);
        }
        copyPurposeView.setText(StringUtils.valueOrDefault(applyBean.getCopyPurposeText(), "无"));
        copyContentView.setText(StringUtils.valueOrDefault(applyBean.getCopyContentText(), "无"));
        // Only mail-delivery ("SEND") applications show consignee name, phone and address; any
        // other type hides the receiving block.
        if ("SEND".equals(applyBean.getAppointmentType())) {
            addresseeView.setText(applyBean.getConsigneeName());
            phoneView.setText(applyBean.getConsigneeMobile());
            addressView.setText(applyBean.getConsigneeAddress());
        } else {
            receivingLayout.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        timeView = findViewById(R.id.tvTime);
        stateView = findViewById(R.id.tvState);
        nameView = findViewById(R.id.tvName);
        hosNameView = findViewById(R.id.tvHosName);
        hosNumberView = findViewById(R.id.tvHosNumber);
        startDateView = findViewById(R.id.tvStartDate);
        endDateView = findViewById(R.id.tvEndDate);
        copyPurposeView = findViewById(R.id.tvCopyPurpose);
        copyContentView = findViewById(R.id.tvCopyContent);
        failView = findViewById(R.id.tvFail);
        addresseeView = findViewById(R.id.tvNameddressee);
        phoneView = findViewById(R.id.tvPhoneNumber);
        addressView = findViewById(R.id.tvAddress);
        logisticsView = findViewById(R.id.tvLogisticsCompany);
        againButton = findViewById(R.id.order_type_again_tv);
        cancelButton = findViewById(R.id.order_cancel_apply_tv);
        payButton = findViewById(R.id.order_type_pay_tv);
        againButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        orderLayout = findViewById(R.id.llOrder);
        receivingLayout = findViewById(R.id.llReceivingnformation);
        // The failure row starts hidden; only the REFUSE branch of applyStatusText shows it and
        // fills in the refuse reason.
        findViewById(R.id.llFail).setVisibility(View.GONE);
        applyBean = (MyapplyListRes) getObjectExtra("bean");
    }

    /**
     * Maps a status code to its display label and, as a side effect, shows the actions that status
     * allows. APPLYING offers cancel, WAITPAY offers cancel and pay, and REFUSE offers apply-again
     * plus the reason. Every other status, including unknown ones, which get an empty label, hides
     * the whole action bar.
     */
    private String applyStatusText(String status) {
        String text;
        switch (status) {
            case "APPLYING":
                text = "待审核";
                cancelButton.setVisibility(View.VISIBLE);
                againButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                orderLayout.setVisibility(View.VISIBLE);
                break;
            case "CANCEL":
                text = "已取消";
                orderLayout.setVisibility(View.GONE);
                break;
            case "REFUSE":
                text = "审核失败";
                cancelButton.setVisibility(View.GONE);
                againButton.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.GONE);
                orderLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.llFail).setVisibility(View.VISIBLE);
                failView.setText(applyBean.getRefuseReason());
                break;
            case "WAITPAY":
                text = "待支付";
                cancelButton.setVisibility(View.VISIBLE);
                againButton.setVisibility(View.GONE);
                payButton.setVisibility(View.VISIBLE);
                orderLayout.setVisibility(View.VISIBLE);
                break;
            case "PAID":
                text = "支付完成";
                orderLayout.setVisibility(View.GONE);
                break;
            case "SHIPPING":
                text = "已邮寄";
                orderLayout.setVisibility(View.GONE);
                break;
            case "COMPLATE":
                text = "已完成";
                orderLayout.setVisibility(View.GONE);
                break;
            default:
                text = "";
                orderLayout.setVisibility(View.GONE);
        }
        return text;
    }

    @Override
    protected void onClick(int vid) {
        super.onClick(vid);
        if (vid == R.id.order_type_again_tv) {
            // Apply-again opens the activity registered under the name "HospitalsActivity"; pay
            // opens OrderDetailsActivity with the current bean and the argument "1".
            ActivityLauncher.startActivity(application.getActivityClass("HospitalsActivity"));
        } else if (vid == R.id.order_cancel_apply_tv) {
            showCancelDialog();
        } else if (vid == R.id.order_type_pay_tv) {
            ActivityLauncher.startActivity(OrderDetailsActivity.class, applyBean, "1");
        }
    }


    @Override
    public void onBack(int tag, Object obj, String errorEnum, String error) {
        switch (tag) {
            case 102:
                // notify the apply list page and reload the details
                LoginEvent eventBean = new LoginEvent();
                eventBean.setTargets(new String[]{"MyApplyListActivity"});
                EventBus.getDefault().post(eventBean);
                requestApply();
                break;
            // A details reply closes the progress dialog opened in onDialogBack and re-renders
            // from the fresh bean; the 102 path reaches here through requestApply.
            case 107:
                dialogDismiss();
                applyBean = (MyapplyListRes) obj;
                showDetails();
                break;
        }
        // Base handling runs after the tag-specific work, for every tag.
        super.onBack(tag, obj, errorEnum, error);
    }

    /**
     * Reloads using the id of the bean currently held; the result arrives through onBack.
     */
    public void requestApply() {
        if (detailRequest == null) {
            detailRequest = new ApplyDetailsTask(this);
        }
        detailRequest.loadDetails(applyBean.getId());
        detailRequest.request();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(LoginEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        requestApply();
    }

    private ConfirmDialog confirmDialog;

    /**
     * The dialog is built and styled once, but its title and message are set again on every show
     * from the overridable getters.
     */
    private void showCancelDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setMsgGravity(Gravity.CENTER);
            confirmDialog.setOnDialogBackListener(this);
            confirmDialog.setButtonColors(-10066330, -16215041);
            confirmDialog.setButtons("暂不取消", "确定");
        }
        confirmDialog.setContent(getDialogTitle(), getDialogMessage());
        confirmDialog.show();
    }

    @Override
    public void onDialogBack(int type, int index, String... obj) {
        // Only index 2 submits the cancel and shows the progress dialog, which the details reply
        // later dismisses; any other index does nothing here.
        if (index == 2) {
            submitCancel();
            dialogShow();
        }
    }

    private void submitCancel() {
        if (cancelRequest == null) {
            cancelRequest = new ApplyCancelTask(this);
        }
        cancelRequest.submitCancel(applyBean.getId());
        cancelRequest.request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Protected so a subclass can supply its own dialog title and message.
     */
    protected String getDialogTitle() {
        return "提示";
    }

    protected String getDialogMessage() {
        return "确定取消病历复印申请吗？";
    }

}
