/*
 * Shows nursing home-visit orders in a RecyclerView. Each bind first resets a recycled row to
 * shared defaults and fills the fields every order has. It then switches on appointmentStatus to
 * show or hide sections and to wire the contact, pay, cancel, book-again and rate buttons. Button
 * taps arrive in onItemChildClick and are forwarded to OnOrderActionListener with an action number
 * and the order. With mode 0, only the first order is shown.
 */
package dranodor.ui.nurse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import modulebase.ui.view.NoScrollViewListView;
import modulebase.ui.view.button.CommonButton;
import modulebase.utile.other.GenderAvatarUtil;

import com.library.baseui.utile.other.SpannableUtil;
import com.library.baseui.utile.time.DateUtil;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import dranodor.R;
import dranodor.net.res.nurse.NetOrdersDetailsRes;

public class NetOrderAdapter extends BaseRecyclerAdapter {

    /**
     * Read only in onItemChildClick, without a null check. It must therefore be set through
     * setListener before any row button can be tapped.
     */
    public OnOrderActionListener listener;
    //模式
    public int mode;
    private Context context;

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindData((NetOrderHolder) holder, position);
    }

    /**
     * The mode only changes getDataCount: 0 caps the list at one row, and any other value shows
     * every order.
     */
    public NetOrderAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public int getDataCount() {
        // For example, mode 0 with 4 orders reports 1, so only the first order is bound. With 0 or
        // 1 orders, or any other mode, the superclass count is used.
        if (mode == 0 && list.size() > 1) return 1;
        return super.getDataCount();
    }

    public void setListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Shared by all rows and rebuilt right before each use, so no row's text depends on another
     * bind.
     */
    private Spanned statusText;
    /**
     * Both adapter fields are replaced on every bind that needs one. Each row's list keeps the
     * instance set on it, while these fields only point at the latest one.
     */
    private ChargesAdapter chargesAdapter;
    private ConsumablesAdapter consumablesAdapter;

    /**
     * Runs once per new holder and refreshes context from the parent before the order row is
     * inflated.
     */
    protected NetOrderHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.mdoc_item_net_order, null);
        return new NetOrderHolder(view);
    }

    @SuppressLint("SetTextI18n")
    protected void bindData(NetOrderHolder holder, int position) {
        NetOrdersDetailsRes item = (NetOrdersDetailsRes) list.get(position);
        holder.projectName.setText(item.serveTitle);
        holder.orderState.setText(item.orderState());
        holder.nurseName.setText(item.docName);
        holder.nurseDept.setText(item.deptName);
        holder.titleName.setText(item.docTitle);
        // Only the row at the last position, counted by getItemCount, shows the footer view.
        if (position == getItemCount() - 1) {
            holder.footView.setVisibility(View.VISIBLE);
        } else {
            holder.footView.setVisibility(View.GONE);
        }
        // Restores what some cases change: the staff banner, both buttons, the service-fee
        // section, and the start-time colors and end-time label. The colors and label come from
        // the values captured when the holder was built, since GOING overwrites them.
        holder.medicalStaff.setVisibility(View.GONE);
        holder.selectButton.setVisibility(View.VISIBLE);
        holder.unselectButton.setVisibility(View.VISIBLE);
        holder.serviceProjectLayout.setVisibility(View.GONE);
        holder.startTimeText.setTextColor(holder.startTimeTextColors);
        holder.startTime.setTextColor(holder.startTimeColors);
        holder.endTimeText.setText(holder.endTimeLabel);
        holder.time.setText(DateUtil.format(item.serverTime, DateUtil.DATE_TIME_FORMAT));
        // Joins the patient name, the gender text from GenderAvatarUtil and the age with its
        // suffix, separated by two spaces.
        holder.patInfo2.setText(item.compatName + "  " + GenderAvatarUtil.genderToText(item.compatGender) + "  " + item.compatAge + "岁");
        holder.serviceAddress.setText("服务地址：" + item.consigneeAddress);
        holder.serviceAddress.setVisibility(View.VISIBLE);
        // A missing hope time shows a fixed text instead of being formatted; otherwise it is
        // formatted with year, month and day labels.
        if (item.hopeTime == null) {
            holder.expectedTime.setText("无");
        } else {
            holder.expectedTime.setText(DateUtil.format(item.hopeTime, "yyyy年MM月dd日 HH:mm"));
        }
        holder.applicationTime.setText(DateUtil.formatDate(item.createTime) + "申请");
        // Filled for every order, although every status case below hides totalCostLayout.
        holder.totalCost.setText("￥" + item.getServeFee());
        holder.startTime.setText(DateUtil.format(item.startTime, DateUtil.DATE_TIME_FORMAT));
        holder.endTime.setText(DateUtil.format(item.estimateEndTime, DateUtil.DATE_TIME_FORMAT));
        holder.patInfoLayout.setVisibility(View.VISIBLE);
        // With no status, only the common fields above are bound.
        if (TextUtils.isEmpty(item.appointmentStatus)) return;
        // Each case sets the sections it cares about. A status not listed here keeps the defaults
        // set above.
        switch (item.appointmentStatus) {
            case "WAIT_ASSESS":  //待评估
                holder.totalCostLayout.setVisibility(View.GONE);
                holder.nurseLayout.setVisibility(View.GONE);
                holder.infoButton.setVisibility(View.GONE);
                holder.timeLayout.setVisibility(View.GONE);
                holder.startTimeLayout.setVisibility(View.GONE);
                holder.endTimeLayout.setVisibility(View.GONE);
                holder.consumablesLayout.setVisibility(View.GONE);
                holder.expectedTimeLayout.setVisibility(View.VISIBLE);
                holder.unselectButton.setVisibility(View.GONE);
                holder.selectButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                // Every ChildClickListener gets the row position and an action number. Going by
                // the button texts and comments in these cases: 0 is cancel, 1 is contact service,
                // 2 is pay the service fee, 3 is book again, 4 is rate and 5 is pay for
                // consumables.
                holder.cancelButton.setOnClickListener(new ChildClickListener(position, 0));
                break;
            // Awaiting payment: shows the fee breakdown with a pay button and hides the patient
            // and address details.
            case "WAIT_PAY":
                holder.nurseLayout.setVisibility(View.VISIBLE);
                holder.infoButton.setVisibility(View.VISIBLE);
                holder.totalCostLayout.setVisibility(View.GONE);
                holder.timeLayout.setVisibility(View.VISIBLE);
                holder.startTimeLayout.setVisibility(View.GONE);
                holder.endTimeLayout.setVisibility(View.GONE);
                holder.expectedTimeLayout.setVisibility(View.GONE);
                holder.consumablesLayout.setVisibility(View.GONE);
                holder.patInfoLayout.setVisibility(View.GONE);
                holder.serviceAddress.setVisibility(View.GONE);
                holder.unselectButton.setVisibility(View.VISIBLE);
                holder.selectButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.serviceProjectLayout.setVisibility(View.VISIBLE);
                //待支付订单的费用有服务费，与其他费用
                statusText = SpannableUtil.buildColorText(
                        new String[]{"#666666", "#0893FF", "#666666"},
                        new String[]{"请您", "先支付服务费用", "医疗耗材费用将会在服务后结算"});
                // Three colored segments, with the middle one in blue, ask the user to pay the
                // service fee first and say that consumables are settled after the service.
                holder.infoButton.setText(statusText);
                holder.unselectButton.setText("联系客服");
                holder.selectButton.setText("支付费用");
                holder.unselectButton.setOnClickListener(new ChildClickListener(position, 1));
                holder.selectButton.setOnClickListener(new ChildClickListener(position, 2));

                // A new ChargesAdapter, built with true, lists this order's charges. The section
                // total next to it repeats the order's service fee.
                chargesAdapter = new ChargesAdapter(true);
                chargesAdapter.setData(item.charges);
                holder.serviceProjectList.setAdapter(chargesAdapter);
                holder.serviceFeeCount.setText("￥" + item.getServeFee());
                break;
            // Awaiting service: only the contact-service button stays, and whether the order has
            // an entityName decides the rest.
            case "WAIT_SERVE":
                holder.expectedTimeLayout.setVisibility(View.GONE);
                holder.totalCostLayout.setVisibility(View.GONE);
                holder.startTimeLayout.setVisibility(View.GONE);
                holder.endTimeLayout.setVisibility(View.GONE);
                holder.consumablesLayout.setVisibility(View.GONE);

                holder.timeLayout.setVisibility(View.VISIBLE);
                holder.unselectButton.setVisibility(View.VISIBLE);
                holder.nurseLayout.setVisibility(View.VISIBLE);
                holder.selectButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);

                holder.unselectButton.setText("联系客服");
                holder.unselectButton.setOnClickListener(new ChildClickListener(position, 1));
                holder.infoButton.setVisibility(View.GONE);
                // An empty entityName keeps the patient info and address. A set one replaces them
                // with the staff banner.
                if (TextUtils.isEmpty(item.entityName)) { //待服务
                    holder.patInfoLayout.setVisibility(View.VISIBLE);
                    holder.serviceAddress.setVisibility(View.VISIBLE);
                } else {//已接单
                    holder.medicalStaff.setVisibility(View.VISIBLE);
                    holder.medicalStaff.setText("医护人员正在前来路上...");
                    holder.patInfoLayout.setVisibility(View.GONE);
                    holder.serviceAddress.setVisibility(View.GONE);
                }
                break;
            // In progress: the start and end times are shown, the start time is tinted blue and
            // the end label is replaced. The reset at the top of bindData undoes all three.
            case "GOING":
                holder.timeLayout.setVisibility(View.GONE);
                holder.totalCostLayout.setVisibility(View.GONE);
                holder.endTimeLayout.setVisibility(View.VISIBLE);
                holder.consumablesLayout.setVisibility(View.GONE);
                holder.startTimeLayout.setVisibility(View.VISIBLE);
                holder.infoButton.setVisibility(View.GONE);
                holder.nurseLayout.setVisibility(View.VISIBLE);
                holder.startTimeText.setTextColor(Color.parseColor("#0893FF"));
                holder.startTime.setTextColor(Color.parseColor("#0893FF"));
                holder.endTimeText.setText("预计完成时间：");
                holder.unselectButton.setVisibility(View.VISIBLE);
                holder.selectButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.unselectButton.setText("联系客服");
                holder.unselectButton.setOnClickListener(new ChildClickListener(position, 1));

                holder.totalCostLayout.setVisibility(View.GONE);
                holder.expectedTimeLayout.setVisibility(View.GONE);
                holder.patInfoLayout.setVisibility(View.GONE);
                holder.serviceAddress.setVisibility(View.GONE);
                break;
            // Both statuses share this case. Only WAIT_COMMENT adds the rating button, and only
            // when consumables count as paid.
            case "WAIT_COMMENT"://待评价
            case "FINISH":
                holder.timeLayout.setVisibility(View.GONE);
                holder.totalCostLayout.setVisibility(View.GONE);
                holder.serviceAddress.setVisibility(View.GONE);
                holder.expectedTimeLayout.setVisibility(View.GONE);
                holder.startTimeLayout.setVisibility(View.VISIBLE);
                holder.endTimeLayout.setVisibility(View.VISIBLE);
                holder.nurseLayout.setVisibility(View.VISIBLE);
                holder.unselectButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.GONE); //取消
                // A null consumablePayStatus is handled like true, meaning consumables are
                // settled, so book-again and possibly rating are offered. Only an explicit false
                // shows the unpaid-consumables section with a pay button.
                if (item.consumablePayStatus == null || item.consumablePayStatus) {
                    holder.consumablesLayout.setVisibility(View.GONE);
                    holder.infoButton.setVisibility(View.GONE);
                    holder.unselectButton.setText("再次预约");
                    holder.unselectButton.setOnClickListener(new ChildClickListener(position, 3)); //再次预约
                    if ("WAIT_COMMENT".equals(item.appointmentStatus)) {
                        holder.selectButton.setVisibility(View.VISIBLE);
                        holder.selectButton.setText("评价");
                        holder.selectButton.setOnClickListener(new ChildClickListener(position, 4));//评价
                    } else {
                        holder.selectButton.setVisibility(View.GONE);
                    }
                } else {
                    holder.selectButton.setVisibility(View.VISIBLE);
                    holder.selectButton.setText("支付费用");
                    holder.unselectButton.setText("联系客服");
                    holder.selectButton.setOnClickListener(new ChildClickListener(position, 5)); //支付费用
                    holder.unselectButton.setOnClickListener(new ChildClickListener(position, 1));
                    // Two segments: a grey note that the service is done, then the consumables
                    // payment request in blue.
                    statusText = SpannableUtil.buildColorText(
                            new String[]{"#666666", "#0893FF"},
                            new String[]{"服务已完成，请您", "支付医疗耗材费用"});
                    holder.infoButton.setText(statusText);
                    holder.infoButton.setVisibility(View.VISIBLE);
                    holder.consumablesLayout.setVisibility(View.VISIBLE);

                    holder.timeLayout.setVisibility(View.GONE);
                    holder.totalCostLayout.setVisibility(View.GONE);
                    holder.patInfoLayout.setVisibility(View.GONE);
                    // Without a consumables list, binding ends here, after clearing any list
                    // adapter, fee total and ellipsis left from a previous order.
                    if (item.consumables == null) {
                        holder.consumablesList.setAdapter(null);
                        holder.consumablesFeeCount.setText("");
                        holder.ellipsis.setVisibility(View.GONE);
                        return;
                    }
                    // Limiting is turned on before the data is set. The ellipsis below marks lists
                    // with more than two consumables: for example, 3 items show it and 2 hide it.
                    consumablesAdapter = new ConsumablesAdapter();
                    consumablesAdapter.setLimited(true);
                    consumablesAdapter.setData(item.consumables);
                    holder.consumablesList.setAdapter(consumablesAdapter);
                    // The total comes from the order's getConsumableFee, not from the adapter.
                    holder.consumablesFeeCount.setText("￥" + item.getConsumableFee());
                    if (consumablesAdapter.getData().size() > 2) {
                        holder.ellipsis.setVisibility(View.VISIBLE);
                    } else {
                        holder.ellipsis.setVisibility(View.GONE);
                    }
                }
                break;
            // Refused orders keep the expected time and nurse section and hide every button as
            // well as the total cost text.
            case "REFUSE":
                holder.expectedTimeLayout.setVisibility(View.VISIBLE);
                holder.unselectButton.setVisibility(View.GONE);
                holder.selectButton.setVisibility(View.GONE);
                holder.totalCost.setVisibility(View.GONE);
                holder.timeLayout.setVisibility(View.GONE);
                holder.totalCostLayout.setVisibility(View.GONE);
                holder.endTimeLayout.setVisibility(View.GONE);
                holder.startTimeLayout.setVisibility(View.GONE);
                holder.infoButton.setVisibility(View.GONE);
                holder.consumablesLayout.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.nurseLayout.setVisibility(View.VISIBLE);
                break;
            // Matches REFUSE except that the nurse section is hidden too.
            case "CANCEL":  //取消
                holder.expectedTimeLayout.setVisibility(View.VISIBLE);
                holder.unselectButton.setVisibility(View.GONE);
                holder.selectButton.setVisibility(View.GONE);
                holder.totalCost.setVisibility(View.GONE);
                holder.timeLayout.setVisibility(View.GONE);
                holder.totalCostLayout.setVisibility(View.GONE);
                holder.endTimeLayout.setVisibility(View.GONE);
                holder.startTimeLayout.setVisibility(View.GONE);
                holder.infoButton.setVisibility(View.GONE);
                holder.consumablesLayout.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.nurseLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onItemChildClick(View view, int position, int viewType) {
        int id = view.getId();
        NetOrdersDetailsRes record = (NetOrdersDetailsRes) list.get(position);
        if (id == R.id.order_unselect_cb ||
                id == R.id.order_select_cb ||
                id == R.id.order_cancel_cb) {
            listener.onOrderAction(viewType, record);
        }
    }

    /**
     * Holds every view of an order row. The constructor also records the start-time colors and
     * end-time label from the freshly inflated layout, which bindData uses to undo the GOING
     * changes.
     */
    class NetOrderHolder extends BaseHolder {
        private TextView projectName, orderState,
                patInfo1, patInfo2, nurseName, titleName,
                nurseDept, time, serviceAddress, expectedTime, applicationTime
                , totalCost, startTime, endTime, ellipsis;
        private CommonButton unselectButton, selectButton, infoButton, cancelButton;
        private LinearLayout patInfoLayout, expectedTimeLayout, totalCostLayout, timeLayout, startTimeLayout, endTimeLayout, consumablesLayout, nurseLayout, serviceProjectLayout;
        private TextView startTimeText, endTimeText, medicalStaff;
        /**
         * Read once from the layout and only applied afterwards, never reassigned.
         */
        private ColorStateList startTimeTextColors, startTimeColors;
        private CharSequence endTimeLabel;
        //服务项目的listView
        private NoScrollViewListView serviceProjectList;
        private TextView serviceFeeCount;
        //医疗耗材费用
        private TextView consumablesFeeCount;
        //医疗耗材费用List
        private NoScrollViewListView consumablesList;
        /**
         * Made visible only on the last row.
         */
        private View footView;

        public NetOrderHolder(View view) {
            super(view);
            projectName = view.findViewById(R.id.project_name_tv);
            orderState = view.findViewById(R.id.order_state_tv);
            patInfo1 = view.findViewById(R.id.pat_info_tv1);
            patInfo2 = view.findViewById(R.id.pat_info_tv2);
            nurseName = view.findViewById(R.id.nurse_name_tv);
            titleName = view.findViewById(R.id.title_name_tv);
            nurseDept = view.findViewById(R.id.nurse_dept_tv);
            time = view.findViewById(R.id.time_tv);
            serviceAddress = view.findViewById(R.id.service_address_tv);
            expectedTime = view.findViewById(R.id.expected_time_tv);
            expectedTimeLayout = view.findViewById(R.id.expected_time_ll);
            applicationTime = view.findViewById(R.id.application_time_tv);
            unselectButton = view.findViewById(R.id.order_unselect_cb);
            selectButton = view.findViewById(R.id.order_select_cb);
            cancelButton = view.findViewById(R.id.order_cancel_cb);
            infoButton = view.findViewById(R.id.order_info_cb);
            totalCost = view.findViewById(R.id.total_cost_tv);
            patInfoLayout = view.findViewById(R.id.pat_info_ll2);
            nurseLayout = view.findViewById(R.id.nurse_ll);
            consumablesLayout = view.findViewById(R.id.consumables_ll);
            consumablesFeeCount = view.findViewById(R.id.consumables_fee_count_tv);
            consumablesList = view.findViewById(R.id.consumables_lv);
            timeLayout = view.findViewById(R.id.time_ll);
            totalCostLayout = view.findViewById(R.id.total_cost_ll);
            startTimeLayout = view.findViewById(R.id.start_time_ll);  //开始时间父布局
            startTime = view.findViewById(R.id.start_time_tv); // 开始时间
            startTimeText = view.findViewById(R.id.start_time_text_tv); // 开始时间
            endTimeText = view.findViewById(R.id.end_time_text_tv);
            endTimeLayout = view.findViewById(R.id.end_time_ll);   //结束时间父布局
            endTime = view.findViewById(R.id.end_time_tv);   //结束时间
            ellipsis = view.findViewById(R.id.ellipsis_tv);
            medicalStaff = view.findViewById(R.id.medical_staff_tv);
            footView = view.findViewById(R.id.foot_view);
            startTimeTextColors = startTimeText.getTextColors();
            startTimeColors = startTime.getTextColors();
            endTimeLabel = endTimeText.getText();

            serviceProjectLayout = view.findViewById(R.id.service_project_ll);
            serviceProjectList = view.findViewById(R.id.service_project_lv);
            serviceFeeCount = view.findViewById(R.id.service_fee_count_tv);
        }
    }

    /**
     * Callback for the row buttons: action is the viewType that onItemChildClick received, and
     * record is the order at the tapped position.
     */
    public interface OnOrderActionListener {
        void onOrderAction(int action, NetOrdersDetailsRes record);
    }
}
