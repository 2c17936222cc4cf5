package com.pay.task;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * 支付宝支付：在后台线程调起支付，结果回到主线程
 * resultStatus：9000成功，6001取消，其他失败
 */
public class PayTask implements Runnable {
    private Activity activity;
    private String payInfo;
    private ResultListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    public void start(String payInfo) {
        this.payInfo = payInfo;
        new Thread(this).start();
    }

    @Override
    public void run() {
        final Map<String, String> result = new com.alipay.sdk.app.PayTask(activity).payV2(payInfo, true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                onResult(result.get("resultStatus"), result.get("memo"));
            }
        });
    }

    private void onResult(String status, String memo) {
        if (listener == null) {
            return;
        }
        double money = getPayMoney();
        if ("9000".equals(status)) {
            listener.onSuccess(money);
        } else if ("6001".equals(status)) {
            listener.onCancel(money);
        } else {
            listener.onFail(money, status, memo);
        }
    }

    /**
     * 订单串中的total_amount，没有时为0
     */
    private double getPayMoney() {
        try {
            return Double.parseDouble(Uri.parse("?" + payInfo).getQueryParameter("total_amount"));
        } catch (Exception e) {
            return 0;
        }
    }

    public interface ResultListener {
        void onSuccess(double payMoney);

        void onCancel(double payMoney);

        void onFail(double payMoney, String status, String hint);
    }
}
