/*
 * Lists consultation entries, each with its question text, department, illness name, view count
 * and praise count. Tapping a row opens a detail screen whose class is looked up by name on
 * ModuleApplication. updateConsult lets a caller push new counts and the praise state for one
 * consultation back into the list, then redraws it.
 */
package dranodor.ui.doctor.consult;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseHolder;

import modulebase.data.consult.ConsultInfo;
import modulebase.data.consult.ConsultsRes;
import modulebase.net.res.doc.DocRes;
import modulebase.ui.activity.ModuleApplication;
import modulebase.utile.other.ActivityLauncher;

import dranodor.R;

public class ConsultListAdapter extends com.list.library.adapter.recycler.BaseRecyclerAdapter<ConsultsRes> {

    /**
     * Used only in onItemClick, to look up the detail screen's class by name.
     */
    ModuleApplication activity;

    public ConsultListAdapter(ModuleApplication activity) {
        this.activity = activity;
    }

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected ConsultViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_consult, parent, false);
        return new ConsultViewHolder(view);
    }

    protected void bindHolder(ConsultViewHolder holder, int position) {
        ConsultsRes res = list.get(position);
        DocRes userDocVo = res.userDocVo;
        ConsultInfo consultInfo = res.consultInfo;

        holder.msgTv.setText(consultInfo.consultContent);
        holder.deptTv.setText(userDocVo.deptName);
        holder.illTv.setText(consultInfo.illnessName);
        // Two spaces separate the label from the count returned by getReadCount().
        holder.seesTv.setText("看过  " + consultInfo.getReadCount());
        holder.praiseTv.setText(consultInfo.praiseCount);
        // The selected state follows whether this consultation was praised, so a selector drawable
        // or text color can show it.
        holder.praiseTv.setSelected(res.isPraise());

        // Here the divider is hidden on the first row, unlike the article list, which hides it on
        // the last.
        holder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int pos) {
        bindHolder((ConsultViewHolder) holder, pos);
    }

    /**
     * Searches the list in order for the first entry whose id equals consultId. It updates that
     * entry in place, redraws the whole list and stops. If no id matches, nothing changes and
     * nothing is redrawn.
     */
    public void updateConsult(String consultId
            , String readCount, String praiseCount, boolean isPraise) {
        for (ConsultsRes consultInfo : list) {
            if (consultInfo.getConsultId().equals(consultId)) {
                consultInfo.setPraise(isPraise);
                consultInfo.consultInfo.readCount = readCount;
                consultInfo.consultInfo.praiseCount = praiseCount;
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onItemClick(View v, int pos) {
        ConsultInfo consultInfo = list.get(pos).consultInfo;
        // The consultation id is passed along with the fixed string "1".
        ActivityLauncher.startActivity(activity.getActivityClass("BriroLinDetailsActivity"),
                consultInfo.id, "1");
    }

    class ConsultViewHolder extends BaseHolder {
        private View lineView;
        private TextView msgTv;
        private TextView deptTv, illTv;
        private TextView seesTv, praiseTv;

        /**
         * Each child view is found once here, so rebinding a recycled row needs no more lookups.
         */
        ConsultViewHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.line);
            msgTv = (TextView) itemView.findViewById(R.id.consult_msg_tv);
            deptTv = (TextView) itemView.findViewById(R.id.consult_dept_tv);
            illTv = (TextView) itemView.findViewById(R.id.consult_ill_tv);
            praiseTv = (TextView) itemView.findViewById(R.id.msg_praise_tv);
            seesTv = (TextView) itemView.findViewById(R.id.msg_sees_tv);
        }
    }
}
