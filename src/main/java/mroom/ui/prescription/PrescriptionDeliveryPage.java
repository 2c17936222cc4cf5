/*
 * Lists a patient's prescription invoices for one hospital and handles the actions on each row.
 * Rows can show a come-to-hospital prompt, start home delivery, or open the details screen.
 * InvoiceListTask loads the list, HomeDeliveryRequest is sent for the invoice chosen for delivery,
 * and ExpressRequest submits a delivery address. All of these report to onBack(int, ...) by result
 * code. Address picks and count changes arrive as ExpressAddrEvent over EventBus, registered in
 * onInit and unregistered in onDestroy. The count events cast the host to PrescriptionsActivity.
 */
package mroom.ui.prescription;

import android.content.Context;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import lorrizo.net.manager.express.ExpressRequest;
import lorrizo.net.manager.express.HomeDeliveryRequest;
import lorrizo.net.req.express.InvoiceInfo;
import lorrizo.ui.activity.express.ExpressAddrOptionActivity;
import lorrizo.ui.event.ExpressAddrEvent;

import mroom.R;
import mroom.net.prescription.InvoiceListTask;
import mroom.ui.activity.prescription.PrescriptionDetailsActivity;
import mroom.ui.activity.prescription.PrescriptionsActivity;
import mroom.ui.adapter.prescription.PrescriptionDeliveryAdapter;
import mroom.ui.hospital2.GoHospitalDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 处方订单
 */
public class PrescriptionDeliveryPage extends ListBasePage {
    private InvoiceListTask prescriptionAddApi;
    private PrescriptionDeliveryAdapter adapter;
    private ExpressRequest deliveryApi;
    private HomeDeliveryRequest invoiceApi;

    private GoHospitalDialog goHospitalDialog;
    private IllPatRes patient;
    private String hosId;
    /**
     * The invoice chosen by action 4, which action 5 clears. An address event is ignored while
     * this is null.
     */
    private InvoiceInfo invoice;

    private RefreshList refreshList;

    public PrescriptionDeliveryPage(Context context, IllPatRes pat, String hosId) {
        super(context, true);
        this.patient = pat;
        this.hosId = hosId;
    }

    @Override
    protected void onInit() {

        setContentView(R.layout.mbase_view_list_more);

        refreshList = (RefreshList) findViewById(R.id.lv);

        prescriptionAddApi = new InvoiceListTask(this);
        invoiceApi = new HomeDeliveryRequest(this);
        // The query is filled once from the patient and hospital, so each reload repeats the same
        // request.
        prescriptionAddApi.fillInvoiceQuery(patient.patId, patient.id, patient.getCompatRecordNumber(), hosId);

        deliveryApi = new ExpressRequest(this);

        adapter = new PrescriptionDeliveryAdapter(this);
        refreshList.setAdapter(adapter);

        reload();

        EventBus.getDefault().register(this);
    }


    @Override
    public void reload() {
        prescriptionAddApi.request();
    }

    /**
     * Action 2 shows the examination prompt and 3 the medicine-pickup prompt. Action 4 starts
     * delivery for the item, and 5 opens its details. Any other code does nothing.
     */
    public void handleAction(int action, InvoiceInfo item) {
        switch (action) {
            case 2:
                showHospitalDialog(1);
                break;
            case 3:
                showHospitalDialog(2);// 到院取药
                break;
            case 4:
                // The invoice is remembered so that a later type-3 address event can send delivery
                // for it. The loading dialog stays up until onBack closes it.
                invoice = item;
                invoiceApi.setInvoiceNo(item.invNo);
                invoiceApi.request();
                showLoadingDialog();
                break;
            case 5://查看详情
                invoice = null;
                // The item is given the patient, hospital id and hospital name before it is passed
                // to the details screen.
                item.pat = patient;
                item.hosId = hosId;
                item.hosName = patient.getHosName(hosId);
                ActivityLauncher.startActivity(PrescriptionDetailsActivity.class, item);
                break;

        }
    }

    private void showHospitalDialog(int optionsType) {
        // The dialog is created once and reused for both prompt types.
        if (goHospitalDialog == null) {
            goHospitalDialog = new GoHospitalDialog(activity);
        }
        goHospitalDialog.showOption(optionsType);
    }

    @Override
    public void onBack(int what, Object object, String message, String extra) {
        switch (what) {
            // Code 300 carries the invoice list. The empty page is shown when the adapter ends up
            // with no rows.
            case 300:// 处方列表
                List list = (List) object;
                adapter.setData(list);
                boolean isEmpty = adapter.getCount() == 0;
                showEmptyPage(isEmpty, true);
                break;

            // Code 900 means delivery was added. The message is replaced with a success text, and
            // a type-4 event targeted at this class is handled directly rather than posted, which
            // adds one to the activity's delivering count.
            case 900: {//药品配送
                message = "添加配送成功";
                ExpressAddrEvent event = new ExpressAddrEvent();
                event.type = 4;
                event.setTargets(PrescriptionDeliveryPage.class);
                onBack(event);
            }
            break;
            // A non-null object means an order is already being delivered and is reported in a
            // toast. A null object means no address exists yet, so the address picker opens.
            case 1000: {      //选择地址
                if (object != null) {//已有订单
                    ToastUtil.showToast("正在配送");
                } else {//未有地址
                    ActivityLauncher.startActivity(ExpressAddrOptionActivity.class);
                }
            }
            break;
            default:
                loadingFailed();
                break;
        }
        // Every result closes the loading dialog, and the base handler then receives the message,
        // which code 900 may have replaced.
        dismissLoadingDialog();
        super.onBack(what, object, message, extra);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExpressAddrEvent event) {
        // Events are dropped unless this class is one of their targets.
        if (!event.isTarget(getClass().getName()))
            return;

        switch (event.type) {
            // Types 4 and 5 change the activity's delivering count by +1 and -1. Type 6 passes
            // event.count to reloadData.
            case 4: {//订单数量
                ((PrescriptionsActivity) activity).addDeliveringCount(1);
                break;
            }
            case 5: {//订单数量
                ((PrescriptionsActivity) activity).addDeliveringCount(-1);
                break;
            }

            case 6: {    //刷新数量
                ((PrescriptionsActivity) activity).reloadData(event.count);
                break;
            }

            // Type 3 carries a chosen address. Delivery is sent only when action 4 has left an
            // invoice selected.
            case 3: {    //地址
                if (invoice == null)
                    break;

                showLoadingDialog();
                deliveryApi.setExpressInfo(patient, invoice, event.expressAddr);
                deliveryApi.request();
                break;
            }
        }

    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
