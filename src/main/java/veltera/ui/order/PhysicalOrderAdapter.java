/*
 * Lists health-check orders, filling each row with the hospital, status, package, patient, date
 * and address, and showing the button set chosen by orderStatus. Unpaid orders get a one-second
 * CountDownTimer, stored in a map keyed by order id. On each tick the timer stores the remaining
 * milliseconds on the item and refreshes its row. When the timer finishes, it posts a CountHolder
 * event on EventBus targeted at HealthyOrderListActivity. Replacing or appending data cancels
 * every running timer first. Button taps become numeric action codes for an OrderActionListener,
 * while a tap on the row itself opens the order details screen.
 */
package veltera.ui.order;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.utile.time.DateUtil;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import veltera.R;
import veltera.net.res.order.OrderComboVo;
import veltera.ui.activity.order.HealthyOrderDetailsActivity;
import veltera.ui.activity.order.HealthyOrderListActivity;
import veltera.ui.model.CountHolder;

import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;

public class PhysicalOrderAdapter extends BaseRecyclerAdapter {

    private Context context;

    /**
     * Created lazily on the first createItemHolder call, so startCountdown depends on a holder
     * having been created; binding always follows creation, which keeps that order. Values may be
     * null after cancelAllTimers.
     */
    Map<String, CountDownTimer> countdownTimers;

    public PhysicalOrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Must be set before any button is tapped, since onItemChildClick calls it without a null
     * check.
     */
    public OrderActionListener listener;

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindViewHolder((OrderViewHolder)holder,position);
    }

    protected OrderViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.veltera_item_order_list, parent, false);
        if (countdownTimers == null) {
            countdownTimers = new HashMap<>();
        }
        return new OrderViewHolder(view);
    }

    protected void bindViewHolder(OrderViewHolder holder, final int position) {
        OrderComboVo item = (OrderComboVo) getItem(position);
        holder.organizationName.setText(item.hosName);

        holder.statusText.setText(item.getPayStatus());

        holder.comboNameText.setText(item.comboName);
        holder.priceText.setText(item.getPayFee());

        holder.patientText.setText("体检\u3164人: " + item.compatName + "  " + GenderAvatarUtil.genderToText(item.compatGender)+"  "+item.compatAge+"岁");
        holder.dateText.setText("体检日期: " + DateUtil.formatDate(item.healthcheckTime, DateUtil.DATE_FORMAT));
        holder.addressText.setText("预约地点: " + item.hosAddress);

        // Every optional part is hidden first because holders are recycled. The switch below then
        // shows only what the current status needs, and a status it does not list leaves all of
        // them hidden.
        holder.notPayLayout.setVisibility(View.GONE);
        holder.goingLayout.setVisibility(View.GONE);
        holder.serviceButton.setVisibility(View.GONE);
        holder.cancelPayButton.setVisibility(View.GONE);
        holder.reportButton.setVisibility(View.GONE);
        holder.deleteOrderButton.setVisibility(View.GONE);
        holder.againAppointmentButton.setVisibility(View.GONE);

        // Each button gets a listener bound to this row's position; onItemChildClick later tells
        // the buttons apart by view id.
        holder.payButton.setOnClickListener(new ChildClickListener(position));
        holder.cancelPayButton.setOnClickListener(new ChildClickListener(position));
        holder.serviceButton.setOnClickListener(new ChildClickListener(position));
        holder.reportButton.setOnClickListener(new ChildClickListener(position));
        holder.deleteOrderButton.setOnClickListener(new ChildClickListener(position));
        holder.againAppointmentButton.setOnClickListener(new ChildClickListener(position));

        switch (item.orderStatus){
            case "WAIT_PAY":
                holder.notPayLayout.setVisibility(View.VISIBLE);
                holder.notPayHintText.setText(item.getPayStatusInfo());
                // Runs on every bind of an unpaid row; startCountdown returns early when a timer
                // already exists for that id, so rebinding never starts a second one.
                startCountdown(item, position);
                break;

            case "WAIT_CHECK":
                holder.goingLayout.setVisibility(View.VISIBLE);
                holder.cancelPayButton.setVisibility(View.VISIBLE);
                holder.serviceButton.setVisibility(View.VISIBLE);
                break;

            case "CANCEL":
                holder.goingLayout.setVisibility(View.VISIBLE);
                holder.deleteOrderButton.setVisibility(View.VISIBLE);
                holder.againAppointmentButton.setVisibility(View.VISIBLE);
                break;

            case "COMPLETE":
                holder.goingLayout.setVisibility(View.VISIBLE);
                holder.serviceButton.setVisibility(View.VISIBLE);
                break;

        }
    }

    // One payment countdown per order id; each tick refreshes the item
    public void startCountdown(final OrderComboVo item, final int position){
        // A null entry, left by cancelAllTimers, counts as absent, so a fresh timer is created for
        // that order.
        CountDownTimer cdt = countdownTimers.get(item.id);
        if(cdt != null){
            return;
        }

        // Counts down from the item's remaining pay time in one-second steps; for example, 90000
        // ms gives roughly ninety ticks before onFinish.
        cdt = new CountDownTimer(item.surplusPaytime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Writes the remaining time back onto the item so the next bind shows it, then
                // refreshes the row at the position captured when the timer started, passing the
                // item as the payload.
                item.surplusPaytime = millisUntilFinished;
                notifyItemChanged(position,item);
            }

            @Override
            public void onFinish() {
                // Sets the count to 1 and targets the order list activity; what happens next
                // depends on whoever subscribes to this event.
                CountHolder c = new CountHolder();
                c.setTargets(new Class[]{HealthyOrderListActivity.class});
                c.count = 1;
                EventBus.getDefault().post(c);
            }
        };
        cdt.start();
        // Stored after starting so the next bind of the same order id finds it and skips creating
        // another.
        countdownTimers.put(item.id, cdt);
    }

    @Override
    public void addData(List data) {
        // Running timers hold positions from the current list, so they are stopped before that
        // list changes.
        cancelAllTimers();
        super.addData(data);
    }

    @Override
    public void setData(List data) {
        cancelAllTimers();
        super.setData(data);
    }

    /**
     * 取消订单之前所有的倒计时list任务
     */
    public void cancelAllTimers() {
        if (countdownTimers == null)
            return;
        // Cancelled entries are set to null rather than removed. Replacing the value for an
        // existing key is not a structural change to a HashMap, so iterating keySet does not
        // throw.
        for (String key : countdownTimers.keySet()) {
            CountDownTimer cdt = countdownTimers.get(key);
            if (cdt != null) {
                cdt.cancel();
                countdownTimers.put(key, null);
            }
        }
    }

    @Override
    public void onItemClick(View itemView,int pos) {
        ActivityLauncher.startActivity(HealthyOrderDetailsActivity.class,new String[]{((OrderComboVo) getItem(pos)).id});
    }

    @Override
    public void onItemChildClick(View view,int position,int viewType) {
        int i = view.getId();
        // Codes sent to the listener are 1 service, 2 pay, 3 cancel payment, 4 report, 5 delete
        // order and 6 book again; a view id matching none of them is ignored.
        OrderComboVo item = (OrderComboVo) getItem(position);
        if (i == R.id.physical_order_pay_tv) {
            listener.onAction(2,item);
        } else if (i == R.id.physical_order_cancelpay_tv) {
            listener.onAction(3,item);
        } else if (i == R.id.physical_order_service_tv) {
            listener.onAction(1,item);
        }else if (i == R.id.physical_order_report_tv) {
            listener.onAction(4,item);
        }else if (i == R.id.physical_order_delete_order_tv) {
            listener.onAction(5,item);
        }else if (i == R.id.physical_order_again_appointment_tv) {
            listener.onAction(6,item);
        }
    }


    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    public interface OrderActionListener{

        void onAction(int viewType,OrderComboVo item);

    }

    public class OrderViewHolder extends BaseHolder {

        private TextView organizationName;

        private TextView statusText;

        private TextView comboNameText;

        private TextView priceText;

        private TextView patientText;

        private TextView dateText;

        private TextView addressText;

        private LinearLayout notPayLayout;

        private TextView notPayHintText;

        private TextView payButton;

        private LinearLayout goingLayout;

        private TextView serviceButton;

        private TextView cancelPayButton;

        private TextView reportButton;

        private TextView deleteOrderButton;

        private TextView againAppointmentButton;

        public OrderViewHolder(View itemView) {
            super(itemView);
            organizationName = (TextView) itemView.findViewById(R.id.physical_order_organiztion_name_tv);
            statusText = (TextView) itemView.findViewById(R.id.physical_order_status_tv);

            comboNameText = (TextView) itemView.findViewById(R.id.physical_order_combo_name_tv);
            priceText = (TextView) itemView.findViewById(R.id.physical_order_combo_price_tv);
            patientText = (TextView) itemView.findViewById(R.id.physical_order_combo_pat_tv);
            dateText = (TextView) itemView.findViewById(R.id.physical_order_combo_date_tv);
            addressText = (TextView) itemView.findViewById(R.id.physical_order_combo_address_tv);

            notPayLayout = (LinearLayout) itemView.findViewById(R.id.physical_order_notpay_ll);
            notPayHintText = (TextView) itemView.findViewById(R.id.physical_order_notpay_hint_tv);
            payButton = (TextView) itemView.findViewById(R.id.physical_order_pay_tv);

            goingLayout = (LinearLayout) itemView.findViewById(R.id.physical_order_going_ll);
            serviceButton = (TextView) itemView.findViewById(R.id.physical_order_service_tv);
            cancelPayButton = (TextView) itemView.findViewById(R.id.physical_order_cancelpay_tv);
            reportButton = (TextView) itemView.findViewById(R.id.physical_order_report_tv);
            deleteOrderButton = (TextView) itemView.findViewById(R.id.physical_order_delete_order_tv);
            againAppointmentButton = (TextView) itemView.findViewById(R.id.physical_order_again_appointment_tv);
            // Turns item clicks on for the whole adapter, not just this holder, and repeats the
            // call with the same value on every holder creation.
            PhysicalOrderAdapter.this.setItemClickable(true);
        }
    }
}
