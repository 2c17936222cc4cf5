/*
 * Lists unpaid prescriptions for one patient at one hospital. onInit builds the list and fills
 * UnpaidInvoiceTask once with the hospital id, patient commpatIdcard, HIS card type and record
 * number, then sends the request. reload repeats the same request. onBack shows result 300 as
 * rows, with the empty page when there are none, and treats any other code as a failed load.
 */
package mroom.ui.prescription;

import android.content.Context;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.page.ListBasePage;

import mroom.R;
import mroom.net.prescription.UnpaidInvoiceTask;
import mroom.ui.adapter.prescription.PrescriptionListAdapter;

public class PrescriptionListPage extends ListBasePage {

    private PrescriptionListAdapter adapter;
    private UnpaidInvoiceTask prescriptionApi;


    private String hosId;
    private IllPatRes patient;

    RefreshList refreshList;

    public PrescriptionListPage(Context context, IllPatRes pat, String hosId) {
        super(context, true);
        this.patient = pat;
        this.hosId = hosId;
    }

    @Override
    protected void onInit() {

        setContentView(R.layout.mbase_view_list_more);
        refreshList = (RefreshList) findViewById(R.id.lv);

        prescriptionApi = new UnpaidInvoiceTask(this);
        prescriptionApi.fillUnpaidQuery(hosId, patient.commpatIdcard, patient.getHisCardType(), patient.getCompatRecordNumber());

        // The adapter receives the patient and hosId directly, so its rows can use them without
        // going through the page.
        adapter = new PrescriptionListAdapter(patient, hosId);
        refreshList.setAdapter(adapter);

        reload();
    }

    @Override
    public void reload() {
        prescriptionApi.request();
    }

    @Override
    public void onBack(int what, Object object, String message, String extra) {
        if (what == 300) {
            List list = (List) object;
            adapter.setData(list);
            boolean isEmpty = adapter.getCount() == 0;
            showEmptyPage(isEmpty, true);
        } else {
            loadingFailed();
        }
        // The base handler runs after the page has updated, whatever the result code.
        super.onBack(what, object, message, extra);
    }
}
