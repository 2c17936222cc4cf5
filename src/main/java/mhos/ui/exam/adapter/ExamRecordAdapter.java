/*
 * Builds one list row per exam record, reusing rows through a tagged holder that looks up the four
 * text views once. Each bind fills the date, patient name, type and item fields from the record at
 * that position.
 */
package mhos.ui.exam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utile.time.DateUtil;
import com.list.library.adapter.list.BaseListAdapter;

import mhos.R;
import mhos.net.res.exa.ExamDataRes;

public class ExamRecordAdapter extends BaseListAdapter<ExamDataRes> {

    @Override
    protected View getItemView(int position, View view, ViewGroup viewGroup) {
        ExamViewHolder holder;
        // A null view means the list has no row to recycle, so one is inflated and its holder is
        // stored as the tag. Recycled rows skip the view lookups and just read the tag back.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.hos_item_exa_me, null);
            holder = new ExamViewHolder(view);
            view.setTag(holder);
        } else {

            holder = (ExamViewHolder) view.getTag();
        }
        ExamDataRes info = getItem(position);
        // createTime is shown through DateUtil with the shared DATE_FORMAT pattern rather than as
        // its raw value.
        holder.dateTv.setText(DateUtil.format(info.createTime, DateUtil.DATE_FORMAT));
        holder.patientNameTv.setText(info.commpatName);
        // Both the type and item labels begin with whatever getExamType() returns, followed by the
        // fixed label text and a full-width colon.
        holder.typeTv.setText(info.getExamType() + "类型：" + info.inspectionTypeName);
        holder.projectTv.setText(info.getExamType() + "项目：" + info.inspectionItemName);
        return view;
    }

    class ExamViewHolder {
        private TextView dateTv;
        private TextView patientNameTv;
        private TextView typeTv;
        private TextView projectTv;

        ExamViewHolder(View view) {
            dateTv = view.findViewById(R.id.date_tv);
            patientNameTv = view.findViewById(R.id.pat_name_tv);
            typeTv = view.findViewById(R.id.type_tv);
            projectTv = view.findViewById(R.id.project_tv);
        }
    }
}
