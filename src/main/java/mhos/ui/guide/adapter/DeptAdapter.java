/*
 * Shows a flat list of suggested departments, reusing the complication row layout with its heading
 * and checkbox hidden. Each row's layout gets a click listener carrying its position.
 * onItemViewClick looks up the department at that position and starts the matching screen. It uses
 * the same his-department rule as ComplicationAdapter's department rows.
 */
package mhos.ui.guide.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mhos.R;
import mhos.net.res.guide.SymptomDeptRes;
import mhos.ui.activity.registered.HospitalGuideDeptsActivity;
import modulebase.ui.activity.ModuleApplication;
import modulebase.utile.other.ActivityLauncher;

public class DeptAdapter extends BaseListAdapter<SymptomDeptRes> {

	private SelectionListener selectionListener;
	protected ModuleApplication activity;

	public DeptAdapter(ModuleApplication activity) {
		this.activity = activity;
	}



	@Override
	protected View getItemView(int position, View view, ViewGroup viewGroup) {
		DeptViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.hos_item_guide_complication, null);
			holder = new DeptViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (DeptViewHolder) view.getTag();
		}

		// The shared layout also has a title and a checkbox. This list never uses them, so both
		// are hidden on every bind, including recycled rows.
		holder.titleTv.setVisibility(View.GONE);
		holder.checkBox.setVisibility(View.GONE);

		// Reads the base class's list directly by position, so position must be within its size.
		SymptomDeptRes data = list.get(position);
		String hosName = "";
		if (!TextUtils.isEmpty(data.hosName)){
			hosName = data.hosName;
		}
		holder.deptNameTv.setText(data.deptName);
		holder.layout.setOnClickListener(new ChildClickListener(position));
		return view;
	}

	@Override
	protected void onItemViewClick(int position, int type) {
		SymptomDeptRes data = list.get(position);
		// A non-empty hisDeptid sends the user to the activity class looked up by name, with a
		// string array. Otherwise HospitalGuideDeptsActivity is opened with the department object.
		if (!TextUtils.isEmpty(data.hisDeptid)) {
			//处理his
			ActivityLauncher.startActivity(activity.getActivityClass("HospitaliPatQueryActivity"), new String[]{"110", data.hisDeptid});
		} else {
			ActivityLauncher.startActivity(HospitalGuideDeptsActivity.class, data);
		}
	}

	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	/**
	 * Keeps references to every view in the shared layout, including the hospital-name view.
	 */
	class DeptViewHolder {
		TextView titleTv;
		RelativeLayout layout;
		TextView hosNameTv;
		TextView deptNameTv;
		CheckBox checkBox;

		DeptViewHolder(View view) {
			titleTv = view.findViewById(R.id.title_tv);
			layout = view.findViewById(R.id.hos_ll);
			hosNameTv = view.findViewById(R.id.hos_name_tv);
			deptNameTv = view.findViewById(R.id.hos_dept_name_tv);
			checkBox = view.findViewById(R.id.complication_cb);
		}
	}
}
