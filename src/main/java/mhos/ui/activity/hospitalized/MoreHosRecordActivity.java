/*
 * Lists a patient's hospital stays and sends the tapped one back to HospitalizedDetailsActivity.
 * The patient ("bean"), patient type ("arg0") and case number ("arg1") come from the extras.
 * HospitalizedInfoRequest is set up once and reissued by doRequest on first load and on each
 * loading callback from the list. onBack fills the adapter on code 900 and reports failure
 * otherwise. A tap posts a PriceArgs event and closes this screen.
 */
package mhos.ui.activity.hospitalized;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.list.library.listener.LoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mhos.R;
import mhos.net.hospitalized.HospitalizedInfoRequest;
import mhos.net.res.hospitalized.Hzzyxx;
import mhos.ui.event.PriceArgs;
import mhos.ui.hospitalized.adapter.HospitalizedRecordAdapter;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class MoreHosRecordActivity extends BaseActivity{
    private IllPatRes patient;
    private HospitalizedRecordAdapter recordAdapter;
    private RefreshList recordList;
    private TextView patNameTv,caseNoTv;

    public String patientType;
    HospitalizedInfoRequest historyPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_hos_record, true);
        setBarBack();
        setBarColor();
        setBarTvText(1,"住院记录");
        recordList = (RefreshList) findViewById(R.id.lv);
        patNameTv= (TextView) findViewById(R.id.pat_name_tv);
        caseNoTv= (TextView) findViewById(R.id.pat_compatId_tv);

        patient= (IllPatRes) getObjectExtra("bean");
        patientType=getStringExtra("arg0");
        String caseNo =getStringExtra("arg1");

        recordAdapter=new HospitalizedRecordAdapter();
        patNameTv.setText(patient.commpatName);
        caseNoTv.setText("病案号："+caseNo);

        // The footer stays visible until onBack dismisses it, whether the request succeeds or
        // fails.
        recordList.showFooter();
        recordList.setOnLoadingListener(new RefreshListener());
        recordList.setAdapter(recordAdapter);
        recordList.setOnItemClickListener(new RecordClickListener());

        historyPresenter=new HospitalizedInfoRequest(this);
        // The request keys on the patient type plus the patient's ID card and HIS card type, not
        // on the case number shown in the header.
        historyPresenter.setPatientIdentity(patientType,patient.commpatIdcard,patient.getHisCardType());
        doRequest();
    }

    @Override
    protected void doRequest() {
        historyPresenter.request();
    }

    @Override
    public void onBack(int what, Object data, String error, String time) {
        switch (what){
            case 900:
                // The payload is cast without a check; code 900 is expected to carry a list of
                // Hzzyxx.
                List<Hzzyxx> lists= (List<Hzzyxx>) data;
                recordAdapter.setData(lists);
                loadingSucceed();
                break;
            default:
                loadingFailed();
                break;
        }
        // Runs for every result code, so a failed load does not leave the footer spinning.
        recordList.dismissFooter();
        super.onBack(what, data, error, time);
    }

    private class RecordClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The event carries count 2 and the tapped row index in status, and is addressed to
            // HospitalizedDetailsActivity through setTargets.
            PriceArgs bean=new PriceArgs();
            bean.setTargets(HospitalizedDetailsActivity.class);
            bean.count=2;
            bean.status=position;
            EventBus.getDefault().post(bean);
            // Closing right after posting returns the user to the screen that receives the event.
            finish();
        }
    }

    class RefreshListener implements LoadingListener {
        @Override
        public void onLoading(boolean isRefreshing) {
            doRequest();
        }
    }
}
