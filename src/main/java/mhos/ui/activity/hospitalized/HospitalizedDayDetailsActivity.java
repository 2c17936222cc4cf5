/*
 * Shows the itemised charges of one hospital stay for a single day, and lets the user step that
 * day back and forth or pick it from a calendar. onCreate reads the intent extras, binds the
 * header, sets the date limits in initDate and then requests the first day. Each later date change
 * sets a new cost date on the shared HospitalizedPriceRequest and calls request again. Replies
 * reach onBack, which flattens grouped charges into one list for ChargeDetailsAdapter and, through
 * setSelectedDate, moves the shown date and the calendar cursor to the date the reply carries. The
 * boundary checks compare selectedDate with beginTime and endTime as plain strings.
 */
package mhos.ui.activity.hospitalized;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mhos.R;
import mhos.net.hospitalized.HospitalizedPriceRequest;
import mhos.net.res.hospitalized.CostList;
import mhos.net.res.hospitalized.HospitalizedPriceRes;
import mhos.net.res.hospitalized.Hzzyxx;
import mhos.net.res.hospitalized.MaincostList;
import mhos.ui.hospitalized.adapter.ChargeDetailsAdapter;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.win.dialog.DateTimePicker;
import modulebase.utile.other.ToastUtil;

import com.library.baseui.utile.other.SpannableUtil;
import com.library.baseui.utile.time.DateUtil;

public class HospitalizedDayDetailsActivity extends BaseActivity {
    private Hzzyxx hospitalizedBean;
    /**
     * Day cursor for the previous/next buttons: shiftDate adds whole days to it, and the picker
     * and each reply reset it to the chosen or returned date.
     */
    private Calendar calendar;
    private String beginTime;
    /**
     * Date currently shown; it is compared with beginTime and endTime to block stepping past the
     * stay and to grey out the arrows.
     */
    private String selectedDate;
    private String chosenDate;
    /**
     * Last day that can be viewed, set in initDate: yesterday while the patient is still in
     * hospital, otherwise the formatted discharge time.
     */
    private String endTime;
    /**
     * Set only from a price reply ("0.0" when the reply has no body), so it holds no value yet
     * when bindPatientInfo first formats it.
     */
    private String totalCost;
    private String patId;
    private String patIdCard;
    private String patIdcardType;
    private String hisCardType;
    private String recordNumber;
    private String medCardType;

    private TextView amountPriceTv;
    private TextView timeTv;
    private TextView timeFrontTv;
    private TextView timeLaterTv;

    private RecyclerView recyclerView;

    private HospitalizedPriceRequest presenter;
    private DateTimePicker datePicker;
    private ChargeDetailsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospitalized_day_details, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "每日清单");
        // readExtras must run before bindViews, because bindPatientInfo reads hospitalizedBean and
        // recordNumber and initDate reads hospitalizedBean. bindViews must in turn run before
        // doRequest, which sends the endTime or beginTime that initDate sets.
        readExtras();
        bindViews();
        doRequest();
    }

    private void bindViews() {
        amountPriceTv = (TextView) findViewById(R.id.amount_price_tv);
        timeTv = (TextView) findViewById(R.id.time_tv);
        recyclerView = (RecyclerView) findViewById(R.id.lv);
        findViewById(R.id.time_tv).setOnClickListener(this);
        timeFrontTv = (TextView) findViewById(R.id.time_front_tv);
        timeLaterTv = (TextView) findViewById(R.id.time_later_tv);
        timeFrontTv.setOnClickListener(this);
        timeLaterTv.setOnClickListener(this);

        adapter = new ChargeDetailsAdapter();
        adapter.setRecyclerView(recyclerView);
        adapter.initRecyclerView(this, 1);
        recyclerView.setAdapter(adapter);

        bindPatientInfo(hospitalizedBean);
        initDate();
    }

    private void readExtras() {
        // The "bean" extra is dereferenced without a null check in bindPatientInfo, initDate and
        // doRequest, so this screen needs a Hzzyxx passed in.
        hospitalizedBean = (Hzzyxx) getObjectExtra("bean");
        patId = getStringExtra("arg0");
        patIdCard = getStringExtra("arg1");
        patIdcardType = getStringExtra("arg2");
        hisCardType = getStringExtra("arg3");
        recordNumber = getStringExtra("arg4");
        medCardType = getStringExtra("arg5");
    }

    private void bindPatientInfo(Hzzyxx hospitalizedLocal) {
        TextView patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        TextView patCompatIdTv = (TextView) findViewById(R.id.pat_compatId_tv);
        TextView inhosTpyeTv = (TextView) findViewById(R.id.inhos_tpye_tv);
        LinearLayout patContentLl = (LinearLayout) findViewById(R.id.pat_content_ll);
        TextView patDeptTv = (TextView) findViewById(R.id.pat_dept_tv);
        TextView patBedNoTv = (TextView) findViewById(R.id.pat_bed_no_tv);
        TextView patIntimeTv = (TextView) findViewById(R.id.pat_intime_tv);
        TextView patOuttimeTv = (TextView) findViewById(R.id.pat_outtime_tv);
        patNameTv.setText(hospitalizedLocal.patientname);
        patCompatIdTv.setText("病案号：" + recordNumber);
        inhosTpyeTv.setText(hospitalizedLocal.getHosState());
        inhosTpyeTv.setTextColor(ContextCompat.getColor(this, hospitalizedLocal.getHosStateColor()));
        patDeptTv.setText(hospitalizedLocal.deptname + hospitalizedLocal.wardname);
        patBedNoTv.setText("床号：" + hospitalizedLocal.bedid);
        patIntimeTv.setText(hospitalizedLocal.getStartDate());
        patOuttimeTv.setText(hospitalizedLocal.getEndData());
        // When called from bindViews, no reply has set totalCost yet; setSelectedDate rewrites
        // this amount once data arrives.
        String v = SpannableUtil.format((Object) totalCost);
        amountPriceTv.setText(v);
    }

    /**
     * 初始化界面参数
     */
    private void initDate() {
        beginTime = hospitalizedBean.begintime;
        Date dateNow = new Date();
        calendar = Calendar.getInstance();
        //0：在院
        if (hospitalizedBean.getState() == 0) {
            // In hospital: the range ends yesterday and the first day shown is that last day, so
            // opening the screen selects the previous calendar day.
            calendar.setTime(dateNow);
            calendar.add(Calendar.DATE, -1);
            endTime = DateUtil.format(calendar.getTime(), DateUtil.DATE_FORMAT);
            selectedDate = endTime;
            timeTv.setText(endTime);
        } else {
            // Discharged: the cursor starts at the admission time and the first day shown is
            // beginTime, so browsing runs forward toward the discharge date held in endTime.
            calendar.setTime(new Date(hospitalizedBean.getStartTime()));
            endTime = DateUtil.format(new Date(hospitalizedBean.getEndTime()), DateUtil.DATE_FORMAT);
            selectedDate = beginTime;
            timeTv.setText(beginTime);
        }
    }

    @Override
    protected void doRequest() {
        if (presenter == null) {
            presenter = new HospitalizedPriceRequest(this);
        }
        presenter.setPriceQuery(patId, patIdCard, patIdcardType, hisCardType, recordNumber, medCardType);
        // Mirrors initDate: the first query is for the last day of an ongoing stay and for the
        // first day of a finished one.
        if (hospitalizedBean.getState() == 0) {
            presenter.setCostDate(endTime);
        } else {
            presenter.setCostDate(beginTime);
        }
        // onBack handles code 903 as the price reply for this request.
        presenter.request();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.time_front_tv) {
            // This is plain string equality, so beginTime must have the same text form as dates
            // built with DateUtil.DATE_FORMAT, or this limit never triggers.
            if (beginTime != null && beginTime.equals(selectedDate)) {
                ToastUtil.showToast("已经是您入住时间了");
            } else {
                shiftDate(-1);
            }
        } else if (id == R.id.time_later_tv) {
            // For an in-hospital stay selectedDate starts at endTime, so stepping forward is
            // blocked even before the first reply arrives.
            if (endTime.equals(selectedDate)) {
                ToastUtil.showToast("已经是最后一天了");
            } else {
                shiftDate(1);
            }
        } else if (id == R.id.time_tv) {
            // The picker is built once and reused, so its bounds stay those of the stay passed in
            // at start.
            if (datePicker == null) {
                datePicker = new DateTimePicker(this);
                // Min and max come from the stay's start and end times, so the calendar cannot
                // reach days outside the stay.
                datePicker.setTime(hospitalizedBean.getStartTime());
                datePicker.setMinTime(hospitalizedBean.getStartTime());
                datePicker.setMaxTime(hospitalizedBean.getEndTime());
                datePicker.setListener(new DateSetListener());
            }
            datePicker.show();
        }
    }

    class DateSetListener implements DateTimePicker.DateTimePickerListener {
        @Override
        public void onDateSelected(int year, int month, int day) {
            // Builds yyyy-MM-dd by hand: a one-digit part gets the int 0 put in front by string
            // concatenation, so month 3 and day 5 give "-03-05", while month 11 and day 12 give
            // "-11-12".
            chosenDate = year + "-" + (month < 10 ? 0 : "") + month + "-" + (day < 10 ? 0 : "") + day;
            timeTv.setText(chosenDate);
            // A fresh Calendar keeps the current time of day. Only the date fields are replaced,
            // and the result is copied into the shared cursor so the arrows step from the picked
            // day.
            Calendar calendarLocal = Calendar.getInstance();
            calendarLocal.set(Calendar.YEAR, year);
            calendarLocal.set(Calendar.MONTH, month - 1);//月份与日历类中月份相差1，所以这里减1
            calendarLocal.set(Calendar.DAY_OF_MONTH, day);
            calendar.setTime(calendarLocal.getTime());
            // selectedDate is not changed here; it follows the date carried back by the reply in
            // setSelectedDate, so the arrow colours set below still reflect the previously
            // selected day.
            presenter.setCostDate(chosenDate);
            presenter.request();
            dialogShow();
            updateDateColors();
        }

        /**
         * Time-only selection is ignored; only whole days are queried.
         */
        @Override
        public void onTimeSelected(int year, int month) {
        }
    }

    @Override
    public void onBack(int what, Object bean, String error, String redirect) {
        // Closes the progress dialog opened by shiftDate or the picker, whatever the reply code.
        dialogDismiss();
        if (what == 903) {
            HospitalizedPriceRes hospitalizedPriceRes = (HospitalizedPriceRes) bean;
            // Empty reply: the total becomes "0.0" and the list is cleared, but the date still
            // moves to the one in redirect.
            if (hospitalizedPriceRes == null) {
                totalCost = "0.0";
                setSelectedDate(redirect);
                adapter.setData(new ArrayList<CostList>());
            } else {
                totalCost = hospitalizedPriceRes.totalcost;
                setSelectedDate(redirect);
                // A null group list is treated as empty.
                List<MaincostList> maincostlists = hospitalizedPriceRes.maincostlist;
                List<MaincostList> maincostlists1 =maincostlists==null?new ArrayList<MaincostList>():maincostlists;

                List<CostList> costlists = new ArrayList<>();
                // Flattens groups into one row list: each group that has items adds a header row
                // marked isGroup, with the group name and amount, followed by its items. Groups
                // whose costList is null are left out entirely; e.g. groups A (2 items) and B
                // (null) give 3 rows: A, A1, A2.
                for(int i=0;i<maincostlists1.size();i++){
                    MaincostList maincostListLocal = maincostlists1.get(i);
                    List<CostList> costlists1 = maincostListLocal.costList;
                    if (costlists1 != null) {
                        CostList costListLocal = new CostList();
                        costListLocal.isGroup = true;
                        costListLocal.chargeName = maincostListLocal.chargeName;
                        costListLocal.amount = maincostListLocal.amount;
                        costlists.add(costListLocal);
                        for(CostList costListLocal1:costlists1){
                            costlists.add(costListLocal1);
                        }
                    }
                }//数据转换CostList
                adapter.setData(costlists);
                loadingSucceed();
                // redirect is cleared before it reaches super.onBack on this path only; the
                // null-body path above still passes the date string up.
                redirect = "";
            }
        } else {
            // Any other code marks the load as failed and leaves the previous list and date on
            // screen.
            loadingFailed();
        }
        super.onBack(what, bean, error, redirect);
    }

    private void setSelectedDate(String redirect) {
        // redirect is taken as the date of the reply. It is shown as-is and parsed into the
        // cursor, so the next shiftDate counts from it.
        selectedDate = redirect;
        String v = SpannableUtil.format((Object) totalCost);
        timeTv.setText(redirect);
        amountPriceTv.setText(v);
        Date date = DateUtil.parse(redirect, new Date());
        calendar.setTime(date);
        //更新前后按钮颜色
        updateDateColors();
    }

    private void shiftDate(int incrementDate) {
        // selectedDate and the shown date change at once, before the reply arrives; the total
        // shown stays the previous day's until onBack rewrites it.
        calendar.add(Calendar.DATE, incrementDate);
        String newSelectedDate = DateUtil.format(calendar.getTime(), DateUtil.DATE_FORMAT);
        selectedDate = newSelectedDate;
        String v = SpannableUtil.format((Object) totalCost);
        timeTv.setText(newSelectedDate);
        amountPriceTv.setText(v);
        presenter.setCostDate(newSelectedDate);
        presenter.request();
        // Arrow colours are not updated here; they are refreshed when the reply reaches
        // setSelectedDate.
        dialogShow();
    }

    private void updateDateColors() {
        // Grey (color66) marks an arrow whose limit is reached, and the other colour marks it
        // usable; the same string comparisons as in onClick decide both.
        if (beginTime != null && beginTime.equals(selectedDate)) {
            timeFrontTv.setTextColor(ContextCompat.getColor(this, R.color.color66));
        } else {
            timeFrontTv.setTextColor(ContextCompat.getColor(this, R.color.mbaseHomophony1));
        }
        if (endTime.equals(selectedDate)) {
            timeLaterTv.setTextColor(ContextCompat.getColor(this, R.color.color66));
        } else {
            timeLaterTv.setTextColor(ContextCompat.getColor(this, R.color.mbaseHomophony1));
        }
    }
}
