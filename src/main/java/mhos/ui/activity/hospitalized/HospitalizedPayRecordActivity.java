/*
 * Shows the patient header for one hospital stay and lists the payments made for it. onCreate
 * reads the Hzzyxx record and hospital id from the extras, fills the header, and sets up a
 * HospitalizedPayRecordRequest using identity fields from the record's patient. doRequest sends
 * that request, and the result comes back through onBack: code 300 carries the records and 301 an
 * error message.
 */
package mhos.ui.activity.hospitalized;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.list.library.view.refresh.swipe.RefreshList;

import mhos.R;
import mhos.net.hospitalized.HospitalizedPayRecordRequest;
import mhos.net.res.hospitalized.HospitalizedPayRecordRes;
import mhos.net.res.hospitalized.Hzzyxx;
import mhos.ui.hospitalized.adapter.PayRecordAdapter;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ToastUtil;

public class HospitalizedPayRecordActivity extends BaseActivity {
    private HospitalizedPayRecordRequest recordPresenter;
    private PayRecordAdapter recordAdapter;
    RefreshList recordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_pay_record, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "缴费记录");

        recordList = (RefreshList) findViewById(R.id.lv);

        Hzzyxx hospitalizedInfo = (Hzzyxx) getObjectExtra("bean");
        String hosId = getStringExtra("arg0");

        showPatientInfo(hospitalizedInfo);

        // The query identifies the patient by the nested patient object, not by the record's own
        // name or case number fields.
        IllPatRes patRes = hospitalizedInfo.pat;
        String patientId = patRes.commpatIdcard;

        recordPresenter = new HospitalizedPayRecordRequest(this);
        // Argument order is hospital id, patient id, ID card number, ID card type, record number,
        // then the HIS card type.
        recordPresenter.setPayRecordQuery(hosId, patRes.patId, patientId
                , patRes.commpatIdcardType, patRes.recordNumber, patRes.getHisCardType());
        // The adapter is attached before the first request so onBack always has a list to fill.
        recordAdapter = new PayRecordAdapter();
        recordList.setAdapter(recordAdapter);
        doRequest();
    }

    @Override
    protected void doRequest() {
        recordPresenter.request();
    }

    private void showPatientInfo(Hzzyxx hospitalizationInfo) {
        TextView patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        TextView patCompatIdTv = (TextView) findViewById(R.id.pat_compatId_tv);
        TextView inhosTypeTv = (TextView) findViewById(R.id.inhos_tpye_tv);
        LinearLayout patContentLl = (LinearLayout) findViewById(R.id.pat_content_ll);
        TextView patDeptTv = (TextView) findViewById(R.id.pat_dept_tv);// 科室
        TextView patBedNoTv = (TextView) findViewById(R.id.pat_bed_no_tv);//床号
        TextView patInTimeTv = (TextView) findViewById(R.id.pat_intime_tv);//入院时间
        TextView patOutTimeTv = (TextView) findViewById(R.id.pat_outtime_tv);//出院时间

        patNameTv.setText(hospitalizationInfo.patientname);
        patCompatIdTv.setText("病案号：" + hospitalizationInfo.medcardno);
        // State 0 and 1 choose the yellow and green labels. Anything else gets the red label,
        // hides the detail block and returns before the department, bed and time fields are set.
        switch (hospitalizationInfo.getState()) {
            case 0:
                inhosTypeTv.setText("在院");
                inhosTypeTv.setTextColor(Color.parseColor("#F6AD3C"));
                inhosTypeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_yellow));
                break;
            case 1:
                inhosTypeTv.setText("已出院");
                inhosTypeTv.setTextColor(Color.parseColor("#1DBEBE"));
                inhosTypeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_green));
                break;
            default:
                inhosTypeTv.setText("暂无入院信息");
                inhosTypeTv.setTextColor(Color.parseColor("#FB3559"));
                inhosTypeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_red));
                patContentLl.setVisibility(View.GONE);
                return;
        }

        patDeptTv.setText(hospitalizationInfo.deptname);
        patBedNoTv.setText("床号：" + hospitalizationInfo.bedid);
        patInTimeTv.setText("入院时间：" + hospitalizationInfo.begintime);
    }

    @Override
    public void onBack(int what, Object data, String error, String time) {
        switch (what) {
            case 300:
                HospitalizedPayRecordRes recordRes = (HospitalizedPayRecordRes) data;
                // A null payload is replaced by an empty response so the field read below does not
                // throw.
                if (recordRes == null) {
                    recordRes = new HospitalizedPayRecordRes();
                }
                recordAdapter.setData(recordRes.paymentrecord);

                // The first argument is true when the adapter ended up with no rows, telling the
                // base class the list is empty.
                loadingSucceed(recordAdapter.getCount() == 0, false);
                break;
            case 301:
                ToastUtil.showToast(error);
                break;
        }
        // Every code, including unhandled ones, is also passed on to the base class after local
        // handling.
        super.onBack(what, data, error, time);
    }
}
