/*
 * A confirmation screen for booking one package. It shows the package from the "bean" extra and
 * the current patient, collects a marital status and a remark, and submits an order. syncCards
 * finds the views, and loadUser fills them. Patient changes come back through setCurrentRecord or
 * a targeted RefreshEvent2, both ending in syncCurrentPat. The submit reply either returns to the
 * organization screen and opens the order, or moves on to payment. Back press asks for
 * confirmation before leaving.
 */
package veltera.ui.activity.physical;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.library.baseui.utile.other.SpannableUtil;
import com.library.baseui.utile.time.DateUtil;

import veltera.R;
import veltera.net.physical.OrderSubmitRequest;
import veltera.net.res.order.OrderComboVo;
import veltera.net.res.physical.ComboDetailsBean;
import veltera.ui.activity.order.HealthyOrderDetailsActivity;
import veltera.ui.popup.MaritalStatusPopup;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.event.RefreshEvent2;
import modulebase.ui.view.edit.MaxEditextLayout;
import modulebase.ui.win.dialog.BaseDialog;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.ui.win.popup.BasePopup;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import lorrizo.ui.activity.cards.CardsBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HealthyPhysicalComboAffirmActivity extends CardsBaseActivity {

    private OrderSubmitRequest comboAffirmRequest;//预约申请
    private ConfirmDialog exitDialog;//退出确认

    private TextView comboNameView, physicalDateView, feeView,//套餐信息
            orgNameView, addressView,//医院地址信息
            patView, idCardView, mobileView;//身份信息
    private TextView selectPatView,maritalStatusView;//就诊人选择,婚姻状况
    private MaritalStatusPopup maritalPopup;//婚姻状况弹出框

    private MaxEditextLayout remarkLayout;//申请备注

    private IllPatRes patRes;
    private ComboDetailsBean comboDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // syncCards must run before loadUser, which writes into the views it finds. The EventBus
        // registration here is paired with unregister in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.veltera_activity_physical_combo_affirm);
        setBarBack();
        setBarColor();
        setBarTvText(1, "预约确认");
        syncCards();
        loadUser();
        comboAffirmRequest = new OrderSubmitRequest(this);
        EventBus.getDefault().register(this);
    }

    //同步用户信息
    private void loadUser() {
        // The extra must be a ComboDetailsBean; its fields fill the package, date, fee, hospital
        // and address lines.
        comboDetails = (ComboDetailsBean) getObjectExtra("bean");

        // Each coloured line passes a label text and its value text with these two colours,
        // #333333 and #0893FF, in the same order.
        String[] colors = new String[]{"#333333", "#0893FF"};
        String[] contentList = new String[]{"预约套餐: ", comboDetails.comboName};
        comboNameView.setText(SpannableUtil.buildColorText(colors, contentList));

        contentList = new String[]{"体检日期: ", DateUtil.formatDate(comboDetails.physicalDate, DateUtil.DATE_FORMAT)};
        physicalDateView.setText(SpannableUtil.buildColorText(colors, contentList));

        contentList = new String[]{"支付费用: ", comboDetails.getComboFee()};
        feeView.setText(SpannableUtil.buildColorText(colors, contentList));

        orgNameView.setText("体检机构: " + comboDetails.hosName);
        addressView.setText("体检地址: " + comboDetails.address);

        // The logged-in user's own patient record is the first choice, and it fills the patient
        // lines.
        syncCurrentPat(application.getUserPat().patRecord);
    }

    private void syncCards() {
        comboNameView = (TextView) findViewById(R.id.combo_affirm_name_tv);
        physicalDateView = (TextView) findViewById(R.id.combo_affirm_date_tv);
        feeView = (TextView) findViewById(R.id.combo_affirm_price_tv);
        orgNameView = (TextView) findViewById(R.id.combo_affirm_organiztion_tv);
        addressView = (TextView) findViewById(R.id.combo_affirm_address_tv);

        patView = (TextView) findViewById(R.id.combo_affirm_pat_tv);
        selectPatView = (TextView) findViewById(R.id.combo_affirm_select_pat_tv);
        idCardView = (TextView) findViewById(R.id.combo_affirm_idcard_tv);
        mobileView = (TextView) findViewById(R.id.combo_affirm_mobile_tv);
        maritalStatusView = (TextView) findViewById(R.id.combo_affirm_select_gam_tv);//婚姻状况

        remarkLayout = (MaxEditextLayout) findViewById(R.id.combo_affirm_remake_et);
        remarkLayout.setEditHintText("您可以填写是否需要加项等补充说明");
        remarkLayout.setLineLimits(4, 1);
        remarkLayout.setMaxLength(1000);
        remarkLayout.setTextSize(13);

        selectPatView.setOnClickListener(this);
        maritalStatusView.setOnClickListener(this);
        findViewById(R.id.combo_affirm_pay_tv).setOnClickListener(this);
        findViewById(R.id.combo_affirm_select_gam_ll).setOnClickListener(this);
    }

    private void syncCurrentPat(IllPatRes patRes) {
        // The record is kept so that a later submit uses its id.
        this.patRes = patRes;
        patView.setText("体检人: " + patRes.commpatName + "  " + patRes.getPatGender() + "   " + patRes.getPatAge() + "岁");
        idCardView.setText("证件号: " + patRes.commpatIdcard);
        mobileView.setText("手机号: " + patRes.commpatMobile);
    }

    @Override
    protected void onClick(int resID) {
        super.onClick(resID);
        if (resID == R.id.combo_affirm_select_pat_tv) {
            reloadCards();
        }
        // The row and its text both open the same popup, created on first use, at the bottom of
        // the content view.
        if (resID == R.id.combo_affirm_select_gam_ll || resID == R.id.combo_affirm_select_gam_tv) {
            if (maritalPopup == null) {
                maritalPopup = new MaritalStatusPopup(this);
                maritalPopup.setCallback(new MaritalStatusListener());
            }
            maritalPopup.showAtGravity(findViewById(android.R.id.content), Gravity.BOTTOM);
        }
        if (resID == R.id.combo_affirm_pay_tv) {
            applyHospitalVisits();
        }
    }

    //预约申请
    private void applyHospitalVisits() {
        // The status is read back from the view the popup writes into. Empty text blocks the
        // submit with a toast.
        String maritalStatus = maritalStatusView.getText().toString();
        if (TextUtils.isEmpty(maritalStatus)) {
            ToastUtil.showToast("请选择婚姻状况");
            return;
        }
        String remark = remarkLayout.getText();
        // Sends the current patient id, the package numId, the remark and the status text, then
        // shows the loading dialog.
        comboAffirmRequest.setOrderInfo(patRes.id, comboDetails.numId, remark, maritalStatus);
        comboAffirmRequest.request();
        dialogShow();
    }

    @Override
    public void onBack(int action, Object object, String method, String s1) {
        super.onBack(action, object, method, s1);
        switch (action) {
            case 90035://套餐提交结果
                OrderComboVo orderVo = (OrderComboVo) object;
                // A payFee of 0 needs no payment. The organization screen is brought back with the
                // order's orgInfo, clearing the activities above it, and order details open on top
                // with the order id. Any other fee goes to the pay screen with the order and "1".
                if (orderVo.payFee == 0) {
                    ActivityLauncher.startActivityClearTop(HealthyPhysicalCenterActivity.class, orderVo.orgInfo);
                    ActivityLauncher.startActivity(HealthyOrderDetailsActivity.class, new String[]{orderVo.id});
                } else {
                    ActivityLauncher.startActivity(HealthyPhysicalPayActivity.class, orderVo, "1");
                }
            default:
                break;
        }
    }

    @Override
    protected void setCurrentRecord(IllPatRes record) {
        // Patient picks from the inherited card flow land here and refresh the lines shown.
        super.setCurrentRecord(record);
        syncCurrentPat(record);
    }

    //更新就诊人
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent2 event) {
        // Events meant for other screens are dropped by a class-name check. A matching event adds
        // or updates the card and then shows it.
        if (!event.isTarget(this.getClass().getName())) return;
        upsertCard(event.data);
        syncCurrentPat(event.data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it only opens the confirmation dialog.
        showExitDialog();
    }

    //询问退出
    private void showExitDialog() {
        // Built once, then shown again on each later back press.
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog(this);
            exitDialog.setContent("提示", "您确认要放弃当前的预约吗?", "确认放弃", "在想想");
            exitDialog.setMsgGravity(Gravity.CENTER);
            exitDialog.setOnDialogBackListener(new ExitDialogListener());
        }
        exitDialog.show();
    }

    class ExitDialogListener implements BaseDialog.DialogBackListener {
        @Override
        public void onDialogBack(int i, int i1, String... strings) {
            // Only the choice reported as 1 finishes the activity; any other answer keeps the
            // booking screen open.
            if (i1 == 1) finish();
        }
    }

    class MaritalStatusListener implements BasePopup.PopupBackListener {
        @Override
        public void onPopupBack(int i, int i1, Object o) {
            // The popup's value is the display text itself, and that text is later sent as
            // maritalStatus.
            maritalStatusView.setText((String) o);
        }
    }
}
