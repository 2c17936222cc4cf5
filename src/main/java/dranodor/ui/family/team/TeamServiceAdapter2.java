/*
 * Shows team services as selectable rows and reports the current selection to TeamDetailsActivity
 * as a FormItem posted on EventBus. The constructor's type picks one of two modes. Mode 0 keeps
 * only "BASE" services, preselects them, strikes through their price and posts the selection as
 * soon as they load. Mode 1 keeps only "EXTEND" services, starts them unselected and also posts a
 * summed price. Each item's serveInfo.isSelect is the one selection state, read by binding,
 * toggled by the select icon and gathered by postSelectedServices.
 */
package dranodor.ui.family.team;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import java.util.ArrayList;
import java.util.List;

import modulebase.data.doc.team.TeamServeRes;

import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;

import org.greenrobot.eventbus.EventBus;

import dranodor.R;
import dranodor.ui.activity.family.team.TeamDetailsActivity;
import dranodor.ui.activity.family.team.TeamSerDetActivity;
import dranodor.ui.model.form.FormItem;

public class TeamServiceAdapter2 extends BaseRecyclerAdapter<TeamServeRes>{
    /**
     * Compared only against 0 and 1; any other value makes addServices add nothing and
     * postSelectedServices post a FormItem with neither branch filled in.
     */
    private int mType;
    /**
     * Captured in onCreateHolder and used by ImageLoader in onBindHolder, so a holder must be
     * created before any bind.
     */
    private Context mContext;
    /**
     * When true the select icon is GONE; setHideSelect only changes the flag, so rows change when
     * they are next bound.
     */
    private boolean mHideSelect;
    public TeamServiceAdapter2(int type, boolean hideSelect){
        mType =type;
        mHideSelect = hideSelect;
    }
    @Override
    protected ServiceHolder onCreateHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.mdoc_item_team_service,null);
        return new ServiceHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onBindHolder(BaseHolder baseHolder, int position) { ServiceHolder holder = (ServiceHolder) baseHolder;
        TeamServeRes res = getItem(position);
        // The select icon is enabled only in mode 1.
        holder.selectIv.setEnabled(mType==1);
        holder.servicePriceTv.setText(res.getServiceTotalPic());
        if(mType==0) {
            // This replaces the paint's flags with strike-through plus anti-aliasing, so mode 0
            // prices show crossed out.
            holder.servicePriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        holder.consultTypeTv.setText(res.serveInfo.serveName);
        holder.serviceCountTv.setText(res.getServiceNum());
        holder.serviceIntroTv.setText(res.serveInfo.serveIntro);
        // A new listener is built on every bind so that it carries this row's current position.
        holder.selectIv.setOnClickListener(new ChildClickListener(position));

        int selectId = res.serveInfo.isSelect? R.drawable.mbase_pay_check:R.drawable.mbase_pay_uncheck;

        ImageLoader.loadResource(mContext,selectId,holder.selectIv);

        holder.selectIv.setVisibility(mHideSelect?View.GONE:View.VISIBLE);
    }

    @Override
    public void onItemChildClick(View view, int position, int tag) {
        TeamServeRes res = getItem(position);
        if(view.getId()==R.id.select_iv){
            // Flips the flag, redraws just this row, then posts the whole list's selection again
            // rather than only the change.
            res.serveInfo.isSelect = !res.serveInfo.isSelect;
            notifyItemChanged(position);
            postSelectedServices();
        }
    }

    //collects the selected services and posts them for TeamDetailsActivity
    private void postSelectedServices(){
        ArrayList<String> services = new ArrayList<>();
        double total=0;
        for(TeamServeRes res :list){
            if(res.serveInfo.isSelect) {
                services.add(res.serveInfo.id);
                // Only mode 1 adds up a total: for example, selected items priced 1500 x 2 and 500
                // x 1 give 3500.
                if(mType==1)total+=res.serveInfo.servePrice*res.serveTotalNumber;
            }
        }

        FormItem item = new FormItem();
        // Mode 0 sends the selected ids as selectedOptions with type 6 and no title.
        if(mType==0){//服务
            item.selectedOptions = services;
            item.type = 6;
        }
        if(mType==1){//额外
            // The total is divided by 100 before it becomes the title, so 3500 is sent as "35.0".
            item.title = String.valueOf(total/100);
            item.options = services;
            item.type = 1;
        }
        // The item is tagged with TeamDetailsActivity as its target, then posted on the default
        // EventBus.
        item.setTargets(TeamDetailsActivity.class);
        EventBus.getDefault().post(item);
    }

    @Override
    public void onItemClick(View v, int position) {
        ActivityLauncher.startActivity(TeamSerDetActivity.class,list.get(position));
    }

    public void setHideSelect(boolean hideSelect) {
        mHideSelect = hideSelect;
    }

    /**
     * Appends to the current list without clearing it; services whose serveNature fits neither the
     * mode's "BASE" nor "EXTEND" are dropped, and each added item's isSelect is overwritten by the
     * mode.
     */
    public void addServices(List<TeamServeRes> services){
        for(TeamServeRes res : services){
            if(mType==0&& TextUtils.equals(res.serveInfo.serveNature,"BASE")){
                res.serveInfo.isSelect = true;
                list.add(res);
            }
            if(mType==1&& TextUtils.equals(res.serveInfo.serveNature,"EXTEND")){
                res.serveInfo.isSelect = false;
                list.add(res);
            }
        }
        notifyDataSetChanged();

        // Mode 0 posts right after loading so the receiver gets the preselected base ids without a
        // tap.
        if(mType==0) postSelectedServices();
    }

    class ServiceHolder extends BaseHolder{
        private ImageView selectIv;
        private TextView consultTypeTv;
        private TextView serviceCountTv;
        private TextView servicePriceTv;
        private TextView serviceIntroTv;
        ServiceHolder(View itemView) {
            super(itemView);
            selectIv = (ImageView) findView(R.id.select_iv);
            consultTypeTv = (TextView) findView(R.id.consult_type_tv);
            serviceCountTv = (TextView) findView(R.id.service_count_tv);
            servicePriceTv = (TextView) findView(R.id.service_price_tv);
            serviceIntroTv = (TextView) findView(R.id.service_intr_tv);

        }
    }

}
