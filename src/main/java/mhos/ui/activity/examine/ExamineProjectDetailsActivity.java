/*
 * Shows the department, doctor, total cost and pay item list for one project, taken from the
 * ProjectPayInfoRes "bean" extra. If the bean already carries a PayInfo, the views are filled at
 * once and no request is sent. Otherwise ProjectPayDetailsTask is sent with the "arg0" hospital
 * code, the identification number and the prescription, and onBack case 300 fills the same views
 * from the response.
 */
package mhos.ui.activity.examine;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.library.baseui.utile.other.SpannableUtil;

import mhos.R;
import mhos.net.pay.ProjectPayDetailsTask;
import mhos.net.res.paydata.PayInfo;
import mhos.net.res.paydata.ProjectPayInfoRes;
import mhos.ui.adapter.examine.PayItemAdapter;

import modulebase.ui.base.BaseActivity;

/**
 * Description:检查检验项目详情
 */

public class ExamineProjectDetailsActivity extends BaseActivity {

    TextView deptNameTv;
    TextView deptDocNameTv;
    TextView deptChargeTv;
    TextView deptChargeHintTv;
    ListView listView;
    private PayItemAdapter adapter;
    private ProjectPayDetailsTask detailRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_examine_project_details);
        setBarColor();
        setBarBack();

        deptNameTv = (TextView) findViewById(R.id.dept_name_tv);
        deptDocNameTv = (TextView) findViewById(R.id.dept_doc_name_tv);
        deptChargeHintTv = (TextView) findViewById(R.id.dept_charge_hint_tv);
        deptChargeTv = (TextView) findViewById(R.id.dept_charge_tv);

        listView = (ListView) findViewById(R.id.lv);

        // The bean must be non-null, because its projecttype and request fields are read straight
        // away.
        ProjectPayInfoRes payInfoRes = (ProjectPayInfoRes) getObjectExtra("bean");
        String hosCode = getStringExtra("arg0");

        setBarTvText(1, payInfoRes.projecttype);
        deptChargeHintTv.setText(payInfoRes.projecttype);
        adapter = new PayItemAdapter();
        listView.setAdapter(adapter);//支付项目列表
        detailRequest = new ProjectPayDetailsTask(this);
        // Parameters are set before the payInfo check, so doRequest can be called again later with
        // the same values.
        detailRequest.setDetailsParams(hosCode, payInfoRes.identificationnumber, payInfoRes.medicalprescription);

        PayInfo payInfo = payInfoRes.payInfo;//传入了支付信息就直接填充
        if (payInfo == null) {
            doRequest();
            return;
        }
        deptNameTv.setText(payInfo.deptname);
        deptDocNameTv.setText(payInfo.docname);
        // The cast to Object selects SpannableUtil's format(Object) overload for the total cost.
        deptChargeTv.setText(SpannableUtil.format((Object) payInfo.totalcost));
        adapter.setData(payInfo.list);

    }

    @Override
    protected void doRequest() {
        detailRequest.request();
    }

    @Override
    public void onBack(int connId, Object object, String tag, String code) {
        switch (connId) {
            // Any callback other than 300 shows the failed state.
            default:
                loadingFailed();
                break;
            case 300://请求支付信息成功
                // The same fields are filled as in onCreate's direct path, so a change to one path
                // should be made to the other.
                PayInfo payInfo = (PayInfo) object;
                deptNameTv.setText(payInfo.deptname);
                deptDocNameTv.setText(payInfo.docname);
                deptChargeTv.setText(SpannableUtil.format((Object) payInfo.totalcost));
                adapter.setData(payInfo.list);
                loadingSucceed();
                break;
        }
        super.onBack(connId, object, tag, code);
    }

}
