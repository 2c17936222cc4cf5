/*
 * Shows a patient's registration orders as list rows and keeps each row's displayed status in step
 * with actions taken elsewhere. getItemView turns each GhBespeakList item's numeric state into a
 * status label, a booking prefix and a set of visible action buttons, and onItemViewClick turns
 * button taps into numbered actions for the OnOrderClickListener. cancelOrder, markInvoiced and
 * markRegistered edit the matching item in the shared list and redraw every row, and tickCountdown
 * advances the payment countdown of items in state 15. setListener must be called before the first
 * button tap, since onItemViewClick calls the listener directly.
 */
package mhos.ui.adapter.order;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;
import com.list.library.adapter.list.BaseListAdapter;

import mhos.R;
import mhos.net.res.registered.GhBespeakList;
import mhos.ui.activity.order.RegisteredOrderDetailsActivity;
import mhos.ui.event.BookingArgs;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：预约订单列表适配器
 */

public class OrderListAdapter extends BaseListAdapter<GhBespeakList> {

    /**
     * Receives the action codes 1 to 7 from onItemViewClick.
     */
    private OnOrderClickListener listener;

    /**
     * Finds the first item whose orderid equals orderID and sets both its orderState string and
     * its numeric state to 3, which getItemView shows as cancelled with the again button. orderID
     * must not be null because equals is called on it; with no match nothing changes, but the list
     * still redraws.
     */
    public void cancelOrder(String orderID) {
        for (int i = 0; i < list.size(); i++) {
            GhBespeakList bookingInfo = list.get(i);
            if (orderID.equals(bookingInfo.orderid)) {
                bookingInfo.orderState = "3";
                bookingInfo.setState(3);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Matches the first item on either orderid or id, so callers may pass either key.
     * TextUtils.equals treats two nulls as equal. invoiceState "1" makes getItemView show the
     * preview button instead of the apply button.
     */
    public void markInvoiced(String id) {
        for (int i = 0; i < list.size(); i++) {
            GhBespeakList bookingInfo = list.get(i);
            if (TextUtils.equals(bookingInfo.orderid, id) || TextUtils.equals(bookingInfo.id, id)) {
                bookingInfo.invoiceState = "1";
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Moves the first item whose orderid equals id into a registered state chosen by its
     * ordertype: "2" gives state 9 and "1" gives state 7. An item with any other ordertype is
     * skipped even when its id matches.
     */
    public void markRegistered(String id) {
        for (int i = 0; i < list.size(); i++) {
            GhBespeakList bookingInfo = list.get(i);
            // State 9 is shown with the same-day prefix and only the line button.
            if (TextUtils.equals("2", bookingInfo.ordertype) && bookingInfo.orderid.equals(id)) {
                bookingInfo.orderState = "1";
                //已挂号转态
                bookingInfo.setState(9);
                break;
            } else if (TextUtils.equals("1", bookingInfo.ordertype) && bookingInfo.orderid.equals(id)) {
                //预约挂号单
                bookingInfo.orderState = "7";
                //已挂号转态
                bookingInfo.setState(7);
                // A free order, whose amount parses to 0, also posts a BookingArgs event of kind 4
                // aimed at RegisteredOrderDetailsActivity and carrying the updated item; paid
                // orders post nothing.
                if (MoneyUtil.parseDouble(bookingInfo.amount) == 0) {
                    BookingArgs bookingArgs = new BookingArgs();
                    bookingArgs.bespeak = bookingInfo;
                    bookingArgs.kind = 4;
                    bookingArgs.setTargets(new Class[]{RegisteredOrderDetailsActivity.class});
                    EventBus.getDefault().post(bookingArgs);
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Calls setTimeSubtract on every item in state 15, then redraws so the countdown text
     * refreshes. Returns how many of those items have a time other than 0 afterwards. Example:
     * three state-15 items whose times become 30, 0 and 5 return 2.
     */
    public int tickCountdown() {
        int okCount = 0;

        for (int i = 0; i < list.size(); i++) {
            GhBespeakList bookingInfo = list.get(i);
            if (bookingInfo.getState() == 15) {
                okCount++;
                bookingInfo.setTimeSubtract();
                // The item was counted above and is uncounted here once its time has reached 0.
                if (bookingInfo.getTime() == 0) {
                    okCount--;
                }
            }
        }
        notifyDataSetChanged();
        return okCount;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        // Rows are recycled: the holder is built and stored as the view's tag only when a view is
        // first inflated, and later calls reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hos_item_pat_order, null);
            holder = new OrderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        GhBespeakList bookingInfo = list.get(position);

        holder.timeTv.setText(bookingInfo.getAMPM());
        String docName = bookingInfo.docname;
        // An empty doctor name shows as 普通号. A null department becomes an empty string so the
        // concatenated text never contains "null".
        docName = TextUtils.isEmpty(docName) ? "普通号" : docName;
        String deptName = bookingInfo.deptname;
        deptName = deptName == null ? "" : deptName;
        holder.msgTv.setText(deptName + "    " + docName);
        holder.hosTv.setText(bookingInfo.getHosName());
        holder.patTv.setText(bookingInfo.visitName);
        holder.priceTv.setText(bookingInfo.amount);

        String sState = "";
        // type selects the button group in the second switch. It stays 3, which shows the again
        // button, for every state that does not set it.
        int type = 3;

        // Listeners are rebuilt on every bind so a recycled row reports its current position
        // rather than the one it was created for.
        holder.cancelTv.setOnClickListener(new ChildClickListener(position));
        holder.againTv.setOnClickListener(new ChildClickListener(position));
        holder.takeTv.setOnClickListener(new ChildClickListener(position));
        holder.payTv.setOnClickListener(new ChildClickListener(position));
        holder.lineTv.setOnClickListener(new ChildClickListener(position));

        holder.applyTv.setOnClickListener(new ChildClickListener(position));
        holder.previewTv.setOnClickListener(new ChildClickListener(position));

        // Every optional view is hidden first because a recycled row may still show the buttons of
        // the order it displayed before. The switches below then show only what this row needs.
        holder.payTimeTv.setVisibility(View.GONE);
        holder.cancelTv.setVisibility(View.GONE);
        holder.againTv.setVisibility(View.GONE);
        holder.payTv.setVisibility(View.GONE);
        holder.takeTv.setVisibility(View.GONE);
        holder.getTv.setVisibility(View.GONE);
        holder.lineTv.setVisibility(View.GONE);

        holder.applyTv.setVisibility(View.GONE);
        holder.previewTv.setVisibility(View.GONE);

        //invoiceState 为 "0" 时可申请发票，否则可查看发票
        if (!TextUtils.isEmpty(bookingInfo.invoiceState)) {

            // A null or empty invoiceState shows neither invoice button.
            if (android.text.TextUtils.equals(bookingInfo.invoiceState, "0")) {
                holder.applyTv.setVisibility(View.VISIBLE);
            } else {
                holder.previewTv.setVisibility(View.VISIBLE);
            }
        }

        // Examples: state 1 shows the cancel button plus the take button with the cancel
        // background; 2 shows only the take button; 4 and 12 hide the whole button area; 7 shows
        // the again and line buttons, 9 only the line button; any state not listed hides the
        // button area.
        int state = bookingInfo.getState();
        switch (state) {
            case 1:
                sState = "待支付";
                type = 2;
                holder.cancelTv.setVisibility(View.VISIBLE);
                break;
            case 2:
                sState = "待支付";
                type = 2;
                break;
            case 3:
                sState = "已取消";
                break;
            case 4:
                sState = "停诊取消";
                type = 0;
                break;
            case 5:
                sState = "已就诊";
                break;
            case 6:
                sState = "已逾期";
                break;
            case 7:
                sState = "已挂号";
                type = 5;
                holder.againTv.setVisibility(View.VISIBLE);
                holder.againTv.setOnClickListener(new ChildClickListener(position));

                break;
            case 8:
                sState = "挂号失败";
                break;
            case 9:
                sState = "已挂号";
                type = 5;
                break;
            case 10:
                sState = "挂号失败";
                break;
            case 11:
                sState = "已取消";
                break;
            case 12:
                sState = "停诊取消";
                type = 0;
                break;
            case 13:
                sState = "已就诊";
                break;
            case 14:
                sState = "已逾期";
                break;
            case 15:
                int time = bookingInfo.getTime();
                // At 0 the order reads as cancelled and, with type still 3, shows the again button
                // while the item stays in state 15.
                if (time == 0) {
                    sState = "已取消";
                    bookingInfo.setState(15);
                } else {
                    sState = "待支付";
                    // Example: time 125 gives mm 2 and ss 5, padded to "2:05". A negative time
                    // such as -5 gives mm 0 and ss -5, clamped to "0:00".
                    int mm = time / 60;
                    int ss = time % 60;
                    mm = mm < 0 ? 0 : mm;
                    ss = ss < 0 ? 0 : ss;
                    String sm = mm + ":" + ss;
                    if (ss < 10) {
                        sm = mm + ":0" + ss;
                    }

                    type = 4;
                    // Three coloured segments, with the remaining time highlighted between the
                    // fixed text before and after it.
                    Spanned styledText = SpannableUtil.buildColorText(new String[]{"#333333", "#FCCC35", "#333333"}, new String[]{"请在", sm, "内完成支付"});
                    holder.payTimeTv.setText(styledText);
                    holder.payTimeTv.setVisibility(View.VISIBLE);
                }
                break;
            default:
                type = 0;
                break;
        }
        // States below 9 get the 预约挂号 prefix. States 9 and above, including 15 and unknown states,
        // get the 当日挂号 prefix.
        sState = (state < 9 ? "预约挂号：" : "当日挂号：") + sState;
        holder.stateTv.setText(sState);

        // Each type shows one action button together with the button area, except 0, which hides
        // the area. Type 4 also keeps the countdown text visible.
        switch (type) {
            case 1:
                holder.cancelTv.setVisibility(View.VISIBLE);
                holder.typeLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.takeTv.setVisibility(View.VISIBLE);
                holder.typeLayout.setVisibility(View.VISIBLE);
                holder.takeTv.setText(bookingInfo.payFeeText());
                // State 1 uses the cancel-style background and state 2 the normal one.
                holder.takeTv.setBackgroundResource(state == 1 ? R.drawable.order_cancel_btn_bg : R.drawable.order_btn_bg);
                break;
            case 3:
                holder.againTv.setVisibility(View.VISIBLE);
                holder.typeLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.payTv.setVisibility(View.VISIBLE);
                holder.typeLayout.setVisibility(View.VISIBLE);
                holder.payTimeTv.setVisibility(View.VISIBLE);
                break;
            case 5:
                holder.lineTv.setVisibility(View.VISIBLE);
                holder.typeLayout.setVisibility(View.VISIBLE);
                break;
            case 0:
                holder.typeLayout.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }

    @Override
    protected void onItemViewClick(int position, int id) {
        GhBespeakList bookingInfo = list.get(position);
        if (id == R.id.order_type_cancel_tv) {
            listener.onOrderAction(1, bookingInfo);

        } else if (id == R.id.order_type_again_tv) {
            listener.onOrderAction(2, bookingInfo);

        } else if (id == R.id.order_type_pay_tv) {
            listener.onOrderAction(3, bookingInfo);

        } else if (id == R.id.order_type_take_tv) {
            listener.onOrderAction(4, bookingInfo);

        } else if (id == R.id.order_type_line_tv) {
            listener.onOrderAction(5, bookingInfo);
        } else if (id == R.id.order_type_apply_tv) {
            listener.onOrderAction(6, bookingInfo);
        } else if (id == R.id.order_type_preview_tv) {
            listener.onOrderAction(7, bookingInfo);
        }
    }

    /**
     * Caches a row's child views once per inflated row, so rebinding needs no repeated
     * findViewById lookups.
     */
    class OrderViewHolder {
        TextView timeTv;
        TextView stateTv;
        TextView msgTv;
        TextView hosTv;
        TextView patTv;

        RelativeLayout typeLayout;
        TextView payTimeTv;
        TextView cancelTv;
        TextView getTv;
        TextView takeTv;
        TextView payTv;
        TextView againTv;
        TextView priceTv;
        TextView lineTv;

        //点击申请发票
        TextView applyTv;
        //点击查看发票
        TextView previewTv;


        OrderViewHolder(View view) {
            timeTv = (TextView) view.findViewById(R.id.order_time_tv);
            stateTv = (TextView) view.findViewById(R.id.order_state_tv);
            msgTv = (TextView) view.findViewById(R.id.order_msg_tv);
            hosTv = (TextView) view.findViewById(R.id.order_hos_tv);
            patTv = (TextView) view.findViewById(R.id.order_pat_tv);

            typeLayout = (RelativeLayout) view.findViewById(R.id.order_type_rl);
            payTimeTv = (TextView) view.findViewById(R.id.order_pay_time_tv);
            cancelTv = (TextView) view.findViewById(R.id.order_type_cancel_tv);
            getTv = (TextView) view.findViewById(R.id.order_type_get_tv);
            payTv = (TextView) view.findViewById(R.id.order_type_pay_tv);
            takeTv = (TextView) view.findViewById(R.id.order_type_take_tv);
            againTv = (TextView) view.findViewById(R.id.order_type_again_tv);
            priceTv = (TextView) view.findViewById(R.id.order_price_tv);
            lineTv = (TextView) view.findViewById(R.id.order_type_line_tv);

            applyTv = (TextView) view.findViewById(R.id.order_type_apply_tv);
            previewTv = (TextView) view.findViewById(R.id.order_type_preview_tv);

        }
    }

    public void setListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    /**
     * what is the code from onItemViewClick. bookingInfo is the same object held in the list, so
     * edits made to it appear on the next redraw.
     */
    public interface OnOrderClickListener {
        void onOrderAction(int what, GhBespeakList bookingInfo);
    }
}
