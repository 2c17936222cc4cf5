/*
 * Confirms a prescription order before payment. It shows the drug price, freight and an optional
 * decoction fee, lets the user pick a delivery address and a logistics option, and sends the
 * delivery details to start payment. Loading is a chain of onBack callbacks: the address list
 * comes first, then the logistics list, then the per-dose decoction price, which is fetched only
 * for Chinese-medicine orders. Each step stores its amount in a cents field and calls
 * refreshTotal, which rebuilds the payable total from those fields. Address edits made on another
 * screen come back through EventBus, which is registered in initData and unregistered in
 * onDestroy.
 */
package evnelia.ui.activity.prescription;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.utile.other.SpannableUtil;

import java.util.List;

import evnelia.R;
import evnelia.net.logistics.LogisticsTask;
import evnelia.net.request.prescription.ChineseRecipeRequest;
import evnelia.net.request.prescriptions.order.PayRequest;
import evnelia.net.res.logistics.LogisticsInfoRes;
import evnelia.net.res.prescriptions.RecipeOrderRes;
import evnelia.ui.activity.pay.PayPrescriptionActivity;
import evnelia.ui.view.popup.LogisticsPopup;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.MoneyFormatter;
import modulebase.utile.other.ToastUtil;

import lorrizo.net.res.express.ExpressAddrRes;
import lorrizo.net.manager.express.ExpressAddrTask;
import lorrizo.ui.event.ExpressAddrEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfOrdersPresActivity extends BaseActivity {
    //合计
    private TextView totalAmountTv;
    //地址选择区域
    private RelativeLayout addressLayout;
    private TextView receiptNameTv, addressTv, emptyAddressTv;

    //物流选择
    private TextView logisticsTv;

    //代煎
    private RadioButton radioButton1, radioButton2;
    /**
     * True means decoction is wanted. It starts true and is cleared for Western orders or when the
     * second radio button is checked. It is sent with the payment request.
     */
    private boolean chineseSelected = true;
    private RadioGroup radioGroup;

    //处方费用
    private TextView amountDrugsTv;
    //运费
    private TextView freightTv;
    //代煎费用
    private TextView fryTextTv, fryFeeTv;

    protected ExpressAddrTask expressAddrRequest;
    //收货地址
    public ExpressAddrRes selectedAddress;
    private RecipeOrderRes order;

    /**
     * These amounts are in cents and are displayed through MoneyFormatter.formatCents.
     * totalPayable is rebuilt only by refreshTotal, from the other three.
     */
    private int drugPrice;
    private int tcmFee;
    private int freightFee;
    private int totalPayable;
    private RecipeOrderRes createdOrder;
    private PayRequest payRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_conf_orders_pres);
        setBarBack();
        setBarColor();
        setBarTvText(1, "确认订单");
        // initViews must run before initData, because initData writes into the views that
        // initViews looks up. initViews also fires the first network request.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in initData, so address events stop reaching this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    private void initData(){
        // The order arrives as the "bean" extra. Almost every later step reads it, so it must be
        // present.
        order= (RecipeOrderRes) getObjectExtra("bean");
        drugPrice=order.totalPrice;
        amountDrugsTv.setText("￥"+ MoneyFormatter.formatCents(Long.valueOf(drugPrice)));

        // Western orders have no decoction option. Both decoction rows are hidden and the flag is
        // cleared, so the fee is left out of the total and the payment request.
        if ("WESTERN_RECIPE".equals(order.orderType)){
            findViewById(R.id.chinese_fl1).setVisibility(View.GONE);
            findViewById(R.id.chinese_fl2).setVisibility(View.GONE);
            chineseSelected=false;
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The first button keeps the decoction row and its fee in the total. Any other
                // choice hides the row and drops the fee.
                if (R.id.radio_button1 == group.getCheckedRadioButtonId()) {
                    chineseSelected=true;
                    findViewById(R.id.chinese_fl2).setVisibility(View.VISIBLE);
                } else {
                    chineseSelected=false;
                    findViewById(R.id.chinese_fl2).setVisibility(View.GONE);
                }
                refreshTotal();
            }
        });
        // Guards against a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initViews(){
        //合计
        totalAmountTv = (TextView) findViewById(R.id.total_amount_tv);

        //地址选择区域
        addressLayout = (RelativeLayout) findViewById(R.id.address_rl);
        receiptNameTv = (TextView) findViewById(R.id.receipt_name_tv);
        addressTv = (TextView) findViewById(R.id.address_tv);
        emptyAddressTv = (TextView) findViewById(R.id.empty_address_tv);

        //物流选择
        logisticsTv = (TextView) findViewById(R.id.logistics_tv);


        //代煎
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioButton1 = (RadioButton) findViewById(R.id.radio_button1);
        radioButton2 = (RadioButton) findViewById(R.id.radio_button2);


        //处方费用
        amountDrugsTv = (TextView) findViewById(R.id.amount_drugs_tv);
        //运费
        freightTv = (TextView) findViewById(R.id.freight_tv);
        //代煎费用
        fryTextTv = (TextView) findViewById(R.id.fry_text_tv);
        fryFeeTv = (TextView) findViewById(R.id.fry_fee_tv);

        // Clicks on these views are handled by id in onClick(int).
        findViewById(R.id.payment_tv).setOnClickListener(this);

        findViewById(R.id.logistics_fl).setOnClickListener(this);

        addressTv.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        emptyAddressTv.setOnClickListener(this);

        // Starts the load chain with the address list. Its result (case 300) triggers the
        // logistics request.
        doRequest();
    }


    @Override
    protected void doRequest() {
        //查询地址
        if (expressAddrRequest == null) {
            expressAddrRequest = new ExpressAddrTask(this);
        }
        expressAddrRequest.loadAddressList();
    }


    @Override
    public void onBack(int what, Object object, String msg, String objectEx) {
        // Every callback closes the progress dialog that the payment click opened.
        dialogDismiss();
        switch (what) {
            case 127:
                // The result carries the created order. Its id and the formatted total go to the
                // payment screen, so that screen shows whatever refreshTotal last computed.
                createdOrder = (RecipeOrderRes) object;
                ActivityLauncher.startActivity(PayPrescriptionActivity.class, createdOrder.id,""+ MoneyFormatter.formatCents(Long.valueOf(totalPayable)));

                break;
            case 128:
                ToastUtil.showToast(msg);
                break;
            case 100:
                // The first logistics option is preselected so freight is known before the picker
                // is opened; an empty list leaves freight at 0. After this, the decoction price is
                // fetched, or the total is shown directly for other order types.
                logisticsList= (List<LogisticsInfoRes>) object;
                if (logisticsList!=null&&logisticsList.size()>0){
                    setLogistics(logisticsList.get(0));
                }
                loadTcmOrRefresh();
                break;
            case 101:
                loadingFailed();
                ToastUtil.showToast(msg);
                break;
            case 6300:
                // The per-dose decoction price arrives as a cents string and is multiplied by the
                // order's dose count. For example, "500" with tcmDosage 7 gives tcmFee 3500, shown
                // as formatCents(3500). An empty price leaves the fee at 0 but still ends loading.
                String price= (String) object;
                if (!TextUtils.isEmpty(price)){
                    fryTextTv.setText("代煎费（每贴"+ MoneyFormatter.formatCents(Long.valueOf(price))+"元）");
                    tcmFee=Integer.valueOf(price)*order.tcmDosage;
                    fryFeeTv.setText("￥"+ MoneyFormatter.formatCents(Long.valueOf(tcmFee)));
                    refreshTotal();
                }
                loadingSucceed();
                break;
            case 6301:
                loadingFailed();
                ToastUtil.showToast(msg);
                break;

            case 300:
                //地址列表
                List<ExpressAddrRes> list = (List<ExpressAddrRes>) object;
                // 是否有默认地址
                for (int i = 0; i < list.size(); i++) {
                    ExpressAddrRes expressAddrRes = list.get(i);
                    if (expressAddrRes.isDefault) {
                        selectedAddress = expressAddrRes;
                        break;
                    }
                }

                if (selectedAddress != null) {
                    setAddress(selectedAddress);
                    emptyAddressTv.setVisibility(View.GONE);
                } else {
                    addressLayout.setVisibility(View.GONE);
                }

                // The logistics request is chained here so it runs only after the addresses have
                // loaded.
                requestRecipeDetail();
                objectEx = null;

                break;
            case 301:
                loadingFailed();
                ToastUtil.showToast(msg);
                break;
        }
        super.onBack(what, object, msg, objectEx);

    }

    private void loadTcmOrRefresh(){
        // Only Chinese-medicine orders have a decoction price to fetch, and its result (case 6300)
        // ends loading. For any other order, loading ends here.
        if ("CHINESE_RECIPE".equals(order.orderType)){
            chineseRecipeRequest=new ChineseRecipeRequest(this);
            chineseRecipeRequest.request();
        }else {
            refreshTotal();
            loadingSucceed();
        }
    }
    @SuppressLint("SetTextI18n")
    private void refreshTotal() {
        // Worked example: drug 12000, freight 1000 and decoction 3500 give 16500 for a
        // Chinese-medicine order with decoction chosen. Otherwise the total is 13000.
        if ("CHINESE_RECIPE".equals(order.orderType)&&chineseSelected){
            totalPayable=drugPrice+freightFee+tcmFee;
        }else{
            totalPayable=drugPrice+freightFee;
        }
        totalAmountTv.setText(SpannableUtil.buildColorText(new String[]{"#666666", "#E94746"}, new String[]{"合计金额：", "￥"+ MoneyFormatter.formatCents(Long.valueOf(totalPayable))}));
    }
    private ChineseRecipeRequest chineseRecipeRequest;
    private LogisticsTask recipeDetailRequest;
    private void requestRecipeDetail(){
        recipeDetailRequest=new LogisticsTask(this);
        recipeDetailRequest.request();
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (R.id.payment_tv == id) {//付款
            // Payment needs an address, so nothing is sent without one.
            if (selectedAddress==null){
                ToastUtil.showToast("请选择收货地址");
                return;
            }
            if (payRequest==null){
                payRequest=new PayRequest(this);
            }
            // The first two characters of the area code choose the request form. For 31, 32 or 33
            // the chosen logistics name and the freight are also sent; for other codes only the
            // address, contact and decoction choice are sent. An area code shorter than two
            // characters throws here.
            String province=selectedAddress.areaCode.substring(0,2);
            if ("31".equals(province) || "32".equals(province) || "33".equals(province)) {
                payRequest.setDeliveryInfoWithLogistics(order.id,selectedAddress.areaCode,selectedAddress.address,
                        order.compatName,order.compatMobile,chineseSelected,logisticsTv.getText().toString()
                        ,String.valueOf(freightFee));
            }else{
                payRequest.setDeliveryInfo(order.id,selectedAddress.areaCode,selectedAddress.address,
                        order.compatName,order.compatMobile,chineseSelected);

            }
            payRequest.request();
            // The dialog stays up until onBack dismisses it.
            dialogShow();

        }
        if (R.id.address_tv == id || R.id.address_rl == id || R.id.empty_address_tv == id) {// 编辑地址

            // The address picker is opened by name. The user's choice comes back as an
            // ExpressAddrEvent, handled below.
            ActivityLauncher.startIntent(application.getActivityIntent("ExpressAddrOptionActivity"));
            return;
        }
        if (R.id.logistics_fl == id) {// 选择物流
           // The popup is created and filled with the current list on the first tap only, then
           // reused on later taps.
           if (logisticsDialog==null){
               logisticsDialog = new LogisticsPopup(this);
               logisticsDialog.showLogistics(logisticsList);
               logisticsDialog.setListener(new LogisticsSelectListener());
           }
            logisticsDialog.showCenter(Gravity.BOTTOM);

            return;
        }
    }

    private LogisticsPopup logisticsDialog;
    private List<LogisticsInfoRes>logisticsList;
    class LogisticsSelectListener implements LogisticsPopup.LogisticsListener{
        @Override
        public void onLogisticsSelected(LogisticsInfoRes infoRes) {
            setLogistics(infoRes);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExpressAddrEvent event) {
        // Events aimed at other screens are ignored, and only type 3 replaces the shown address.
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        if (event.type == 3) {//编辑地址
            setAddress(event.expressAddr);
        }
    }

    /*
         设置地址区域
          */
    @SuppressLint("SetTextI18n")
    public void setAddress(ExpressAddrRes expressAddrRes) {
        // Also stores the address that the payment click sends, and swaps the empty prompt for the
        // filled address block.
        this.selectedAddress = expressAddrRes;
        receiptNameTv.setText(expressAddrRes.name + "  " + expressAddrRes.mobile);
        addressTv.setText(expressAddrRes.areaName + expressAddrRes.address);

        emptyAddressTv.setVisibility(View.GONE);
        addressLayout.setVisibility(View.VISIBLE);
    }
    @SuppressLint("SetTextI18n")
    private void setLogistics(LogisticsInfoRes info){
        logisticsTv.setText(info.logisticsName);
        freightFee=info.logisticsPrice;
        // Orders whose origin is "HIS" never charge freight, whatever the option's price. Freight
        // of 0 or less is shown as "到付" instead of an amount.
        if (TextUtils.equals("HIS",order.orderOrigin)){
            freightFee=0;
        }
        if (freightFee>0){
            freightTv.setText("￥"+ MoneyFormatter.formatCents(Long.valueOf(freightFee)));
        }else{
            freightTv.setText("到付");
        }
        refreshTotal();
    }

}
