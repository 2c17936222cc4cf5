/*
 * Renders delivery records, each showing invoice, patient, receiver and address, plus a section
 * whose parts depend on shippingStatus. getItemView starts all four status parts as hidden, turns
 * some on for the WAIT, SHIPPING and COMPLATE states, then applies them at the end, so any other
 * status shows none of them. Clicks on a row's action buttons reach onItemViewClick, which turns
 * the view id into an operation code for the listener set through setListener. removeItem drops a
 * record by id and redraws.
 */
package lorrizo.ui.express;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import card.res.R;

import com.list.library.adapter.list.BaseListAdapter;

import lorrizo.net.res.express.ExpressRes;

//配送详情
public class ExpressAdapter extends BaseListAdapter<ExpressRes> {

    private OnExpressOperateListener listener;

    /**
     * Removes only the first record whose id equals the given one. If none matches, the list is
     * unchanged but the view still refreshes.
     */
    public void removeItem(String id) {

        for (int i = 0; i < list.size(); i++) {
            ExpressRes res = list.get(i);
            if (res.id.equals(id)) {
                list.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected View getItemView(
            int position,
            View view,
            ViewGroup parent
    ) {
        ExpressHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_express, null);
            holder = new ExpressHolder(view);
            view.setTag(holder);
        } else {
            holder = (ExpressHolder) view.getTag();
        }

        ExpressRes res = list.get(position);
        holder.drugNumberTv.setText("发票号：" + res.invoiceNo);
        holder.patIllTv.setText("病案号：" + res.medicalRecordNo);
        // The medical record number text is filled, but this view is hidden on every bind.
        holder.patIllTv.setVisibility(View.GONE);
        holder.patNameTv.setText("就诊人：" + res.compatName);
        holder.takeNameTv.setText("收货人：" + res.shippingName + "    \n手机号：" + res.shippingMobile);
        holder.takeAddrTv.setText("收货地址：" + res.areaName + res.shippingAddress);
        // Each part defaults to hidden so a recycled row drops whatever the previous status
        // showed. Each status branch below switches on only the parts it needs.
        int expressNumberVisib = View.GONE;
        int expressNameVisib = View.GONE;
        int expressOperateVisib = View.GONE;
        int expressHintVisib = View.GONE;

        String status = res.shippingStatus;
        if ("WAIT".equals(status)) {
            //待配送
            holder.expressHintTv.setText("药房正在发药，请耐心等待");
            expressHintVisib = View.VISIBLE;
        }


        if ("SHIPPING".equals(status)) {
            //配送中
            String name = res.getLogisticsCompany();
            // A non-empty company name gets four trailing spaces as a gap before "配送中". An empty
            // or null name leaves just "配送中".
            if (TextUtils.isEmpty(name)) {
                name = "";
            } else {
                name += "    ";
            }
            holder.expressNameTv.setText(name + "配送中");
            holder.expressNumberTv.setText("单号：" + res.logisticsNo);
            // Each listener carries this row's position, so onItemViewClick knows which record's
            // button was pressed.
            holder.expressLogisticsTv.setOnClickListener(new ChildClickListener(position));
            holder.expressServiceTv.setOnClickListener(new ChildClickListener(position));
            holder.expressCompleteTv.setOnClickListener(new ChildClickListener(position));

            // The three status checks are separate ifs on one value, so at most one of them
            // matches.
            expressHintVisib = View.GONE;
            expressNumberVisib = View.VISIBLE;
            expressNameVisib = View.VISIBLE;
            expressOperateVisib = View.VISIBLE;
        }

        // A completed delivery shows the company, the tracking number and the "已确认收货" hint, while
        // the button layout stays hidden. Only the logistics view gets a listener in this branch.
        if ("COMPLATE".equals(status)) {
            //已确认收货
            String name = res.getLogisticsCompany();
            if (TextUtils.isEmpty(name)) {
                name = "";
            } else {
                name += "    ";
            }
            holder.expressNameTv.setText(name);
            holder.expressNumberTv.setText("单号：" + res.logisticsNo);
            holder.expressNumberRl.setVisibility(View.VISIBLE);

            holder.expressHintTv.setText("已确认收货");
            holder.expressLogisticsTv.setOnClickListener(new ChildClickListener(position));

            expressNameVisib = View.VISIBLE;
            expressHintVisib = View.VISIBLE;
            expressNumberVisib = View.VISIBLE;
        }
        //其他状态无快递单号

        holder.expressNumberRl.setVisibility(expressNumberVisib);
        holder.expressNameTv.setVisibility(expressNameVisib);
        holder.expressBtnLl.setVisibility(expressOperateVisib);
        holder.expressHintTv.setVisibility(expressHintVisib);


        // Only the last row shows the line view. For example, with 3 items position 2 gets
        // VISIBLE, while positions 0 and 1 get GONE.
        int visibility = View.GONE;
        if (position == getCount() - 1) {
            visibility = View.VISIBLE;
        }
        holder.lineView.setVisibility(visibility);


        return view;
    }

    @Override
    protected void onItemViewClick(int position, int viewId) {
        // Maps view ids to the codes documented in OnExpressOperateListener: after-sale service is
        // 1, confirm receipt is 2 and view logistics is 3. Other ids are ignored. setListener must
        // be called before any button is clicked, because the listener is called directly here.
        if (viewId == R.id.express_serice_tv) {
            listener.onOperate(1, position);
        } else if (viewId == R.id.express_complete_tv) {
            listener.onOperate(2, position);
        } else if (viewId == R.id.express_logistics_tv) {
            listener.onOperate(3, position);
        }

    }

    public void setListener(OnExpressOperateListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the operation code together with the position the clicked button was bound to.
     */
    public interface OnExpressOperateListener {
        //type  1申请售后  2确认收货  3查看物流
        void onOperate(
                int type,
                int position
        );
    }


    /**
     * Holds the row's views, looked up once at inflation, so rebinding a recycled row skips the
     * findViewById calls.
     */
    class ExpressHolder {

        TextView drugNumberTv;//发票号
        TextView patIllTv;// 病案号
        TextView patNameTv;//就诊人

        TextView takeNameTv;//收货人
        TextView takeAddrTv;//收货地址

        TextView expressNameTv;//快递名称
        RelativeLayout expressNumberRl;//快递layout
        TextView expressNumberTv;//快递单号

        TextView expressLogisticsTv;//查看物流
        LinearLayout expressBtnLl;

        TextView expressServiceTv;//售后
        TextView expressCompleteTv;//确认收货

        TextView expressHintTv;//快递状态  待配送，已确认收货

        View lineView;//横线


        ExpressHolder(View view) {
            drugNumberTv = (TextView) view.findViewById(R.id.drug_number_tv);
            patIllTv = (TextView) view.findViewById(R.id.pat_ill_tv);
            patNameTv = (TextView) view.findViewById(R.id.pat_name_tv);

            takeNameTv = (TextView) view.findViewById(R.id.take_name_tv);
            takeAddrTv = (TextView) view.findViewById(R.id.take_addr_tv);

            expressNameTv = (TextView) view.findViewById(R.id.express_name_tv);
            expressNumberRl = (RelativeLayout) view.findViewById(R.id.express_number_rl);
            expressNumberTv = (TextView) view.findViewById(R.id.express_number_tv);

            expressLogisticsTv = (TextView) view.findViewById(R.id.express_logistics_tv);
            expressBtnLl = (LinearLayout) view.findViewById(R.id.express_btn_ll);

            expressServiceTv = (TextView) view.findViewById(R.id.express_serice_tv);
            expressCompleteTv = (TextView) view.findViewById(R.id.express_complete_tv);

            expressHintTv = (TextView) view.findViewById(R.id.express_hint_tv);
            lineView = view.findViewById(R.id.line_view);

        }
    }
}
