/*
 * Binds the user's application list. Each row shows the apply date, hospital, patient name, fee
 * and any refusal reason, and applyStatus decides the status text and which action buttons appear.
 * Each bind first hides the five status-dependent views, so for those views only the status branch
 * decides visibility. The again, cancel and pay buttons all call one MyApplyActionListener with
 * the clicked view and the row position.
 */
package mmine.ui.purpose;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mmine.R;
import mmine.net.res.mailing.MyapplyListRes;

import com.library.baseui.utile.time.DateUtil;
import com.list.library.adapter.list.BaseListAdapter;

import modulebase.utile.other.MoneyFormatter;

/**
 * 用户申请适配器
 */

public class MyApplyAdapter extends BaseListAdapter<MyapplyListRes> {

    /**
     * Must be set through setListener before any action button is tapped, since the click handlers
     * call it directly.
     */
    public MyApplyActionListener listener;

    public void setListener(MyApplyActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and given a holder only when no recycled view is passed; otherwise the
        // holder comes back from the tag.
        ApplyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_apply, null);
            holder = new ApplyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ApplyViewHolder) convertView.getTag();
        }

        MyapplyListRes item = getItem(position);
        // Hidden up front because a recycled row may still show buttons or the fee from an item
        // with another status.
        holder.cancelView.setVisibility(View.GONE);
        holder.againView.setVisibility(View.GONE);
        holder.payView.setVisibility(View.GONE);
        holder.typeLayout.setVisibility(View.GONE);
        holder.moneyView.setVisibility(View.GONE);

        holder.orderDateView.setText("申请时间："+DateUtil.format(item.getApplyTime(), DateUtil.DATE_FORMAT));
        holder.hospitalView.setText(item.getHosName());
        holder.patientView.setText("患者姓名："+item.getCommpatName());
        // If building the fee text throws, the stack trace is printed and moneyView keeps whatever
        // text it had before.
        try {
            // 显示费用
            long money = item.getCopyFee() + item.getExpressFee();
            holder.moneyView.setText("费用："+"￥"+MoneyFormatter.formatCents(money));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reason is shown only when non-empty; null or empty hides the view.
        if (TextUtils.isEmpty(item.getRefuseReason())||item.getRefuseReason().length()==0) {
            holder.failView.setVisibility(View.GONE);
        } else{
            holder.failView.setText("失败原因："+item.getRefuseReason());
            holder.failView.setVisibility(View.VISIBLE);
        }
        //事件
        holder.againView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onApplyAction(v, position);
            }
        });
        holder.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onApplyAction(v, position);
            }
        });
        holder.payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onApplyAction(v, position);
            }
        });
        // applyStatus must be non-null, because a switch on a null String throws
        // NullPointerException. APPLYING shows cancel, REFUSE shows again, WAITPAY shows cancel,
        // pay and the fee, PAID, SHIPPING and COMPLATE show only the fee, and CANCEL shows no
        // action. An unmatched status leaves stateView with its earlier text.
        switch (item.applyStatus) {
            case "APPLYING":
                holder.cancelView.setVisibility(View.VISIBLE);
                holder.typeLayout.setVisibility(View.VISIBLE);
                holder.stateView.setText("待审核");
                break;
            case "CANCEL":
                holder.stateView.setText("已取消");
                break;
            case "REFUSE":
                holder.againView.setVisibility(View.VISIBLE);
                holder.typeLayout.setVisibility(View.VISIBLE);
                holder.stateView.setText("审核失败");
                break;
            case "WAITPAY":
                holder.cancelView.setVisibility(View.VISIBLE);
                holder.payView.setVisibility(View.VISIBLE);
                holder.typeLayout.setVisibility(View.VISIBLE);
                holder.moneyView.setVisibility(View.VISIBLE);
                holder.stateView.setText("待支付");
                break;
            case "PAID":
                holder.moneyView.setVisibility(View.VISIBLE);
                holder.stateView.setText("支付完成");
                break;
            case "SHIPPING":
                holder.moneyView.setVisibility(View.VISIBLE);
                holder.stateView.setText("已邮寄");
                break;
            case "COMPLATE":
                holder.moneyView.setVisibility(View.VISIBLE);
                holder.stateView.setText("已完成");
                break;
        }

        return convertView;
    }

    /**
     * Holds the row's views, looked up once when a row is inflated.
     */
    public static class ApplyViewHolder {
        // 申请时间
        public TextView orderDateView;
        // 申请状态
        public TextView stateView;
        // 医院名称
        public TextView hospitalView;
        // 病人姓名
        public TextView patientView;
        // 费用
        public TextView moneyView;
        // 失败原因
        public TextView failView;
        // 操作,重新申请
        public RelativeLayout typeLayout;
        public TextView againView;
        // 取消申请
        public TextView cancelView;
        // 支付
        public TextView payView;

        ApplyViewHolder(View v) {
            orderDateView = (TextView) v.findViewById(R.id.order_date_tv);
            stateView = (TextView) v.findViewById(R.id.order_state_tv);
            hospitalView = (TextView) v.findViewById(R.id.order_hosname_tv);
            patientView = (TextView) v.findViewById(R.id.order_pat_name_tv);
            moneyView = (TextView) v.findViewById(R.id.order_money_tv);
            failView = (TextView) v.findViewById(R.id.order_fail_tv);
            typeLayout = (RelativeLayout) v.findViewById(R.id.order_type_rl);
            againView = (TextView) v.findViewById(R.id.order_type_again_tv);
            cancelView = (TextView) v.findViewById(R.id.order_cancel_apply_tv);
            payView = (TextView) v.findViewById(R.id.order_type_pay_tv);
        }
    }
    //绑定点击方式
    public interface MyApplyActionListener {
        /**
         * Receives the tapped button view and the row's position for the again, cancel and pay
         * actions.
         */
        public void onApplyAction(View v, int position);
    }
}
