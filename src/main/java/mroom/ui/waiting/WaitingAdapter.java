/*
 * Binds waiting-room entries to list rows showing an avatar, a masked name (its first character
 * followed by "**"), the queue number and the waiting status. The row whose patient id matches
 * currentPatId is drawn in a highlight colour, and type 1 hides the status. Rows reuse their views
 * through a ViewHolder kept in each view's tag.
 */
package mroom.ui.waiting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.GenderAvatarUtil;

import mroom.R;
import mroom.net.res.waiting.WaitingsRes;

public class WaitingAdapter extends com.list.library.adapter.list.BaseListAdapter<WaitingsRes>{

    private Context context;
    private String currentPatId;
    //0看病候诊，1修改候诊
    private int type;

    public WaitingAdapter(Context context, String currentPatId, int type){
        this.context=context;
        this.currentPatId=currentPatId;
        this.type=type;
    }

    /**
     * This constructor leaves type at 0, so the waiting status is shown.
     */
    public WaitingAdapter(Context context, String currentPatId){
        this.context=context;
        this.currentPatId=currentPatId;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A row is inflated only when no recycled view is supplied; otherwise its cached holder is
        // reused.
        if(convertView==null){
            convertView=LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mroom_item_waitings,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        WaitingsRes bean=getItem(position);
        // The gender-based placeholder image is chosen from compatGender.
        ImageLoader.loadWithPlaceholder(context,bean.patAvatar, GenderAvatarUtil.getPatHeadResIdByGender(bean.compatGender),holder.avatarView);
        //显示姓氏
        holder.nameView.setText(bean.compatName.substring(0,1)+"**");
        //当前就诊人，字体高亮显示
        holder.nameView.setTextColor(context.getResources()
                .getColor(bean.patId.equals(currentPatId)? R.color.mbaseHomophony1 : R.color.color33));
        // Example: an outpatientNo of 12 shows as "12号".
        holder.numberView.setText(bean.outpatientNo+"号");

        // Type 1 is the change-waiting mode, where the status is hidden.
        if(type==1){
            //如果是修改候诊，不显示候诊状态
            holder.stateView.setVisibility(View.GONE);
        }else {
            holder.stateView.setText(bean.getWaitingStatus());
        }
        return convertView;
    }

    /**
     * Appends one entry at the end and redraws the list.
     */
    public void addData(WaitingsRes item) {
        list.add(item);
        notifyDataSetChanged();
    }

    /**
     * Does nothing when the list has not been created.
     */
    public void clear(){
        if(list!=null){
            list.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the four row views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder{
        private ImageView avatarView;
        private TextView nameView,numberView,stateView;
        ViewHolder(View convertView){
            avatarView=convertView.findViewById(R.id.pat_head_iv);
            nameView=convertView.findViewById(R.id.pat_name_tv);
            numberView=convertView.findViewById(R.id.number_tv);
            stateView=convertView.findViewById(R.id.waiting_state_tv);
        }
    }
}
