/*
 * Fills a ListView with test reports, one TestReportResult per row, using the same row layout as
 * the check report list. setReportData stores the rows and one hospital name shared by all rows.
 * Each bind sets the film entry's visibility and click listener from the row's isyunpacs flag.
 * onItemViewClick looks up the report at the given index and asks the CheckReportPage passed to
 * the constructor to load its image.
 */
package mhos.ui.checks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import java.util.List;

import mhos.R;
import mhos.net.res.check.TestReportResult;
import mhos.ui.list.check.CheckReportPage;

/**
 * 检验报告（列表）
 */
public class TestReportAdapter extends BaseListAdapter<TestReportResult> {

    /**
     * Public and shared by every row; when it is null, the hospital text is hidden on all rows.
     */
    public String hospitalName;
    /**
     * The page that receives image-load requests, fixed for this adapter's lifetime by the
     * constructor.
     */
    private CheckReportPage clickListener;

    public TestReportAdapter(CheckReportPage clickListener) {
        this.clickListener = clickListener;
    }

    public void setReportData(List<TestReportResult> reportList, String hospitalName) {
        super.setData(reportList);
        this.hospitalName = hospitalName;
    }

    @Override
    protected View getItemView(int position, View conver, ViewGroup parent) {
        TestReportHolder holder;
        View view = conver;
        // A new row and holder are made only when no recycled view is offered; otherwise the
        // holder kept in the tag is reused.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_checks, null);
            holder = new TestReportHolder(view);
            view.setTag(holder);
        } else {
            holder = (TestReportHolder) view.getTag();
        }

        TestReportResult test = list.get(position);
        holder.reportNameText.setText(test.inspectitemname);
        holder.hospitalText.setText(hospitalName);
        holder.patientNameText.setText(test.name);

        // Visibility is set on every bind, not only when hiding, because a recycled row keeps
        // whatever visibility its previous item left.
        holder.hospitalText.setVisibility(hospitalName == null ? View.GONE : View.VISIBLE);//无医院名不显示
        holder.patientNameText.setVisibility(test.name == null ? View.GONE : View.VISIBLE);//无姓名不显示
        // Calling equals on the literal makes a null isyunpacs count as "not 1". Both branches set
        // visibility, so a reused row never shows a previous row's film entry, and the listener is
        // rebuilt with the current position.
        if ("1".equals(test.isyunpacs)) {//设置点击事件
            holder.filmText.setOnClickListener(new ChildClickListener(position));
            holder.filmText.setVisibility(View.VISIBLE);
        } else {
            holder.filmText.setVisibility(View.GONE);
        }

        holder.dataText.setText(test.inspectdate);
        return view;
    }

    @Override
    protected void onItemViewClick(int index, int id) {
        TestReportResult test = list.get(index);
        clickListener.loadCheckImage(test.reportid);
    }

    class TestReportHolder {

        TextView reportNameText;
        TextView hospitalText;
        TextView patientNameText;
        TextView dataText;
        TextView filmText;
        View spaceView;

        TestReportHolder(View view) {
            reportNameText = view.findViewById(R.id.report_namen_tv);
            hospitalText = view.findViewById(R.id.report_hos_tv);
            patientNameText = view.findViewById(R.id.pat_name_tv);
            dataText = view.findViewById(R.id.report_data_tv);
            filmText = view.findViewById(R.id.examine_film_tv);
            spaceView = view.findViewById(R.id.space_view);
        }
    }
}
