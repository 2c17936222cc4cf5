/*
 * A list page of express deliveries, built for one of two modes: type 1 lists deliveries in
 * progress and type 2 lists received ones. onInit wires the adapter and calls loadData, which sets
 * up a new ExpressListPresenter for the mode and sends the request; replies arrive in onBack. Row
 * actions from the adapter go to onItemAction: call, confirm receipt, or copy the tracking number
 * and open a tracking page. Confirming receipt goes through a dialog and CardPresenter. When the
 * reply arrives, the row is removed, PrescriptionDeliveryPage is notified by event, and the host
 * activity refreshes its received list.
 */
package lorrizo.ui.express.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.app.R;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.page.ListBasePage;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.EmptyViewUtil;
import modulebase.utile.other.ToastUtil;

import lorrizo.net.res.express.ExpressRes;
import lorrizo.net.visit.express.CardPresenter;
import lorrizo.net.visit.express.ExpressListPresenter;
import lorrizo.ui.activity.express.ExpressActivity;
import lorrizo.ui.express.ExpressAdapter;
import lorrizo.ui.event.ExpressAddrEvent;

import org.greenrobot.eventbus.EventBus;

//快递列表（type=1 配送中， type=2 已收货）
public class ExpressListPage extends ListBasePage {

    RefreshList list;
    private ExpressAdapter adapter;
    private ExpressListPresenter presenter;

    private int type;

    public ExpressListPage(Context context, int type) {
        super(context, true);
        this.type = type;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_list_more);
        list = (RefreshList) findViewById(R.id.lv);
        adapter = new ExpressAdapter();
        adapter.setListener(new ItemActionListener());
        list.setAdapter(adapter);
        loadData();
    }

    @Override
    public void loadData() {
        // A new presenter is built on each load, so its request is chosen again from type; a type
        // other than 1 or 2 sets no request before doRequest.
        presenter = new ExpressListPresenter(this);
        switch (type) {
            case 1:
                presenter.setDeliveringRequest();
                break;
            case 2:
                presenter.setReceivedRequest();
                break;
        }
        doRequest();
    }

    @Override
    public void doRequest() {
        presenter.request();
    }

    @Override
    public void onBack(int tag, Object obj, String error, String page) {

        switch (tag) {
            case 300:
                // Tag 300 carries the whole list, which replaces the adapter's data.
                List<ExpressRes> datas = (List<ExpressRes>) obj;
                adapter.setData(datas);

                // Only the delivering list reports its size, sent as a type 6 event to
                // PrescriptionDeliveryPage.
                if (type == 1) {
                    ExpressAddrEvent event = new ExpressAddrEvent();
                    event.type = 6;
                    event.count = datas.size();
                    event.setTargets(new String[]{"PrescriptionDeliveryPage"});
                    EventBus.getDefault().post(event);
                    showEmptyState(adapter.getCount() == 0, R.drawable.loading_empty_express, "暂无配送记录", false);
                }

                // The received list only shows its own empty state and posts no count event.
                if (type == 2)
                    showEmptyState(adapter.getCount() == 0, R.drawable.loading_empty_express_complete, "暂无收药记录", false);
                break;
            // Tag 800 answers a receipt confirmation, and the item named by page is removed from
            // the adapter.
            case 800: {
                adapter.removeItem(page);

                ExpressAddrEvent event = new ExpressAddrEvent();
                // Type 5 tells PrescriptionDeliveryPage that an item left the delivering list,
                // while type 6 above carries the list size.
                event.type = 5;
                event.setTargets(new String[]{"PrescriptionDeliveryPage"});
                EventBus.getDefault().post(event);

                showEmptyState(adapter.getCount() == 0, R.drawable.loading_empty_express, "暂无配送记录", false);

                ((ExpressActivity) activity).refreshReceivedList();
                break;
            }
            // Other tags mark the load as failed.
            default:
                loadingFailed();
                break;
        }
        // Runs for every tag and closes the loading dialog opened in onDialogBack.
        dismissLoadingDialog();
        super.onBack(tag, obj, error, "");
    }

    private void onItemAction(int tag, int position) {

        switch (tag) {
            case 1:
                // Tag 1 dials the fixed number shown.
                ActivityLauncher.dial("000-0000000");
                break;
            case 2:
                // Tag 2 stores the row, since the dialog callback does not carry it.
                selectedPosition = position;
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(activity);
                    confirmDialog.setMsgGravity(Gravity.CENTER);
                    confirmDialog.setOnDialogBackListener(this);
                    confirmDialog.setContent("提示", "确认收货吗？", "取消", "确定");
                }
                confirmDialog.show();
                break;
            case 3:
                String logNum = adapter.getItem(position).logisticsNo;
                // Tag 3 needs a logistics number; without one it only shows a toast and returns.
                if (TextUtils.isEmpty(logNum)) {
                    ToastUtil.showToast("没有配送记录");
                    return;
                }
                EmptyViewUtil.copyText(logNum, activity);
                ToastUtil.showToast("快递单号已复制");
                // After the number is copied to the clipboard, a fixed tracking web page of type 1
                // titled "查物流" opens.
                MBaseWeb web = new MBaseWeb();
                web.url = "http://www.kuaidi100.com/";
                web.title = "查物流";
                web.type = 1;
                ActivityLauncher.startActivity(MBaseWebFlyActivity.class, web);
                break;
        }
    }

    /**
     * Passes the adapter's operate callback on to onItemAction.
     */
    class ItemActionListener implements ExpressAdapter.OnExpressOperateListener {

        @Override
        public void onOperate(int tag, int position) {
            onItemAction(tag, position);
        }
    }

    private ConfirmDialog confirmDialog;
    /**
     * Row index stored by onItemAction case 2 and read by onDialogBack.
     */
    private int selectedPosition;
    private CardPresenter cardPresenter;

    @Override
    public void onDialogBack(int tag, int position, String... txt) {
        confirmDialog.dismiss();
        // Position 1 is the cancel button; any other position confirms receipt.
        if (position == 1) return;
        // Created on the first confirmation and reused afterwards.
        if (cardPresenter == null) cardPresenter = new CardPresenter(this);
        ExpressRes res = adapter.getItem(selectedPosition);
        cardPresenter.setExpressId(res.id);
        // The loading dialog stays up until onBack handles the reply and dismisses it.
        showLoadingDialog();
        cardPresenter.confirmReceived(res.id);
    }
}
