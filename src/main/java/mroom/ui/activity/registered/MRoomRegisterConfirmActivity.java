/*
 * Shows the booking details of a chosen slot together with the selected patient and hospital card,
 * and drives the order through a chain of asynchronous replies. Confirming first checks for a card
 * number; without one it offers a bind dialog, and otherwise it sends SysCommentRequest, whose "N"
 * reply turns on pre-consultation before CardHospitalTask runs. In the hospital list reply, the
 * matching hospital decides between a prepay request (type "2") and a normal order. Later replies
 * open the payment, pre-consultation or supplementary-data screens. currentRecord, cardNumber2,
 * payType and needPreConsult carry the state between these steps.
 */
package mroom.ui.activity.registered;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import modulebase.net.captcha.SysCommentRequest;
import modulebase.net.res.pat.HospitalCard;
import modulebase.ui.event.RefreshEvent2;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.ToastUtil;

import lorrizo.net.hoscard.CardHospitalTask;
import lorrizo.net.res.hos.HospitalRes;
import lorrizo.net.res.hos.YyghHzxx;
import lorrizo.ui.activity.cards.CardsBaseActivity;
import lorrizo.ui.activity.cards.his.CardHisHosDetailsActivity;
import lorrizo.ui.event.IllPatEvent;

import mroom.R;
import mroom.net.pay.PrePayTask;
import mroom.net.registered.OrderTask;
import mroom.net.res.registered.BookOrderVo;
import mhos.net.res.registered.WsResNum;
import mroom.net.res.registered.WsScheme;
import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.activity.pay.MRoomPayRegistrationActivity;
import mroom.ui.activity.web.PreConsultationActivity;
import mroom.ui.bean.MRoomPayData;
import mroom.ui.bean.RegisteredOrderData;
import mroom.ui.event.BespeakEvent;

import com.library.baseui.utile.other.MoneyUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * currentRecord and identityCard, together with the card-loading hooks such as requestCards,
 * onHospitalCardSelected and onVisitsLoaded, come from CardsBaseActivity.
 */
public class MRoomRegisterConfirmActivity extends CardsBaseActivity {

    TextView hospitalNameTv, deptNameTv, docNameTv, visitTimeTv, planTimeTv, payTypeTv, moneyTv;
    TextView patNameTv, patPhoneTv, patIdentityTv, patCardIdTv;
    TextView patReplaceTv, selectPatCardTv;

    private RegisteredOrderData orderData;
    private OrderTask orderRequest;
    private PrePayTask payRequest;
    private CardHospitalTask patCardRequest;
    private ConfirmDialog bindDialog;

    /**
     * payType starts as "1" and is only replaced in the 2222 branch; bookFee is the scheme fee
     * text set in syncCards; cardNumber2 is the current patient's record number, assigned only in
     * loadUser and checked before any order is placed.
     */
    private String payType = "1", bookFee, cardNumber2;
    /**
     * Set to true only when the 6200 reply is "N" and never reset, so it affects every later
     * navigation from this screen.
     */
    private boolean needPreConsult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_register, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "就诊信息确认");
        setOperateType(1);

        hospitalNameTv = (TextView) findViewById(R.id.registration_hospital_name_tv);
        deptNameTv = (TextView) findViewById(R.id.registration_dapt_name_tv);
        docNameTv = (TextView) findViewById(R.id.registration_doc_name_tv);
        visitTimeTv = (TextView) findViewById(R.id.registration_time_tv);
        planTimeTv = (TextView) findViewById(R.id.registration_plan_time_tv);
        payTypeTv = (TextView) findViewById(R.id.registration_pay_tv);
        moneyTv = (TextView) findViewById(R.id.registration_money_tv);
        patReplaceTv = (TextView) findViewById(R.id.pat_replace_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv);
        patIdentityTv = (TextView) findViewById(R.id.pat_identity_id_tv);

        findViewById(R.id.registration_confirm_tv).setOnClickListener(this);

        patCardIdTv = (TextView) findViewById(R.id.pat_card_id_tv);
        selectPatCardTv = (TextView) findViewById(R.id.select_pat_card_tv);

        selectPatCardTv.setOnClickListener(this);
        patReplaceTv.setOnClickListener(this);

        // The "bean" extra must hold a RegisteredOrderData with bookScheme and bookNum, because
        // syncCards reads both without null checks.
        orderData = (RegisteredOrderData) getObjectExtra("bean");
        syncCards();

        orderRequest = new OrderTask(this);
        payRequest = new PrePayTask(this);
        EventBus.getDefault().register(this);
        // currentRecord starts from the logged-in user's patient record and can later be replaced
        // by an IllPatEvent of type 1.
        currentRecord = application.getUserPat().patRecord;
        // The card list is requested only when no card number is held yet and an identity card is
        // known; otherwise the page is marked as loaded at once.
        if (TextUtils.isEmpty(cardNumber2) && !TextUtils.isEmpty(identityCard))
            doRequest();
        else
            loadingSucceed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The identity-card check runs on every resume, so it runs again after returning from
        // another screen such as CardHisHosDetailsActivity.
        onCheckIdentityCard();
    }

    @Override
    protected void doRequest() {
        // Cards are requested for the hospital of the booked slot.
        requestCards(orderData.hosId);
    }

    private void loadUser() {
        patNameTv.setText(currentRecord.commpatName);
        patIdentityTv.setText(currentRecord.commpatIdcard);
        patPhoneTv.setText(currentRecord.commpatMobile);

        // cardNumber2 follows the record's recordNumber, so switching to a patient without one
        // makes the confirm button show the bind dialog again.
        cardNumber2 = currentRecord.recordNumber;

        patNameTv.setText(currentRecord.commpatName);
        patPhoneTv.setText(currentRecord.commpatMobile);
        // Without a record number, the card picker is hidden and getPatRecordNumber is shown
        // alone; with one, the picker appears only when hasMultipleHospitalCards is true, and the
        // text takes the form number(type).
        if (TextUtils.isEmpty(currentRecord.recordNumber)) {
            selectPatCardTv.setVisibility(View.GONE);
            patCardIdTv.setText(currentRecord.getPatRecordNumber());
        } else {
            selectPatCardTv.setVisibility(hasMultipleHospitalCards() ? View.VISIBLE : View.GONE);
            patCardIdTv.setText(currentRecord.getPatRecordNumber() + "(" + currentRecord.getMedCardType() + ")");
        }
    }

    @Override
    protected void onHospitalCardSelected(HospitalCard selectedCard) {
        loadUser();
    }

    private void syncCards() {
        WsScheme bookScheme = orderData.bookScheme;
        WsResNum bookNum = orderData.bookNum;
        hospitalNameTv.setText(orderData.hosName);
        deptNameTv.setText(orderData.deptName);
        docNameTv.setText(orderData.getDocName());
        visitTimeTv.setText(bookScheme.getTime());
        planTimeTv.setText(bookNum.getTime());
        // The payment label is fixed, while the pay type actually used is decided later from the
        // hospital list.
        payTypeTv.setText("在线支付");
        moneyTv.setText(bookScheme.getBookFee());
        // bookFee keeps the same string shown in moneyTv and later decides, in the 2367 reply,
        // whether the booking is free.
        bookFee = bookScheme.getBookFee();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.pat_replace_tv) {
            // Replacing the patient re-requests the card list for the booked hospital.
            requestCards(orderData.hosId);
        } else if (id == R.id.select_pat_card_tv) {
            showHospitalCardDialog();
        } else if (id == R.id.registration_confirm_tv) {
            // Without a card number the bind dialog is shown; otherwise submitOrder starts the
            // chain that ends in an order or prepay request.
            if (TextUtils.isEmpty(cardNumber2))
                showBindDialog();
            else
                submitOrder();
        }
    }

    private void applyHospitalVisits() {
        // The task is created once and reused for later confirmations.
        if (null == patCardRequest)
            patCardRequest = new CardHospitalTask(this);
        patCardRequest.request();
    }

    private void showBindDialog() {
        // The dialog is built once with its text, alignment and button colours, and reused for
        // later prompts.
        if (null == bindDialog) {
            bindDialog = new ConfirmDialog(this);
            bindDialog.setOnDialogBackListener(this);
            bindDialog.setContent("提示", "该就诊人没有绑定医院帐号，无法使用该功能，请先绑定医院帐号", "取消", "绑定");
            bindDialog.setMsgGravity(Gravity.CENTER);
            bindDialog.setMsgColor(0xFF666666);
            bindDialog.setButtonColors(0xff999999, 0xffff4859);
        }
        bindDialog.show();
    }

    @Override
    public void onDialogBack(int type, int index, String... clickStr) {
        super.onDialogBack(type, index, clickStr);
        // The dialog is dismissed for every button; index 1 stops there, and any other index opens
        // CardHisHosDetailsActivity for the current record and booked hospital, with "10000" as
        // the last argument.
        bindDialog.dismiss();
        if (index == 1)
            return;
        ActivityLauncher.startActivity(CardHisHosDetailsActivity.class, currentRecord, orderData.hosId, String.valueOf(10000));
    }

    @Override
    protected void onVisitsLoaded(List<YyghHzxx> visits) {
        // A non-empty visit list opens the same CardHisHosDetailsActivity page; a null or empty
        // list instead queries cards for the current record, with an empty second argument.
        if (null != visits && visits.size() != 0) {
            ActivityLauncher.startActivity(CardHisHosDetailsActivity.class, currentRecord, orderData.hosId, String.valueOf(10000));
            return;
        }
        queryCardsByRecord(currentRecord, "");
    }

    @Override
    public void onBack(int tag, Object obj, String message, String objStr) {
        switch (tag) {
            case 300:
                // A null order result skips straight to the shared dismiss and base-class handling
                // after the switch.
                BookOrderVo bookOrderVo = (BookOrderVo) obj;
                if (null == bookOrderVo)
                    break;
                MRoomPayData payData = new MRoomPayData();
                payData.orderid = bookOrderVo.orderid;
                payData.patid = currentRecord.patId;
                payData.patvisitid = currentRecord.id;
                payData.hosId = orderData.hosId;
                payData.patName = currentRecord.commpatName;
                // The time value is 5 * 60 = 300.
                payData.time = 5 * 60;
                payData.treatfee = bookOrderVo.regfee;
                payData.numberId = currentRecord.commpatIdcard;

                BespeakEvent bespeakEvent = new BespeakEvent();
                // BespeakEvent code 2 is addressed only to MRoomHomeActivity.
                bespeakEvent.code = 2;
                bespeakEvent.setTargets(new Class[]{MRoomHomeActivity.class});
                EventBus.getDefault().post(bespeakEvent);
                navigateAfterPay(payData);
                break;
            case 2222:
                // The message is cleared before the list is scanned.
                message = "";
                List<HospitalRes> cards = (List<HospitalRes>) obj;
                // The first hospital whose orgid equals the booked hosId sets payType; if none
                // matches, payType keeps its previous value, which is "1" on a first pass.
                for (int i = 0; i < cards.size(); i++) {
                    if (orderData.hosId.equals(cards.get(i).orgid)) {
                        payType = cards.get(i).isWlzmType;
                        break;
                    }
                }
                // For type "2" a prepay request is sent and the method returns early, so the
                // progress dialog stays open and the base class is not called for this tag.
                if ("2".equals(payType)) {
                    payRequest.fillWlmzPayRegister(currentRecord.patId, orderData.hosId, orderData.bookNum.numid,
                            currentRecord.id, cardNumber2);
                    payRequest.request();
                    dialogShow();
                    return;
                }
                // Otherwise an order is placed with the booking type, number id, hospital, patient
                // id, visit id and card number.
                if (!TextUtils.isEmpty(cardNumber2)) {
                    String vitiId = currentRecord.id;
                    String patId = currentRecord.patId;
                    dialogShow();
                    orderRequest.fillOrder(orderData.type, orderData.bookNum.numid, orderData.hosId, patId, vitiId, cardNumber2);
                    orderRequest.request();
                    return;
                }
                ToastUtil.showToast(message);
                break;
            case 2228:
            // These tags only show the server message.
            case 6301:
            case 2368:
                ToastUtil.showToast(message);
                break;
            case 6200:
                // An "N" reply turns on pre-consultation; either way, the hospital visit lookup
                // follows.
                if (TextUtils.equals("N", (String) obj))
                    needPreConsult = true;
                applyHospitalVisits();
                break;
            case 2367:
                MRoomPayData payData1 = (MRoomPayData) obj;
                // A fee that parses to 0, such as "0", skips payment: the user goes straight to
                // pre-consultation or the supplementary-data screen, and the method returns before
                // the dismiss and the base-class call.
                if (MoneyUtil.parseDouble(bookFee) == 0) {
                    if (needPreConsult) {
                        ActivityLauncher.startActivity(PreConsultationActivity.class, new String[]{payData1.orderid, currentRecord.recordNumber, "order"});
                        return;
                    }
                    ActivityLauncher.startActivity(MRoomRegisterDataActivity.class, new String[]{payData1.orderid, "1", currentRecord.commpatIdcard, currentRecord.id});
                    return;
                }
                dialogDismiss();
                // For a paid booking, the reply is completed with the hospital, identity card,
                // visit id and card number before the payment screen opens with payType,
                // department and doctor.
                payData1.hosId = orderData.hosId;
                payData1.idcard = currentRecord.commpatIdcard;
                payData1.patvisitid = currentRecord.id;
                payData1.jzkh = cardNumber2;
                ActivityLauncher.startActivity(MRoomPayRegistrationActivity.class, payData1, payType, orderData.deptId, orderData.docId);
                break;
        }
        dialogDismiss();
        super.onBack(tag, obj, message, objStr);
    }

    private void submitOrder() {
        SysCommentRequest request = new SysCommentRequest(this);
        // Only sends the request; the flow continues when a reply reaches onBack.
        request.setKeyOnlineOutpatientSupplement();
        request.request();
    }

    private void navigateAfterPay(MRoomPayData payData) {
        // Whatever payType holds, pre-consultation opens when needPreConsult is set; otherwise
        // MRoomRegisterDataActivity opens with the order id, "1", the identity card and the visit
        // id.
        if ("1".equals(payType)) {
            if (needPreConsult)
                ActivityLauncher.startActivity(PreConsultationActivity.class, new String[]{payData.orderid, currentRecord.recordNumber, "order"});
            else
                ActivityLauncher.startActivity(MRoomRegisterDataActivity.class, new String[]{payData.orderid, "1", currentRecord.commpatIdcard, currentRecord.id});
        } else {
            if (needPreConsult)
                ActivityLauncher.startActivity(PreConsultationActivity.class, new String[]{payData.orderid, currentRecord.recordNumber, "order"});
            else
                ActivityLauncher.startActivity(MRoomRegisterDataActivity.class, new String[]{payData.orderid, "1", currentRecord.commpatIdcard, currentRecord.id});
        }
    }

    // 更换patient
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IllPatEvent event) {
        // Only events addressed to this class are handled: type 1 swaps the patient and refreshes
        // the patient block, and type 4 hands over a new card list.
        if (!event.isTarget(getClass().getName()))
            return;
        switch (event.type) {
            case 1:
                currentRecord = event.illPat;
                loadUser();
                break;
            case 4:
                applyHospitalCards(event.hospitalCards);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent2 event) {
        boolean isCurrentAction = event.isTarget(this);
        AppLog.logWithTag("-----------", isCurrentAction + "");
        if (!isCurrentAction) return;
        // The event's hosId drives both the card request and the request type, so cards can be
        // reloaded for a hospital other than the booked one.
        requestCards(event.hosId);
        setRequestType(event.hosId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
