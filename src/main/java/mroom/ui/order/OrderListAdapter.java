/*
 * Shows a list of appointment orders as card rows, each with its schedule, patient, fee and a set
 * of buttons and hint text that depends on the order's state. onBindHolder first resets the row's
 * state views, then a switch on the order's state type reveals only the views that state uses.
 * Clicks go through OrderClickListener, which picks an OrderActionListener callback from the view
 * id and the state. For unpaid orders, startCountDown runs a per-row timer whose deadline is kept
 * by order id, and it redraws the list when the timer ends. updateCallNumbers and replaceOrder
 * change the adapter's list in place and redraw it; cancelCountDowns stops all timers.
 */
package mroom.ui.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.library.baseui.utile.time.DateUtil;
import com.library.baseui.utile.other.SpannableUtil;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modulebase.ui.view.button.CommonButton;

import mroom.R;
import mroom.net.res.order.GhBespeakList;
import mroom.net.res.order.OrderCallNumber;

/**
 * 我的挂号订单适配器
 */

public class OrderListAdapter extends BaseRecyclerAdapter<GhBespeakList> {
    /**
     * Receives every row action; it must be set through setListener before any click, because
     * onClick calls it without a null check.
     */
    private OrderActionListener listener;
    /**
     * Holds only the most recently started timer; every timer is also kept in countDownTimers.
     */
    private CountDownTimer countDownTimer;
    /**
     * Every payment timer started so far, so that cancelCountDowns can stop timers whose rows were
     * rebound or scrolled away.
     */
    private List<CountDownTimer> countDownTimers = new ArrayList<>();
    /**
     * Maps an order id to its payment deadline on the SystemClock.elapsedRealtime clock. The
     * deadline is set only on an order's first countdown, so later binds count down to that same
     * moment.
     */
    private Map<String, Long> payDeadlines = new HashMap<>();
    /**
     * Used to read color resources while binding.
     */
    private Context context;
    /**
     * Shared by every row and timer, and rebuilt each time before it is set on a view, so it only
     * ever holds the most recent hint.
     */
    private Spanned hintText;

    public OrderListAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * 更新叫号信息
     */
    public void updateCallNumbers(List<OrderCallNumber> callNumbers) {
        // Merges into the adapter's own list, then redraws every row so the state 7 hint shows the
        // new number.
        applyCallNumbers(callNumbers, list);
        notifyDataSetChanged();
    }

    /**
     * Builds an id-to-number map, then copies a number onto each order whose orderid matches. If
     * two entries share an id, the later one wins. An empty or missing number leaves the order's
     * current callingNo in place. For example, entries {A:"12", B:""} set order A to "12" and
     * leave order B as it was.
     */
    public void applyCallNumbers(List<OrderCallNumber> callNumbers, List<GhBespeakList> orders) {
        if (callNumbers == null) {
            return;
        }
        Map<String, String> callMap = new HashMap<>();
        for (int i = 0; i < callNumbers.size(); i++) {
            OrderCallNumber callNumber = callNumbers.get(i);
            callMap.put(callNumber.id, callNumber.callingNo);
        }
        for (int i = 0; i < orders.size(); i++) {
            GhBespeakList order = orders.get(i);
            String callNo = callMap.get(order.orderid);
            if (!TextUtils.isEmpty(callNo)) {
                order.callingNo = callNo;
            }
        }
    }

    /**
     * Replaces only the first order whose orderid matches. If none matches, the list is unchanged
     * but it is still redrawn. item.orderid must be non-null, because equals is called on it.
     */
    public void replaceOrder(GhBespeakList item) {
        List<GhBespeakList> orders = list;
        String orderId = item.orderid;
        for (int i = 0; i < orders.size(); i++) {
            if (orderId.equals(orders.get(i).orderid)) {
                orders.set(i, item);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected OrderViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from item_order, and the holder looks up all of its views once.
        View mItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, null);
        return new OrderViewHolder(mItemView);
    }

    /**
     * Rebinds a row that may have been recycled. Shared views are returned to hidden, unselected
     * defaults before the switch, so nothing left over from a previous order's state stays on
     * screen. A state type that no case covers shows only those defaults.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onBindHolder(BaseHolder baseHolder, final int position) { OrderViewHolder holder = (OrderViewHolder) baseHolder;
        // 获取数据
        GhBespeakList item = list.get(position);
        // 设置数据
        holder.itemLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // An empty doctor name falls back to the ordinary-registration label.
        holder.orderTypeText.setText(TextUtils.isEmpty(item.docname) ? "普通号" : item.docname);
        // Joins date and time with no separator, then the queue number and the approximate time in
        // parentheses.
        String makeTime = item.getBookDate() + item.getTime() + "  " + item.bookNo + "号    (约" + item.bookTime + ")";
        holder.makeTimeText.setText(makeTime);
        holder.videoText.setVisibility(View.GONE);
        // 默认设置
        int sateType = item.getOrderSateType();
        CardView stateCard = holder.stateCard;
        TextView stateText = holder.stateText;
        TextView reservationStateText = holder.reservationStateText;
        TextView descriptionBt = holder.descriptionButton;
        TextView serviceBt = holder.serviceButton;
        TextView signInText = holder.signInText;
        TextView payNumberText = holder.payNumberText;
        // A reused row stops the payment countdown that it ran for the order it showed before.
        if (descriptionBt.getTag() != null) ((CountDownTimer) descriptionBt.getTag()).cancel();
        stateText.setText("取消预约");
        stateText.setSelected(false);
        // stateTextColors is the layout's original color list, which restores the default after
        // cases 1, 7 and 9 set their own color.
        stateText.setTextColor(holder.stateTextColors);
        stateCard.setSelected(false);
        signInText.setSelected(false);
        payNumberText.setSelected(false);
        reservationStateText.setText(item.getOrderSate());
        signInText.setVisibility(View.GONE);
        stateCard.setVisibility(View.GONE);
        serviceBt.setVisibility(View.GONE);
        descriptionBt.setVisibility(View.GONE);
        holder.videoText.setVisibility(View.GONE);
        holder.payNumberText.setVisibility(View.GONE);
        // The video entry appears in states 1, 6 and 7, and in state 9 only when getWlmzSateType
        // is 1.
        if (sateType == 1 || sateType == 6 || sateType == 7 || (sateType == 9 && item.getWlmzSateType() == 1)) {// 显示
            holder.videoText.setVisibility(View.VISIBLE);
        }
        // 根据不同状态设置界面
        switch (sateType) {
            // In state 6, a wlmz type of 1 shows the highlighted pay button, and any other type
            // shows the highlighted sign-in button.
            case 6:
                reservationStateText.setSelected(false);
                serviceBt.setVisibility(View.VISIBLE);
                if (1 == item.getWlmzSateType()) {
                    payNumberText.setVisibility(View.VISIBLE);
                    payNumberText.setSelected(true);
                } else {
                    signInText.setVisibility(View.VISIBLE);
                    signInText.setSelected(true);
                }
                descriptionBt.setVisibility(View.VISIBLE);// 请尽早在今日就诊时间 签到，即可进入候诊间候诊
                hintText = SpannableUtil.buildColorText(new String[]{"#666666", "#4A90E2", "#666666", "#4A90E2", "#666666"},
                        new String[]{"请", "尽早在今日就诊时间", "完成", "签到，", "即可进入候诊间候诊"});
                descriptionBt.setText(hintText);
                break;
            // Both branches build the same hint and differ only in whether the pay button or the
            // sign-in button is shown. The state card here is selected and red, and a click on it
            // calls onStateClick.
            case 1:// 已预约 取消预约、立即签到、视频就诊
                reservationStateText.setSelected(false);
                stateCard.setSelected(true);
                stateText.setTextColor(context.getResources().getColor(R.color.color_red));
                stateCard.setVisibility(View.VISIBLE);
                descriptionBt.setVisibility(View.VISIBLE);// 您还需要在 就诊当日 完成 签到， 医生才能为您接诊
                if (1 == item.getWlmzSateType()) {
                    hintText = SpannableUtil.buildColorText(new String[]{"#666666", "#4A90E2", "#666666", "#4A90E2", "#666666"},
                            new String[]{"您还需要在", "就诊当日", "完成", "签到，", "医生才能为您接诊"});
                    payNumberText.setVisibility(View.VISIBLE);
                } else {
                    hintText = SpannableUtil.buildColorText(new String[]{"#666666", "#4A90E2", "#666666", "#4A90E2", "#666666"},
                            new String[]{"您还需要在", "就诊当日", "完成", "签到，", "医生才能为您接诊"});
                    signInText.setVisibility(View.VISIBLE);
                }
                descriptionBt.setText(hintText);
                break;
            case 2:// 已取消 服务、订单详情
                reservationStateText.setSelected(true);
                serviceBt.setVisibility(View.VISIBLE);
                break;
            // Cases 12, 10, 11 and 8 give the same result as cases 2, 3 and 4: a selected state
            // label and the service button.
            case 12://更改预约
            case 10:
            case 11:
            case 8:
                reservationStateText.setSelected(true);
                serviceBt.setVisibility(View.VISIBLE);
                break;
            case 3:// 已就诊 服务、订单详情
                reservationStateText.setSelected(true);
                serviceBt.setVisibility(View.VISIBLE);
                break;
            case 4:// 已过期 服务、订单详情
                reservationStateText.setSelected(true);
                serviceBt.setVisibility(View.VISIBLE);
                break;
            case 5:// 完成就诊 去评价
                reservationStateText.setSelected(true);
                stateCard.setVisibility(View.VISIBLE);
                stateText.setText("去评价");
                stateText.setSelected(true);
                break;
            // getRemainTime returning false means time is left, so a countdown starts with white
            // text. Otherwise the hint reads as timed out and the card is selected with grey text.
            // In both branches the card reads as pay-now and routes to onPayClick.
            case 9: {
                reservationStateText.setSelected(false);
                descriptionBt.setVisibility(View.VISIBLE);// 支付倒计时
                stateCard.setVisibility(View.VISIBLE);
                if (!item.getRemainTime()) {
                    stateCard.setSelected(false);
                    String color = "#ffffff";
                    stateText.setTextColor(Color.parseColor(color));
                    startCountDown(item, descriptionBt);
                } else {
                    descriptionBt.setText("支付超时");
                    stateCard.setSelected(true);
                    String color = "#999999";
                    stateText.setTextColor(Color.parseColor(color));
                }
                stateText.setText("立即支付");
                break;
            }
            case 7:// 进入候诊
                // String.valueOf turns a null callingNo into the text "null" inside the hint.
                hintText = SpannableUtil.buildColorText(new String[]{"#666666", "#4A90E2", "#666666"},
                        new String[]{"当前已叫到", String.valueOf(item.callingNo), "号，请提前进入视频诊间候诊"});
                descriptionBt.setText(hintText);
                descriptionBt.setVisibility(View.VISIBLE);

                stateCard.setSelected(false);
                stateText.setText("进入候诊");
                stateText.setTextColor(context.getResources().getColor(R.color.colorff));
                reservationStateText.setSelected(false);
                stateCard.setVisibility(View.VISIBLE);
                serviceBt.setVisibility(View.VISIBLE);
                break;
        }
        // 设置文本数据
        holder.illText.setText(item.deptname);
        holder.patNameText.setText("就诊人：" + item.getPatInfo());
        holder.chargeText.setText("挂号费：￥" + item.getAmount());

        //设置控件监听
        holder.orderCard.setOnClickListener(new OrderClickListener(position));
        stateCard.setOnClickListener(new OrderClickListener(position));
        holder.videoText.setOnClickListener(new OrderClickListener(position));
        signInText.setOnClickListener(new OrderClickListener(position));//签到
        serviceBt.setOnClickListener(new OrderClickListener(position));
        payNumberText.setOnClickListener(new OrderClickListener(position));
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    private void startCountDown(GhBespeakList order, TextView textView) {//支付倒计时
        // Reuses a stored deadline so that a rebind continues the same countdown. remainTime is
        // parsed as whole seconds, so "90" gives a deadline 90000 ms from now. A value that is not
        // numeric throws NumberFormatException.
        Long deadline = payDeadlines.get(order.orderid);
        if (deadline == null) {
            deadline = SystemClock.elapsedRealtime() + 1000 * Long.valueOf(order.remainTime);
            payDeadlines.put(order.orderid, deadline);
        }
        // Once the deadline has passed, the duration is zero or negative, and the Android
        // CountDownTimer then calls onFinish at once without ticking. The 1 ms interval means
        // ticks come as often as the main thread allows.
        countDownTimer = new CountDownTimer(deadline - SystemClock.elapsedRealtime(), 1L) {

            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long l) {
                hintText = SpannableUtil.buildColorText(new String[]{"#666666", "#4A90E2", "#666666"},
                        new String[]{"请在", DateUtil.format(new Date(l), "mm分:ss秒"), "内完成支付"});
                textView.setText(hintText);
                // Writing the seconds left back into the order keeps remainTime current. For
                // example, l = 65400 shows 01分:05秒 and stores "65".
                order.remainTime = "" + l / 1000;
            }

            @Override
            public void onFinish() {
                // Moves the order out of the waiting-for-payment state, so the redraw no longer
                // restarts its countdown.
                order.orderState = "3";
                // The redraw is posted through the view rather than called directly from inside
                // the timer callback.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        };
        countDownTimer.start();
        // The tag lets the next bind of this holder find and cancel this timer.
        textView.setTag(countDownTimer);
        countDownTimers.add(countDownTimer);
    }

    /**
     * Stops every payment countdown this adapter started, for a screen that is closing.
     */
    public void cancelCountDowns() {
        // payDeadlines is left as it is, so binding again later resumes against the same
        // deadlines.
        for (CountDownTimer timer : countDownTimers) {
            timer.cancel();
        }
        countDownTimers.clear();
    }

    public List<GhBespeakList> getOrders() {
        // The adapter's live list, so changes made by the caller show up at the next redraw.
        return list;
    }

    class OrderViewHolder extends BaseHolder {
        View itemLine;
        CardView orderCard;
        TextView orderTypeText;// 号别，默认普通号
        TextView videoText;// 视频就诊
        TextView illText;// 科室
        TextView makeTimeText;// 预约时间
        TextView patNameText;// 就诊人
        TextView chargeText;// 挂号费
        CardView stateCard;// 订单状态
        TextView stateText;// 立即支付 进入候诊
        TextView reservationStateText;// 预约状态
        CommonButton descriptionButton;// 提示信息
        CommonButton serviceButton;// 服务
        TextView signInText;// 立即签到
        TextView payNumberText;// 支付
        /**
         * Saved at construction, before any bind changes the color, so that onBindHolder can
         * restore it.
         */
        ColorStateList stateTextColors;// 状态文字默认颜色

        public OrderViewHolder(View itemView) {
            super(itemView);
            itemLine = itemView.findViewById(R.id.line_1_view);
            orderCard = (CardView) itemView.findViewById(R.id.order_card);
            orderTypeText = (TextView) itemView.findViewById(R.id.order_type_tv);
            videoText = (TextView) itemView.findViewById(R.id.order_video_tv);
            illText = (TextView) itemView.findViewById(R.id.pat_ill_tv);
            makeTimeText = (TextView) itemView.findViewById(R.id.pat_make_time_tv);
            patNameText = (TextView) itemView.findViewById(R.id.pat_name_tv);
            chargeText = (TextView) itemView.findViewById(R.id.pat_charge_tv);
            stateCard = (CardView) itemView.findViewById(R.id.order_state_card);

            stateText = (TextView) itemView.findViewById(R.id.order_state_tv);
            stateTextColors = stateText.getTextColors();
            reservationStateText = (TextView) itemView.findViewById(R.id.order_reservation_state_tv);

            descriptionButton = (CommonButton) itemView.findViewById(R.id.description_cb);
            serviceButton = (CommonButton) itemView.findViewById(R.id.service_cb);
            signInText = (TextView) itemView.findViewById(R.id.sing_in_tv);
            payNumberText = (TextView) itemView.findViewById(R.id.pay_number_tv);

        }
    }

    public class OrderClickListener implements View.OnClickListener {
        /**
         * Kept from bind time, so a click resolves against whatever order is at that index now.
         */
        int position = -1;

        public OrderClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            GhBespeakList order = list.get(position);
            int id = v.getId();
            // State card clicks branch on this: 1 or 6 cancel, 9 pays, 5 evaluates, 7 enters
            // waiting. Other states do nothing.
            int sateType = order.getOrderSateType();
            if (id == R.id.order_card) {
                listener.onCardClick(order);//挂号详情
                return;
            }
            if (id == R.id.order_video_tv) {
                // true marks the video entry, and the state card in state 7 passes false for
                // entering the waiting room.
                listener.onVideoClick(true, order);//视频就诊
                return;
            }
            if (id == R.id.order_state_card) {// 订单状态
                if (sateType == 1 || sateType == 6) {
                    listener.onStateClick(order);// 取消预约
                } else if (sateType == 9) {
                    listener.onPayClick(order);// 立即支付
                } else if (sateType == 5) {
                    listener.onEvaluateClick(order);// 去评价
                } else if (sateType == 7) {
                    listener.onVideoClick(false, order);// 进入候诊
                }
                return;
            }
            if (id == R.id.pay_number_tv) {
                listener.onPayClick(order);// 支付
                return;
            }

            if (id == R.id.sing_in_tv) {//签到
                listener.onSignInClick(order);// 立即签到
                return;
            }

            if (id == R.id.service_cb) {//服务
                listener.onServiceClick(order);
                return;
            }
        }
    }

    /**
     * Each callback receives the clicked order taken from the adapter's list.
     */
    public interface OrderActionListener {
        void onStateClick(GhBespeakList order);

        void onVideoClick(boolean wait, GhBespeakList order);

        void onPayClick(GhBespeakList order);

        void onCardClick(GhBespeakList order);

        void onSignInClick(GhBespeakList order);

        void onServiceClick(GhBespeakList order);

        void onEvaluateClick(GhBespeakList order);
    }
}
