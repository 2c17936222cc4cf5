/*
 * Home screen for chronic-disease prescription renewal: a banner, shortcut buttons and a list
 * showing the latest renewal application. onCreate starts the banner request; on code 300 the
 * banners are shown and doRequest then loads the renewal list. Network results reach onBack(int,
 * ...), which branches on the result code. EventBus delivers login, order-refresh and address
 * events to the three onBack overloads. The pickup, payment, dispensed and receipt dialogs share
 * dialogState, which onDialogBack reads to decide whether to ask about receipt or send the receipt
 * confirmation.
 */
package evnelia.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.ArrayList;
import java.util.List;

import evnelia.R;
import evnelia.net.manager.continuation.AddressSubmitRequest;
import evnelia.net.manager.continuation.ContinuationListPresenter;
import evnelia.net.manager.continuation.ReceiptConfirmRequest;
import evnelia.net.homebanner.HomeBannerTask;
import evnelia.net.res.continuation.ContinuationsRes;
import information.net.res.SysAdSetting;
import evnelia.net.res.hospitals.YyghYyxx;
import evnelia.net.res.payment.OnlinePaymentRes;
import evnelia.net.res.prescriptions.PrescriptionsHosRes;
import evnelia.ui.activity.pay.PayPrescriptionActivity;
import evnelia.ui.activity.prescription.photo.PresDetailsActivity;
import evnelia.ui.continuation.adapter.ContinuationAdapter;
import evnelia.ui.event.OrderRefreshEvent;
import evnelia.ui.view.EvneLiaBannerRl;
import evnelia.ui.view.popup.ContinuationConsultPopup;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.LoginEvent;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.PrefsStore;

import lorrizo.net.res.express.ExpressAddrRes;
import lorrizo.ui.activity.express.ExpressAddrOptionActivity;
import lorrizo.ui.event.ExpressAddrEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：慢病续方
 */
public class ContinuationMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EvneLiaBannerRl bannerView;
    private ContinuationListPresenter continuationRequest;
    private HomeBannerTask adRequest;
    private AddressSubmitRequest addressRequest;
    private RelativeLayout emptyLayout;
    private TextView consultPriceTv;
    private ReceiptConfirmRequest receiptRequest;
    private RefreshList listView;
    private ContinuationAdapter continuationAdapter;
    private ContinuationConsultPopup consultPopup;

    /**
     * Read by the receipt, prescription-check and address steps, which use its id and
     * previousPrescriptionNo.
     */
    private ContinuationsRes continuation; //续方请求
    /**
     * First hospital from the 2223 result; its name and address fill the pay and pickup dialog
     * messages.
     */
    private YyghYyxx hospitalInfo;
    /**
     * When the hospital result arrives, 0 shows the pay dialog and any other value shows the
     * pickup dialog.
     */
    private int stage;

    private ConfirmDialog payDialog;
    private ConfirmDialog pickupDialog;
    private ConfirmDialog dispensedDialog;
    private ConfirmDialog receiveDialog;
    /**
     * Tells onDialogBack which dialog answered. showPickupDialog sets 2 and showReceiveDialog sets
     * 3; the starting value -1 matches no branch.
     */
    public int dialogState=-1;

    /**
     * Latest prescriptions from the 230 result, which checkPrescriptions matches against
     * continuation.
     */
    private List<PrescriptionsHosRes> prescriptions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_continuation_main,true);
        this.setBarBack();
        this.setBarColor();
        this.setBarTvText(1,"慢病续方");
        this.initViews();
        this.createHeaderView();
        adRequest = new HomeBannerTask(this);
        adRequest.request();
        // The guard prevents registering twice; onDestroy unregisters.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Inflated without a parent, so each call yields a new header whose more_fl button goes
     * through onClick to the same record screen as continuation_record_tv.
     */
    private View createHeaderView(){
        View headerView= LayoutInflater.from(this).inflate(R.layout.layout_continuation_main_head,null);
        headerView.findViewById(R.id.more_fl).setOnClickListener(this);
        return headerView;
    }

    @Override
    protected void doRequest() {
        if(continuationRequest==null){
            continuationRequest=new ContinuationListPresenter(this);
        }
        continuationRequest.setType(0);
        // Always the newest applications: page 1.
        continuationRequest.resetPage();
        continuationRequest.request();
    }

    private void initViews(){
        bannerView=(EvneLiaBannerRl)this.findViewById(R.id.banner_rl);
        emptyLayout=(RelativeLayout)this.findViewById(R.id.empty_rl);
        this.findViewById(R.id.my_prescription_tv).setOnClickListener(this);
        this.findViewById(R.id.medication_consultation_tv).setOnClickListener(this);
        this.findViewById(R.id.continuation_record_tv).setOnClickListener(this);
        consultPriceTv=(TextView)this.findViewById(R.id.consul_dept_price_tv);
        consultPriceTv.setOnClickListener(this);
        listView=(RefreshList)this.findViewById(R.id.lv);
        continuationAdapter=new ContinuationAdapter(activity);
        listView.setOnItemClickListener(this);
        // Because a header is added, list positions run one ahead of adapter positions;
        // onItemClick corrects this with i-1.
        listView.addHeaderView(this.createHeaderView());
        listView.setAdapter(continuationAdapter);
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if(id==R.id.consul_dept_price_tv){
            // The popup is built on the first tap and reused afterwards.
            if(consultPopup==null){
                consultPopup=new ContinuationConsultPopup(this);
            }
            consultPopup.showCenter(Gravity.BOTTOM);
            return;
        }
        if(id==R.id.my_prescription_tv){
            ActivityLauncher.startActivity(application.getActivityClass("MePreActivity"));
            return;
        }
        if(id==R.id.medication_consultation_tv){
            /*用药资讯*/
            ActivityLauncher.startActivity(application.getActivityClass("MedicalDocsActivity"),new String[]{"","","1"});
            return;
        }
        // The header's more_fl and the record text open the same screen.
        if(id==R.id.continuation_record_tv||id==R.id.more_fl){
            /*续方记录*/
            ActivityLauncher.startActivity(application.getActivityClass("ContinuedRecordActivity"));
            return;
        }
    }

    @Override
    public void onBack(int what, Object object, String errMsg, String tag) {
        switch (what){
            case 125:
                this.loadingFailed();
                break;
            case 126:
                // Only the first application is shown: the adapter is cleared and given
                // list.get(0), so a list of 3 leaves one row. A null or empty list hides the list
                // and shows the empty layout instead.
                List<ContinuationsRes> list=(List<ContinuationsRes>)object;
                if(list==null||list.size()==0){
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }else {
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    continuationAdapter.getData().clear();
                    continuationAdapter.addItem(list.get(0));
                }
                this.loadingSucceed();
                break;
            // This code goes to the base handler and returns early, so doRequest is not reached
            // and the renewal list is not requested from here.
            case 301:
                super.onBack(what,object,errMsg,tag);
                return;
            case 300:
                this.showBanners((List<SysAdSetting>) object);
                // The renewal list request follows the banner result, not onCreate directly.
                this.doRequest();
                break;
            case 210:
                /***刷新列表*/
                this.doRequest();
                break;
            case 240:
                /*********刷新列表***********/
                this.doRequest();
                break;
            case 230:
                // Blanking errMsg means the base call at the end of this method receives an empty
                // message for this result.
                errMsg="";
                prescriptions=(List<PrescriptionsHosRes>)object;
                this.checkPrescriptions();
                break;
            // Handed to the base handler with an early return, like 301 and 201.
            case 2224:
                super.onBack(what,object,errMsg,tag);
                return;
            case 2223:
                errMsg="";
                // A null result counts as empty, and an empty list shows neither dialog.
                List<YyghYyxx> hosList=(List<YyghYyxx>)object;
                if(hosList==null)
                    hosList=new ArrayList<>();
                if(hosList.size()==0)
                    break;
                // Only the first hospital is used.
                hospitalInfo=hosList.get(0);
                if(stage==0){
                    this.showPayDialog();
                }else {
                    this.showPickupDialog();
                }
                break;
            case 201:
                // Closes the progress dialog that dialogShow opened in requestConfirmReceipt or
                // submitAddress.
                this.dialogDismiss();
                super.onBack(what,object,errMsg,tag);
                return;
            case 200:
                this.dialogDismiss();
                OnlinePaymentRes paymentRes=(OnlinePaymentRes)object;
                // The payment screen receives the order id, the amount and "1" as string
                // arguments.
                ActivityLauncher.startActivity(PayPrescriptionActivity.class,new String[]{paymentRes.ddid,paymentRes.amount,"1"});
                break;
            default:
                break;
        }
        super.onBack(what,object,errMsg,tag);
    }

    /**
     * Banner展示
     * @param list
     */
    private void showBanners(List<SysAdSetting> list){
        if(list!=null){
            // A fresh list is cached to file. A null result falls back to the cached list, and
            // with neither the banner is left unchanged.
            PrefsStore.writeObjectToFile(list,PrefsStore.keyAppHomeMb);
        }
        if(list==null){
            list=(List<SysAdSetting>) PrefsStore.readObjectFromFile(PrefsStore.keyAppHomeMb);
        }
        if(list==null)
            return;
        bannerView.setContent(application);
        bannerView.setData(list);
    }

    /**
     * 订单到院后确认收货
     */
    private void requestConfirmReceipt(){
        if(receiptRequest==null){
            receiptRequest=new ReceiptConfirmRequest(this);
        }
        // Needs continuation to be set; its id names the application being confirmed.
        receiptRequest.setContinuationId(continuation.id);
        receiptRequest.request();
        // Within this class, dialogDismiss is called only in the 200 and 201 branches of onBack.
        this.dialogShow();
    }

    /**
     * 选择取药提示框
     */
    private void showPickupDialog(){
        // Set before showing, so a res 1 answer is routed to the receive-question branch of
        // onDialogBack.
        dialogState=2;
        if(pickupDialog==null){
            pickupDialog=new ConfirmDialog(activity);
        }
        pickupDialog.setMessage("您可以携带相关就医证件，前往"+hospitalInfo.hosName+"取药。或者您也可以选择“送药到家");
        pickupDialog.setButtons("我已取药","我知道了");
        pickupDialog.setButtonColors(-47015,-6710887);
        pickupDialog.setMsgGravity(Gravity.CENTER);
        pickupDialog.setOnDialogBackListener(this);
        pickupDialog.show();
    }

    private void showPayDialog(){
        if(payDialog==null){
            payDialog=new ConfirmDialog(activity);
        }
        payDialog =new ConfirmDialog(activity);
        payDialog.setOnDialogBackListener(this);
        payDialog.setMsgGravity(Gravity.CENTER);
        // dialogState is left unchanged here, so onDialogBack handles this dialog's answer
        // according to whatever state was last set.
        payDialog.setSingleButton(true);
        payDialog.setMessage("请到"+hospitalInfo.yydz+"\n"+hospitalInfo.hosName+"支付并取药");
        payDialog.setTitle("到院支付");
        payDialog.setButtons("确定");
        payDialog.show();
    }

    /**
     * 处方已经发送提示框
     */
    private void showDispensedDialog(){
        if(dispensedDialog==null)
            dispensedDialog =new ConfirmDialog(activity);
        dispensedDialog =new ConfirmDialog(activity);
        dispensedDialog.setTitle("该处方已发药");
        dispensedDialog.setMessage("若您已到院取走药品，请勿重复申请配送。\n如有疑义请联系客服处理。");
        dispensedDialog.setOnDialogBackListener(this);
        dispensedDialog.setMsgGravity(Gravity.CENTER);
        dispensedDialog.setSingleButton(true);
        dispensedDialog.setButtons("我知道了");
        dispensedDialog.show();
        // The receipt confirmation is sent as soon as the dialog opens, without waiting for a
        // button press.
        this.requestConfirmReceipt();
    }

    @Override
    public void onDialogBack(int n, int res, String... texts) {
        // res 1 in state 2 leads to the receive question. res 2 in state 3 or 4 sends the receipt
        // confirmation.
        if(dialogState==2&&res==1){
            this.showReceiveDialog();
        }
        if (dialogState==3&&res==2){
            this.requestConfirmReceipt();
        }
        if(dialogState==4&&res==2){
            this.requestConfirmReceipt();
        }
    }

    private void showReceiveDialog(){
        if(receiveDialog==null)
            receiveDialog=new ConfirmDialog(activity);
        // State 3 makes a res 2 answer send the receipt confirmation.
        dialogState=3;
        receiveDialog.setTitle("确认收到");
        receiveDialog.setMessage("您是否已经到医院取走了药品？");
        receiveDialog.setButtons("取消", "已取走药");
        receiveDialog.setOnDialogBackListener(this);
        receiveDialog.setMsgGravity(Gravity.CENTER);
        receiveDialog.show();
    }

    /**本地处方判断业务流程*/
    private void checkPrescriptions(){
        // A null or empty list opens the address picker. With three prescriptions where the second
        // one's orderNo equals continuation.previousPrescriptionNo, the dispensed dialog shows and
        // the loop stops. If none match, the picker opens when i reaches 2, the last index.
        if(prescriptions==null||prescriptions.size()==0){
            ActivityLauncher.startActivity(ExpressAddrOptionActivity.class);
            return;
        }
        for(int i=0;i<prescriptions.size();i++){
            if(prescriptions.get(i).orderNo.equals(continuation.previousPrescriptionNo)){
                this.showDispensedDialog();
                break;
            }else if(i==prescriptions.size()-1){
                ActivityLauncher.startActivity(ExpressAddrOptionActivity.class);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The header takes position 0, so i-1 turns a list position into an adapter index; tapping
        // the first row (i=1) opens item 0.
        ContinuationsRes date=continuationAdapter.getItem(i-1);
        ActivityLauncher.startActivity(PresDetailsActivity.class,date);
    }

    /**
     * 填写地址
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExpressAddrEvent event){
        // Events are filtered by class name, so only addresses chosen for this screen are
        // submitted.
        if(!event.isTarget(this.getClass().getName())){
            return;
        }
        // An address picked for another screen's order has no repeat here to go to.
        if(continuation==null){
            return;
        }
        this.submitAddress(event);
    }

    /**
     * 提交订单地址
     */
    private void submitAddress(ExpressAddrEvent event){
        if(addressRequest==null){
            addressRequest=new AddressSubmitRequest(this);
        }
        ExpressAddrRes addrRes=event.expressAddr;
        // Sends the application id together with the picked contact's mobile, name, area code and
        // address.
        addressRequest.setAddress(continuation.id, addrRes.mobile, addrRes.name, addrRes.areaCode, addrRes.address);
        addressRequest.request();
        this.dialogShow();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling does not run; the main screen is
        // started instead.
        ActivityLauncher.startActivity(application.getActivityClass("MainActivity"));
    }

    /**
     * 登录
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(LoginEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        // After login the renewal list is reloaded, again from page 1.
        this.doRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderRefreshEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        // Only action 1 reloads the list; other actions are ignored.
        if(event.action==1){
            this.doRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
