/*
 * Lists the team services a patient can use, showing the service name, total and used counts, a
 * frequency description, and apply and details buttons. The adapter is raw, so bindHolder and
 * onItemChildClick cast each item to TeamServeRes, and every item in the list must be of that
 * type. Button taps come back through ChildClickListener to onItemChildClick. Apply goes to the
 * OnApplyListener, which must be set first, and details opens TeamSerDetActivity with the whole
 * record.
 */
package dranodor.ui.family.team;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import modulebase.data.doc.team.TeamServeRes;
import modulebase.ui.view.button.CommonButton;
import modulebase.utile.other.ActivityLauncher;

import dranodor.R;
import dranodor.ui.activity.family.team.TeamSerDetActivity;

public class TeamServiceAdapter extends BaseRecyclerAdapter {

    /**
     * Set from the parent in createHolder and used in bindHolder to resolve the apply button's
     * text colour.
     */
    private Context context;
    public void setListener(OnApplyListener listener) {
        this.listener = listener;
    }

    public OnApplyListener listener;

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onBindHolder(BaseHolder holder, int position) {
        bindHolder((ServiceHolder) holder, position);
    }

    protected ServiceHolder createHolder(ViewGroup parent, int viewType) {
        context=parent.getContext();
        // Inflating against the parent without attaching keeps the XML root's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.mdoc_item_family_service, parent, false);
        return new ServiceHolder(view);
    }

    @SuppressLint("SetTextI18n")
    protected void bindHolder(ServiceHolder holder, int position) {
        TeamServeRes res = (TeamServeRes) getItem(position);
        holder.serviceTypeTv.setText(res.serveInfo.serveName);
        // The total count and the used count are joined by a comma into one text.
        holder.countTv.setText(res.getServiceTotalNum()+","+res.getServeUsedNumber());
        holder.frequencyTv.setText(res.canUsedCountDesc);

        // New listeners carrying the current position are attached on every bind, so reused rows
        // report their new position.
        holder.detailsCb.setOnClickListener(new ChildClickListener(position));
        holder.applyTv.setOnClickListener(new ChildClickListener(position));
        // TextUtils.equals accepts a null serveWay and treats it as not OFFLINE, so the apply
        // button is shown in that case.
        if(TextUtils.equals("OFFLINE",res.serveInfo.serveWay)){
            holder.applyTv.setVisibility(View.GONE);
        }else{
            holder.applyTv.setVisibility(View.VISIBLE);
        }
        /**
         * 1、剩余可使用次数等于0：已使用弱化状态
         2、剩余可用次数>0:可使用状态
         */
        if (res.canUsedCount == 0) {
            // Only the apply button's background and text colour change here; a tap on it still
            // reaches the listener.
            holder.applyTv.setBackgroundResource(R.drawable.mdoc_team_servicegray);
            holder.applyTv.setTextColor(ContextCompat.getColor(context, R.color.colorff));
        } else {
            holder.applyTv.setBackgroundResource(R.drawable.doc_tag_bg);
            holder.applyTv.setTextColor(ContextCompat.getColor(context, R.color.mbaseHomophony1));
        }
    }

    public interface OnApplyListener {
        void onApply(TeamServeRes res);
    }

    class ServiceHolder extends BaseHolder {

        private TextView serviceTypeTv,countTv,frequencyTv;
        private TextView applyTv;
        private CommonButton detailsCb;

        public ServiceHolder(View itemView) {
            super(itemView);
            serviceTypeTv=(TextView)findView(R.id.service_type_tv);
            countTv=(TextView)findView(R.id.count_tv);
            frequencyTv=(TextView)findView(R.id.frequency_tv);
            applyTv=(TextView)findView(R.id.apply_service_tv);
            detailsCb=(CommonButton)findView(R.id.look_details_cb);
        }
    }

    @Override
    public void onItemChildClick(View view, int position, int groupPosition) {
        int id = view.getId();
        TeamServeRes res = (TeamServeRes) getItem(position);
        if(id==R.id.apply_service_tv){
            // The listener is used without a null check, so setListener must be called before the
            // button can be tapped.
            listener.onApply(res);
        }
        if(id==R.id.look_details_cb){
            // The whole record is passed to the detail screen, not just an id.
            ActivityLauncher.startActivity(TeamSerDetActivity.class,res);
        }
    }

}
