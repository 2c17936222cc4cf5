/*
 * Fills a ListView with check reports, one CheckReportResult per row. setReportData stores the
 * rows together with a single hospital name that every row shows. getItemView reuses a recycled
 * row and its holder when one is offered, and otherwise inflates the row and keeps its holder in
 * the view tag.
 */
package mhos.ui.checks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import java.util.List;

import mhos.R;
import mhos.net.res.check.CheckReportResult;

/**
 * 检验报告（列表）
 */
public class CheckReportAdapter extends BaseListAdapter<CheckReportResult> {

    /**
     * One value shared by all rows, replaced on each setReportData call.
     */
    private String hospitalName;

    public void setReportData(List<CheckReportResult> reportList, String hospitalName) {
        super.setData(reportList);
        this.hospitalName = hospitalName;
    }

    @Override
    protected View getItemView(int position, View conver, ViewGroup parent) {
        CheckReportHolder holder;
        View view = conver;
        // Only a row with no recycled view is inflated; the holder goes into the tag so later
        // binds of this view can skip the lookups.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_checks, null);
            holder = new CheckReportHolder(view);
            view.setTag(holder);
        } else {
            holder = (CheckReportHolder) view.getTag();
        }

        CheckReportResult test = list.get(position);
        holder.reportNameText.setText(test.assayitemname);
        holder.hospitalText.setText(hospitalName);
        holder.patientNameText.setText(test.name);
        holder.dataText.setText(test.checkdate);
        return view;
    }

    /**
     * Caches the row's child views; its constructor also hides the film entry once, which is
     * enough because it is never shown again here.
     */
    class CheckReportHolder {

        TextView reportNameText;
        TextView hospitalText;
        TextView patientNameText;
        TextView dataText;
        View spaceView;

        CheckReportHolder(View view) {
            reportNameText = view.findViewById(R.id.report_namen_tv);
            hospitalText = view.findViewById(R.id.report_hos_tv);
            patientNameText = view.findViewById(R.id.pat_name_tv);
            dataText = view.findViewById(R.id.report_data_tv);
            spaceView = view.findViewById(R.id.space_view);

            View filmText = view.findViewById(R.id.examine_film_tv);//不显示看片入口
            filmText.setVisibility(View.GONE);
        }
    }
}
