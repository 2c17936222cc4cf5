/*
 * Lists the hospitals where the patient passed under "bean" can hold accounts, and leads the user
 * from a tapped hospital to its account details, a new-account screen or the not-allowed screen.
 * onCreate registers with EventBus, attaches the adapter and sends the hospital-list query, and
 * onBack receives every task result by request code and starts the next step. A tap runs the
 * account lookup; an empty lookup runs a second hospital query whose answer picks a confirm dialog
 * or CardHisNotAllowActivity. Unbinding runs from a type-2 HospitalCardEvent, through
 * UnboundCardPopup, to onPopupBack. Card counts and the matching hospital's cards go out to other
 * screens as events.
 */
package lorrizo.ui.activity.cards.his;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.lorrizo.R;
import modulebase.net.res.pat.HospitalCard;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.ui.win.popup.BasePopup;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppConfig;
import modulebase.utile.other.ToastUtil;

import lorrizo.net.hoscard.CardBindTask;
import lorrizo.net.hoscard.CardFindTask;
import lorrizo.net.hoscard.CardHospitalTask;
import lorrizo.net.res.hos.CardFindResVo;
import lorrizo.net.res.hos.HospitalRes;
import lorrizo.net.res.hos.YyghHzxx;
import lorrizo.ui.activity.cards.CardsActivity;
import lorrizo.ui.hoscard.HospitalAdapter;
import lorrizo.ui.event.HospitalCardEvent;
import lorrizo.ui.event.IllPatEvent;
import lorrizo.ui.popup.UnboundCardPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加医院选择界面
 */
public class CardHisHosActivity extends BaseActivity implements BasePopup.PopupBackListener{
    private RecyclerView hosListView;
    /**
     * Created on the first unbind in onPopupBack and reused for every later unbind.
     */
    private CardBindTask bindCardRequest;

    /**
     * Read in initAdapter, which onCreate runs before doRequest, so patId and id are set before
     * the first query uses them.
     */
    private IllPatRes patient;
    private HospitalAdapter adapter;
    private CardHospitalTask findRequest;
    /**
     * Account lookup for the tapped hospital; startBind sets its parameters again on every tap,
     * unlike findRequest, whose parameters are set once.
     */
    CardFindTask bindRequest;
    /**
     * Created only when the account lookup returns no accounts; its answer comes back under
     * request code 2222.
     */
    private CardHospitalTask otherFindRequest;//查询医院是否支持新建账号

    private UnboundCardPopup bottomPopup;
    /**
     * Card chosen for unbinding, taken from a type-2 HospitalCardEvent; onPopupBack and the 709
     * branch both read its hosId.
     */
    private HospitalCard hospitalCard;
    /**
     * Hospital last tapped in the list; startBind, containsHosCard and onDialogBack all use its
     * orgid.
     */
    private HospitalRes hospitalRes;
    /**
     * Built once in containsHosCard with fixed text, then only shown again.
     */
    private ConfirmDialog dialog;
    /**
     * Set by the unbind popup: button 1 gives -1 and button 2 gives 1; -1 makes the next 709
     * result close loading and open the details screen.
     */
    private int noticeDialogIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lorrizo_activity_card_his_hos,true);
        setBarBack();
        setBarColor();
        setBarTvText(1,"添加医院账号");
        // Order matters: initViews creates the list and registers with EventBus, initAdapter reads
        // patient and attaches the adapter, and only then does doRequest use patient.
        initViews();
        initAdapter();
        doRequest();
    }

    private void initAdapter(){
        patient= (IllPatRes) getObjectExtra("bean");
        adapter=new HospitalAdapter(this,patient);
        adapter.setListener(new HospitalClickListener());
        hosListView.setAdapter(adapter);
    }

    private class HospitalClickListener implements HospitalAdapter.OnAddHospitalListener {
        @Override
        public void onAddClick(int position) {
            hospitalRes= (HospitalRes) adapter.getItem(position);
            startBind();
        }
    }

    private void initViews(){
        hosListView= (RecyclerView) findViewById(R.id.view_rv);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setAutoMeasureEnabled(true);
        hosListView.setLayoutManager(manager);
        // The check prevents registering twice; onDestroy unregisters.
        if(!EventBus.getDefault().isRegistered(this))EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        // Parameters are set only when the task is first created, so later calls, after a bind or
        // unbind or a type-1 HospitalCardEvent, send the same query again.
        if(findRequest == null){
            findRequest=new CardHospitalTask(this);
            findRequest.selectHosPatvisit(patient.patId, patient.id);
        }
        findRequest.request();
    }

    /**
     * One callback for all tasks, keyed by request code; every branch that does not return passes
     * on to super.onBack with an empty url.
     */
    @Override
    public void onBack(int requestCode, Object data, String error, String url) {
        switch (requestCode){
            case 2223://医院列表
                List<HospitalRes> mData= (List<HospitalRes>) data;
                if(mData==null)mData=new ArrayList<>();
                //只保留本应用的医院
                for(int i=mData.size()-1; i>=0; i--){
                    HospitalRes res=mData.get(i);
                    if(!AppConfig.appCode.equals(res.orgid)) mData.remove(i);
                }
                // The list is filtered before it is set, so the card count posted just after
                // covers only this app's hospitals.
                adapter.setData(mData);
                loadingSucceed();
                dialogDismiss();
                notifyAccountCount();//刷新就诊卡数量
                break;
            // The list is queried again after every success; when the popup's first button started
            // the unbind, the method also opens the details screen and returns early, skipping
            // super.onBack.
            case 709: //就诊卡绑定 解绑 成功
                doRequest();
                if(noticeDialogIndex ==-1){
                    dialogDismiss();
                    ActivityLauncher.startActivity(CardHisHosDetailsActivity.class, patient, hospitalCard.hosId);
                    return;
                }
                break;
            case 2229:
                loadingFailed();
                break;
            case 800:
                ToastUtil.showToast(error);
                dialogDismiss();
                break;
            case 2222://医院是否支持新建账号
                // Answer from otherFindRequest; error is cleared so super.onBack gets no message
                // for this code.
                containsHosCard((List<HospitalRes>) data);
                error = "";
                break;
            case 707://医院账号查询成功
                routeByCards(((CardFindResVo)data).obj.getList());
                dialogDismiss();
                break;
            case 708:
                loadingFailed();
                dialogDismiss();
                ToastUtil.showToast(error);
                break;
        }
        super.onBack(requestCode, data, error, "");
    }

    /**
     * Looks for the tapped hospital's orgid in the answer. An isAddUser of "1" shows the
     * new-account confirm dialog; any other value opens CardHisNotAllowActivity with the hospital
     * name and ends the scan.
     */
    private void containsHosCard(List<HospitalRes> data) {
        for(HospitalRes item:data){
            if(item.orgid.equals(hospitalRes.orgid)){
                if("1".equals(item.isAddUser)){
                    if(dialog==null){
                        dialog=new ConfirmDialog(this);
                        dialog.setOnDialogBackListener(this);
                        dialog.setSingleButton(false);
                        dialog.setContent("提示","该就诊人没有在医院建过档，需要新建医院账号，才能使用该功能");
                        dialog.setButtons("取消","新建医院账号");
                    }
                    dialog.show();
                }else {
                    ActivityLauncher.startActivity(CardHisNotAllowActivity.class, patient,hospitalRes.hosName);
                    break;
                }
            }
        }
    }

    @Override
    public void onDialogBack(int requestCode, int index, String... values) {
        // Only index 2 goes on, opening CardNewHosAccActivity with the tapped hospital's orgid.
        if(index==2){
            ActivityLauncher.startActivity(CardNewHosAccActivity.class,patient,hospitalRes.orgid);
        }
    }

    @Override
    public void onPopupBack(int requestCode, int index, Object obj) {
        // Code 101 is the unbind popup. It shows loading, records the button for the 709 branch,
        // sets up removeHosPatient for hospitalCard, and notifies CardsActivity before the unbind
        // result arrives.
        if(requestCode== 101) {
            dialogShow();
            if (index == 1) noticeDialogIndex = -1;
            if (index == 2) noticeDialogIndex = 1;
            if(bindCardRequest==null)bindCardRequest=new CardBindTask(this);
            bindCardRequest.removeHosPatient(hospitalCard.hosId, hospitalCard.patientid,patient);
            postIllPatEvent();
        }else super.onPopupBack(requestCode, index, obj);
    }

    protected void postIllPatEvent(){
        IllPatEvent event1=new IllPatEvent();
        event1.setTargets(CardsActivity.class);
        event1.type=1;
        event1.illPat=patient;
        EventBus.getDefault().post(event1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(HospitalCardEvent event){
        if(!event.isTarget(getClass().getName()))return;
        if(event.type==1){
            doRequest();
        }else if(event.type==2) {
            hospitalCard =event.hospitalCard;
            if(bottomPopup==null){
                bottomPopup=new UnboundCardPopup(this);
                bottomPopup.setCallback(this);
            }
            bottomPopup.showCenter(Gravity.BOTTOM);
        }
    }

    //刷新就诊卡数量
    private void notifyAccountCount(){
        // Counts hospitals holding at least one card: lists of sizes 2, 0 and null count 1. The
        // count is posted in index of a type-3 event.
        int count=0;
        List<HospitalRes> mData=adapter.getHospitals();
        for(HospitalRes res:mData){
            if(res.list!=null&&res.list.size()!=0) count++;
        }
        HospitalCardEvent event1=new HospitalCardEvent();
        event1.type=3;
        event1.index=count;
        event1.setTargets("MAccountUserDataActivity","CardDetailsActivity");
        EventBus.getDefault().post(event1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        String key=getStringExtra("arg0");
        IllPatEvent event1 = new IllPatEvent();
        event1.setTargets("HospitaliPatQueryActivity");
        event1.setTargets("HosRegisterConfirmActivity");
        event1.setTargets("MRoomRegisterConfirmActivity");
        event1.setTargets("PrescriptionPatActivity");
        event1.setTargets("ApplyContinuationActivity");
        event1.type = 4;
        for (HospitalRes res : adapter.getHospitals()) {
            if (TextUtils.equals(res.orgid, key)) {
                event1.hospitalCards = res.list;
                break;
            }
        }
        if(event1.hospitalCards==null||event1.hospitalCards.size()==0)return;
        // A new ArrayList is made before reversing, so the adapter's own list keeps its order.
        event1.hospitalCards=new ArrayList<>(event1.hospitalCards);
        Collections.reverse(event1.hospitalCards);
        EventBus.getDefault().post(event1);
    }

    /**
     * A null or empty account list starts the hospital query, whose answer lands in
     * containsHosCard; otherwise the details screen opens for the tapped hospital's orgid.
     */
    private void routeByCards(List<YyghHzxx> data){
        if(data==null||data.size()==0){
            if(otherFindRequest == null){
                otherFindRequest = new CardHospitalTask(this);
            }
            otherFindRequest.request();
        }else {
            ActivityLauncher.startActivity(CardHisHosDetailsActivity.class, patient, hospitalRes.orgid);
        }
    }

    /**
     * Parameters are set before each send, so every tap looks up the hospital that was tapped; the
     * answer comes back as 707 or 708.
     */
    private void startBind() {
        if(bindRequest==null){
            bindRequest=new CardFindTask(this);
        }
        bindRequest.findPatientVisit(hospitalRes.orgid,patient);
        dialogShow();
        bindRequest.request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
