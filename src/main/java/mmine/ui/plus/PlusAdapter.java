/*
 * List adapter for the patient's plus applications to doctors. Each row shows the doctor's name,
 * avatar and optional title, the creation time, a coloured status and an unread marker shown while
 * patReadTime is empty. markRead fills patReadTime for one item and refreshes the list. A row
 * click opens the detail screen with the item id and its unread flag.
 */
package mmine.ui.plus;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import mmine.R;
import mmine.net.res.plus.DocPlusRes;
import mmine.ui.activity.plus.MMInePlusDetailActivity;

import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;

import com.library.baseui.utile.time.DateUtil;
import com.list.library.adapter.list.BaseListAdapter;

/**
 * 加号申请列表适配器
 */
public class PlusAdapter extends BaseListAdapter<DocPlusRes> {
    @Override
    protected View getItemView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.plus_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DocPlusRes item = list.get(position);
        holder.nameView.setText(item.docName);
        holder.timeView.setText("发起时间:" + DateUtil.formatDate(item.createTime, DateUtil.DATE_TIME_FORMAT));
        TextView countView = holder.countView;
        ImageView avatarView = holder.avatarView;
        ImageLoader.loadWithPlaceholder(viewGroup.getContext(), item.docAvatar, GenderAvatarUtil.getDefaultDocHeadResId(), avatarView);
        TextView doctorTagView = holder.tagView;
        // Visibility is set in both branches because a recycled row may still carry the previous
        // item's state.
        if (!TextUtils.isEmpty(item.docTitle)) {
            doctorTagView.setText(item.docTitle);
            doctorTagView.setVisibility(View.VISIBLE);
        } else {
            doctorTagView.setVisibility(View.GONE);
        }
        TextView stateView = holder.stateView;
        // The defaults are the refuse colour and empty text, so an unknown status shows no text in
        // the refuse colour. Example: "AGREED" gives "已同意" in plus_agree.
        int colorId = R.color.plus_refuse;
        String sstatus = item.numStatus;
        String status = "";
        if ("APPLYING".equals(sstatus)) {
            colorId = R.color.plus_undeal;
            status = "申请中";
        }
        if ("AGREED".equals(sstatus)) {
            colorId = R.color.plus_agree;
            status = "已同意";
        }
        if ("REFUSED".equals(sstatus)) {
            colorId = R.color.plus_refuse;
            status = "已拒绝";
        }
        stateView.setText(status);
        stateView.setTextColor(viewGroup.getContext().getResources().getColor(colorId));
        // The marker is visible while patReadTime is empty; markRead fills that field, which hides
        // the marker.
        countView.setVisibility(TextUtils.isEmpty(item.patReadTime) ? View.VISIBLE : View.GONE);
        // A new listener is attached on every bind so that a recycled row opens the item at its
        // current position.
        convertView.setOnClickListener(new ItemClickListener(position));

        return convertView;
    }

    /**
     * Marks only the first item whose id matches; id must be non-null because id.equals is called
     * on it. The list is redrawn even when nothing matched.
     */
    public void markRead(String id) {
        for (int i = 0; i < list.size(); i++) {
            DocPlusRes dtp = list.get(i);
            if (id.equals(dtp.id)) {
                // The current time makes patReadTime non-empty, so the next bind hides the unread
                // marker.
                dtp.patReadTime = DateUtil.formatDate(new Date(), DateUtil.DATE_TIME_FORMAT);
                break;
            }
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        private ImageView avatarView;
        private TextView countView, nameView, tagView, timeView, stateView;

        public ViewHolder(View v) {
            avatarView = v.findViewById(R.id.headicon_iv);
            countView = v.findViewById(R.id.count_tv);
            nameView = v.findViewById(R.id.user_name_tv);
            tagView = v.findViewById(R.id.pat_tag_tv);
            timeView = v.findViewById(R.id.create_time_tv);
            stateView = v.findViewById(R.id.state_tv);
        }
    }

    /**
     * Holds the row position and looks the item up only when clicked, so the data at that position
     * is read at click time.
     */
    class ItemClickListener implements View.OnClickListener {
        int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            DocPlusRes item = getItem(position);
            boolean isUnread = TextUtils.isEmpty(item.patReadTime);
            // Passes "2", the item id and the unread flag as the string "true" or "false".
            ActivityLauncher.startActivity(MMInePlusDetailActivity.class,
                    new String[]{"2", item.id, String.valueOf(isUnread)});
        }
    }
}
