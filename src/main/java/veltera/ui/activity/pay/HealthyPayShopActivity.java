/*
 * Pays for a shop order whose id arrives as the "arg0" extra. onCreate sets payEnabled, prepares a
 * ShopPayTask for the id, then loads the order details, whose fee is shown in payNumText. When the
 * pay method changes, cached Alipay or WeChat pay info is used at once; otherwise the pay request
 * is sent with "1" or "2". Its response (id 90025) stores the data in the matching field and calls
 * onClick(R.id.pay_tv) again. Success or leaving posts a TitledPosition to HealthyWebMallActivity
 * with the shop id and closes the screen.
 */
package veltera.ui.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;

import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;
import com.pay.wechat.WechatApiHelper;

import veltera.R;
import veltera.net.shopapi.ShopOrderDetailsTask;
import veltera.net.shopapi.ShopPayTask;
import veltera.net.res.shop.ShopDetailsRes;
import veltera.ui.activity.web.HealthyWebMallActivity;
import veltera.ui.model.TitledPosition;

import modulebase.ui.activity.PayActivity;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class HealthyPayShopActivity extends PayActivity {
    private String shopId, aliPayInfo, wxPayInfo;
    private ShopOrderDetailsTask shopRequest;
    private ShopPayTask payRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so it is already set while the base class sets up.
        payEnabled = true;
        super.onCreate(savedInstanceState);
        // 设置标题
        setBarTvText(1, "付款");
        // Despite its name, shows no dialog: it reads shopId and prepares the pay request, so it
        // must run before doRequest, which needs shopId.
        showPayConfirmDialog();
        doRequest();
    }

    private void showPayConfirmDialog() {
        shopId = getStringExtra("arg0");
        payRequest = new ShopPayTask(this);
        payRequest.setId(shopId);
    }

    @Override
    protected void doRequest() {
        // The details task is created once and reused; the id is set again on each call.
        if (shopRequest == null) {
            shopRequest = new ShopOrderDetailsTask(this);
        }
        shopRequest.setId(shopId);
        shopRequest.request();
    }

    @Override
    protected void onPayStateChanged(boolean isAliPay) {
        // 支付状态改变，则调整支付内容类型
        payRequest.setPayType(isAliPay);
        if (isAliPay) {
            // aliPay
            if (TextUtils.isEmpty(aliPayInfo)) {
                dialogShow();
                payRequest.request("1");
            } else {
                startPay(aliPayInfo);
            }
        } else {
            // wxpay
            startWxPay();
        }
    }

    private void startWxPay() {
        // Same caching as Alipay: registration and the request happen only while no WeChat pay
        // info is cached.
        if (!TextUtils.isEmpty(wxPayInfo)) {
            payWithWechat(wxPayInfo);
            return;
        }
        // 设置微信支付的appid
        WechatApiHelper.getInstance().register(activity, "YOUR_WECHAT_APP_ID");
        WechatApiHelper.getInstance().setDebugMode(true);
        // 请求支付信息
        dialogShow();
        payRequest.request("2");
    }

    @Override
    public void onBack(int id, Object o, String message, String error) {
        switch (id) {
            case 300: {
                ShopDetailsRes order = (ShopDetailsRes) o;
                // payFee is parsed with 0 on failure, then divided by 100; for example "1250" is
                // shown as 12.5.
                double payPrice = MoneyUtil.parseDouble(order.payFee, 0d) / 100;
                // 更新显示金额
                payNumText.setText(SpannableUtil.format(payPrice));
                loadingSucceed();
                break;
            }
            case 301:
                ToastUtil.showToast(message);
                break;
            case 90025: {
                String data = (String) o;
                if (TextUtils.isEmpty(data)) {
                    // The pay info is not stored and the click is not repeated; this message
                    // reaches super.onBack as the error.
                    error = "获取支付信息失败";
                    break;
                }
                // error is compared with the same "1" and "2" values passed to payRequest.request,
                // to choose which cache to fill.
                if ("1".equals(error)) {
                    aliPayInfo = data;
                }
                if ("2".equals(error)) {
                    wxPayInfo = data;
                }
                // Cleared so super.onBack receives no error for this successful response.
                error = "";
                onClick(R.id.pay_tv);
                break;
            }
            case 90026:
                ToastUtil.showToast(message);
                break;
        }
        // Runs last, so the base class sees the error value set in the cases above.
        super.onBack(id, o, message, error);
    }

    //支付成功
    @Override
    protected void onPaySuccess() {
        super.onPaySuccess();
        TitledPosition position = new TitledPosition();
        position.setTargets(new Class[]{HealthyWebMallActivity.class});
        position.title = shopId;
        // Position 1 marks success here and 2 marks leaving below; both carry shopId as the title.
        position.position = 1;
        EventBus.getDefault().post(position);
        // The screen closes only after the event has been posted.
        onBackBar();
    }

    //离开支付
    @Override
    protected void onLeave() {
        super.onLeave();
        TitledPosition position = new TitledPosition();
        position.setTargets(new Class[]{HealthyWebMallActivity.class});
        position.title = shopId;
        position.position = 2;
        EventBus.getDefault().post(position);
        onBackBar();
    }
}
