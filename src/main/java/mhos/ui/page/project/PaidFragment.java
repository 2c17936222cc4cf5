package mhos.ui.page.project;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import java.util.List;

import mhos.R;
import mhos.net.pay.ProjectPayCompleteTask;
import mhos.net.res.pay.ConfirmPayInfo;
import mhos.ui.activity.examine.ExaminePayDetailsActivity;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;

/**
 * 已支付的检查检验单据：点单据看费用明细和发票
 */
public class PaidFragment extends ListBasePage implements AdapterView.OnItemClickListener {
    private final IllPatRes patient;
    private final String hosId;
    private PaidAdapter adapter;
    private ProjectPayCompleteTask task;

    public PaidFragment(Context context, IllPatRes patient, String hosId, String hosName) {
        super(context, true);
        this.patient = patient;
        this.hosId = hosId;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_list);
        ListView listView = findViewById(R.id.lv);
        adapter = new PaidAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        task = new ProjectPayCompleteTask(this);
        task.setCompleteParams(hosId, patient.commpatIdcard, patient.getHisCardType(), patient.id);
        loadData();
    }

    @Override
    public void loadData() {
        doRequest();
    }

    @Override
    public void doRequest() {
        task.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 300) {
            adapter.setData((List<ConfirmPayInfo>) obj);
            showEmptyPageWithText(adapter.getCount() == 0, "暂无已支付项目", true);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConfirmPayInfo info = adapter.getItem(position);
        ActivityLauncher.startActivity(ExaminePayDetailsActivity.class, patient, hosId, hosId, info.invoicenumber, info.invoiceState);
    }

    class PaidAdapter extends BaseListAdapter<ConfirmPayInfo> {
        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_project_paid, parent, false);
            }
            ConfirmPayInfo info = list.get(position);
            ((TextView) convertView.findViewById(R.id.type_tv)).setText(info.costname + info.getExecutionstatus());
            ((TextView) convertView.findViewById(R.id.date_tv)).setText(info.costdate);
            ((TextView) convertView.findViewById(R.id.price_tv)).setText("¥" + info.totalcost);
            ((TextView) convertView.findViewById(R.id.invoice_tv)).setText("发票号：" + info.invoicenumber);
            return convertView;
        }
    }
}
