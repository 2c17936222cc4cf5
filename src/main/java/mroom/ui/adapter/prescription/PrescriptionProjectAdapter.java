package mroom.ui.adapter.prescription;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mroom.R;
import mroom.ui.bean.PrescriptionProjects;

/**
 * 项目明细
 */
public class PrescriptionProjectAdapter extends BaseListAdapter<PrescriptionProjects> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mroom_item_prescription_project, null);
        }
        PrescriptionProjects project = getItem(position);
        ((TextView) convertView.findViewById(R.id.project_name_tv)).setText(project.projectName);
        ((TextView) convertView.findViewById(R.id.project_count_tv)).setText(project.projectCount
                + (project.projectUnit == null ? "" : project.projectUnit));
        ((TextView) convertView.findViewById(R.id.project_unit_price_tv)).setText(project.projectPrice);
        ((TextView) convertView.findViewById(R.id.project_total_tv)).setText(project.projectTotal);
        return convertView;
    }
}
