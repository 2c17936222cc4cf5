/*
 * Shows one application's order, read from the "bean" extra: its type, the receiver for mailed
 * orders, and the copy, express and total fees. The pay button forwards the order id, the shown
 * total and the source tag from extra arg0 to PayMailActivity. fillDetails depends on bindViews
 * having run first.
 */
package mmine.ui.activity.mailing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mmine.R;
import mmine.net.res.mailing.MyapplyListRes;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.MoneyFormatter;

/**
 * Description:订单详情页面
 */

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView applyTypeView;
    private TextView receiptNameView;
    private TextView contactView;
    private TextView addressView;
    private TextView copyFeeView;
    private TextView expressFeeView;
    private TextView totalFeeView;
    private TextView paymentView;

    private MyapplyListRes orderDetail;
    private LinearLayout mailingLayout;

    private String sourceTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_order_details);
        setBarBack();
        setBarTvText(1, "订单详情");
        bindViews();
        fillDetails();
        // Read after fillDetails but used only when the pay button is tapped; it is "0" when the
        // page is opened from the list's pay button.
        sourceTag=getStringExtra("arg0");
    }

    @SuppressLint("SetTextI18n")
    private void fillDetails() {
        orderDetail = (MyapplyListRes) getObjectExtra("bean");
        // Window pickup (TAKE) hides the mailing block and the express fee row; other types fill
        // in the receiver details.
        if("TAKE".equals(orderDetail.getAppointmentType())){
            mailingLayout.setVisibility(View.GONE);
            findViewById(R.id.express_fee_ll).setVisibility(View.GONE);
        }else {
            receiptNameView.setText(orderDetail.getConsigneeName());
            contactView.setText(orderDetail.getConsigneeMobile());
            addressView.setText(orderDetail.getConsigneeAddress());
        }

        applyTypeView.setText(orderDetail.getAppointmentTypeTest());

        // All three fee lines share one try block: a failure on any line skips the ones after it
        // and leaves those views unset, and the exception is only printed.
        try {
            copyFeeView.setText("￥" + MoneyFormatter.formatCents(
                    Long.valueOf(orderDetail.getCopyFee())
            ));

            expressFeeView.setText("￥" + MoneyFormatter.formatCents(
                    Long.valueOf(orderDetail.getExpressFee())));

            totalFeeView.setText("￥" + MoneyFormatter.formatCents(
                    Long.valueOf(orderDetail.getCopyFee()+orderDetail.getExpressFee())));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindViews() {
        applyTypeView = (TextView) findViewById(R.id.tvApplyType);
        receiptNameView = (TextView) findViewById(R.id.tvReceiptName);
        contactView = (TextView) findViewById(R.id.tvContactumber);
        addressView = (TextView) findViewById(R.id.tvReceivingAddress);
        mailingLayout = (LinearLayout) findViewById(R.id.llMailing);

        copyFeeView = (TextView) findViewById(R.id.tvCopyFee);
        expressFeeView = (TextView) findViewById(R.id.tvExpressFee);
        totalFeeView = (TextView) findViewById(R.id.tvTotalFee);
        paymentView = (TextView) findViewById(R.id.tvPayment);
        paymentView.setOnClickListener(this);
    }

    @Override
    protected void onClick(int viewId) {
        super.onClick(viewId);
        if (viewId == R.id.tvPayment) {
            // Passes the id, the formatted total text including ￥, and sourceTag as arg0 to arg2,
            // which PayMailActivity reads as the order id, the shown amount and where to go after
            // payment.
            ActivityLauncher.startActivity(PayMailActivity.class, new String[]{orderDetail.getId(), totalFeeView.getText().toString(), sourceTag});
        }
    }

}
