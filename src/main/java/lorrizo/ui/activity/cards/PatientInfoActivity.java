/*
 * Shows one patient record, patRecord, in text views and routes taps to edit screens or popups. A
 * subclass must set patRecord, bindButtonsLayout, verifyButton and verifiedButton before calling
 * initViews, because initViews renders them at once. Updates come back in two ways: presenter and
 * popup results arrive through onBack and onPopupBack, and EventBus events addressed to the
 * superclass name replace patRecord. Subclasses hook into area and relation changes through
 * onAreaCodeSelected and onRelationChanged.
 */
package lorrizo.ui.activity.cards;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;

import modulebase.db.area.entity.AreaBean;
import modulebase.net.appversion.AreaVersionManager;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.ImagePickActivity;
import modulebase.ui.event.RefreshEvent2;
import modulebase.ui.view.button.CommonButton;
import modulebase.ui.win.popup.AddressPopup;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import lorrizo.net.visit.VisitPresenter;
import lorrizo.ui.activity.cards.his.CardHisHosActivity;
import lorrizo.ui.activity.cards.his.CardHisHosDetailsActivity;
import lorrizo.ui.event.IllPatEvent;
import lorrizo.ui.popup.ModifyPatPopup;
import lorrizo.ui.popup.UnboundCardPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatientInfoActivity extends ImagePickActivity {

    TextView nameTv, sexTv, ageTv, phoneTv, idNumTv, relationTv, areaTv, typeTv;
    LinearLayout cardIdLayout;
    public LinearLayout bindButtonsLayout;
    public CommonButton verifiedButton, verifyButton;
    public IllPatRes patRecord;

    private AddressPopup areaPopup;
    private ModifyPatPopup relationPopup;
    private AreaVersionManager areaLoader;
    private VisitPresenter cardRequester;
    /**
     * Holds the view id of the last tap that fell through to the card popup; onPopupBack type 101
     * reads it back.
     */
    private int clickedIndex;
    private LinearLayout guardianLayout;
    private TextView guardianNameTv, guardianIdcardTv, guardianPhoneTv;

    protected void initViews() {
        nameTv = findViewById(R.id.pat_name_tv);
        typeTv = findViewById(R.id.pat_type_tv);
        idNumTv = findViewById(R.id.pat_id_num_tv);
        phoneTv = findViewById(R.id.pat_phone_tv);
        ageTv = findViewById(R.id.pat_age_tv);
        sexTv = findViewById(R.id.pat_sex_tv);
        areaTv = findViewById(R.id.location_area_tv);
        relationTv = findViewById(R.id.pat_me_tv);
        cardIdLayout = findViewById(R.id.card_id_ll);
        guardianLayout = findViewById(R.id.guardian_ll);
        guardianNameTv = findViewById(R.id.guardian_name_tv);
        guardianIdcardTv = findViewById(R.id.guardian_idcard_tv);
        guardianPhoneTv = findViewById(R.id.guardian_tell_tv);
        findViewById(R.id.pat_card_add_tv).setOnClickListener(this);
        findViewById(R.id.pat_name_tv).setOnClickListener(this);
        findViewById(R.id.pat_id_num_tv).setOnClickListener(this);
        findViewById(R.id.pat_type_tv).setOnClickListener(this);
        findViewById(R.id.pat_phone_tv).setOnClickListener(this);
        findViewById(R.id.location_area_tv).setOnClickListener(this);
        findViewById(R.id.pat_me_tv).setOnClickListener(this);
        // Registration happens here rather than in onCreate, so events are received only after
        // initViews has run; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        showPatInfo();
        updateBindButtons();
    }

    protected void showPatInfo() {
        nameTv.setText(patRecord.commpatName);
        typeTv.setText(patRecord.getCertType());
        sexTv.setText(patRecord.getPatGender());
        ageTv.setText(patRecord.getPatAge());
        phoneTv.setText(patRecord.commpatMobile);
        idNumTv.setText(patRecord.commpatIdcard);

        //Age < 18 ,showGuardian
        if (Integer.parseInt(patRecord.getPatAge()) < 18) {
            guardianLayout.setVisibility(View.VISIBLE);
            guardianNameTv.setText(patRecord.guarderName);
            guardianIdcardTv.setText(patRecord.guarderIdcard);
            guardianPhoneTv.setText(patRecord.guarderMobile);
        }

        areaTv.setText(TextUtils.isEmpty(patRecord.areaName) ? "暂无" : patRecord.areaName);
        String relation = TextUtils.isEmpty(patRecord.relationship) ? "暂无" : patRecord.relationship;
        // The holder's own record always shows the fixed self label, whatever relationship holds.
        if (patRecord.self) relation = "本人";
        relationTv.setText(relation);
        updateBindButtons();
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        // Area and relation taps are handled before the hasBoundCase check, so they stay available
        // when other edits are blocked.
        if (id == R.id.location_area_tv) {
            showAreaPicker(true);
            return;
        }
        if (id == R.id.pat_me_tv) {
            // The holder's own relation is fixed, so the picker is not offered for it.
            if (patRecord.self) return;
            if (relationPopup == null) {
                relationPopup = new ModifyPatPopup(this);
                relationPopup.setCallback(this);
            }
            relationPopup.showAtGravity(relationTv, Gravity.BOTTOM);
            return;
        }
        if (hasBoundCase) {
            ToastUtil.showToast("绑定病案号的就诊人无法修改信息");
            return;
        }
        if (id == R.id.pat_card_add_tv) {
            ActivityLauncher.startActivity(CardHisHosActivity.class, patRecord);
            return;
        }
        if (id == R.id.pat_name_tv) {
            // Records with a bound card cannot be edited. Self records go to the account screen
            // resolved by name from the application, and others go to CardUpdateActivity with "1".
            if (patRecord.isBindRecord()) {
                ToastUtil.showToast("您已经绑定过就诊卡，信息不能修改");
                return;
            }
            if (patRecord.self) {
                ActivityLauncher.startActivity(application.getActivityClass("MAccountUserUpdateActivity"), patRecord, "1");
            } else {
                ActivityLauncher.startActivity(CardUpdateActivity.class, patRecord, "1");
            }
            return;
        }
        // ID number and certificate type share one edit screen, opened with the extra "2".
        if (id == R.id.pat_id_num_tv || id == R.id.pat_type_tv) {
            if (patRecord.isBindRecord()) {
                ToastUtil.showToast("您已经绑定过就诊卡，信息不能修改");
                return;
            }
            if (patRecord.self) {
                ActivityLauncher.startActivity(application.getActivityClass("MAccountUserUpdateActivity"), patRecord, "2");
            } else {
                ActivityLauncher.startActivity(CardUpdateActivity.class, patRecord, "2");
            }
            return;
        }
        if (id == R.id.pat_phone_tv) {
            if (patRecord.isBindRecord()) {
                ToastUtil.showToast("您已经绑定过就诊卡，信息不能修改");
                return;
            }
            if (patRecord.self) {
                // The holder's phone goes to a separate binding screen with no extras; other
                // patients use CardUpdateActivity with "3".
                ActivityLauncher.startActivity(application.getActivityClass("MAccountPhoneBindingOldActivity"));
            } else {
                ActivityLauncher.startActivity(CardUpdateActivity.class, patRecord, "3");
            }
            return;
        }
        // Any other registered view opens the unbound-card popup; its choice returns as
        // onPopupBack type 101.
        clickedIndex = id;
        if (editPopup == null) {
            editPopup = new UnboundCardPopup(this);
            editPopup.setCallback(this);
        }
        editPopup.showCenter(Gravity.BOTTOM);
    }

    private void showAreaPicker(boolean first) {
        if (areaLoader == null) {
            areaLoader = new AreaVersionManager(this);
        }
        // On the first call with no popup yet, the area data check runs behind a loading dialog.
        // The popup is built on the second pass, which starts when onBack receives type 777.
        if (first && areaPopup == null) {
            dialogShow();
            areaLoader.checkAreaVersion();
        } else {
            if (areaPopup == null) {
                areaPopup = new AddressPopup(this);
                areaPopup.setOnAddressSelectedListener(new AddressPopup.OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(AreaBean b) {
                        StringBuilder builder = new StringBuilder(b.provinceName);
                        String s1 = b.cityName;
                        if (!TextUtils.isEmpty(s1)) builder.append("-" + s1);
                        String s2 = b.districtName;
                        if (!TextUtils.isEmpty(s2)) builder.append("-" + s2);
                        areaTv.setText(builder);
                        String pCode = b.provinceId;
                        String cCode = b.cityId;
                        String aCode = b.districtId;
                        String code = "";
                        // The deepest non-empty id wins. For example, province "p", city "c" and
                        // an empty district give code "c". If all three are empty, nothing is
                        // reported.
                        if (!TextUtils.isEmpty(pCode)) code = pCode;
                        if (!TextUtils.isEmpty(cCode)) code = cCode;
                        if (!TextUtils.isEmpty(aCode)) code = aCode;
                        if (TextUtils.isEmpty(code)) return;
                        onAreaCodeSelected(code);
                    }
                });
            }
            areaPopup.showAtGravity(areaTv, Gravity.BOTTOM);
        }
    }

    protected void onAreaCodeSelected(String code) {

    }

    @Override
    public void onBack(int type, Object object, String flag, String message) {
        switch (type) {
            case 7:
                // The updated record replaces the local copy and is posted to CardsActivity, which
                // reloads its list on type 1.
                patRecord = (IllPatRes) object;
                broadcastPatRecord();
                dialogDismiss();
                break;
            case 8:
                dialogDismiss();
                break;
            case 777:
                showAreaPicker(false);
                dialogDismiss();
                break;
            case 778:
                dialogDismiss();
                break;
        }
        // The message is always replaced by an empty string before the parent sees it.
        super.onBack(type, object, flag, "");
    }

    protected void onRelationChanged(String s) {
    }

    @Override
    public void onPopupBack(int type, int position, Object object) {
        switch (type) {
            case 100:
                if (type == 0) break;
                // Type 100 comes from the relation picker; the chosen text is shown at once and
                // passed to the subclass hook.
                String relation = (String) object;
                relationTv.setText(relation);
                onRelationChanged(relation);
                break;
            case 101:
                UserCommonPatRecord data = patRecord.userCommonPatRecords.get(clickedIndex);
                // Position 1 opens the details for the entry's hospital. Position 2 asks the
                // presenter to remove the record for that hospital, behind a loading dialog.
                if (position == 1) {
                    ActivityLauncher.startActivity(CardHisHosDetailsActivity.class, patRecord, data.bookHosId);
                }
                if (position == 2) {
                    dialogShow();
                    if (cardRequester == null) {
                        cardRequester = new VisitPresenter(this, this);
                    }
                    cardRequester.setHosId(data.bookHosId);
                    cardRequester.removeRecord(patRecord);
                }
                break;
            default:
                super.onPopupBack(type, position, object);
                break;
        }
    }

    protected void broadcastPatRecord() {
        IllPatEvent event = new IllPatEvent();
        event.setTargets(new Class[]{CardsActivity.class});
        event.type = 1;
        event.illPat = patRecord;
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IllPatEvent event) {
        // For a direct subclass, getSuperclass is this class, so events targeted at
        // PatientInfoActivity reach the running screen.
        if (!event.isTarget(getClass().getSuperclass().getName()))
            return;
        int type = event.type;
        if (type == 1) {
            patRecord = event.illPat;
            // When the holder's own record changes, the application's stored user is rewritten so
            // other screens read the new data.
            if (patRecord.self) {
                UserPat userPat = application.getUserPat();
                userPat.patRecord = patRecord;
                application.setUserPat(userPat);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent2 event) {
        if (!event.isTarget(getClass().getSuperclass().getName()))
            return;
        IllPatRes illPat;
        // Types 4, 5 and 6 all replace the record. Every event addressed here re-renders the view,
        // including other types, which redraw the unchanged record.
        switch (event.type) {
            case 4:
                illPat = event.data;
                patRecord = illPat;
                break;
            case 5:
                illPat = event.data;
                patRecord = illPat;
                break;
            case 6:
                illPat = event.data;
                patRecord = illPat;
                break;
        }
        showPatInfo();
    }

    public void updateBindButtons() {
        // The bind buttons appear only for the "CN" ID type; authStatus then chooses which of the
        // two buttons is visible.
        if (!"CN".equals(patRecord.commpatIdcardType)) {
            bindButtonsLayout.setVisibility(View.GONE);
            return;
        }
        bindButtonsLayout.setVisibility(View.VISIBLE);
        if (patRecord.authStatus) {
            verifyButton.setVisibility(View.GONE);
            verifiedButton.setVisibility(View.VISIBLE);
        } else {
            verifiedButton.setVisibility(View.GONE);
            verifyButton.setVisibility(View.VISIBLE);
        }
    }

    private UnboundCardPopup editPopup;
    /**
     * Starts false. When true, every tap handled after the area and relation checks is refused
     * with a toast.
     */
    private boolean hasBoundCase = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
