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
import mhos.net.pay.ProjectPayUnpaidTask;
import mhos.net.res.paydata.ProjectPayInfoRes;
import mhos.net.res.paydata.ProjectPayRes;
import mhos.ui.activity.examine.ExamineProjectDetailsActivity;
import mhos.ui.activity.pay.HosPayExamineActivity;
import mhos.ui.bean.PayExamineData;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;

/**
 * 待支付的检查检验单据：点单据看明细，点“去支付”付款
 */
public class UnpaidFragment extends ListBasePage implements AdapterView.OnItemClickListener {
    private final IllPatRes patient;
    private final String hosId;
    private UnpaidAdapter adapter;
    private ProjectPayUnpaidTask task;

    public UnpaidFragment(Context context, IllPatRes patient, String hosId, String hosName) {
        super(context, true);
        this.patient = patient;
        this.hosId = hosId;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_list);
        ListView listView = findViewById(R.id.lv);
        adapter = new UnpaidAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        task = new ProjectPayUnpaidTask(this);
        task.setUnpaidParams(hosId, patient.recordNumber, null, patient.id);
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
            adapter.setData((List<ProjectPayRes>) obj);
            showEmptyPageWithText(adapter.getCount() == 0, "暂无待支付项目", true);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProjectPayRes bill = adapter.getItem(position);
        ProjectPayInfoRes info = new ProjectPayInfoRes();
        info.projecttype = bill.projecttype;
        info.identificationnumber = bill.identificationnumber;
        info.medicalprescription = bill.medicalprescription;
        ActivityLauncher.startActivity(ExamineProjectDetailsActivity.class, info, hosId);
    }

    private void pay(ProjectPayRes bill) {
        PayExamineData data = new PayExamineData();
        data.hosId = hosId;
        data.payKey = bill.identificationnumber;
        data.type = bill.projecttype;
        data.patName = patient.commpatName;
        data.patId = patient.recordNumber;
        data.patCardId = patient.commpatIdcard;
        data.patientid = patient.id;
        ActivityLauncher.startActivity(HosPayExamineActivity.class, data);
    }

    class UnpaidAdapter extends BaseListAdapter<ProjectPayRes> {
        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_project_unpaid, parent, false);
            }
            ProjectPayRes bill = list.get(position);
            ((TextView) convertView.findViewById(R.id.type_tv)).setText(bill.projecttype);
            ((TextView) convertView.findViewById(R.id.dept_tv)).setText(bill.deptname + "  " + bill.docname);
            ((TextView) convertView.findViewById(R.id.date_tv)).setText(bill.costdate);
            ((TextView) convertView.findViewById(R.id.price_tv)).setText("¥" + bill.totalcost);
            convertView.findViewById(R.id.pay_tv).setOnClickListener(new ChildClickListener(position));
            return convertView;
        }

        @Override
        protected void onItemViewClick(int position, int viewId) {
            pay(getItem(position));
        }
    }
}
