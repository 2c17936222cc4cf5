/*
 * Shows symptom names in the same part row layout that PartAdapter uses. The text view is looked
 * up once and kept in a holder stored as the row's tag.
 */
package mhos.ui.guide.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mhos.R;
import mhos.net.res.guide.SymptomRes;

public class SymptomAdapter extends BaseListAdapter<SymptomRes> {



	@Override
	protected View getItemView(int position, View view, ViewGroup viewGroup) {
		SymptomViewHolder holder;
		if (view == null) {
			holder = new SymptomViewHolder();
			view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.hos_item_guide_part, null);
			// Unlike the other holders, this one is filled here rather than in a constructor,
			// right after inflation.
			holder.partTv = view.findViewById(R.id.part_tv);
			view.setTag(holder);
		} else {
			holder = (SymptomViewHolder) view.getTag();
		}

		SymptomRes data = list.get(position);
		holder.partTv.setText(data.symName);
		return view;
	}

	class SymptomViewHolder {
		TextView partTv;
	}
}
