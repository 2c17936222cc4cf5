/*
 * Shows payment records as rows of amount and payment time. The amount goes through
 * SpannableUtil.format, while the time string is shown as received. Row views are cached in a
 * holder stored on the view's tag.
 */
package mhos.ui.hospitalized.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utile.other.SpannableUtil;
import com.list.library.adapter.list.BaseListAdapter;

import mhos.R;
import mhos.net.res.hospitalized.PayDetaile;

public class PayRecordAdapter extends BaseListAdapter<PayDetaile> {



	@Override
	protected View getItemView(int position, View view, ViewGroup viewGroup) {
		PayRecordViewHolder holder;
		if (view == null) {
			view= LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.hos_item_hospitalized_pay_records, null);
			holder = new PayRecordViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (PayRecordViewHolder) view.getTag();
		}


		PayDetaile info = list.get(position);

		// Only the amount is formatted. payedTime is displayed unchanged.
		holder.payPriceTv.setText(SpannableUtil.format(info.payAmount));
		holder.payTimeTv.setText(info.payedTime);
		return view;
	}

	class PayRecordViewHolder {
		TextView payPriceTv;
		TextView payTimeTv;

		PayRecordViewHolder(View view) {
			payPriceTv = view.findViewById(R.id.pay_price_tv);
			payTimeTv = view.findViewById(R.id.pay_time_tv);
		}
	}
}
