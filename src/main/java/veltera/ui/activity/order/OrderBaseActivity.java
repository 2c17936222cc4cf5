/*
 * Shared base for the order pages that runs the order actions on an OrderComboVo: pay, call the
 * hospital, cancel with a reason, delete, fetch report data and rebook. Each action first stores
 * the passed order in a private field, because the dialog listeners and the 90041 result read that
 * field later. Cancel and delete go through one OrderCancelNet tagged with cancelAction or
 * deleteAction. On 90045 that tag picks the toast and the CountHolder count, 1 or 2, which is
 * posted to both order pages. Subclasses call super.onBack first and then handle their own codes.
 */
package veltera.ui.activity.order;

import android.os.Bundle;

import java.util.List;

import com.galnonix.ui.activity.MapActivity;

import veltera.net.order.OrderCancelNet;
import veltera.net.organization.HospitalBookNet;
import veltera.net.res.order.OrderComboVo;
import veltera.net.res.organization.ContinuationHosRes;
import veltera.ui.activity.physical.HealthyPhysicalComboDetailsActivity;
import veltera.ui.activity.physical.HealthyPhysicalPayActivity;
import veltera.ui.model.CountHolder;
import veltera.ui.dialog.DeleteDialog;
import veltera.ui.dialog.InputDialog;

import modulebase.ui.win.dialog.AssistantDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.EmptyUtil;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class OrderBaseActivity extends MapActivity {
    public static String cancelAction = "ORDER_CANCEL";
    public static String deleteAction = "ORDER_DELETE";

    private String message = "";
    private OrderCancelNet orderRequest;//取消
    private HospitalBookNet payRequest;//报告下载
    private AssistantDialog assistantDialog;
    private InputDialog cancelReasonDialog;
    private DeleteDialog deleteDialog;

    /**
     * Holds the last order passed to any helper; it is separate from the details page's own order
     * field.
     */
    private OrderComboVo order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLocation();
    }

    private void initLocation() {
        orderRequest = new OrderCancelNet(this);
        payRequest = new HospitalBookNet(this);
    }

    protected void showMessage(String message) {
        // The dialog is created on first use and reused, so only its content changes.
        if (assistantDialog == null) {
            assistantDialog = new AssistantDialog(this);
        }
        assistantDialog.setContent(message);
        assistantDialog.show();
    }

    @Override
    public void onBack(int what, Object object, String error, String action) {


        switch (what) {
            case 6200:
                // Result 6200 carries a string that is shown in the assistant dialog.
                message = (String) object;
                showMessage(message);
                break;
            case 90045:
                CountHolder holder = new CountHolder();
                holder.setTargets(HealthyOrderDetailsActivity.class, HealthyOrderListActivity.class);

                // The action tag set when the request was sent decides the outcome. Cancel posts
                // count 1 so both pages reload; any other tag counts as delete and posts 2 so the
                // details page closes.
                if (cancelAction.equals(action)) {
                    ToastUtil.showToast("订单取消成功");
                    holder.count = 1;
                } else {
                    ToastUtil.showToast("订单删除成功");
                    holder.count = 2;
                }
                EventBus.getDefault().post(holder);

                // action is cleared before it is passed to super.onBack.
                action = "";
                break;
            case 90046:
                action = "";
                break;
            case 90041:
                List<ContinuationHosRes> hos = (List<ContinuationHosRes>) object;
                if (EmptyUtil.isListEmpty(hos)) {
                    // An empty list leaves the switch here, so dialogDismiss and super.onBack still run.
                    break;
                }
                // Copies bookHosId from the first hospital whose id equals order.hosId; if none
                // matches, order.bookHosId keeps its earlier value.
                for (ContinuationHosRes hs : hos) {
                    if (hs.id.equals(order.hosId)) {
                        order.bookHosId = hs.bookHosId;
                        break;
                    }
                }
                // The target activity is looked up by name through application, and it receives
                // "10" and the booking hospital id.
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"),
                        new String[]{"10", order.bookHosId});

                break;
        }
        dialogDismiss();
        super.onBack(what, object, error, action);
    }

    public void goToPay(OrderComboVo orderVo) {
        order = orderVo;
        ActivityLauncher.startActivity(HealthyPhysicalPayActivity.class, orderVo); //支付
    }


    public void callHospital(OrderComboVo orderVo) { //打电话
        order = orderVo;
        if (orderVo != null && orderVo.orgInfo != null) {
            showMessage(orderVo.orgInfo.hosPhone);
        }
    }

    public void showCancelDialog(OrderComboVo orderVo) { //取消订单
        order = orderVo;
        // Built once, with the listener attached only at creation. The listener reads the order
        // field, so each later show acts on the latest order.
        if (cancelReasonDialog == null) {
            cancelReasonDialog = new InputDialog(this);
            cancelReasonDialog.setListener(new CancelOrderListener());
        }
        cancelReasonDialog.show();
    }

    public void showDeleteDialog(OrderComboVo orderVo) { //删除订单
        order = orderVo;
        if (deleteDialog == null) {
            deleteDialog = new DeleteDialog(this);
            deleteDialog.setBackListener(new DeleteOrderListener());
        }
        deleteDialog.show();
    }

    //下载报告
    public void downloadReport(OrderComboVo orderVo) {
        order = orderVo;
        // The request is sent before the progress dialog is shown, and onBack dismisses the dialog
        // when the result arrives.
        payRequest.request();
        dialogShow();
    }

    public void goToComboDetails(OrderComboVo orderComboVo) {
        order = orderComboVo;
        ActivityLauncher.startActivity(HealthyPhysicalComboDetailsActivity.class, new String[]{orderComboVo.healthcheckId});
    }

    class CancelOrderListener implements InputDialog.OnInputListener {

        @Override
        public void onInput(String input) {
            // The typed reason goes with the order id, and the cancelAction tag comes back as
            // action in onBack.
            orderRequest.cancel(order.id, input);
            orderRequest.request(cancelAction);
            dialogShow();
        }
    }

    class DeleteOrderListener implements DeleteDialog.OnDeleteListener {

        @Override
        public void onDelete() {
            orderRequest.delete(order.id);
            orderRequest.request(deleteAction);
            dialogShow();
        }
    }

    /**
     * Posts count 0 to the list page only, which reloads all its tabs; the details page never
     * receives it.
     */
    public static void initSuggestionSearch() {
        CountHolder mch = new CountHolder();
        mch.setTargets(HealthyOrderListActivity.class);
        mch.count = 0;
        EventBus.getDefault().post(mch);
    }
}
