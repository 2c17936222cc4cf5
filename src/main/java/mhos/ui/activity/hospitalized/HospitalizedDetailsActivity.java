/*
 * Dashboard for a patient's hospital stays. It loads the list of stays for one hospital, then
 * shows the first one (or an empty one) with its status and charge totals, and routes to daily
 * charges, prepayment, payment records and other stays. onCreate sets up HospitalizedInfoRequest
 * with the patient from the extras and requests at once. onBack handles the stay list (900),
 * payment-record replies (300) and errors (301). An EventBus subscription, registered in onCreate
 * and removed in onDestroy, receives PriceArgs that either add a new payment to the totals or
 * switch to another stay from the list. Between updates, the prepaid total and balance are kept in
 * whole cents.
 */
package mhos.ui.activity.hospitalized;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;

import java.util.List;

import mhos.R;
import mhos.net.hospitalized.HospitalizedInfoRequest;
import mhos.net.hospitalized.HospitalizedPayRecordRequest;
import mhos.net.res.hospitalized.HospitalizedPayRecordRes;
import mhos.net.res.hospitalized.Hzzyxx;
import mhos.ui.event.PriceArgs;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HospitalizedDetailsActivity extends BaseActivity {
    TextView totalTv;//总计费用
    TextView prepayTv;//共交预缴金
    TextView balanceTv;//预缴金余额
    private String hospitalCode;
    private String recordNumber;//病案号
    /**
     * Read from the "bean" extra and dereferenced in onCreate without a check, so this screen
     * needs it.
     */
    private IllPatRes patient;//当前就诊人信息对象
    /**
     * Kept after the first reply so that a PriceArgs with count 2 can switch stays by index.
     */
    private List<Hzzyxx> hospitalizedList;//住院信息列表
    /**
     * Stay on display; it becomes a new empty Hzzyxx when the reply list is null or empty.
     */
    private Hzzyxx hospitalized;//住院信息对象
    /**
     * Set in bindPatientInfo: 0 in hospital, 1 discharged, anything else no stay. Only 0 lets the
     * user open the prepayment screen.
     */
    private int state;//住院状态
    private double prepaidTotal;//共交预缴金
    private double balance;//预缴金余额
    private HospitalizedInfoRequest detailsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_details, true);
        setBarColor();
        setBarBack();
        totalTv = (TextView) findViewById(R.id.charge_total_tv);
        prepayTv = (TextView) findViewById(R.id.charge_total_prepay_tv);
        balanceTv = (TextView) findViewById(R.id.charge_total_balance_tv);
        findViewById(R.id.hospitalized_pay_tv).setOnClickListener(this);
        findViewById(R.id.pat_pay_record_tv).setOnClickListener(this);
        findViewById(R.id.more_hosrecord_tv).setOnClickListener(this);
        findViewById(R.id.daily_list_rl).setOnClickListener(this);
        findViewById(R.id.hos_book_rl).setOnClickListener(this);
        findViewById(R.id.follow_check_rl).setOnClickListener(this);
        patient = (IllPatRes) getObjectExtra("bean");
        hospitalCode = getStringExtra("arg0");
        setBarTvText(1, "住院管家");
        detailsPresenter = new HospitalizedInfoRequest(this);
        detailsPresenter.setPatientIdentity(hospitalCode, patient.commpatIdcard, patient.getHisCardType());
        doRequest();
        // Lets PriceArgs posts reach onBack(PriceArgs) on the main thread; onDestroy undoes this.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        detailsPresenter.request();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.more_hosrecord_tv) {
            ActivityLauncher.startActivity(MoreHosRecordActivity.class, patient, hospitalCode, recordNumber);//查看更多住院信息Activity
        } else if (id == R.id.daily_list_rl) {
            //判断是否有住院信息
            View moreHosrecordTv = findViewById(R.id.more_hosrecord_tv);
            // bindPatientInfo leaves more_hosrecord_tv visible for state 0 or 1 and hides it
            // otherwise, so its visibility works as the has-stay flag here.
            if (moreHosrecordTv.getVisibility() == View.GONE) {
                ToastUtil.showToast("暂无入院信息");
            } else {
                ActivityLauncher.startActivity(HospitalizedDayDetailsActivity.class,
                        hospitalized, hospitalCode, patient.patId, patient.getPatIdCard(),
                        patient.commpatIdcardType, patient.recordNumber, patient.medcardtype);
            }
        } else if (id == R.id.hos_book_rl) {
            //功能暂未开通
            functionNotOpened();
        } else if (id == R.id.follow_check_rl) {
            //功能暂未开通
            functionNotOpened();
        } else if (id == R.id.hospitalized_pay_tv) {
            // state comes from the last bindPatientInfo call. The patient is attached to the stay
            // so the payment screen gets both in one object.
            if (state == 0) {
                hospitalized.pat = patient;
                ActivityLauncher.startActivity(HospitalizedPayActivity.class, hospitalized, hospitalCode);
            } else {
                ToastUtil.showToast("在院病人方可缴纳预缴金");
            }
        } else if (id == R.id.pat_pay_record_tv) {
            //缴费记录
            hospitalized.pat = patient;
            // requestPayRecord reads the patient from hospitalized.pat, so the assignment above
            // must come first; the dialog is closed again in onBack.
            requestPayRecord();
            dialogShow();
        }
    }

    private void requestPayRecord() {
        // A new request is built on every tap. The 300 branch of onBack then opens the record
        // screen or reports that there are no records.
        HospitalizedPayRecordRequest request = new HospitalizedPayRecordRequest(this);
        request.setPayRecordQuery(hospitalCode, hospitalized.pat.patId, hospitalized.pat.commpatIdcard,
                hospitalized.pat.commpatIdcardType, hospitalized.pat.recordNumber,
                hospitalized.pat.getHisCardType());
        request.request();
    }

    private void bindCharges(Hzzyxx hospitalizedLocal) {
        // Each amount is parsed with 0.0 as the default, and a zero amount is shown as "--"
        // instead of a formatted figure.
        double total = MoneyUtil.parseDouble(hospitalizedLocal.totalamount, 0.0);
        String totalS = SpannableUtil.format(total);
        totalS = total == 0 ? "--" : totalS;
        totalTv.setText(buildChargeText(totalS, "总计费用"));

        prepaidTotal = MoneyUtil.parseDouble(hospitalizedLocal.payamount, 0.0);
        String prepayS = SpannableUtil.format(prepaidTotal);
        prepayS = prepaidTotal == 0 ? "--" : prepayS;
        prepayTv.setText(buildChargeText(prepayS, "共交预缴金"));
        // After display, the field is reused to hold the amount rounded to whole cents, e.g.
        // "12.5" becomes 1250, so PriceArgs payments can be added to it.
        prepaidTotal = Math.round(MoneyUtil.parseDouble(hospitalizedLocal.payamount, 0.0) * 100);
        // arrearageamount is the value shown as the prepaid balance.
        balance = MoneyUtil.parseDouble(hospitalizedLocal.arrearageamount, 0.0);
        String balanceS = SpannableUtil.format(balance);
        balanceS = balance == 0 ? "--" : balanceS;
        balanceTv.setText(buildChargeText(balanceS, "预缴金余额"));
        // kept in cents, like prepaidTotal
        balance = Math.round(MoneyUtil.parseDouble(hospitalizedLocal.arrearageamount, 0.0) * 100);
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
        // Shown first and hidden again in the default branch, so it ends up visible exactly when
        // state is 0 or 1.
        findViewById(R.id.more_hosrecord_tv).setVisibility(View.VISIBLE);
        patContentLl.setVisibility(View.VISIBLE);
        patNameTv.setText(patient.commpatName);
        recordNumber = patient.recordNumber;
        patCompatIdTv.setText("病案号：" + recordNumber);
        // Copies the patient's record number into the stay object, which is later handed to other
        // screens.
        hospitalizedLocal.medcardno = recordNumber;
        state = hospitalizedLocal.getState(); //获取在院状态 0-在院 1-出院 其他-无住院信息
        switch (state) {
            case 0://在院
                inhosTpyeTv.setText("在院");
                inhosTpyeTv.setTextColor(Color.parseColor("#F6AD3C"));
                inhosTpyeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_yellow));
                break;
            case 1://出院
                inhosTpyeTv.setText("已出院");
                inhosTpyeTv.setTextColor(Color.parseColor("#1DBEBE"));
                inhosTpyeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_green));
                break;
            default:
                inhosTpyeTv.setText("暂无入院信息");
                inhosTpyeTv.setTextColor(Color.parseColor("#FB3559"));
                inhosTpyeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_red));
                // No stay: the detail block and the more-records link are hidden, and the method
                // returns before dept, bed and times are filled; patDeptTv is reused for the
                // record number.
                patContentLl.setVisibility(View.GONE);
                findViewById(R.id.more_hosrecord_tv).setVisibility(View.GONE);
                patDeptTv.setText("病案号：" + recordNumber);
                return;
        }

        patDeptTv.setText(hospitalizedLocal.deptname);
        patBedNoTv.setText("床号：" + hospitalizedLocal.bedid);
        patIntimeTv.setText("入院时间：" + hospitalizedLocal.begintime);
        patOuttimeTv.setText("出院时间：" + hospitalizedLocal.getTextEndTime());
    }

    /**
     * The first argument is the amount, drawn in #333333, and the second is the caption on the
     * next line in #9FB7C5; e.g. ("12.50", "总计费用") shows the figure above its caption.
     */
    private static Spanned buildChargeText(String key, String value) {
        return Html.fromHtml("<html><body>" +
                "<font color=#333333>" + key + "</font>" +
                "<br/><font color=#9FB7C5>" + value + "</font>" +
                "</body></html>");
    }

    @Override
    public void onBack(int what, Object bean, String error, String redirect) {
        dialogDismiss();
        switch (what) {
            case 900:
                //获取住院信息
                hospitalizedList = (List<Hzzyxx>) bean;
                hospitalized = new Hzzyxx();
                if (hospitalizedList != null && hospitalizedList.size() != 0) {
                    hospitalized = hospitalizedList.get(0);
                }
                bindPatientInfo(hospitalized);//部分界面内容更新
                bindCharges(hospitalized);//部分界面内容更新
                loadingSucceed();//界面数据加载成功
                break;
            case 300://缴费记录查询
                HospitalizedPayRecordRes payRecord = (HospitalizedPayRecordRes) bean;
                if (payRecord == null) {//非空判断
                    payRecord = new HospitalizedPayRecordRes();
                }
                if (payRecord.paymentrecord == null || payRecord.paymentrecord.size() == 0) {
                    ToastUtil.showToast("暂无缴费记录");
                    // Returning here skips super.onBack when there are no records.
                    return;
                }
                //跳转缴费记录页面
                ActivityLauncher.startActivity(HospitalizedPayRecordActivity.class, hospitalized, hospitalCode);
                break;
            case 301: //提示错误信息
                ToastUtil.showToast(error);
                break;
        }
        // The redirect is always passed up as an empty string.
        super.onBack(what, bean, error, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PriceArgs args) {
        // Events meant for another screen are ignored.
        if (!args.isTarget(this))
            return;
        switch (args.count) {
            case 1://缴费后回调
                // Amounts are in cents. With prepaidTotal at 1250 and args.amount 100.0, 10000 is
                // added to give 11250, and because the field is a double, 11250 / 100 shows 112.5.
                // The same payment is then added to the balance, also in cents.
                prepaidTotal += Math.round(args.amount * 100);
                prepayTv.setText(buildChargeText(SpannableUtil.format(prepaidTotal / 100), "共交预缴金"));
                //更新预交金余额
                balance += Math.round(args.amount * 100);
                balanceTv.setText(buildChargeText(SpannableUtil.format(balance / 100), "预缴金余额"));
                break;
            case 2://选择住院其他信息
                if (hospitalizedList != null && hospitalizedList.size() != 0) {
                    // args.status is used as the index into the list of stays; with no list, the
                    // current stay is bound again unchanged.
                    hospitalized = hospitalizedList.get(args.status);
                }
                bindPatientInfo(hospitalized);
                // bindCharges resets both cent totals from the chosen stay, dropping any earlier
                // additions made from payments.
                bindCharges(hospitalized);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering to this finished
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
