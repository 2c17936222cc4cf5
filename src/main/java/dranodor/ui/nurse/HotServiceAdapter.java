/*
 * Shows the popular nursing services in a RecyclerView. Each card shows a rounded icon, the name
 * and intro, a duration and a booking count, and the last two are built as multi-colored text.
 * createHolder inflates a card and records the context that bindData later needs for image
 * loading. A tap on a card opens the service introduction screen for that item's id.
 */
package dranodor.ui.nurse;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;

import com.library.baseui.utile.other.SpannableUtil;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import dranodor.R;
import dranodor.net.res.nurse.NurseServiceRes;
import dranodor.ui.activity.nurse.ServiceIntroductionActivity;

/**
 * 类描述：护士服务热门项目适配器
 */
public class HotServiceAdapter extends BaseRecyclerAdapter {
    /**
     * Set in createHolder from the parent view and read by bindData for ImageLoader. The recycler
     * creates a holder before it binds one, so it is set before first use.
     */
    private Context context;
    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindData((HotServiceHolder) holder,position);
    }

    protected HotServiceHolder createHolder(ViewGroup parent, int viewType) {
        // Refreshed on every new holder, so it always holds the context of the most recent parent.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.mdoc_item_hot_service, parent, false);
        return new HotServiceHolder(view);
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // The superclass handling runs first. Then the tapped service's id is passed as the only
        // element of the string array to the introduction screen.
        ActivityLauncher.startActivity(ServiceIntroductionActivity.class, new String[]{((NurseServiceRes) list.get(position)).id});
    }

    protected void bindData(HotServiceHolder holder, int position) {
        NurseServiceRes item = (NurseServiceRes) getItem(position);
        // While the URL loads, or if it fails, the default image resource is used.
        ImageLoader.loadRounded(context,item.serveIconUrl,R.mipmap.default_image,holder.icon);
        holder.serviceName.setText(item.serveName);
        holder.serviceContent.setText(item.serveIntro);
        // Grey label, then the hours in red. For example, a serveTime of 2 gives the label
        // followed by "2小时".
        Spanned s1 = SpannableUtil.buildColorText(new String[]{"#999999", "#FF0000"}, new String[]{"服务时长 ", item.serveTime + "小时"});
        holder.serviceTime.setText(s1);
        // Three segments with only the count in red. For example, an appointmentNum of 15 gives
        // "已有", then "15", then "人预约".
        Spanned s2 = SpannableUtil.buildColorText(new String[]{"#333333", "#FA3131", "#333333"}, new String[]{"已有", item.appointmentNum + "", "人预约"});
        holder.appointmentNum.setText(s2);
    }

    /**
     * Inner, not static, because it belongs to this adapter's holder type. onBindHolder casts
     * every holder to it.
     */
    class HotServiceHolder extends BaseHolder {
        public TextView serviceName;
        public TextView serviceContent;
        public TextView appointmentNum;
        public TextView serviceTime;
        private ImageView icon;

        public HotServiceHolder(View view) {
            super(view);
            serviceName = view.findViewById(R.id.service_name_tv);
            serviceContent = view.findViewById(R.id.service_context_tv);
            appointmentNum = view.findViewById(R.id.appointment_num_tv);
            icon = view.findViewById(R.id.service_iv);
            serviceTime = view.findViewById(R.id.service_time_tv);
        }
    }
}
