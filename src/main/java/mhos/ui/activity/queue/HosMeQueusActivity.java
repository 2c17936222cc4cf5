/*
 * Lists a patient's own queue-call entries and lets them turn a reminder on or off for each entry.
 * onCreate reads the patient bean and two string args, wires the list, the adapter and two
 * requests, registers with EventBus, then loads the list. Toggling a row either asks for
 * confirmation before switching a reminder off, or opens a number picker bounded by that entry's
 * beforenum. Confirmed choices go to QueuesRemindRequest, and the selectedCall, selectedPosition
 * and remindMinutes fields carry the choice through to onBack, which updates that row. Pulling or
 * footer loading, and targeted IndexArgs events, reset paging and reload the list.
 */
package mhos.ui.activity.queue;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.baseui.utile.other.MoneyUtil;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mhos.R;
import mhos.net.queues.QueuesListRequest;
import mhos.net.queues.QueuesRemindRequest;
import mhos.net.res.queues.CallInfo;
import mhos.ui.view.dialog.TimePickerDialog;
import mhos.ui.event.IndexArgs;
import mhos.ui.queue.PatientQueueAdapter;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.win.dialog.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HosMeQueusActivity extends BaseActivity {


    private RefreshList listView;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;

    private PatientQueueAdapter queueAdapter;

    private IllPatRes patient;
    private String queryArg0;
    private String queryArg1;
    /**
     * This is set by the row toggle and read later by the dialog callbacks and by onBack, so only
     * one pending toggle is tracked at a time.
     */
    private CallInfo selectedCall;
    private int selectedPosition;
    /**
     * The picked value is kept as text until the open-reminder reply arrives, so the row can show
     * it.
     */
    private String remindMinutes;

    private QueuesListRequest queueRequest;
    private QueuesRemindRequest transferRequest;
    private TimePickerDialog timePickerDialog;

    // confirm dialog
    private ConfirmDialog remindDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_pager_me_queus, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的叫号");
        initIntentData();
        initViews();
        doRequest();
    }


    private void initIntentData() {
        // patient must be present, because doRequest and both reminder calls read its fields.
        patient = (IllPatRes) getObjectExtra("bean");
        queryArg0 = getStringExtra("arg0");
        queryArg1 = getStringExtra("arg1");
    }


    private void initViews() {
        emptyView = findViewById(R.id.empty_tv);
        listView = findViewById(R.id.lv);
        refreshLayout = findViewById(R.id.sr);
        queueAdapter = new PatientQueueAdapter(activity);
        listView.setAdapter(queueAdapter);
        listView.showFooter();
        setLayoutRefresh(listView.getSwipeLayout());
        listView.setOnLoadingListener(new ListLoadingListener());
        queueAdapter.setRemindListener(new ItemClickListener());

        transferRequest = new QueuesRemindRequest(this);
        queueRequest = new QueuesListRequest(this);

        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    public void doRequest() {
        if (queueRequest == null) {
            queueRequest = new QueuesListRequest(this);
        }
        // arg0, the patient id card, patId and the card type are set before each request, so a
        // reload always uses the current patient.
        queueRequest.setMyCallParams(queryArg0, patient.commpatIdcard, patient.patId, patient.getHisCardType());
        queueRequest.request();
    }


    @Override
    public void onBack(int id, Object data, String info, String error) {
        // Every reply closes the progress dialog first, and the list footer is hidden after the
        // switch.
        dialogDismiss();
        switch (id) {
            case 2012:
                List<CallInfo> calls = (List<CallInfo>) data;
                queueAdapter.setData(calls);

                // The adapter count is checked after setData, so an empty list swaps the refresh
                // layout for the empty view.
                if (queueAdapter.getCount() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                loadingSucceed();
                break;
            case 2013:
                loadingFailed();
                break;
            case 5612:
                // The reminder reply names its action in error: "open" writes remindMinutes onto
                // the selected row, and "close" clears it.
                if (error.equals("open")) {
                    queueAdapter.updateRemindNum(true, remindMinutes, selectedPosition);
                }
                if (error.equals("close")) {
                    queueAdapter.updateRemindNum(false, null, selectedPosition);
                }
                dialogDismiss();
                break;
            case 5613:
                // A failed reminder call resets the adapter's silent-update flag, the same thing
                // that happens when a dialog is cancelled.
                queueAdapter.setSilentUpdate(false);
                dialogDismiss();
                break;
        }
        listView.dismissFooter();
        super.onBack(id, data, info, "");
    }


    private void showRemindDialog() {
        // The dialog is built once and reused, and its button callbacks arrive in this activity's
        // onDialogBack.
        if (remindDialog == null) {
            remindDialog = new ConfirmDialog(activity);
            remindDialog.setOnDialogBackListener(this);
            remindDialog.setContent("提示", "是否取消提醒？", "取消", "确认");
            remindDialog.setGravity(Gravity.CENTER);
            remindDialog.setTitleColor(0xff666666);
            remindDialog.setButtonColors(0xff999999, 0xffff4859);
        }
        remindDialog.show();
    }

    @Override
    public void onDialogBack(int dialogid, int rowid, String... content) {
        super.onDialogBack(dialogid, rowid, content);
        // rowid 1 only resets the adapter flag, while rowid 2 sends closeRemind for the selected
        // entry and shows progress until onBack.
        switch (rowid) {
            case 1:
                queueAdapter.setSilentUpdate(false);
                break;
            case 2:
                transferRequest.closeRemind(queryArg0, selectedCall.deptid, selectedCall.docid, patient.commpatIdcard, selectedCall.visitdate);
                transferRequest.request();
                dialogShow();
                break;
        }
    }


    private void showTimePicker(int max) {
        if (timePickerDialog == null) {
            timePickerDialog = new TimePickerDialog(activity);
            timePickerDialog.setOnTimeSelectedListener(new RemindDialogListener());
        }
        // The picker is built once, and each opening sets its value to the bound computed from the
        // selected entry.
        timePickerDialog.setCurrentValue(max);
        timePickerDialog.showCenter(Gravity.BOTTOM);
    }


    //----- event bus begin -----//

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IndexArgs args) {
        // Only events that name this class trigger a reload from the first page.
        if (!args.isTarget(this.getClass().getName())) {
            return;
        }
        queueRequest.resetPage();
        doRequest();
    }

    //----- event bus end -----//


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    class ListLoadingListener implements com.list.library.listener.LoadingListener {
        @Override
        public void onLoading(boolean pullToRefresh) {
            // Every load resets the page first, so the whole list is fetched again from the start.
            queueRequest.resetPage();
            doRequest();
        }
    }

    class ItemClickListener implements PatientQueueAdapter.RemindListener {

        @Override
        public void onRemindChanged(boolean remindOn, int position) {
            selectedPosition = position;
            selectedCall = queueAdapter.getData().get(position);

            // Turning off a row that already has a reminder needs confirmation first.
            if (selectedCall.isHaveRemind() && remindOn == false) {
                showRemindDialog();
                return;
            }

            // The bound is beforenum minus one; for example, "5" gives 4. A value of "1" or "0",
            // or unparsable text, gives 0 or less, and then no picker opens.
            int val = MoneyUtil.parseInt(selectedCall.beforenum, 0) - 1;
            if (val < 1) {
                return;
            }
            showTimePicker(val);
        }
    }

    class RemindDialogListener implements TimePickerDialog.OnTimeSelectedListener {

        @Override
        public void onTimeSelected(boolean isOkBtnClicked, int value) {
            // A picker result with no selected row is ignored.
            if (selectedCall == null) {
                return;
            }
            // Cancelling the picker resets the adapter flag and sends nothing.
            if (!isOkBtnClicked) {
                queueAdapter.setSilentUpdate(false);
                return;
            }
            if (value < 1) {
                return;
            }
            // This is kept for case 5612, which writes it onto the row once the reply reports
            // "open".
            remindMinutes = value + "";
            transferRequest.openRemind(queryArg0, selectedCall.deptid, selectedCall.docid,
                    patient.commpatIdcard, patient.patId, selectedCall.visitdate, selectedCall.ghnumber, value + "");
            transferRequest.request();
            dialogShow();
        }
    }


}
