/*
 * List adapter that turns each pay record into a row showing the doctor's avatar and name, trade
 * time, income project, pay type and amount. Rows are recycled through a ViewHolder stored in the
 * view's tag.
 */
package mmine.ui.payrecord;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;
import com.library.baseui.utile.time.DateUtil;
import com.list.library.adapter.list.BaseListAdapter;

import mmine.R;
import mmine.net.res.pay.PayRecordRes;

import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.GenderAvatarUtil;

public class PayRecordAdapter extends BaseListAdapter<PayRecordRes> {
    @Override
    protected View getItemView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and tagged with its holder, and recycled rows read the holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pay_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayRecordRes item = list.get(position);
        // The default doctor head image is the placeholder while the avatar loads.
        ImageLoader.loadWithPlaceholder(viewGroup.getContext(), item.docAvatar, GenderAvatarUtil.getDefaultDocHeadResId(), holder.avatarView);
        holder.nameView.setText(item.docName);
        holder.timeView.setText(DateUtil.formatDate(item.tradeTime, DateUtil.DATE_TIME_FORMAT));
        holder.typeView.setText(item.getIncomeProject());
        holder.statusView.setText(item.getPayType());
        // 金额以分为单位
        double amountDouble = MoneyUtil.parseDouble(item.tradeAmount, 0.0) / 100.0;
        // Example: a tradeAmount of "1250" becomes 12.5 before SpannableUtil formats it.
        holder.amountView.setText(SpannableUtil.format(amountDouble));
        return convertView;
    }


    /**
     * Caches the row's child views so each bind skips repeated findViewById lookups.
     */
    class ViewHolder {
        private ImageView avatarView;
        private TextView nameView, timeView, typeView, statusView, amountView;

        ViewHolder(View v) {
            avatarView = v.findViewById(R.id.doc_iv);
            nameView = v.findViewById(R.id.doc_name_tv);
            timeView = v.findViewById(R.id.pay_time_tv);
            typeView = v.findViewById(R.id.pay_type_tv);
            statusView = v.findViewById(R.id.pat_status_tv);
            amountView = v.findViewById(R.id.pay_tv);
        }
    }
}
