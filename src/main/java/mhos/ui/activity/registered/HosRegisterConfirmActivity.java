/*
 * Shows the booking summary received as a RegisteredOrderData extra, lets the user pick the
 * patient and hospital card, and submits the booking. onCreate fills the order header, builds the
 * BookOrderRequest and confirm dialog, takes the logged-in user's record as currentRecord and
 * requests the cards for the order's hospital. Login changes, card results and EventBus events
 * then refill the patient block through fillPatInfo, which also saves the patId and recordNumber
 * that loadUser submits. onBack routes the booking result: online orders (type 1) go to payment,
 * or to the take-number screen when the amount is zero, and type 2 orders go to the success
 * screen. dialogState tells onDialogBack which prompt a button press belongs to.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utile.other.MoneyUtil;

import java.util.List;

import mhos.R;
import mhos.net.registered.BookOrderRequest;
import mhos.net.res.registered.BookOrderVo;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;
import mhos.ui.activity.order.RegisteredOrderActivity;
import mhos.ui.activity.pay.HosPayRegistrationActivity;
import mhos.ui.bean.PayRegistrationData;
import mhos.ui.bean.PayRegistrationSucceedData;
import mhos.ui.bean.RegisteredOrderData;
import mhos.ui.event.BookingArgs;

import modulebase.net.res.pat.HospitalCard;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.event.RefreshEvent2;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ToastUtil;

import lorrizo.net.res.hos.YyghHzxx;
import lorrizo.ui.activity.cards.CardsBaseActivity;
import lorrizo.ui.activity.cards.his.CardHisHosDetailsActivity;
import lorrizo.ui.event.IllPatEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 医院注册的
 */
public class HosRegisterConfirmActivity extends CardsBaseActivity {

    TextView hosNameTv;
    TextView deptNameTv;
    TextView docNameTv;
    TextView timeTv;
    TextView planTimeTv;
    TextView payTypeTv;
    TextView moneyTv;
    TextView patNameTv;
    TextView patPhoneTv;
    TextView selectPatCardTv;
    TextView patIdentityIdTv;

    //医院卡号
    TextView patCardIdTv;

    TextView patReplaceTv;

    private BookOrderRequest registerRequest;
    private RegisteredOrderData orderData;
    private ConfirmDialog confirmDialog;
    /**
     * Which prompt the shared dialog is showing: 1 for the login prompt, 2 for the missing record
     * number prompt.
     */
    private int dialogState;
    //用于挂号的就诊人
    private String patId, recordNumber;
    /**
     * Kept from the case 100 result because case 1328 reads its orderid again later.
     */
    private BookOrderVo bookOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hos_activity_confirm_register, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "就诊信息确认");

        ImageView docIv = (ImageView) findViewById(R.id.hos_doc_iv);

        hosNameTv = (TextView) findViewById(R.id.registration_hospital_name_tv);
        deptNameTv = (TextView) findViewById(R.id.registration_dapt_name_tv);
        docNameTv = (TextView) findViewById(R.id.registration_doc_name_tv);
        timeTv = (TextView) findViewById(R.id.registration_time_tv);
        planTimeTv = (TextView) findViewById(R.id.registration_plan_time_tv);
        payTypeTv = (TextView) findViewById(R.id.registration_pay_tv);
        moneyTv = (TextView) findViewById(R.id.registration_money_tv);
        patReplaceTv = (TextView) findViewById(R.id.pat_replace_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv);
        selectPatCardTv = (TextView) findViewById(R.id.select_pat_card_tv);
        patIdentityIdTv = (TextView) findViewById(R.id.pat_identity_id_tv);
        patCardIdTv = (TextView) findViewById(R.id.pat_card_id_tv);

        findViewById(R.id.select_pat_card_tv).setOnClickListener(this);
        findViewById(R.id.pat_replace_tv).setOnClickListener(this);
        findViewById(R.id.registration_confirm_tv).setOnClickListener(this);

        // Read without a null check, and every later step reads it; applyHospitalVisits below also
        // needs bookScheme and bookNum already set by the previous screen.
        orderData = (RegisteredOrderData) getObjectExtra("bean");
        if (orderData.isDoc()) {
            ImageLoader.loadWithPlaceholder(this, orderData.docUrl, GenderAvatarUtil.getDefaultDocHeadResId(), docIv);
        } else {
            docIv.setImageResource(R.drawable.hos_dept);
        }
        applyHospitalVisits();
        registerRequest = new BookOrderRequest(this);
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setOnDialogBackListener(this);
        confirmDialog.setGravity(Gravity.CENTER);

        // Starts with the logged-in user's own record; card and event results may replace it
        // later.
        currentRecord = application.getUserPat().patRecord;
        setOperateType(1);

        // Loads the cards for this hospital before EventBus registration, so results come back
        // through the CardsBaseActivity callbacks.
        doRequest();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onCheckIdentityCard();
    }

    //============================================初始化数据====================================================
    //加载卡
    @Override
    protected void doRequest() {
        requestCards(orderData.orgid);
    }

    //登录返回
    @Override
    protected void onLoginNew() {
        // Not logged in shows the login prompt; once logged in, any open prompt is closed and the
        // patient block is rebuilt from the user's current record.
        if (!isLogin) {
            syncCards();
        } else {
            confirmDialog.dismiss();
            currentRecord = application.getUserPat().patRecord;
            fillPatInfo();
        }
    }

    //====================系统dialog=========
    //提示先登录
    private void syncCards() {
        dialogState = 1;
        confirmDialog.setContent("提示", "请先登录", "取消", "确定");
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    @Override
    public void onDialogBack(int id, int type, String... args) {
        // In state 1, cancel (type 1) closes the screen because nothing can be booked without
        // login, and confirm opens login; in state 2 only confirm acts, opening this patient's
        // card details for the order's hospital, while cancel just lets the cancelable dialog
        // close.
        if (dialogState == 1 && type == 1) {
            finish();
        } else if (dialogState == 1 && type == 2) {
            ActivityLauncher.startIntent(application.getActivityIntent("MAccountLoginActivity"));
        } else if (dialogState == 2 && type == 2) {
            ActivityLauncher.startActivity(CardHisHosDetailsActivity.class, currentRecord, orderData.orgid, String.valueOf(10000));
        }
    }

    @Override
    protected void onVisitsLoaded(List<YyghHzxx> hzxx) {
        // When the patient already has visit records at this hospital the card details screen
        // opens; a null or empty list falls back to querying cards by the current record with an
        // empty second argument.
        if (hzxx != null && hzxx.size() != 0) {
            ActivityLauncher.startActivity(CardHisHosDetailsActivity.class, currentRecord, orderData.orgid, String.valueOf(10000));
        } else {
            queryCardsByRecord(currentRecord, "");
        }
    }

    //填充挂号信息
    private void applyHospitalVisits() {
        WsScheme ws = orderData.bookScheme;
        WsResNum wsResNum = orderData.bookNum;

        hosNameTv.setText(orderData.hosName);
        deptNameTv.setText(orderData.deptName);
        docNameTv.setText(orderData.getDocName());
        timeTv.setText(ws.getTime());
        planTimeTv.setText(wsResNum.getTime());
        // Only type 1 is labelled online payment; any other value shows offline payment.
        String ressType = orderData.type == 1 ? "在线支付" : "线下支付";
        payTypeTv.setText(ressType);
        // The fee is shown with the yuan unit appended, e.g. a fee of "12" displays as "12元".
        moneyTv.setText(ws.getBookFee() + "元");
    }

    //填充就诊人信息
    private void fillPatInfo() {
        patNameTv.setText(currentRecord.commpatName);
        patIdentityIdTv.setText(currentRecord.commpatIdcard);
        patPhoneTv.setText(currentRecord.commpatMobile);

        //没有recordNumber
        if (TextUtils.isEmpty(currentRecord.recordNumber)) {
            selectPatCardTv.setVisibility(View.GONE);
            patCardIdTv.setText(currentRecord.getPatRecordNumber() + currentRecord.getMedCardType());

        } else {
            selectPatCardTv.setVisibility(hasMultipleHospitalCards() ? View.VISIBLE : View.GONE);
            patCardIdTv.setText(currentRecord.getPatRecordNumber() + "(" + currentRecord.getMedCardType() + ")");
        }
        // These two copies are what loadUser submits, so the booking always uses the patient shown
        // last.
        patId = currentRecord.id;
        recordNumber = currentRecord.recordNumber;
    }

    //点击就诊人卡片
    @Override
    protected void onClick(int id) {
        // Replacing the patient reloads the cards; the confirm check is separate, but the ids are
        // different so only one branch runs per click.
        if (id == R.id.pat_replace_tv) {
            requestCards(orderData.orgid);
        } else if (id == R.id.select_pat_card_tv) {
            showHospitalCardDialog();
        }

        if (id == R.id.registration_confirm_tv) {
            loadUser();
        }
    }

    @Override
    protected void onHospitalCardSelected(HospitalCard visitsCard) {
        fillPatInfo();
    }

    @Override
    protected void onRecordUpdated(IllPatRes patRecord) {
        // Updates for a different patient are ignored; currentRecord.id must not be null for this
        // comparison.
        if (!currentRecord.id.equals(patRecord.id)) {
            return;
        }

        setCurrentRecord(patRecord);
    }

    public void loadUser() {
        //卡号为空，就诊人没有绑定有效的卡号
        if (TextUtils.isEmpty(recordNumber)) {
            dialogState = 2;
            confirmDialog.setContent("提示", "该就诊人没有绑定病案号，无法执行该操作", "取消", "去绑卡");
            confirmDialog.setCancelable(true);
            confirmDialog.show();
        } else {
            //选择了医院卡
            registerRequest.setOrderParams(orderData.type, orderData.bookNum.numid, orderData.orgid,
                    currentRecord.patId, patId, recordNumber);
            registerRequest.request();
            dialogShow();
        }
    }

    @Override
    public void onBack(int type, Object obj, String msg, String contentResult) {
        // Case 100 is the booking result: BookingArgs kind 3 is posted to RegisteredOrderActivity
        // before any check, so it is sent even when bookOrder is null.
        switch (type) {
            case 100:
                bookOrder = (BookOrderVo) obj;
                BookingArgs arg = new BookingArgs();
                arg.setTargets(RegisteredOrderActivity.class);
                arg.kind = 3;
                EventBus.getDefault().post(arg);
                if (orderData.type == 1) {
                    // A null order shows a failure toast and returns, skipping super.onBack.
                    if (bookOrder == null) {
                        ToastUtil.showToast("挂号失败");
                        dialogDismiss();
                        return;
                    }
                    // A zero amount needs no payment and goes straight to the take-number screen;
                    // this screen stays open.
                    if (MoneyUtil.parseDouble(bookOrder.amount) == 0) {
                        PayRegistrationSucceedData succeedData = new PayRegistrationSucceedData();
                        succeedData.hosId = orderData.orgid;
                        succeedData.id = bookOrder.orderid;
                        ActivityLauncher.startActivity(HosRegisterTakeActivity.class, succeedData);
                        dialogDismiss();
                        break;
                    }

                    PayRegistrationData data = new PayRegistrationData();
                    data.hosId = orderData.orgid;
                    data.ddid = bookOrder.orderid;
                    data.price = bookOrder.amount;
                    // The payment screen gets a 300-second limit (5 × 60).
                    data.time = 5 * 60;

                    ActivityLauncher.startActivity(HosPayRegistrationActivity.class, data);
                    dialogDismiss();
                }
                // Type 2 orders show the success screen with the hospital order id and the value
                // from getQhmm, then close this screen.
                if (orderData.type == 2) {//申请挂号成功
                    if (bookOrder == null) {
                        ToastUtil.showToast("挂号失败");
                        dialogDismiss();
                        return;
                    }
                    PayRegistrationSucceedData succeedData = new PayRegistrationSucceedData();
                    succeedData.hosId = orderData.orgid;
                    succeedData.orderId = bookOrder.hisOrderId;
                    succeedData.pwd = bookOrder.getQhmm();
                    ActivityLauncher.startActivity(HosRegisterSuccessActivity.class, succeedData);
                    dialogDismiss();
                    finish();
                }
                break;
            case 1328:
                // Relies on bookOrder saved by an earlier case 100 result.
                PayRegistrationSucceedData data1 = new PayRegistrationSucceedData();
                data1.hosId = orderData.orgid;
                data1.id = bookOrder.orderid;
                ActivityLauncher.startActivity(HosRegisterTakeActivity.class, data1);
                dialogDismiss();
                finish();
                break;
            case 1327:
                ToastUtil.showToast(msg);
                dialogDismiss();
                break;
            case 101:
                ToastUtil.showToast(msg);
                dialogDismiss();
                break;
        }
        // Every case that does not return early also reaches the base handler with an empty
        // contentResult.
        super.onBack(type, obj, msg, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IllPatEvent event) {
        // Only events aimed at this class are handled: type 1 replaces, stores and shows the
        // patient; type 4 hands over a new hospital card list.
        if (!event.isTarget(getClass().getName())) return;
        switch (event.type) {
            case 1:
                currentRecord = event.illPat;
                //更新已经同步的列表
                upsertCard(currentRecord);
                fillPatInfo();
                break;
            case 4:
                applyHospitalCards(event.hospitalCards);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent2 event) {
        // A type 1 refresh stores the record in the card list and makes it current.
        if (!event.isTarget(getClass().getName())) return;
        if (event.type == 1) {
            upsertCard(event.data);
            setCurrentRecord(event.data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BookingArgs event) {
        // Kind 1 closes this screen; other kinds are ignored.
        if (!event.isTarget(getClass())) return;
        if (event.kind == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so this destroyed screen no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
