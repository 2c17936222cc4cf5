/*
 * Lists recommended departments first and then symptom or condition checkboxes, in one list. Rows
 * 0 to deptList.size()-1 are departments, and the rest index into detailsList. Ticked symptom ids
 * are kept in the public checkedIds list, so callers can read the user's choices after the list
 * scrolls. setDepts does not refresh the list. New departments appear only after setDetails, or
 * some other call, triggers notifyDataSetChanged.
 */
package mhos.ui.guide.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.guide.SymptomDeptRes;
import mhos.net.res.guide.SymptomDetailsRes;
import mhos.ui.activity.registered.HospitalGuideDeptsActivity;
import modulebase.ui.activity.ModuleApplication;
import modulebase.utile.other.ActivityLauncher;

public class ComplicationAdapter extends BaseAdapter {


	protected ModuleApplication activity;

	/**
	 * Both lists start empty, so getCount is 0 before any data arrives.
	 */
	private List<SymptomDetailsRes> detailsList = new ArrayList<>();
	private List<SymptomDeptRes> deptList = new ArrayList<>();
	private SelectionListener selectionListener;


	/**
	 * Holds the string form of each ticked symptom id. Views are recycled, so a row's checkbox
	 * state is read back from here on every bind.
	 */
	public ArrayList<String> checkedIds = new ArrayList<>();

	public ComplicationAdapter(ModuleApplication activity) {
		this.activity = activity;
	}

	public void setDepts(List<SymptomDeptRes> list) {
		// A null list is ignored and the previous departments stay in place.
		if (list == null) {
			return;
		}
		deptList = list;
	}

	public void setDetails(List<SymptomDetailsRes> list) {
		// A null list keeps the previous details but still redraws, which also shows any
		// departments passed to setDepts.
		if (list == null) {
			notifyDataSetChanged();
			return;
		}
		detailsList = list;
		notifyDataSetChanged();
	}

	public int getDeptCount() {
		return deptList.size();
	}

	@Override
	public int getCount() {
		// Example: 2 departments and 3 details give 5 rows. Rows 0 and 1 are departments and rows
		// 2 to 4 are details 0 to 2.
		return detailsList.size() + deptList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ComplicationViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.hos_item_guide_complication, null);
			holder = new ComplicationViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ComplicationViewHolder) convertView.getTag();
		}
		bindRow(holder, position);
		return convertView;
	}

	private void bindRow(ComplicationViewHolder holder, int position) {
		// Recycled rows may still show a heading from earlier use. The title is hidden first and
		// then shown only on the first row of each section.
		holder.titleTv.setVisibility(View.GONE);
		// The "recommended departments" heading goes above department row 0, but only if there is
		// at least one department.
		if (position == 0 && position < deptList.size()) {
			holder.titleTv.setText("推荐科室");
			holder.titleTv.setVisibility(View.VISIBLE);
		}
		if (position < deptList.size()) {
			SymptomDeptRes data = deptList.get(position);
			holder.deptNameTv.setText(data.deptName);
			holder.layout.setVisibility(View.VISIBLE);
			holder.layout.setOnClickListener(new DeptClickListener(position));
			holder.checkBox.setVisibility(View.GONE);
		} else {
			// Turns the list position into a detail index. With 2 departments, position 2 becomes
			// detail 0 and gets the symptom heading.
			position = position - deptList.size();
			if (position == 0 && position < detailsList.size()) {
				holder.titleTv.setText("您是否有以下症状或者条件");
				holder.titleTv.setVisibility(View.VISIBLE);
			}

			if (position < detailsList.size()) {
				SymptomDetailsRes data = detailsList.get(position);
				String checkId = data.id + "";
				// a recycled row still carries the listener of its previous symptom
				holder.checkBox.setOnCheckedChangeListener(null);
				// Runs with no listener attached, so restoring the saved state does not add or
				// remove ids in checkedIds.
				holder.checkBox.setChecked(isChecked(checkId));
				holder.checkBox.setText(data.description);
				// The new listener carries this row's id, so later taps update the right entry.
				holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(checkId));

				holder.layout.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A linear scan that compares by string equality. It is used only to restore a checkbox during
	 * binding.
	 */
	private boolean isChecked(String id) {
		for (int i = 0; i < checkedIds.size(); i++) {
			if (checkedIds.get(i).equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stores the row position when the row is bound, and looks up the department only at click
	 * time.
	 */
	class DeptClickListener implements View.OnClickListener {
		private int position;

		public DeptClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// deptList may have been swapped for a shorter list since the row was bound, so stale
			// positions are ignored.
			if (position >= deptList.size()) {
				return;
			}
			SymptomDeptRes data = deptList.get(position);
			// Departments with a hisDeptid open the activity class registered under that name,
			// passing a string array. All others open HospitalGuideDeptsActivity with the whole
			// department object.
			if (!TextUtils.isEmpty(data.hisDeptid)) {
				//处理his
				ActivityLauncher.startActivity(activity.getActivityClass("HospitaliPatQueryActivity"), new String[]{"110", data.hisDeptid});
			} else {
				ActivityLauncher.startActivity(HospitalGuideDeptsActivity.class, data);

			}

		}

	}


	class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
		private String checkedId;

		public CheckChangeListener(String id) {
			checkedId = id;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Ticking appends the id and unticking removes one matching occurrence. remove(Object)
			// matches by equals, not by index.
			if (isChecked) {
				checkedIds.add(checkedId);
			} else {
				checkedIds.remove(checkedId);
			}
		}

	}


	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}


	class ComplicationViewHolder {
		TextView titleTv;
		RelativeLayout layout;
		TextView deptNameTv;
		CheckBox checkBox;

		ComplicationViewHolder(View view) {
			titleTv = view.findViewById(R.id.title_tv);
			layout = view.findViewById(R.id.hos_ll);
			deptNameTv = view.findViewById(R.id.hos_dept_name_tv);
			checkBox = view.findViewById(R.id.complication_cb);
		}

	}
}
