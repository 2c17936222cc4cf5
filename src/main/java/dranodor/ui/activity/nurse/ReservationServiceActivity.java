/*
 * Collects what a nurse-service booking needs and shows its fee, then hands a filled
 * ReservationServiceReq to ConfirmAppointmentActivity. The service comes from the "bean" extra,
 * the doctor from a sticky ReservationEvent, the patient from the card flow, and the address
 * either from the address list loaded at start or from an ExpressAddrEvent. Each applied address
 * triggers a charges request, and its result is summed into totalFee. Pressing next runs
 * ReservationManager, and only its success callback builds the request. So docId, chargesBeans,
 * totalFee, patient and addressId are shared state: callbacks write them, and they are read at
 * that moment.
 */
package dranodor.ui.activity.nurse;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.event.ReservationEvent;
import modulebase.ui.win.dialog.DateTimePicker;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.MoneyFormatter;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.nurse.ChargesManager;
import dranodor.net.manager.nurse.ReservationManager;
import dranodor.net.req.nurse.ReservationServiceReq;
import dranodor.net.res.nurse.ChargesBean;
import dranodor.net.res.nurse.NurseServiceRes;
import dranodor.ui.popup.EstimatedCostPopup;

import lorrizo.net.manager.express.ExpressAddrTask;
import lorrizo.net.res.express.ExpressAddrRes;
import lorrizo.ui.activity.cards.CardsBaseActivity;
import lorrizo.ui.event.ExpressAddrEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 描述：MNurse 服务预约
 */
public class ReservationServiceActivity extends CardsBaseActivity {
    /* 预计时间 */
    private TextView expectedTimeView;
    /* 服务类型 */
    private TextView serviceNameView;
    /* 服务医师 */
    private TextView doctorNameView;
    /* 护理人员 */
    private TextView nursingPersonView;
    /* 收件人 */
    private TextView receiptNameView;
    /* 收货地址 */
    private TextView addressView;
    /* 更改地址 */
    private TextView selectAddressView;
    /* 应付费用 */
    private TextView moneyView;
    /**
     * The service to book, read from the "bean" extra in syncCards; its id goes into both the
     * charges request and the final booking request.
     */
    private NurseServiceRes service;
    /* charges */
    public List<ChargesBean> chargesBeans;
    /**
     * Reused for every charges request, so each address change reissues the same manager with new
     * parameters.
     */
    private ChargesManager chargesManager;
    private ReservationManager reservationManager;
    protected ExpressAddrTask infoManager;
    /* addressId */
    private String addressId;
    /**
     * Coordinates of the applied address, passed to ReservationManager before each booking check;
     * null until an address is applied.
     */
    public String longitude, latitude;
    /* 时间选择器 */
    private DateTimePicker dateTimePicker;
    /**
     * Date text built by onDateSelected and reused when the time is picked, so the view can show
     * date and time together.
     */
    private String selectedDate;
    private String selectedTime = "";
    /* 预约人 */
    private IllPatRes patient;
    /**
     * Built on first use in showChargesDetail and reused for each later display.
     */
    private EstimatedCostPopup chargesDialog;
    /* 总费用 */
    public BigDecimal totalFee;
    /* doc Id */
    public String docId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_reservation_service, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "预约服务");
        // loadUser must run first, because syncCards writes into the views it looks up.
        loadUser();
        // syncCards registers with EventBus before the address request starts, so a sticky doctor
        // selection already posted is delivered during registration.
        syncCards();
        doRequest();
    }

    private void loadUser() {
        // Both address rows stay hidden until applyAddress fills them and makes them visible.
        findViewById(R.id.address_ll1).setVisibility(View.GONE);
        findViewById(R.id.address_ll2).setVisibility(View.GONE);
        selectAddressView = findViewById(R.id.select_address_tv);
        expectedTimeView = findViewById(R.id.expected_time_tv);
        expectedTimeView = findViewById(R.id.expected_time_tv);
        receiptNameView = findViewById(R.id.receipt_name_tv);
        addressView = findViewById(R.id.address_tv);
        moneyView = findViewById(R.id.money_tv);
        serviceNameView = findViewById(R.id.service_name_tv);
        doctorNameView = findViewById(R.id.service_doc_name_tv);
        nursingPersonView = findViewById(R.id.nursing_person_tv);
        // The address text and the "select address" text both open the same address chooser
        // activity.
        selectAddressView.setOnClickListener(this);
        expectedTimeView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        nursingPersonView.setOnClickListener(this);
        findViewById(R.id.service_details_cb).setOnClickListener(this);
        findViewById(R.id.next_tv).setOnClickListener(this);
        dateTimePicker = new DateTimePicker(this);
        // Date and time are chosen in two steps: the listener opens the time picker once a date is
        // picked.
        dateTimePicker.setListener(new ReservationServiceActivity.PickerListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not just the first start.
        onCheckIdentityCard();
    }

    private void syncCards() {
        // The guard avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        service = (NurseServiceRes) getObjectExtra("bean");
        /* serve name */
        serviceNameView.setText(service.serveName);
        // Shows the service's own price until calculateTotal replaces it with the sum of the
        // fetched charges.
        moneyView.setText(service.getServePrice());
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.nursing_person_tv) {
            // mange patient
            requestCards("3307830001");
        } else if (id == R.id.address_tv) {
            ActivityLauncher.startActivity(application.getActivityClass("ExpressAddrOptionActivity"));
        } else if (id == R.id.expected_time_tv) {
            dateTimePicker.showDatePicker();
        } else if (id == R.id.select_address_tv) {
            // select address
            ActivityLauncher.startActivity(application.getActivityClass("ExpressAddrOptionActivity"));
        } else if (id == R.id.service_details_cb) {
            showChargesDetail();
        } else if (id == R.id.next_tv) {
            if (TextUtils.isEmpty(addressId)) {
                ToastUtil.showToast("请选择地址");
            } else {
                applyHospitalVisits();
            }
        }
    }

    private void applyHospitalVisits() {
        // The patient is checked before the address, so with neither set the user is first told to
        // pick a service recipient.
        if (patient == null) {
            ToastUtil.showToast("请选择服务对象");
        } else if (TextUtils.isEmpty(addressId)) {
            ToastUtil.showToast("请选择地址");
        } else {
            // Created on first use and reused for later attempts, each checking the address now set.
            if (reservationManager == null) {
                reservationManager = new ReservationManager(this);
            }
            // The location comes from the last applied address; on success, onBack builds the
            // booking request from the current fields.
            reservationManager.setLocation(longitude, latitude);
            reservationManager.request();
        }
    }

    /* request charges */
    private void requestCharges() {
        if (chargesManager == null) chargesManager = new ChargesManager(this);
        // docId is null until a doctor event arrives, and addressId is null when no address has
        // been applied yet.
        chargesManager.setChargesParams(docId, service.id, addressId);
        chargesManager.request();
    }

    /* request */
    @Override
    protected void doRequest() {
        if (infoManager == null) infoManager = new ExpressAddrTask(this);
        infoManager.loadAddressList();
    }

    @Override
    public void onBack(int what, Object data, String message, String error) {
        // Any pending dialog is dismissed for every result code before branching.
        dialogDismiss();
        switch (what) {
            case 0x12c:
                // 地址列表
                List<ExpressAddrRes> addressResList = (List<ExpressAddrRes>) data;
                // Picks the first address flagged as default and ignores later ones. With an empty
                // list or no default, charges are still requested using the addressId already
                // held, which is null on first load.
                ExpressAddrRes item = null;
                for (int i = 0; i < addressResList.size(); i++) {
                    ExpressAddrRes addrRes = addressResList.get(i);
                    if (addrRes.isDefault) {
                        item = addrRes;
                        break;
                    }
                }
                if (item == null) {
                    requestCharges();
                } else {
                    applyAddress(item);
                }
                break;
            case 0x12d:
                // An address-list failure marks the whole screen as failed, while the other
                // failure codes only toast.
                loadingFailed();
                ToastUtil.showToast(message);
                break;
            case 0x38c:
                // patient is non-null here because applyHospitalVisits only starts this request
                // after checking it; chargesBeans and totalFee hold whatever the last charges
                // response left.
                ReservationServiceReq req = new ReservationServiceReq();
                req.docId = this.docId;
                req.totalFee = this.totalFee;
                req.chargesBeans = this.chargesBeans;
                req.serveId = service.id;
                req.compatId = patient.id;
                req.addressId = this.addressId;
                // The picked "HH:mm" gains seconds, e.g. 09:05 becomes 09:05:00. A date picked
                // without a time sends no hope time.
                if (expectedTimeView.getText().toString().contains(":")) {
                    req.hopeTime = expectedTimeView.getText().toString() + ":00";
                }
                ActivityLauncher.startActivity(ConfirmAppointmentActivity.class, req);
                break;
            case 0x38d:
                ToastUtil.showToast(message);
                break;
            case 0x3fa:
                // Each charges response replaces the previous list and recomputes the total, so
                // the last address applied decides the fee.
                chargesBeans = (List<ChargesBean>) data;
                calculateTotal();
                loadingSucceed();
                break;
            case 0x3fb:
                ToastUtil.showToast(message);
                break;
        }
        super.onBack(what, data, message, error);
    }

    private void calculateTotal() {
        // 计算总费用
        totalFee = new BigDecimal("0.00");
        // Starting from "0.00" keeps at least two decimal places: for example, "0.00" + "12.5" +
        // "7.5" gives 20.00, and an empty list leaves 0.00. Each price string must parse as a
        // BigDecimal, or the constructor throws NumberFormatException.
        for (ChargesBean itemBean : chargesBeans) {
            BigDecimal item = new BigDecimal(itemBean.getServePrice());
            totalFee = totalFee.add(item);
        }
        // The raw sum is passed through MoneyFormatter before display.
        String total = MoneyFormatter.trimTrailingZeros(String.valueOf(totalFee));
        moneyView.setText(total);
    }

    private void showChargesDetail() {
        // Charges are only fetched against an address, so the breakdown is shown only once an
        // address is set.
        if (TextUtils.isEmpty(addressId)) {
            ToastUtil.showToast("请选择服务地址");
        } else {
            // show some detail
            if (chargesDialog == null) {
                chargesDialog = new EstimatedCostPopup(this);
            }
            chargesDialog.showCost(chargesBeans, totalFee);
            chargesDialog.showCenter(Gravity.BOTTOM);
        }
    }

    /* patient */
    @SuppressLint("SetTextI18n")
    @Override
    protected void setCurrentRecord(IllPatRes patRes) {
        super.setCurrentRecord(patRes);
        // Stored for the booking request; the view shows name, gender and age in years, separated
        // by two spaces.
        this.patient = patRes;
        // nursing person
        nursingPersonView.setText(patient.commpatName + "  " + patient.getPatGender() + "  " + patient.getPatAge() + "岁");
    }

    /* 选择服务医师 */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBack(ReservationEvent event) {
        // Events aimed at other screens are ignored and stay sticky for them.
        if (!event.isTarget(this.getClass().getName())) return;
        // Only type 0x1 carries a doctor; it is removed here so it is not redelivered on a later
        // registration.
        if (event.type == 0x1) {
            doctorNameView.setText(event.docName + " （ " + event.deptName + " ）");
            docId = event.docId;
            // 消化事件
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /* on back 地址 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExpressAddrEvent event) {
        if (!event.isTarget(this.getClass().getName())) return;
        ExpressAddrRes expressAddrRes = event.expressAddr;
        // Only type 0x3 applies the carried address; other types are ignored.
        if (event.type == 0x3) {
            applyAddress(expressAddrRes);
        }
    }

    /* select success 有地址选择 */
    @SuppressLint("SetTextI18n")
    public void applyAddress(ExpressAddrRes item) {
        // Coordinates and id are kept for the booking and charges requests; the rows are filled
        // and shown, and charges are refetched for the new address.
        latitude = item.latitude;
        longitude = item.longitude;
        addressId = item.id;
        receiptNameView.setText(item.name + "  " + item.mobile);
        addressView.setText(item.areaName + item.address);
        selectAddressView.setText("更改地址");
        selectAddressView.setTextSize(14);
        findViewById(R.id.address_ll1).setVisibility(View.VISIBLE);
        findViewById(R.id.address_ll2).setVisibility(View.VISIBLE);
        requestCharges();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in syncCards.
        EventBus.getDefault().unregister(this);
    }

    /* picker listener */
    class PickerListener implements DateTimePicker.DateTimePickerListener {
        @Override
        @SuppressLint("SetTextI18n")
        public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
            // Month and day are zero-padded below 10, so month 3 and day 7 become "03" and "07";
            // the date alone is shown until a time is picked.
            selectedDate = year + "-" +
                    (monthOfYear < 10 ? 0 : "") + monthOfYear + "-" +
                    (dayOfMonth < 10 ? 0 : "") + dayOfMonth;
            expectedTimeView.setText(selectedDate);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Clears any earlier time before the time picker opens for the new date.
            selectedTime = null;
            dateTimePicker.showTimePicker();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTimeSelected(int hour, int minute) {
            String stringHour = hour + "";
            String stringMinute = minute + "";
            // Single digits are zero-padded, so hour 9 and minute 5 give "09:05", which onBack
            // later extends with seconds.
            if (hour <= 9) stringHour = "0" + hour;
            if (minute <= 9) stringMinute = "0" + minute;
            selectedTime = stringHour + ":" + stringMinute;
            expectedTimeView.setText(selectedDate + " " + selectedTime);
        }
    }
}
