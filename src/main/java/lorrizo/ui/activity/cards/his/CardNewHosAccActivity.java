/*
 * Lets the user create a hospital account for a patient at one organization. On start it requests
 * that organization's card types, which the user picks from a popup. Confirm then sends either a
 * patient-only registration or an account registration, depending on whether the account row is
 * visible. Replies arrive in onBack by code: 709 carries an Hzxx whose patient id is shown in a
 * dialog and posted to other screens in an IllPatEvent. Dismissing that dialog posts a
 * HospitalCardEvent, then either finishes or returns to CardHisHosActivity, depending on the
 * second intent argument.
 */
package lorrizo.ui.activity.cards.his;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.pat.HospitalCard;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.win.dialog.ProgressDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import lorrizo.R;
import lorrizo.net.manager.card.hos.HosAccTask;
import lorrizo.net.hoscard.CardBindTask;
import lorrizo.net.res.hos.Hzxx;
import lorrizo.ui.activity.cards.CardsActivity;
import lorrizo.ui.activity.cards.PatientInfoActivity;
import lorrizo.ui.event.HospitalCardEvent;
import lorrizo.ui.event.IllPatEvent;
import lorrizo.ui.popup.CardTypePopup;

import org.greenrobot.eventbus.EventBus;

public class CardNewHosAccActivity extends BaseActivity {

    private String orgId;
    private IllPatRes illPat;

    private TextView cardTypeTv;
    private EditText hosAccEt;
    private TextView confirmNewTv;

    private CardBindTask newAccPresenter;
    private HosAccTask hosAccPresenter;
    private CardTypePopup cardTypeDialog;
    private ProgressDialog resultDialog;

    /**
     * Card type codes from reply 100, in the order the popup shows them, so a popup position
     * indexes straight into this list.
     */
    private List<String> cardTypes = new ArrayList<>();
    private String selectedCardType;
    /**
     * True only when the "arg1" extra is exactly the string "true"; any other value or a missing
     * extra means return to CardHisHosActivity on dismiss.
     */
    private boolean finishOnDismiss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lorrizo_activity_card_new_hos_acc, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "新建医院账号");
        initViews();
        loadIntentArgs();
        // Must run after loadIntentArgs, because the task takes orgId when it is first created.
        doRequest();
    }

    private void loadIntentArgs() {
        orgId = getStringExtra("arg0");
        finishOnDismiss = TextUtils.equals("true", getStringExtra("arg1"));
        illPat = (IllPatRes) getObjectExtra("bean");
    }

    private void initViews() {
        cardTypeTv = (TextView) findViewById(R.id.card_number_type_tv);
        hosAccEt = (EditText) findViewById(R.id.hos_acc_et);
        confirmNewTv = (TextView) findViewById(R.id.confirm_new_tv);
        cardTypeTv.setOnClickListener(this);
        confirmNewTv.setOnClickListener(this);
        newAccPresenter = new CardBindTask(this);
    }

    @Override
    protected void doRequest() {
        // The task is built once with orgId; later calls reuse it and only send the request again.
        if (hosAccPresenter == null) {
            hosAccPresenter = new HosAccTask(this);
            hosAccPresenter.setOrgId(orgId);
        }
        hosAccPresenter.request();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.card_number_type_tv) {
            // A tap before reply 100 has arrived, or after an empty list, only shows a toast.
            if (cardTypes == null || cardTypes.size() == 0) {
                ToastUtil.showToast("该医院暂无卡类型");
                return;
            }
            // The popup is built on the first tap, and setTypes runs only here.
            if (cardTypeDialog == null) {
                cardTypeDialog = new CardTypePopup(this);
                cardTypeDialog.setCallback(new CardTypeSelectListener());
                cardTypeDialog.setTypes(cardTypes);
            }
            cardTypeDialog.showCenter(Gravity.BOTTOM);
        } else if (id == R.id.confirm_new_tv) {
            // The account row is hidden only after card type "4" is picked, so that choice
            // registers the patient without an account number.
            if (findViewById(R.id.hos_ll).getVisibility() == View.GONE) {
                submitCardOnly();
            } else {
                submitAccount();
            }
        } else {
            super.onClick(id);
        }
    }

    private void submitAccount() {
        if (TextUtils.isEmpty(hosAccEt.getText().toString())) {
            ToastUtil.showToast("请输入医院账户");
            return;
        }
        newAccPresenter.registerPatientVisit(orgId, hosAccEt.getText().toString(), selectedCardType, illPat);
    }

    private void submitCardOnly() {
        newAccPresenter.registerPatient(orgId, illPat);
    }

    @Override
    public void onBack(int what, Object object, String msg, String next) {
        switch (what) {
            case 101:
                ToastUtil.showToast(msg);
                break;
            case 100:
                // Appends the reply's list to the existing one instead of replacing it.
                cardTypes.addAll((List<String>) object);
                loadingSucceed();
                break;
            case 709:
                showCreateSuccess((Hzxx) object);
                // Clears msg before it is handed to super.onBack, so the base handler receives an
                // empty message for code 709.
                msg = "";
                break;
            case 800:
                ToastUtil.showToast(msg);
                break;
        }
        super.onBack(what, object, msg, next);
    }

    private void showCreateSuccess(Hzxx hzxx) {
        // The dialog and its dismiss listener are set up before the id check; an empty patientid
        // returns here without showing the dialog or posting any event.
        resultDialog = new ProgressDialog(this);
        resultDialog.setOnDismissListener(new DismissListener());
        resultDialog.setCanceledOnTouchOutside(true);
        if (TextUtils.isEmpty(hzxx.patientid))
            return;

        resultDialog.setTitleText("新建成功，您的医院帐号是");
        resultDialog.setContent("初次前往医院就诊时请务必携带身份证和医保卡（本），缺一不可。");
        resultDialog.setConfirmText("继续使用");
        resultDialog.setAccountNumber(hzxx.patientid);
        resultDialog.show();

        publishCardInfo(hzxx);
    }

    /**
     * Writes the reply's ids into illPat itself and replaces its hospitalCardList with one card
     * for this orgId. Screens that receive the event therefore see the same updated object.
     */
    private void publishCardInfo(Hzxx hzxx) {
        IllPatEvent event = new IllPatEvent();
        event.setTargets(PatientInfoActivity.class, CardsActivity.class);
        event.setTargets("HospitaliPatQueryActivity");
        event.setTargets("HosRegisterConfirmActivity");
        event.setTargets("MRoomRegisterConfirmActivity");
        event.setTargets("PrescriptionPatActivity");
        event.setTargets("ApplyContinuationActivity");
        event.type = 1;
        illPat.recordNumber = hzxx.patientid;
        illPat.medcardno = hzxx.medcardno;
        illPat.medcardtype = hzxx.medcardtype;
        HospitalCard card = new HospitalCard();
        card.hosPatidType = illPat.medcardtype;
        card.patientid = illPat.recordNumber;
        card.orgid = orgId;
        illPat.hospitalCardList = new ArrayList<>();
        illPat.hospitalCardList.add(card);
        event.illPat = illPat;
        EventBus.getDefault().post(event);
    }

    class CardTypeSelectListener implements CardTypePopup.TypeSelectListener {
        @Override
        public void onTypeSelected(int position, String name) {
            // Keeps the code, not the display name; the name only goes to the label.
            selectedCardType = cardTypes.get(position);
            if (TextUtils.equals(selectedCardType, "4")) {
                findViewById(R.id.hos_ll).setVisibility(View.GONE);
            } else {
                findViewById(R.id.hos_ll).setVisibility(View.VISIBLE);
            }
            cardTypeTv.setText(name);
        }
    }

    class DismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Tells the card list and detail screens to refresh with type 1 before leaving this
            // screen.
            HospitalCardEvent event = new HospitalCardEvent();
            event.type = 1;
            event.setTargets(CardHisHosActivity.class, CardHisHosDetailsActivity.class);
            EventBus.getDefault().post(event);
            if (finishOnDismiss) {
                finish();
            } else {
                // Reopens CardHisHosActivity with clear-top, passing the updated patient and
                // orgId.
                ActivityLauncher.startActivityClearTop(CardHisHosActivity.class, illPat, orgId);
            }
        }
    }
}
