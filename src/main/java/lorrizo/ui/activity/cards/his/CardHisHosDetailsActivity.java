/*
 * Shows the patient's identity and the accounts that one hospital, given as "arg0", holds for
 * them, and binds or unbinds an account when it is tapped. onCreate fills the views, reads the
 * extras and sends the account lookup, and onBack handles results by request code. A bindingState
 * of "1" binds by medical card after a phone check, and any other state sets up removeHosPatient.
 * Each 709 success sends the lookup again and tells CardHisHosActivity to refresh; when url is
 * "1", it also pushes the new card to other screens. An empty lookup runs a hospital query, which
 * picks the new-account or not-supported dialog.
 */
package lorrizo.ui.activity.cards.his;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.lorrizo.R;
import com.library.baseui.utile.other.MoneyUtil;
import modulebase.net.res.pat.HospitalCard;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.ActionEvent;
import modulebase.ui.event.RefreshEvent2;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.RecyclerViewUtil;
import modulebase.utile.other.ToastUtil;

import lorrizo.net.hoscard.CardBindTask;
import lorrizo.net.hoscard.CardFindTask;
import lorrizo.net.hoscard.CardHospitalTask;
import lorrizo.net.res.hos.CardFindResVo;
import lorrizo.net.res.hos.HospitalRes;
import lorrizo.net.res.hos.Hzxx;
import lorrizo.net.res.hos.YyghHzxx;
import lorrizo.ui.activity.cards.CardUpdateActivity;
import lorrizo.ui.activity.cards.CardsActivity;
import lorrizo.ui.activity.cards.PatientInfoActivity;
import lorrizo.ui.hoscard.HospitalCardDetailAdapter;
import lorrizo.ui.event.HospitalCardEvent;
import lorrizo.ui.event.IllPatEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 就诊卡操作界面
 * arg0:hospitalId
 */
public class CardHisHosDetailsActivity extends BaseActivity {
    private TextView nameText, typeText, idText,phoneText;
    private RecyclerView accountList;
    /**
     * Hidden at start. It is shown when canAddAccount is true and accounts exist, or after a bind
     * at a hospital that is not one-card. Tapping it only closes the screen.
     */
    private TextView addAccountButton;
    private ConfirmDialog noticeDialog;

    private IllPatRes patient;
    /**
     * Used as the lookup key, as the orgid matched in containsHosCard, and as the hospital in bind
     * and unbind calls.
     */
    private  String hospitalId;

    private CardFindTask detailRequest;
    private CardHospitalTask fallbackRequest;
    private CardBindTask bindRequest;
    private HospitalCardDetailAdapter accountAdapter;
    /**
     * Set by showBindHint to its case number, 1 to 5; onDialogBack reads it because one
     * ConfirmDialog serves every case.
     */
    private int dialogType;//popup操作下标
    /**
     * True only when "arg1" parses to 10000 through MoneyUtil.parseInt; it is also passed on to
     * CardNewHosAccActivity as a string.
     */
    private boolean canAddAccount;
    /**
     * Taken from each 707 result; after a bind it decides between closing the screen and showing
     * the add button.
     */
    private boolean isOneCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lorrizo_activity_card_his_hos_details,true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "添加医院账号");
        // initViews must run before loadArguments, because showPatientInfo writes into the text
        // views that initViews finds.
        initViews();
        loadArguments();
        doRequest();
        EventBus.getDefault().register(this);
    }

    private void loadArguments() {
        patient = (IllPatRes) getObjectExtra("bean");
        hospitalId=getStringExtra("arg0");
        canAddAccount= 10000==MoneyUtil.parseInt(getStringExtra("arg1"),0);
        showPatientInfo();
    }

    private void showPatientInfo(){
        nameText.setText(patient.commpatName);
        typeText.setText(patient.getCertType());
        idText.setText(patient.commpatIdcard);
        phoneText.setText(patient.commpatMobile);
    }

    private void initViews() {
        nameText = (TextView) findViewById(R.id.pat_name_tv);
        typeText = (TextView) findViewById(R.id.pat_type_tv);
        idText = (TextView) findViewById(R.id.pat_id_tv);
        phoneText = (TextView) findViewById(R.id.pat_phone_tv);
        accountList = (RecyclerView) findViewById(R.id.hos_card_rv);
        accountList.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewUtil.disableScrollAndFocus(accountList);
        addAccountButton = (TextView) findViewById(R.id.add_account_number);
        addAccountButton.setOnClickListener(this);
        addAccountButton.setVisibility(View.GONE);
        accountAdapter = new HospitalCardDetailAdapter();
        // The adapter is attached to the list only in showAccounts, once the first result has
        // arrived.
        accountAdapter.setListener(new AccountClickListener());
    }

    @Override
    protected void onClick(int id) {
        if(id==R.id.add_account_number) {
            finish();
        }
    }

    @Override
    protected void doRequest() {
        // Parameters come from hospitalId and patient only when the task is first created; later
        // calls repeat the same lookup.
        if(detailRequest == null){
            detailRequest=new CardFindTask(this);
            detailRequest.findPatientVisit(hospitalId,patient);
        }
        detailRequest.request();
    }

    @Override
    public void onBack(int requestCode, Object data, String error, String url) {
        switch (requestCode) {
            case 707://医院账号查询成功
                CardFindResVo resVo= (CardFindResVo) data;
                // Stored before showAccounts, so a later 709 uses the flag from the latest lookup.
                isOneCard="1".equals(resVo.obj.isOneCard);
                showAccounts(resVo.obj.getList());
                loadingSucceed();
                dialogDismiss();
                break;
            case 708:
                loadingFailed();
                dialogDismiss();
                ToastUtil.showToast(error);
                break;
            case 2222://医院是否支持新建账号
                containsHosCard((List<HospitalRes>) data);
                // Cleared so super.onBack gets no message for this code; the 800 and 709 branches
                // clear url in the same way.
                error="";
                break;
            case 800:
                ToastUtil.showToast(error);
                url="";
                dialogDismiss();
                break;
            case 709://就诊卡绑定成功
                // The returned Hzxx is written into patient and broadcast only when url is "1".
                if("1".equals(url))confirmBinding((Hzxx) data);
                url="";
                doRequest();
                // A type-1 event makes CardHisHosActivity query its hospital list again.
                HospitalCardEvent event2 =new HospitalCardEvent();
                event2.type=1;
                event2.setTargets(CardHisHosActivity.class);
                EventBus.getDefault().post(event2);
                // With canAddAccount set, a one-card hospital closes this screen after a bind;
                // otherwise the add button appears.
                if(canAddAccount){
                    if(isOneCard) {
                        finish();
                    }else {
                        addAccountButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        super.onBack(requestCode, data, error, url);
    }

    private void showAccounts(List<YyghHzxx> data){
        // An empty or null list starts the hospital query, but the data is still set, and the
        // account section hides whenever the adapter reports zero items.
        if(data==null||data.size()==0)requestFallback();
        accountAdapter.setData(data);
        accountList.setAdapter(accountAdapter);

        if(accountAdapter.getItemCount()==0){
            findViewById(R.id.hos_acc_ll).setVisibility(View.GONE);
        }else {
            findViewById(R.id.hos_acc_ll).setVisibility(View.VISIBLE);
            if(canAddAccount)addAccountButton.setVisibility(View.VISIBLE);
        }

    }

    private void requestFallback(){
        if(fallbackRequest ==null)fallbackRequest=new CardHospitalTask(this);
        fallbackRequest.request();
    }

    /**
     * For each entry matching hospitalId, an isAddUser of "1" opens dialog 4, which offers a new
     * account, and any other value opens dialog 5. The scan does not stop at a match.
     */
    private void containsHosCard(List<HospitalRes> data) {
        for(HospitalRes item:data){
            if(item.orgid.equals(hospitalId)){
                if("1".equals(item.isAddUser)){
                   showBindHint(null,4);
                }else {
                   showBindHint(null,5);
                }
            }
        }
    }

    class AccountClickListener implements HospitalCardDetailAdapter.OnCardItemSelectedListener {
        @Override
        public void onSelected(YyghHzxx yyghHzxx) {
            if(TextUtils.equals("1",yyghHzxx.bindingState)){
                bindCardByMedNo(yyghHzxx);
            }else {
                bindAccount(yyghHzxx);
            }
        }
    }

    /**
     * Sets up removeHosPatient for this account's patid and shows loading; the result arrives in
     * onBack.
     */
    private void bindAccount(YyghHzxx item){
        if(bindRequest==null){
            bindRequest=new CardBindTask(this);
        }
        bindRequest.removeHosPatient(hospitalId,item.patid,patient);
        dialogShow();
    }

    //医院卡校验
    private void bindCardByMedNo(YyghHzxx bean){
        // Binding needs the hospital's reserved mobileno to equal patient.commpatMobile exactly.
        // An empty number gives dialog 1, a different one gives dialog 2, and only a match sends
        // bindPatientCard.
        String phone=bean.mobileno;
        if(TextUtils.isEmpty(phone)) {
            showBindHint(bean, 1); return;
        }else if(!phone.equals(patient.commpatMobile)) {
            showBindHint(bean, 2); return;
        }
        if (bindRequest == null)bindRequest = new CardBindTask(this);
        bindRequest.bindPatientCard(hospitalId, bean.medcardno, bean.medcardtype, patient, bean.patid);
        dialogShow();
    }

    /**
     * One dialog is reused. dialogType is stored before the switch so onDialogBack can tell which
     * case answered. Cases 4 and 5 leave gravity as an earlier case set it. Case 1 reads bean,
     * while 4 and 5 are called with null.
     */
    private void showBindHint(YyghHzxx bean,int index){
        if(noticeDialog==null) {
            noticeDialog=new ConfirmDialog(this);
            noticeDialog.setOnDialogBackListener(this);
        }
        dialogType=index;
        switch (dialogType) {
            case 1:
                noticeDialog.setMsgGravity(Gravity.CENTER);
                noticeDialog.setSingleButton(true);
                noticeDialog.setMessage("很抱歉，暂不支持" + bean.getMedCardType() + "绑定\n（原因:预留号码非手机号）");
                noticeDialog.setButtons("我知道了");
                break;
            case 2:
                noticeDialog.setMsgGravity(Gravity.CENTER);
                noticeDialog.setSingleButton(false);
                noticeDialog.setMessage("患者手机号与医院预留号码不匹配，请前往医院窗口修改预留号码！");
                noticeDialog.setButtons("取消", "修改手机");
                break;
            case 3:
                noticeDialog.setMsgGravity(Gravity.CENTER);
                noticeDialog.setSingleButton(false);
                noticeDialog.setContent("提示",  "该就诊人没有在医院建过档，需要新建医院账号，才能使用该功能");
                noticeDialog.setButtons("取消","新建医院账号");
                break;
            case 4:
                noticeDialog.setSingleButton(false);
                noticeDialog.setContent("提示",  "该就诊人没有在医院建过档，需要新建医院账号，才能使用该功能");
                noticeDialog.setButtons("取消","新建医院账号");
                break;
            case 5:
                noticeDialog.setSingleButton(true);
                noticeDialog.setContent("提示",  "抱歉，该医院暂不支持在线建档，请前往医院窗口或自助机办理");
                noticeDialog.setButtons("确定");
                break;
        }
        noticeDialog.show();
    }

    @Override
    public void onDialogBack(int requestCode, int index, String... values) {
        // Dialogs 3 and 4 open CardNewHosAccActivity on index 2. Dialog 2 on index 2 opens a
        // phone-binding screen by name when the patient's id card equals identityCard, and
        // CardUpdateActivity with "3" otherwise. Dialog 5 closes the screen on any index, and
        // dialog 1 does nothing.
        if(dialogType==3&&index==2) {
            ActivityLauncher.startActivity(CardNewHosAccActivity.class, patient,hospitalId, canAddAccount+"");
        }else if(dialogType==2&&index==2){
            if(patient.commpatIdcard.equals(identityCard)){
                ActivityLauncher.startIntent(application.getActivityIntent("MAccountPhoneBindingOldActivity"));
            }else {
                ActivityLauncher.startActivity(CardUpdateActivity.class, patient, "3");
            }
        }else if(dialogType==4&&index==2) {
            ActivityLauncher.startActivity(CardNewHosAccActivity.class,patient,hospitalId, canAddAccount+"");
        }else if( dialogType== 5){
            finish();
        }
    }

    //绑定成功后 通知相关界面更新就诊人
    private void confirmBinding(Hzxx hzxx){
        // Writes the returned patient id and card into patient and replaces its hospitalCardList
        // with one card for this hospital before posting a type-1 IllPatEvent to the listed
        // screens.
        IllPatEvent event=new IllPatEvent();
        event.setTargets(PatientInfoActivity.class, CardsActivity.class);
        event.setTargets("HospitaliPatQueryActivity");
        event.setTargets("HosRegisterConfirmActivity");
        event.setTargets("MRoomRegisterConfirmActivity");
        event.setTargets("PrescriptionPatActivity");
        event.setTargets("ApplyContinuationActivity");
        event.type=1;
        patient.recordNumber=hzxx.patientid;
        patient.medcardno=hzxx.medcardno;
        patient.medcardtype=hzxx.medcardtype;

        HospitalCard hospitalCard=new HospitalCard();
        hospitalCard.hosPatidType=patient.medcardtype;
        hospitalCard.patientid=patient.recordNumber;
        hospitalCard.orgid=hospitalId;
        patient.hospitalCardList=new ArrayList<>();
        patient.hospitalCardList.add(hospitalCard);

        event.illPat=patient;
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent2 event){
        if(!event.isTarget(getClass().getName()))return;
        // A type-6 RefreshEvent2 and a type-10 ActionEvent both replace the phone and redraw, so
        // the next check in bindCardByMedNo compares against the new number.
        if(event.type==6){
            patient.commpatMobile=event.data.commpatMobile;
            showPatientInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActionEvent event){
        if(!event.isTarget(getClass().getName()))return;
        if(event.type==10){
            //更新手机号
            patient.commpatMobile=event.value;
            showPatientInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(HospitalCardEvent event){
        if(!event.isTarget(getClass().getName()))return;
        if(event.type==1){
            doRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
