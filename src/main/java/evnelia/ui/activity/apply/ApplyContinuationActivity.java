/*
 * Screen for requesting a prescription continuation for one patient at one hospital. onCreate runs
 * loadUser before syncCards because syncCards reads hosRes directly, so the screen needs a
 * ContinuationHosRes under the "bean" extra. The Next button works as a small state machine on
 * hisEnabled. While hisEnabled is null, a status request is sent. Its reply (action 6200) fills
 * hisEnabled and clicks Next again, so the routing runs with a known value. Patient and card
 * changes arrive as EventBus events, which replace currentRecord and refresh the patient fields
 * through fillPatInfo.
 */
package evnelia.ui.activity.apply;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import evnelia.R;
import evnelia.net.res.continuation.ContinuationHosRes;
import evnelia.ui.view.popup.PrescriptionMenuPopup;

import modulebase.net.captcha.SysCommentRequest;
import modulebase.net.res.pat.HospitalCard;
import modulebase.ui.event.RefreshEvent2;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import lorrizo.net.res.hos.YyghHzxx;
import lorrizo.ui.activity.cards.CardsBaseActivity;
import lorrizo.ui.activity.cards.his.CardHisHosDetailsActivity;
import lorrizo.ui.event.IllPatEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请续方页面
 */
public class ApplyContinuationActivity extends CardsBaseActivity {
    private TextView nameTv;
    private TextView phoneTv;
    private TextView idNumberTv;
    private TextView illnessNumberTv;

    private RelativeLayout selectHosLayout;
    private TextView hosNameTv;
    private TextView selectPatCardTv;

    /**
     * Set from currentRecord in fillPatInfo. On first creation it is still null, so the card
     * request in syncCards depends only on identityCard.
     */
    private String recordNumber;
    /**
     * Hospital id used for card requests and for the screens opened from here. loadUser prefers
     * bookHosId and falls back to hosRes.id.
     */
    private String hosId;

    private SysCommentRequest identityRequest;

    private ConfirmDialog messageDialog;

    /**
     * Three states: null means the status request has not answered yet, while true and false come
     * from the 6200 reply.
     */
    private Boolean hisEnabled;

    private ContinuationHosRes hosRes;
    private PrescriptionMenuPopup popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_apply_continuation);
        setBarBack();
        setBarTvText(1, "");
        loadUser();
        syncCards();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onCheckIdentityCard();
    }

    private void loadUser() {
        hosRes = (ContinuationHosRes) getObjectExtra("bean");
        if (hosRes != null) {
            // Example: a bean with bookHosId "B" and id "A" gives hosId "B", and with an empty
            // bookHosId it gives "A". If no bean was passed, hosId stays null.
            if (!TextUtils.isEmpty(hosRes.bookHosId)) {
                hosId = hosRes.bookHosId;
            } else {
                hosId = hosRes.id;
            }
        }
    }

    private void syncCards() {
        findViewById(R.id.tvNext).setOnClickListener(this);
        findViewById(R.id.tvSwitch).setOnClickListener(this);

        selectPatCardTv = (TextView) findViewById(R.id.select_pat_card_tv);
        selectPatCardTv.setOnClickListener(this);

        nameTv = (TextView) findViewById(R.id.tvUserName);
        idNumberTv = (TextView) findViewById(R.id.tvUserIdNumber);
        phoneTv = (TextView) findViewById(R.id.tvPhoneNumber);
        illnessNumberTv = (TextView) findViewById(R.id.tvllnessNumber);

        selectHosLayout = (RelativeLayout) findViewById(R.id.select_hos_ll);
        hosNameTv = (TextView) findViewById(R.id.hos_name_tv);
        selectHosLayout.setOnClickListener(this);
        hosNameTv.setText(hosRes.hosName);

        setOperateType(1);
        // Cards for hosId are fetched only when an identity card is known and no record number has
        // been taken yet. Otherwise the page is marked as loaded straight away.
        if (TextUtils.isEmpty(recordNumber) && !TextUtils.isEmpty(identityCard)) {
            doRequest();
        } else {
            loadingSucceed();
        }

        // Without bookHosId the patient-card row is hidden, and the same empty bookHosId sends
        // Next down the outer-court path.
        if (TextUtils.isEmpty(hosRes.bookHosId)) {
            findViewById(R.id.pat_card_ll).setVisibility(View.GONE);
        }
        // Registered after the views are found, because the subscribers below write into those
        // views.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        requestCards(hosId);
    }

    private void applyHospitalVisits() {
        // The request object is built once and reused. The dialog opened by dialogShow is
        // dismissed in onBack when the reply arrives.
        if (identityRequest == null) {
            identityRequest = new SysCommentRequest(this);
            identityRequest.setKeyExternalConpreStatus();
        }
        identityRequest.request();
        dialogShow();
    }

    @Override
    protected void onClick(int v) {
        super.onClick(v);
        if (v == R.id.tvNext) {
            // No status yet, so ask for it and stop. onBack clicks Next again once hisEnabled is
            // set, and this cannot loop because hisEnabled is then non-null.
            if (hisEnabled == null) {
                applyHospitalVisits();
                return;
            }

            // Hospitals without bookHosId open the outer-court flow when enabled, and otherwise
            // show a notice that the feature is not open.
            if (TextUtils.isEmpty(hosRes.bookHosId)) {
                if (hisEnabled) {
                    ActivityLauncher.startActivity(OuterCourtActivity.class, currentRecord, hosRes.id);
                } else
                    ToastUtil.showToast("该功能暂不开放\n(医院系统未对接”");
                return;
            }

            //申请续方
            if (hisEnabled) {
                showPopup();
            } else if (TextUtils.isEmpty(currentRecord.getCompatRecordNumber())) {
                showUnboundDialog();
            } else {
                ActivityLauncher.startActivity(HisPresActivity.class, currentRecord, hosId, hosRes.id);
            }
        } else if (v == R.id.select_pat_card_tv) {
            showHospitalCardDialog();
        } else if (v == R.id.tvSwitch) {
            requestCards(hosId);
        } else if (v == R.id.select_hos_ll) {
            // Tapping the hospital row leaves this screen, going back to where the hospital was
            // chosen.
            onBackBar();
        }
    }

    //显示未绑定医院号弹框
    private void showUnboundDialog() {
        // The dialog is built once with fixed text and colors, and only show is repeated.
        if (messageDialog == null) {
            messageDialog = new ConfirmDialog(this);
            messageDialog.setOnDialogBackListener(this);
            messageDialog.setContent("", "该就诊人没有绑定医院帐号，无法使用该功能，请先绑定医院帐号", "", "");
            messageDialog.setMsgGravity(Gravity.CENTER);
            messageDialog.setMsgColor(0xFF666666);
            messageDialog.setButtonColors(0xFF999999, 0xFFFF4859);
        }
        messageDialog.show();
    }

    //显示续方弹框
    private void showPopup() {
        if (popup == null) {
            popup = new PrescriptionMenuPopup(this);
            popup.setListener(new NextStepListener());
        }
        // The patient is set on every show, so the reused popup always reflects the current
        // record.
        popup.setPatient(currentRecord, hosRes.id);
        popup.showCenter(Gravity.BOTTOM);
    }

    @Override
    public void onBack(int action, Object bean, String instruction, String error) {
        dialogDismiss();
        switch (action) {
            case 6301:
                ToastUtil.showToast(instruction);
                break;
            case 6200:
                String hisEnabledStr = (String) bean;
                // A reply of "1" or an empty string counts as enabled, and any other value or a
                // null bean gives false. Example: "0" makes Next show the unbound dialog or open
                // HisPresActivity instead of the popup.
                hisEnabled = TextUtils.equals("1", hisEnabledStr) || TextUtils.equals("", hisEnabledStr);
                findViewById(R.id.tvNext).performClick();
                break;
        }
        super.onBack(action, bean, instruction, error);
    }

    @Override
    protected void onHospitalCardSelected(HospitalCard currentMedcard) {
        // The selected card argument is not read here; the fields are refilled from currentRecord.
        fillPatInfo();
    }

    private void fillPatInfo() {
        nameTv.setText(currentRecord.commpatName);
        phoneTv.setText(currentRecord.commpatMobile);
        idNumberTv.setText(currentRecord.commpatIdcard);
        recordNumber = currentRecord.recordNumber;
        // Without a record number, only the patient record number is shown and the card picker is
        // hidden. With one, the text reads "X(Y)" from the record number and card type, and the
        // picker shows only when there is more than one hospital card.
        if (TextUtils.isEmpty(currentRecord.recordNumber)) {
            illnessNumberTv.setText(currentRecord.getPatRecordNumber());
            selectPatCardTv.setVisibility(View.GONE);
        } else {
            selectPatCardTv.setVisibility(hasMultipleHospitalCards() ? View.VISIBLE : View.GONE);
            illnessNumberTv.setText(currentRecord.getPatRecordNumber() + "(" + currentRecord.getMedCardType() + ")");
        }
    }

    @Override
    public void onDialogBack(int tag, int index, String... strings) {
        // The dialog is dismissed for any button. Only index 2 goes on to the hospital-card
        // details screen.
        messageDialog.dismiss();
        switch (index) {
            case 2:
                ActivityLauncher.startActivity(CardHisHosDetailsActivity.class, currentRecord, hosId);
                break;
        }
    }

    @Override
    protected void onVisitsLoaded(List<YyghHzxx> result) {
        // Existing visits open the card details screen. An empty or null list falls back to
        // querying cards for the current record with an empty second argument.
        if (result != null && result.size() != 0) {
            ActivityLauncher.startActivity(CardHisHosDetailsActivity.class, currentRecord, hosId);
        } else {
            queryCardsByRecord(currentRecord, "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IllPatEvent event) {
        // Events carry a target class name, and events meant for other screens are ignored.
        if (!event.isTarget(this.getClass().getName())) {
            return;
        }

        switch (event.type) {
            case 1:
                currentRecord = event.illPat;
                fillPatInfo();
                break;
            case 4:
                applyHospitalCards(event.hospitalCards);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent2 event) {
        if (!event.isTarget(this.getClass().getName())) {
            return;
        }
        switch (event.type) {
            case 1:
                upsertCard(event.data);
                break;
            case 9:
                updateCommonCard(event.data);
                break;
        }
        // Runs for every event that passed the target check, including types other than 1 and 9.
        setCurrentRecord(event.data);
    }

    private class NextStepListener implements PrescriptionMenuPopup.PrescriptionMenuListener {
        @Override
        public void onHisPresSelected() {
            // Same check as the non-enabled branch of onClick, reached here from the popup menu.
            if (TextUtils.isEmpty(currentRecord.getCompatRecordNumber())) {
                showUnboundDialog();
            } else {
                ActivityLauncher.startActivity(HisPresActivity.class, currentRecord, hosId, hosRes.id);
            }
        }
    }
}
