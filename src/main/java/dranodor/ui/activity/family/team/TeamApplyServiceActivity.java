/*
 * Collects and submits an application for a team service. The service id, team id and service type
 * come from the "arg0" to "arg2" extras. For the "DOOR" type an address section is shown, and an
 * address must be chosen in ExpressAddrOptionActivity; it comes back as an ExpressAddrEvent on
 * EventBus. The expected time is built from a date picker followed by a time picker. Pictures come
 * from the ImagePickActivity base. Submitting sends TeamServiceApply; success opens the order
 * details, notifies two other screens with a FormItem and finishes. EventBus registration starts
 * in onCreate and ends in onDestroy.
 */
package dranodor.ui.activity.family.team;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import modulebase.net.upload.FileUploadTask;
import modulebase.ui.activity.ImagePickActivity;
import modulebase.ui.view.button.CommonButton;
import modulebase.ui.win.dialog.DateTimePicker;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.team.call.TeamServiceApply;
import dranodor.net.res.family.team.TeamServiceOrderRes;
import dranodor.ui.model.form.FormItem;

import lorrizo.net.res.express.ExpressAddrRes;
import lorrizo.ui.event.ExpressAddrEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamApplyServiceActivity extends ImagePickActivity {
    private String serviceId, teamId, serviceType;
    private TeamServiceApply applyRequest;
    private DateTimePicker timePicker;
    private String selectedDate;
    private TextView timeText;
    private TextView addressSelectText;
    private TextView addressText;
    private EditText remarksEdit;
    private TextView wordCountText;
    private CommonButton submitButton;
    /**
     * Null until an ExpressAddrEvent of type 3 arrives, and only that handler sets it.
     */
    public String addressId;
    private LinearLayout doorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_team_apply_service);
        setBarColor();
        setBarTvText(1, "申请服务");
        setBarBack();
        // initViews must come before readArgs, because readArgs sets the visibility of doorLayout.
        initViews();
        readArgs();
        EventBus.getDefault().register(this);
    }

    private void readArgs() {
        serviceId = getStringExtra("arg0");
        teamId = getStringExtra("arg1");
        serviceType = getStringExtra("arg2");
        // The address section is shown only for the exact type "DOOR"; any other or missing type
        // hides it.
        doorLayout.setVisibility(TextUtils.equals(serviceType, "DOOR") ? View.VISIBLE : View.GONE);
    }

    private void initViews() {
        initImagesView(false);
        doorLayout = (LinearLayout) findViewById(R.id.door_ll);
        timeText = (TextView) findViewById(R.id.expected_time_tv);
        addressSelectText = (TextView) findViewById(R.id.select_address_tv);
        remarksEdit = (EditText) findViewById(R.id.remarks_et);
        wordCountText = (TextView) findViewById(R.id.remarks_tv);
        addressText = (TextView) findViewById(R.id.address_tv);
        submitButton = (CommonButton) findViewById(R.id.submission_service_cb);
        // The watcher comes from the base class; this class overrides afterTextChanged to update
        // the counter.
        remarksEdit.addTextChangedListener(new BaseSearchBar());
        timeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        addressSelectText.setOnClickListener(this);
    }

    @Override
    protected void afterTextChanged(Editable editable) {
        // Shows the current length against a fixed 100, such as "37/100"; the limit is not
        // enforced here.
        wordCountText.setText(editable.length() + "/" + 100);
    }

    @Override
    protected void doRequest() {
        if (applyRequest == null) applyRequest = new TeamServiceApply(this);
        // An empty time, or a date picked without a time, is sent as null. Otherwise seconds are
        // appended, so "yyyy-MM-dd HH:mm" becomes "yyyy-MM-dd HH:mm:00".
        String time = !timeText.getText().toString().contains(":") ? null : timeText.getText().toString() + ":00";
        String remarks = remarksEdit.getText().toString();
        // For types other than DOOR, addressId may still be null when it is sent. The image ids
        // come from the pictures picked through the base class.
        applyRequest.fillApplyInfo(time, addressId, teamId, remarks, serviceId, collectImageIds());
        applyRequest.request();
        // The progress dialog is closed in onBack when the reply arrives.
        dialogShow();
    }

    @Override
    public void onBack(int what, Object obj, String error, String orginal) {
        dialogDismiss();
        switch (what) {
            //申请成功
            case 5774:
                // On success, the order details screen opens with the new order id before this
                // screen finishes.
                TeamServiceOrderRes order = (TeamServiceOrderRes) obj;
                ActivityLauncher.startActivity(TeamOrdersDetailsActivity.class, order.id);
                FormItem formItem = new FormItem();
                // A FormItem of type 5, aimed at TeamConDetActivity and TeamOrdersActivity, is
                // posted on EventBus for those screens to receive.
                formItem.setTargets(TeamConDetActivity.class, TeamOrdersActivity.class);
                formItem.type = 5;
                EventBus.getDefault().post(formItem);
                finish();
                break;
            //申请失败
            case 5775:
                // On failure only a toast is shown, and the form stays open with its input, so it
                // can be submitted again.
                ToastUtil.showToast(error);
                break;
        }
        super.onBack(what, obj, error, orginal);
    }

    @Override
    protected void onClick(int resID) {
        if (resID == R.id.submission_service_cb) {
            // An address is required only for the DOOR type; other types submit without one.
            if (TextUtils.equals(serviceType, "DOOR")) {
                if (TextUtils.isEmpty(addressId)) {
                    ToastUtil.showToast("请选择地址");
                    return;
                }
            }
            doRequest();
            // The submit and address branches return without calling the base handler; the time
            // branch falls through to it.
            return;
        } else if (resID == R.id.select_address_tv) {
            // The address is chosen in another activity, and the result comes back through the
            // ExpressAddrEvent subscriber below.
            ActivityLauncher.startIntent(application.getActivityIntent("ExpressAddrOptionActivity"));
            return;
        } else if (resID == R.id.expected_time_tv) {
            // The picker is created once and starts at the current time; later taps reopen the
            // same picker.
            if (timePicker == null) {
                timePicker = new DateTimePicker(this);
                timePicker.setActivity(this);
                long time = System.currentTimeMillis();
                timePicker.setTime(time);
                timePicker.setListener(new DateTimeSelectListener());
            }
            timePicker.show();
        }
        super.onClick(resID);
    }

    //日期选择回调
    class DateTimeSelectListener implements DateTimePicker.DateTimePickerListener {

        @SuppressLint("WrongConstant")
        @Override
        public void onDateSelected(int year, int month, int day) {
            // Month and day are zero-padded, so month 3 and day 7 give "-03-07" at the end of the
            // date.
            selectedDate = year + "-" + (month < 10 ? 0 : "") + month + "-" + (day < 10 ? 0 : "") + day;
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            timeText.setText(selectedDate);
            timePicker.dismiss();
            // Choosing a date closes the date dialog and opens the time picker; until a time is
            // chosen, the field holds only the date.
            timePicker.showTimePicker();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTimeSelected(int hour, int minutes) {
            String hourStr = hour + "";
            String minuteStr = minutes + "";
            // Hour and minute are padded to two digits, so hour 9 and minute 5 become "09:05".
            hourStr = hour > 9 ? "" + hourStr :
                    "0" + hourStr;
            minuteStr = minutes > 9 ? "" + minuteStr :
                    "0" + minuteStr;
            String time = hourStr + ":" + minuteStr;
            // Produces "yyyy-MM-dd HH:mm", which doRequest extends with seconds.
            timeText.setText(selectedDate + " " + time);
        }
    }

    @Override
    protected void onUploadFinished(FileUploadTask task) {
        task.setConsultInfoImageDefault();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExpressAddrEvent event) {
        // Events aimed at other classes are ignored, and only type 3 sets the address.
        if (!event.isTarget(getClass().getName())) return;
        if (event.type == 3) {
            ExpressAddrRes addr = event.expressAddr;
            addressId = addr.id;
            // The area name and the street address are joined with no separator.
            addressText.setText(addr.areaName + addr.address);
            addressSelectText.setText("更改地址");
            addressSelectText.setTextColor(getResources().getColor(R.color.color99));
            addressText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate, so no events are delivered to this screen after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
