/*
 * Pays for examination items in two stages. First, onCreate loads a ProjectPayAccountTask with
 * hospital, pay key and patient fields and fetches a pre-settlement, whose amount and order id
 * drive the rest. Then choosing a pay mode configures a ProjectMBasePayTask with that settlement
 * order id and either reuses a cached pay id or requests one tagged "1" or "2". Replies come back
 * through onBack by id: 900 and 901 for the settlement, 903 and 904 for the pay order. A
 * successful payment notifies the examination list over EventBus and closes the screen.
 */
package mhos.ui.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;

import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;
import com.pay.wechat.WechatApiHelper;

import mhos.R;
import mhos.net.pay.ProjectMBasePayTask;
import mhos.net.pay.ProjectPayAccountTask;
import mhos.net.res.pay.PayEaxmineRes;
import mhos.net.res.paydata.ClinicPayPreSettlement;
import mhos.ui.activity.examine.ExamineProjectActivity;
import mhos.ui.bean.PayExamineData;
import mhos.ui.event.ListArgs;

import modulebase.ui.activity.PayActivity;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class HosPayExamineActivity extends PayActivity {

    private PayExamineData examineData;

    private String settlementOrderId;
    private String prePayOrderId;
    private String wechatPayOrderId;


    private ProjectPayAccountTask examinePresenter;

    private ProjectMBasePayTask prePayRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is assigned before super.onCreate so the flag is already true while the base setup
        // runs.
        payEnabled = true;
        super.onCreate(savedInstanceState);
        setBarTvText(1, "付款");
        examineData = (PayExamineData) getObjectExtra("bean");
        examinePresenter = new ProjectPayAccountTask(this);
        examinePresenter.setPreSettlementParams(examineData.hosId, examineData.payKey, examineData.patientid, examineData.patCardId);
        // The price and settlementOrderId stay unset until case 900 arrives.
        doRequest();
    }


    /**
     * This fetches only the pre-settlement; the pay-order task is built later, on the first mode
     * change.
     */
    @Override
    protected void doRequest() {
        examinePresenter.request();
    }


    @Override
    protected void onPayStateChanged(boolean weChatType) {
        // The task is created on the first mode change and reused afterwards. Its params are reset
        // on every call, so they follow the current mode.
        if (prePayRequest == null) {
            prePayRequest = new ProjectMBasePayTask(this);
        }
        // settlementOrderId is set in case 900, so the settlement must have loaded before this
        // call for the id to be non-null.
        prePayRequest.setPayParams(settlementOrderId, examineData.hosId,
                examineData.patName, examineData.patId, examineData.patCardId, weChatType);
        if (weChatType) {//移动支付
            if (TextUtils.isEmpty(prePayOrderId)) {
                dialogShow();
                prePayRequest.request("1");
            } else {
                startPay(prePayOrderId);
            }
        } else {//微信支付
            showPayConfirmDialog();
        }
    }


    private void showPayConfirmDialog() {
        if (!TextUtils.isEmpty(wechatPayOrderId)) {
            payWithWechat(wechatPayOrderId);
            return;
        }

        WechatApiHelper.getInstance().register(activity, "YOUR_WECHAT_APP_ID");
        WechatApiHelper.getInstance().setDebugMode(true);

        dialogShow();
        prePayRequest.request("2");
    }

    @Override
    public void onBack(int id, Object data, String info, String error) {
        switch (id) {
            case 900:
                // 处理结算信息
                ClinicPayPreSettlement settlement = (ClinicPayPreSettlement) data;
                // Text that cannot be parsed gives 0; for example, "12.50" is stored and shown as
                // 12.5.
                examineData.price = MoneyUtil.parseDouble(settlement.amount, 0);
                payNumText.setText(SpannableUtil.format(examineData.price));
                // This order id is what onPayStateChanged later hands to the pay task.
                settlementOrderId = settlement.orderid;
                loadingSucceed();
                break;
            case 901:
                // The failure text arrives in info and is shown as a toast before the error state.
                ToastUtil.showToast(info);
                loadingFailed();
                break;
            case 903:
                dialogDismiss();
                PayEaxmineRes res = (PayEaxmineRes) data;
                // A null response is replaced by an empty one, so reading obj cannot throw and an
                // empty id ends the case.
                String payId = (res == null ? new PayEaxmineRes() : res).obj;
                if (TextUtils.isEmpty(payId)) {
                    break;
                }
                // The error argument carries the request tag: "1" fills the id for startPay and
                // "2" fills the id for payWithWechat.
                if ("1".equals(error)) {
                    prePayOrderId = payId;
                }
                if ("2".equals(error)) {
                    wechatPayOrderId = payId;
                }
                // This re-enters the pay button handler, and with the id now cached,
                // onPayStateChanged pays without requesting again.
                onClick(R.id.pay_tv);
                break;
            case 904:
                dialogDismiss();
                break;
        }

        // Every reply reaches the base class, with an empty error instead of the tag.
        super.onBack(id, data, info, "");
    }


    @Override
    protected void onPaySuccess() {
        ListArgs args = new ListArgs();
        // Only ExamineProjectActivity is targeted, with position 1 and no amount. This screen then
        // just finishes without launching anything.
        args.setTargets(ExamineProjectActivity.class);
        args.position = 1;
        EventBus.getDefault().post(args);
        finish();
    }


}
