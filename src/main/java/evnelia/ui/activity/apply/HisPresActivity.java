/*
 * Shows a patient's past prescriptions in a refreshable list and opens a details screen for a
 * tapped row. onCreate reads the patient, a source id and a details type from the launching
 * extras, then doRequest sends HisPresRequest with the patient's id, patId and that source id.
 * Replies come back through onBack, keyed by backType. Each returned prescription is given the
 * patient before the adapter gets the list, and a tap hands the row and the details type to
 * HisPreDetailsActivity. onBack also handles a reply code that, depending on reply status, opens
 * either the payment screen or the success screen.
 */
package evnelia.ui.activity.apply;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import evnelia.R;
import evnelia.net.request.prescription.HisPresRequest;
import evnelia.net.res.continuation.ContinuationsRes;
import evnelia.net.res.prescriptions.PrescriptionsHosRes;
import evnelia.ui.activity.pay.PayContinuationActivity;
import evnelia.ui.prescription.PrescriptionHosAdapter;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

/**
 * 历史处方
 */
public class HisPresActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private RefreshList listView;
    private PrescriptionHosAdapter prescriptionAdapter;
    private IllPatRes patient;
    private HisPresRequest presRequest;
    private String sourceId;
    private String detailsType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_historical_prescriptions, true);
        setBarTvText(1, "历史处方");
        setBarBack();
        // initViews has to run before doRequest, because doRequest reads the patient and sourceId
        // fields that initViews fills from the extras.
        initViews();
        doRequest();
    }

    private void initViews() {
        this.listView = (RefreshList) findViewById(R.id.lv);
        prescriptionAdapter = new PrescriptionHosAdapter();
        this.listView.setAdapter(prescriptionAdapter);
        this.listView.setOnItemClickListener(this);

        // The keys "bean", "arg0" and "arg1" must match what the launching screen puts in; the
        // patient read here is also copied onto every returned row in onBack.
        this.patient = (IllPatRes) getObjectExtra("bean");
        this.sourceId = getStringExtra("arg0");
        this.detailsType = getStringExtra("arg1");
    }

    @Override
    protected void doRequest() {
        // The request object is created once and reused, so a later call to doRequest only resets
        // its params and sends it again.
        if (presRequest == null) {
            presRequest = new HisPresRequest(this);
        }
        presRequest.setParams(patient.id, patient.patId, sourceId);
        presRequest.request();
    }

    @Override
    public void onBack(int backType, Object object, String info, String tag) {

        switch (backType) {
            case 6300://历史处方查询
                List<PrescriptionsHosRes> datas = (List<PrescriptionsHosRes>) object;
                // A null or empty list leaves the adapter's earlier rows in place; loadingSucceed
                // then shows the empty text only when the adapter holds no rows at all.
                if (datas != null && datas.size() != 0) {
                    for (PrescriptionsHosRes data : datas) {
                        // Setting pat on each row means the object handed to the details screen on
                        // a tap carries the patient with it.
                        data.pat = patient;
                    }
                    prescriptionAdapter.setData(datas);
                }
                loadingSucceed(prescriptionAdapter.getCount() == 0, "暂无历史处方", false);
                // The blank info is what super.onBack receives at the end of this method, in place
                // of any message text.
                info = "";
                break;

            case 6301://历史处方查询
                loadingFailed();
                ToastUtil.showToast(info);
                break;

            case 300:
                ContinuationsRes continuationsRes = (ContinuationsRes) object;
                // When getReplyStatus is true, the payment screen opens and the method returns at
                // once, skipping dialogDismiss, super.onBack and finish, so this screen stays on
                // the stack. Otherwise the success screen opens and this screen closes.
                if (continuationsRes.getReplyStatus()) {
                    ActivityLauncher.startActivity(PayContinuationActivity.class, continuationsRes);
                    return;
                }
                ActivityLauncher.startActivity(ApplySuccessActivity.class, continuationsRes);
                finish();
                break;

            case 301:
                ToastUtil.showToast(info);
                break;
        }
        // This runs for every backType except the payment branch of 300, which returns early.
        dialogDismiss();
        super.onBack(backType, object, info, tag);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityLauncher.startActivity(HisPreDetailsActivity.class, prescriptionAdapter.getItem(position), detailsType);
    }
}
