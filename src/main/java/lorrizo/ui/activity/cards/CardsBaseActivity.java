/*
 * Loads the account's patient records through a VisitPresenter and lets the user pick one patient
 * and one of that patient's hospital cards, using two reusable popups. Every presenter result
 * comes back through onBack(type, ...). That method stores the list in cards, moves currentRecord,
 * and rewrites the application's stored UserPat whenever a returned record has the same id as the
 * holder's own record. The operateType value decides what a freshly loaded list does: 0 shows the
 * picker and syncs, and 1 passes the list on to saveRecordList. currentRecord starts as the
 * holder's record through loadUser in onCreate. Subclasses react through the empty hooks
 * onVisitsLoaded, onHospitalCardSelected and onRecordUpdated.
 */
package lorrizo.ui.activity.cards;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.pat.HospitalCard;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.ImagePickActivity;
import modulebase.ui.activity.ModuleApplication;
import modulebase.ui.win.dialog.ProgressDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppConfig;

import lorrizo.net.res.hos.YyghHzxx;
import lorrizo.net.visit.VisitPresenter;
import lorrizo.ui.popup.PatCardPopup;
import lorrizo.ui.popup.PatSelectPopup;

public class CardsBaseActivity extends ImagePickActivity {

    /**
     * Stays null until the first list result arrives; requestCards uses null to decide whether a
     * server fetch is needed.
     */
    protected List<IllPatRes> cards;
    protected UserPat userPat;
    /**
     * The patient whose hospital-card fields (recordNumber, medcardtype, medcardno) get filled in
     * by the selection paths below.
     */
    public IllPatRes currentRecord;
    /**
     * Fetched lazily on the first syncCurrentPat call and then reused, so later syncs update the
     * same UserPat object.
     */
    private UserPat currentUserPat;

    protected void requestCards(String hospitalId) {
        // The hospital id is remembered so that the hospital-card popup and saveRecordList can use
        // it later.
        this.requestType = hospitalId;
        if (cards != null) {
            // With a cached list, the picker reopens with no network call. This also applies to
            // reloadCards, which does not refetch once cards is set.
            showCardDialog();
        } else {
            dialogShow();
            requestFromServer(hospitalId);
        }
    }

    /**
     * Starts at 0. Both onBack case 1 and the picker listener branch on 0 versus 1, and any other
     * value makes those branches do nothing.
     */
    private int operateType;

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    protected void reloadCards() {
        requestCards(AppConfig.orgCode);
    }

    public VisitPresenter requester;
    private ProgressDialog progressDialog;

    private PatSelectPopup patSelectPopup;

    protected void requestFromServer(String hospitalId) {
        // The presenter and the dialog are created once and reused. The host id must be set before
        // each call because one presenter serves every hospital.
        if (requester == null)
            requester = new VisitPresenter(this, this);
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        requester.setHosId(hospitalId);
        requester.loadVisits();
    }

    protected void onLoaded() {
        // Default reaction to a loaded list; CardsActivity overrides it to fill its adapter
        // instead.
        showCardDialog();
    }

    public void showCardDialog() {
        // Built once with its listener; the list is pushed on every show so that edits made
        // through upsertCard or updateCommonCard appear.
        if (patSelectPopup == null) {
            patSelectPopup = new PatSelectPopup(this);
            patSelectPopup.setListener(new CardSelectListener());
        }
        patSelectPopup.setPats(cards);
        patSelectPopup.showCenter(Gravity.BOTTOM);
    }

    private PatCardPopup hospitalCardPopup;
    private String requestType;

    public void showHospitalCardDialog() {
        if (hospitalCardPopup == null) {
            hospitalCardPopup = new PatCardPopup(this);
            hospitalCardPopup.setListener(new HospitalCardListener());
        }
        // Shows the current patient's cards for the hospital last stored in requestType.
        hospitalCardPopup.showPat(currentRecord, requestType);
        hospitalCardPopup.showCenter(Gravity.BOTTOM);
    }

    private String cardNumber;

    /**
     * loadUser first resets currentRecord to the holder's own record.
     */
    protected void saveRecord(String hosId, IllPatRes illPatRes) {
        loadUser();
        // Lazily created here as well, because saveRecord may run before any list request.
        if (requester == null)
            requester = new VisitPresenter(this, this);
        requester.setHosId(hosId);
        requester.queryHosRecords(illPatRes);
    }

    protected void saveRecordList(String hosId, List<IllPatRes> illPatList) {
        // This relies on requester already existing. The hospital id also becomes requestType, so
        // the popup shown afterwards uses the same hospital.
        loadUser();
        requester.setHosId(hosId);
        setRequestType(hosId);
        requester.queryAllRecords(currentRecord,illPatList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUser();
    }

    private void loadUser() {
        // Rereads the stored user on each call, so every caller of loadUser drops any earlier
        // selection in currentRecord.
        application = (ModuleApplication) getApplication();
        userPat = application.getUserPat();
        currentRecord = userPat.patRecord;
    }

    protected void queryCardsByRecord(IllPatRes illPatRes, String cardNumber) {
        this.cardNumber = cardNumber;
        loadUser();
        dialogShow();
        // The loading dialog is shown before the request, and onBack dismisses it first thing for
        // every result type.
        requester.attachRecord(illPatRes, cardNumber);
    }

    /**
     * Dispatches presenter results by type. Cases 3 and 9 both make the returned record current
     * and sync it with the application. Case 16 stores the visit list and then redistributes its
     * hospital cards. Case 1 with an operateType other than 0 or 1 falls through to the parent.
     */
    @Override
    public void onBack(int type, Object object, String flag, String mess) {
        dialogDismiss();
        switch (type) {
            case 1:
                cards = (List<IllPatRes>) object;
                // these paths return without passing the result to the parent
                if (operateType == 0) {
                    // Syncing runs after onLoaded, so onRecordUpdated sees the holder's fresh
                    // record only after the list is displayed.
                    onLoaded();
                    syncCards();
                    return;
                } else if (operateType == 1) {
                    saveRecordList(requestType, cards);
                    return;
                }
                break;
            case 2:
                loadingFailed();
                break;
            case 3:
                IllPatRes record = ((IllPatRes) object);
                setCurrentRecord(record);
                syncCurrentPat(record);
                loadingSucceed();
                break;
            case 4:
            case 10:
            case 12:
            case 15:
            case 17:
                loadingFailed();
                break;
            case 9:
                IllPatRes mIllPatRes = ((IllPatRes) object);
                setCurrentRecord(mIllPatRes);
                syncCurrentPat(mIllPatRes);
                loadingSucceed();
                break;
            case 11:
                onVisitsLoaded((List<YyghHzxx>) object);
                loadingSucceed();
                break;
            case 16:
                hospitalVisits = (List<YyghHzxx>) object;
                loadingSucceed();
                applyHospitalVisits();
                break;
        }
        // The parent also receives every type handled above, except the two early returns in case
        // 1.
        super.onBack(type, object, flag, mess);
    }

    protected void onVisitsLoaded(List<YyghHzxx> visits) {
    }

    public List<YyghHzxx> hospitalVisits;

    protected void onHospitalCardSelected(HospitalCard hospitalCard) {
    }

    protected void onRecordUpdated(IllPatRes record) {

    }

    private void syncCards() {
        // Only a card whose id equals the holder's record id changes anything; every other card
        // returns early inside syncCurrentPat.
        for (int i = 0; i < cards.size(); i++) {
            IllPatRes temp = cards.get(i);
            syncCurrentPat(temp);
        }
    }

    private void syncCurrentPat(IllPatRes illPatRes) {
        if (currentUserPat == null)
            currentUserPat = application.getUserPat();
        // Example: if the holder's id is "A", a record with id "B" is ignored. A record with id
        // "A" replaces patRecord, is saved to the application, and is reported through
        // onRecordUpdated.
        if (!currentUserPat.patRecord.id.equals(illPatRes.id)) {
            return;
        }
        currentUserPat.patRecord = illPatRes;
        application.setUserPat(currentUserPat);
        onRecordUpdated(illPatRes);
    }

    /**
     * Matches by ID card number rather than by record id. It updates the stored user when the
     * number is the holder's own, then replaces the first cached card with the same number.
     */
    protected void updateCommonCard(IllPatRes illPatRes) {
        UserPat userPat = application.getUserPat();
        String idNo = userPat.getPatIdcard();
        String patId = illPatRes.commpatIdcard;
        if (idNo.equals(patId)) {
            userPat.setPatRes(illPatRes);
            application.setUserPat(userPat);
        }
        // With no list loaded yet, only the stored user is updated.
        if (cards == null)
            return;
        for (int i = 0; i < cards.size(); i++) {
            IllPatRes temp = cards.get(i);
            if (patId.equals(temp.commpatIdcard)) {
                cards.set(i, illPatRes);
                patSelectPopup.setPats(cards);
                break;
            }
        }
    }

    protected void setCurrentRecord(IllPatRes illPatRes) {
        this.currentRecord = illPatRes;
    }

    /**
     * Replaces the card with the same id, or appends the card when none matches; the picker is
     * refreshed in both cases.
     */
    protected void upsertCard(IllPatRes illPatRes) {
        boolean replace = false;
        for (int i = 0; i < cards.size(); i++) {
            IllPatRes temp = cards.get(i);
            if (illPatRes.id.equals(temp.id)) {
                replace = true;
                cards.set(i, illPatRes);
                patSelectPopup.setPats(cards);
                break;
            }
        }
        if (!replace) {
            cards.add(illPatRes);
            patSelectPopup.setPats(cards);
        }
    }

    /**
     * Attaches the given list to the cached card whose id matches currentRecord and makes that
     * card current. The first hospital card then becomes the selection. Example: cards [A, B],
     * current A, list [c1, c2]: A gets [c1, c2] and takes its numbers from c1.
     */
    protected void applyHospitalCards(List<HospitalCard> hospitalCards) {
        for (int i = 0; i < cards.size(); i++) {
            IllPatRes temp = cards.get(i);
            if (TextUtils.equals(currentRecord.id, temp.id)) {
                if (temp.hospitalCardList == null)
                    temp.hospitalCardList = new ArrayList<>();
                temp.hospitalCardList = hospitalCards;
                currentRecord = temp;
            }
        }
        HospitalCard hospitalCard = hospitalCards.get(0);
        currentRecord.recordNumber = hospitalCard.patientid;
        currentRecord.medcardtype = hospitalCard.hosPatidType;
        currentRecord.medcardno = hospitalCard.medcardno;
        onHospitalCardSelected(hospitalCard);
        hospitalCardPopup.showPat(currentRecord, requestType);
    }

    class HospitalCardListener implements PatCardPopup.PatCardListener {
        @Override
        public void onCardSelected(HospitalCard hospitalCard) {
            // Copies the chosen card's identifiers onto the current patient before the subclass
            // hook runs.
            currentRecord.recordNumber = hospitalCard.patientid;
            currentRecord.medcardtype = hospitalCard.hosPatidType;
            currentRecord.medcardno = hospitalCard.medcardno;
            onHospitalCardSelected(hospitalCard);
        }
    }

    class CardSelectListener implements PatSelectPopup.PatSelectListener {
        @Override
        public void onPatSelected(boolean add, IllPatRes illPatRes, int position) {
            // The add entry opens the add screen; the picked record is not used in that branch.
            if (add) {
                ActivityLauncher.startActivity(CardAddActivity.class);
            } else {
                if (operateType == 0) {
                    setCurrentRecord(illPatRes);
                } else if (operateType == 1) {
                    // In mode 1 the record is taken from cards by position, not from the passed
                    // object. The first hospital card is preselected, or the fields are blanked
                    // and an empty HospitalCard is reported.
                    currentRecord = cards.get(position);
                    if (currentRecord.hospitalCardList != null && currentRecord.hospitalCardList.size() != 0) {
                        currentRecord.recordNumber = "" + currentRecord.hospitalCardList.get(0).patientid;
                        currentRecord.medcardno = "" + currentRecord.hospitalCardList.get(0).medcardno;
                        currentRecord.medcardtype = currentRecord.hospitalCardList.get(0).hosPatidType;
                        onHospitalCardSelected(currentRecord.hospitalCardList.get(0));
                    } else {
                        currentRecord.recordNumber = "";
                        currentRecord.medcardtype = "";
                        currentRecord.medcardno = "";
                        onHospitalCardSelected(new HospitalCard());
                    }
                }
            }
        }
    }

    @Override
    protected void onIdentityCardSucceed() {
        // After identity verification the holder's own record becomes current again, and the card
        // selection is reset with an empty HospitalCard.
        currentRecord = application.getUserPat().patRecord;
        onHospitalCardSelected(new HospitalCard());
    }

    /**
     * Works in three passes. It first empties every existing card list, then gives each visit's
     * non-empty list to the first card whose id equals patvisitid, and finally reselects the first
     * hospital card for the current patient. Example: visits {A: [c1]} and {B: []} leave card A
     * with [c1] and card B with an empty or null list.
     */
    private void applyHospitalVisits() {
        if (hospitalVisits == null) hospitalVisits = new ArrayList<>();
        for (IllPatRes illPatRes : cards) {
            if (illPatRes.hospitalCardList != null) illPatRes.hospitalCardList.clear();
        }
        for (YyghHzxx data : hospitalVisits) {
            for (IllPatRes illPatRes : cards) {
                if (data.list == null || data.list.size() == 0) continue;
                if (TextUtils.equals(illPatRes.id, data.patvisitid)) {
                    illPatRes.hospitalCardList = data.list;
                    break;
                }
            }
        }
        for (IllPatRes illPatRes : cards) {
            if (TextUtils.equals(currentRecord.id, illPatRes.id)) {
                currentRecord = illPatRes;
                if (currentRecord.hospitalCardList != null && currentRecord.hospitalCardList.size() != 0) {
                    currentRecord.recordNumber = "" + currentRecord.hospitalCardList.get(0).patientid;
                    currentRecord.medcardtype = currentRecord.hospitalCardList.get(0).hosPatidType;
                    currentRecord.medcardno = currentRecord.hospitalCardList.get(0).medcardno;
                    onHospitalCardSelected(currentRecord.hospitalCardList.get(0));
                } else {
                    currentRecord.recordNumber = "";
                    currentRecord.medcardtype = "";
                    currentRecord.medcardno = "";
                    onHospitalCardSelected(new HospitalCard());
                }
            }
        }
    }

    public boolean hasMultipleHospitalCards() {
        // A list of zero or one card counts as single.
        if (currentRecord.hospitalCardList == null) return false;
        return currentRecord.hospitalCardList.size() > 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any of the three windows still showing is dismissed when the activity is destroyed.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        if (hospitalCardPopup != null && hospitalCardPopup.isShowing()) hospitalCardPopup.dismiss();
        if (patSelectPopup != null && patSelectPopup.isShowing()) patSelectPopup.dismiss();
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }
}
