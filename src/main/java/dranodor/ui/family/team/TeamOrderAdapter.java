/*
 * Lists team service orders with their name, status, doctor, time, address and apply time, plus
 * cancel, apply-again and evaluate buttons chosen from serveStatus. Button taps reach
 * onItemChildClick through ChildClickListener, which turns them into numeric action codes for
 * OnOrderActionListener. The host carries out the action and then calls cancelOrder or
 * commentOrder to update the local status and redraw. Tapping the row itself opens
 * TeamOrdersDetailsActivity with the order id. setListener must be called before any button is
 * tapped, because the listener is used without a null check.
 */
package dranodor.ui.family.team;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import modulebase.utile.other.ActivityLauncher;

import dranodor.R;
import dranodor.net.res.article.PatContract;
import dranodor.net.res.family.team.TeamServiceOrderRes;
import dranodor.ui.activity.family.team.TeamOrdersDetailsActivity;

public class TeamOrderAdapter extends BaseRecyclerAdapter<TeamServiceOrderRes> {

    /**
     * Set from the parent in createHolder and used by bindHolder to resolve status colours, so it
     * is null until the first row is created.
     */
    public Context context;

    public void setListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    public OnOrderActionListener listener;

    private PatContract patContract;
    public TeamOrderAdapter(PatContract patContract) {
        this.patContract=patContract;
    }

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindHolder((OrderHolder) holder, position);
    }

    protected OrderHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.mdoc_item_team_order, null);
        return new OrderHolder(view);
    }

    protected void bindHolder(OrderHolder holder, int position) {
        TeamServiceOrderRes res = getItem(position);
        // Every optional view is set to GONE first, so a recycled row cannot keep buttons from an
        // earlier status; the status branches below turn on only the ones that apply.
        holder.serviceDocTv.setVisibility(View.GONE);
        holder.cancelTv.setVisibility(View.GONE);
        holder.againTv.setVisibility(View.GONE);
        holder.evaluateTv.setVisibility(View.GONE);
        holder.dividerView.setVisibility(View.GONE);

        holder.serviceNameTv.setText(res.getServeName());
        holder.serviceStatusTv.setText(res.getServeStatus());
        holder.serviceDocTv.setText(res.getServeDocInfo());
        holder.serviceTimeTv.setText(res.getServeTimeText() + res.getServeTime());
        holder.serviceAddressTv.setText("服务地址：" + res.getServeAddress());
        holder.applyTimeTv.setText(res.getApplyOrderTime());
        // The doctor line is shown only when docId is non-empty, even though its text is always
        // set.
        holder.serviceDocTv.setVisibility(TextUtils.isEmpty(res.docId) ? View.GONE : View.VISIBLE);
        // 待审核 取消
        if ("WAIT_AUDIT".equals(res.serveStatus)) {
            holder.cancelTv.setVisibility(View.VISIBLE);
            holder.serviceStatusTv.setTextColor(ContextCompat.getColor(context, R.color.mbaseHomophony1));
        }
        // 审核不通过
        else if ("REFUSE".equals(res.serveStatus)) {
            // Apply-again is offered for refused, awaiting-comment, commented and cancelled
            // orders, but only when overdue is false; the GONE branch repeats the reset above.
            if (res.overdue) {
                holder.againTv.setVisibility(View.GONE);
            } else {
                holder.againTv.setVisibility(View.VISIBLE);
            }
            holder.serviceStatusTv.setTextColor(ContextCompat.getColor(context, R.color.color_red));
        } //待服务 取消
        else if ("WAIT_SERVE".equals(res.serveStatus)) {
            holder.serviceStatusTv.setTextColor(ContextCompat.getColor(context, R.color.mbaseHomophony1));
            holder.cancelTv.setVisibility(View.VISIBLE);
        }
        //待评论 再次申请 评论
        else if ("WAIT_COMMENT".equals(res.serveStatus)) {
            if (res.overdue) {
                holder.againTv.setVisibility(View.GONE);
            } else {
                holder.againTv.setVisibility(View.VISIBLE);
            }
            holder.serviceStatusTv.setTextColor(ContextCompat.getColor(context, R.color.mbaseHomophony1));
            holder.evaluateTv.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        //已评论 已取消
        else if ("COMMENTED".equals(res.serveStatus) || "CANCEL".equals(res.serveStatus)) {
            holder.serviceStatusTv.setTextColor(ContextCompat.getColor(context, R.color.color99));
            if (res.overdue) {
                holder.againTv.setVisibility(View.GONE);
            } else {
                holder.againTv.setVisibility(View.VISIBLE);
            }
        }
        // A new ChildClickListener carrying the current position is attached on every bind, so a
        // reused row reports its new position.
        holder.cancelTv.setOnClickListener(new ChildClickListener(position));
        holder.againTv.setOnClickListener(new ChildClickListener(position));
        holder.evaluateTv.setOnClickListener(new ChildClickListener(position));
        // The bottom line is shown only on the last row; with 5 orders, only position 4 shows it.
        holder.lineView.setVisibility(position == (list.size() - 1) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemChildClick(View view, int position, int groupPosition) {
        // Action codes sent to the listener are 1 for cancel, 3 for apply again and 2 for
        // evaluate; the checks are independent, and only one id can match.
        if (view.getId() == R.id.service_cancel_tv) {//取消
            listener.onAction(1, position);
        }
        if (view.getId() == R.id.service_again_tv) {//再次申请
            listener.onAction(3, position);
        }
        if (view.getId() == R.id.service_evaluate_tv) {//评论
            listener.onAction(2, position);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        TeamServiceOrderRes res = getItem(position);
        ActivityLauncher.startActivity(TeamOrdersDetailsActivity.class, new String[]{res.id});
    }

    /**
     * Only the local copy changes; cancelOrder and commentOrder map to the CANCEL and COMMENTED
     * states that bindHolder styles as finished.
     */
    public void cancelOrder(String orderId) {
        updateStatus(orderId, "CANCEL");
    }

    public void commentOrder(String orderId) {
        updateStatus(orderId, "COMMENTED");
    }

    private void updateStatus(String orderId, String serveStatus) {
        // A linear search by id updates the first matching order and stops. When nothing matches,
        // the list is unchanged but is still redrawn. orderId must be non-null, because equals is
        // called on it.
        for (TeamServiceOrderRes res : list) {
            if (orderId.equals(res.id)) {
                res.serveStatus = serveStatus;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public interface OnOrderActionListener {
        /**
         * type is one of the codes sent by onItemChildClick (1, 2 or 3), and position is the row
         * whose button was tapped.
         */
        void onAction(int type, int position);
    }

    class OrderHolder extends BaseHolder {
        private TextView serviceNameTv;
        private TextView serviceStatusTv;
        private TextView serviceDocTv;
        private TextView serviceTimeTv;
        private TextView serviceAddressTv;
        private TextView applyTimeTv;
        private TextView cancelTv, againTv, evaluateTv;
        private View dividerView, lineView;

        OrderHolder(View itemView) {
            super(itemView);
            serviceNameTv = (TextView) findView(R.id.service_name_tv);
            serviceStatusTv = (TextView) findView(R.id.service_status_tv);
            serviceDocTv = (TextView) findView(R.id.service_doc_tv);
            serviceTimeTv = (TextView) findView(R.id.service_time_tv);
            serviceAddressTv = (TextView) findView(R.id.service_address_tv);
            applyTimeTv = (TextView) findView(R.id.service_apply_tv);

            cancelTv = (TextView) findView(R.id.service_cancel_tv);
            againTv = (TextView) findView(R.id.service_again_tv);
            dividerView = findView(R.id.view);
            lineView = findView(R.id.line_view);
            evaluateTv = (TextView) findView(R.id.service_evaluate_tv);
        }
    }

}
