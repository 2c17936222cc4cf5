/*
 * Shows the current patient record, meaning name, gender, age, ID number, phone and hospital
 * record number, under a fixed hospital name, and lets the user switch patient or open the
 * prescription list. The screen starts from application.getUserPat().patRecord. If that record has
 * no hospital record number but the inherited identityCard is set, doRequest saves the record
 * under AppConfig.orgCode. Opening prescriptions needs a record number; without one a confirm
 * dialog offers binding, which leads to CardHisHosDetailsActivity. IllPatEvent and RefreshEvent2
 * events aimed at this class replace or update the record, and each replacement redraws the fields
 * through loadUser.
 */
package mroom.ui.activity.prescription;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.event.RefreshEvent2;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppConfig;

import lorrizo.net.res.hos.YyghHzxx;
import lorrizo.ui.activity.cards.CardsBaseActivity;
import lorrizo.ui.activity.cards.his.CardHisHosDetailsActivity;
import lorrizo.ui.event.IllPatEvent;

import mroom.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrescriptionPatActivity extends CardsBaseActivity{
    TextView hosTv,nameTv,numberTv,phoneTv,cardTv;

    private ConfirmDialog bindDialog;

    /**
     * Cached by loadUser; onCreate reads it to decide whether to send the save request.
     */
    private String recordNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_pat,true);
        setBarTvText(1,"处方检查");
        setBarBack();
        setBarColor();

        hosTv  =findViewById(R.id.pat_hos_tv);
        nameTv =findViewById(R.id.pat_name_tv);
        numberTv=findViewById(R.id.pat_number_tv);
        phoneTv=findViewById(R.id.pat_phone_tv);
        cardTv =findViewById(R.id.pat_card_tv);

        findViewById(R.id.pat_change_tv).setOnClickListener(this);
        findViewById(R.id.pat_prescription_tv).setOnClickListener(this);

        hosTv.setText("示范诊疗中心");

        // loadUser must run before the check below, because it is what fills recordNumber.
        currentRecord = application.getUserPat().patRecord;
        loadUser();

        // The request runs only when the record lacks a hospital number but an ID card is known;
        // otherwise loading ends immediately.
        if (TextUtils.isEmpty(recordNumber)&&!TextUtils.isEmpty(identityCard)){
            doRequest();
        }else{
            loadingSucceed();
        }

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Runs on every return to the foreground, not only the first.
        onCheckIdentityCard();
    }

    @Override
    protected void doRequest(){
        saveRecord(AppConfig.orgCode,currentRecord);
    }

    private void loadUser(){
        nameTv.setText(currentRecord.commpatName+"    "+currentRecord.getPatGender()+
                "    "+currentRecord.getPatAge());
        numberTv.setText(currentRecord.commpatIdcard);
        phoneTv.setText(currentRecord.commpatMobile);

        recordNumber=currentRecord.getCompatRecordNumber();
        cardTv.setText(recordNumber);
    }

    /**
     * Replaces the record and redraws the fields. It also runs at the end of every targeted
     * RefreshEvent2.
     */
    @Override
    protected void setCurrentRecord(IllPatRes record){
        this.currentRecord=record;
        loadUser();
    }

    @Override
    protected void onClick(int res){
        if (res== R.id.pat_change_tv){
            requestCards(AppConfig.orgCode);
        }else if (res== R.id.pat_prescription_tv){
            // The record number is checked live from currentRecord, not from the cached
            // recordNumber.
            if (TextUtils.isEmpty(currentRecord.getCompatRecordNumber())){
                syncCards();
                return;
            }
            ActivityLauncher.startActivity(PrescriptionsActivity.class,currentRecord,AppConfig.orgCode);
        }
    }

    private void syncCards(){
        // The dialog is built on first use and reused on later taps.
        if (bindDialog ==null){
            bindDialog =new ConfirmDialog(this);
            bindDialog.setOnDialogBackListener(this);
            bindDialog.setContent("提示","该就诊人没有绑定医院帐号，无法使用该功能，请先绑定医院帐号","取消","绑定");
            bindDialog.setMsgGravity(Gravity.CENTER);
            bindDialog.setMsgColor(0xff666666);
            bindDialog.setButtonColors(0xff999999,0xffff4859);
        }
        bindDialog.show();
    }

    @Override
    public void onDialogBack(int type, int code, String... strings) {
        super.onDialogBack(type, code, strings);
        bindDialog.dismiss();
        if (code==1){
            return;
        }
        ActivityLauncher.startActivity(CardHisHosDetailsActivity.class,currentRecord,AppConfig.orgCode);

    }

    @Override
    protected void onVisitsLoaded(List<YyghHzxx> list){
        if (list==null||list.size()==0){
            queryCardsByRecord(currentRecord,"");
            return;
        }
        ActivityLauncher.startActivity(CardHisHosDetailsActivity.class,currentRecord,AppConfig.orgCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IllPatEvent event){
        if (!event.isTarget(getClass().getName())){
            return;
        }
        // Type 4 applies the delivered hospital cards without redrawing. Type 1 swaps in the
        // event's patient and redraws.
        switch (event.type){
            case 4:
                applyHospitalCards(event.hospitalCards);
                break;
            case 1:
                currentRecord=event.illPat;
                loadUser();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent2 event){
        if (!event.isTarget(getClass().getName())){
            return;
        }
        // Type 9 and type 1 call different card updates. The setCurrentRecord after the switch
        // runs for every targeted type, so event.data becomes the displayed record even for other
        // types.
        switch (event.type){
            case 9:
                updateCommonCard(event.data);
                break;
            case 1:
                upsertCard(event.data);
                break;
        }

        setCurrentRecord(event.data);
    }

    @Override
    protected void onDestroy(){
        // Here super runs before unregistering, the reverse of the order used in the other
        // activities.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
