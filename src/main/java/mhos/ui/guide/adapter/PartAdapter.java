/*
 * Shows body parts as single-line rows. The part_tv text view is cached in a tagged holder and
 * filled with partName at each position.
 */
package mhos.ui.guide.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mhos.R;
import mhos.net.res.guide.PartsRes;

public class PartAdapter extends BaseListAdapter<PartsRes> {



	@Override
	protected View getItemView(int position, View view, ViewGroup viewGroup) {
		PartViewHolder holder;
		// The view is inflated only when there is no recycled row, and the holder rides along as
		// the view's tag.
		if (view == null) {
			view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.hos_item_guide_part, null);
			holder = new PartViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (PartViewHolder) view.getTag();
		}

		PartsRes data = list.get(position);
		holder.partTv.setText(data.partName);
		return view;
	}

	class PartViewHolder {
		TextView partTv;

		PartViewHolder(View view) {
			partTv = view.findViewById(R.id.part_tv);
		}

	}
}
