/*
 * Lists the line items of a paid check or inspection order and offers an electronic invoice
 * action. initData builds ProjectPayCompleteDetailsTask from the extras and the patient bean.
 * initList binds the list and buttons, and updateButtons picks which button to show from serialNo
 * and payStatus. The apply path runs ConfirmDialog → onDialogBack → InvoiceSubmitTask. Its success
 * (11) sets payStatus to "1", swaps the buttons and requests a preview. A preview success (15)
 * opens PreviewInvoiceActivity with the result. dialogShow is called after each invoice request,
 * and onBack dismisses the dialog for every callback.
 */
package mhos.ui.activity.examine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import mhos.R;
import mhos.net.pay.ProjectPayCompleteDetailsTask;
import mhos.ui.adapter.examine.PayDetailAdapter;

import lorrizo.net.invoice.InvoicePreviewTask;
import lorrizo.net.invoice.InvoiceSubmitTask;
import lorrizo.net.res.invoice.PreviewInvoiceRes;
import lorrizo.ui.activity.invoice.PreviewInvoiceActivity;

/**
 * Description:检查检验支付详情
 */

public class ExaminePayDetailsActivity extends BaseActivity {

    private RefreshList listView;
    private PayDetailAdapter adapter;
    private ProjectPayCompleteDetailsTask request;
    private TextView applyTv;
    private TextView previewTv;
    /**
     * When empty, neither invoice button is shown; otherwise it is sent with recordId in both the
     * preview and the submit requests.
     */
    private String serialNo;
    private InvoicePreviewTask previewRequest;
    /**
     * "0" shows the apply button, and any other value shows preview. In onClick, "3" turns a
     * preview tap into a toast. A successful apply sets it to "1".
     */
    private String payStatus;
    private InvoiceSubmitTask applyInvoiceRequest;
    private String recordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_examine_pay_details,true);
        setBarColor();
        setBarBack();
        setBarTvText(1,"支付详情");
        initData();
        initList();
        doRequest();
    }

    private void initData() {
        // The "bean" extra must be a non-null IllPatRes, because its ID card number and record
        // number are read when the task parameters are set.
        IllPatRes illPatRes = (IllPatRes) getObjectExtra("bean");
        request = new ProjectPayCompleteDetailsTask(this);
        recordId = getStringExtra("arg0");
        String hosCode = getStringExtra("arg1");
        serialNo = getStringExtra("arg2");
        payStatus = getStringExtra("arg3");

        request.setCompleteDetailsParams(recordId,serialNo,illPatRes.commpatIdcard,illPatRes.getCompatRecordNumber());
    }

    private void initList() {
        listView = (RefreshList) findViewById(R.id.lv);
        applyTv = (TextView) findViewById(R.id.order_type_apply_tv);
        previewTv = (TextView) findViewById(R.id.order_type_preview_tv);

        applyTv.setOnClickListener(this);
        previewTv.setOnClickListener(this);

        // No loading listener is set, so this list does no pull-to-refresh or load-more paging.
        listView.setOnLoadingListener(null);
        adapter = new PayDetailAdapter();
        listView.setAdapter(adapter);

        updateButtons();
    }

    /**
     * Both buttons are hidden first, so at most one is visible. Example: serialNo "S1" with
     * payStatus "0" shows apply; with "1" it shows preview; with an empty serialNo it shows
     * neither.
     */
    private void updateButtons(){
        applyTv.setVisibility(View.GONE);
        previewTv.setVisibility(View.GONE);
        if(TextUtils.isEmpty(serialNo)){
            return;
        }
        if(TextUtils.equals(payStatus,"0")){
            applyTv.setVisibility(View.VISIBLE);
        }else{
            previewTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void doRequest() {
        request.request();
    }

    @Override
    public void onBack(int connId, Object object, String tag, String code) {
        // Closes the progress dialog opened by requestPreview or onDialogBack, whichever callback
        // arrives.
        dialogDismiss();
        switch (connId) {
            // Any connId not listed below marks the page as failed to load.
            default:
                loadingFailed();
                break;
            // 10 and 13 only show the returned text as a toast, without changing the buttons or
            // list.
            case 10:
                ToastUtil.showToast(tag);
                break;
            case 13:
                ToastUtil.showToast(tag);
                break;
            // Setting status "1" before updateButtons replaces the apply button with preview, and
            // the preview is then fetched straight away.
            case 11://申请开具电子发票成功
                payStatus = "1";
                updateButtons();
                requestPreview();
                break;
            // 300 carries the pay item list, which replaces the adapter data.
            case 300:
                List list = (List) object;
                adapter.setData(list);
                loadingSucceed();
                break;
            case 15://预览成功
                PreviewInvoiceRes previewInvoiceRes = (PreviewInvoiceRes) object;
                ActivityLauncher.startActivity(PreviewInvoiceActivity.class,previewInvoiceRes);
                break;
        }
        super.onBack(connId, object, tag, code);
    }

    @Override
    protected void onClick(int id) {
        // The base class handles every click first, and the invoice buttons are then checked here.
        super.onClick(id);
        if(id == R.id.order_type_preview_tv){//预览
            if(TextUtils.equals("3",payStatus)){
                ToastUtil.showToast("已开纸质发票");
            }else{
                requestPreview();
            }
        }else if(id == R.id.order_type_apply_tv){//申请电子发票
            showApplyDialog();
        }
    }

    /**
     * The preview task is created once and refilled with the current serialNo and recordId on each
     * call.
     */
    private void requestPreview(){
        if(previewRequest == null){
            previewRequest = new InvoicePreviewTask(this);
        }
        previewRequest.fillPreviewRequest(serialNo,recordId);
        previewRequest.request();
        dialogShow();
    }

    private void showApplyDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        // The activity is the listener, so the button pressed reaches onDialogBack.
        confirmDialog.setOnDialogBackListener(this);
        confirmDialog.setContent("提示", "确认申请开具电子发票", "取消", "确认");
        confirmDialog.setGravity(Gravity.CENTER);
        confirmDialog.setCancelable(false);
        confirmDialog.setTitleColor(0xff666666);
        confirmDialog.setButtonColors(0xff999999, 0xffff4859);
        confirmDialog.show();
    }

    @Override
    public void onDialogBack(int dialogId, int state, String... result) {
        // Only state 2 submits the invoice application; any other state closes without a request.
        if (state == 2) {
            if (applyInvoiceRequest == null) {
                applyInvoiceRequest = new InvoiceSubmitTask(this);
            }
            applyInvoiceRequest.issueInvoice(serialNo, recordId);
            applyInvoiceRequest.request();
            dialogShow();
        }
    }
}
