/*
 * Lets the user pick a hospital prepayment amount and hands it, with details of the hospital stay
 * and the patient, to HosPayActivity. onCreate wires the views, reads the Hzzyxx record ("bean")
 * and hospital id ("arg0") from the extras, and fills the patient header. The shared field
 * payPrice is written by onCheckedChanged when an option is picked and by onTextChanged while the
 * custom option is active, and onClick reads it. When the soft keyboard opens, the scroll view
 * jumps to the bottom so the custom amount field stays in view.
 */
package mhos.ui.activity.hospitalized;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.library.baseui.activity.BaseUiActivity.BaseSearchBar;
import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;

import mhos.R;
import mhos.net.res.hospitalized.Hzzyxx;
import mhos.ui.activity.pay.HosPayActivity;
import mhos.ui.bean.PayHospitalData;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.keyboard.SoftKeyboardHelper;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

public class HospitalizedPayActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    TextView payPriceTextView;
    RadioGroup payRadioGroup;
    RelativeLayout customPriceLayout;
    EditText priceEditText;
    ScrollView scrollView;

    /**
     * Gates onTextChanged, so typing in the amount field changes payPrice only while the custom
     * option is checked.
     */
    private boolean customPriceSelected;
    /**
     * Starting amount, shown in onCreate and sent by onClick if the user never changes the radio
     * selection.
     */
    private double payPrice = 1000;

    private String hosId;
    private Hzzyxx hospitalizedInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_pay);
        setBarColor();
        setBarBack();
        setBarTvText(1, "缴纳预缴金");
        payPriceTextView = (TextView) findViewById(R.id.pay_price_tv);
        payRadioGroup = (RadioGroup) findViewById(R.id.pay_rg);
        customPriceLayout = (RelativeLayout) findViewById(R.id.price_custom_rl);
        priceEditText = (EditText) findViewById(R.id.price_et);
        findViewById(R.id.pay_tv).setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollview);

        // showPatientInfo and onClick read this record's fields directly, so the extra must be
        // present.
        hospitalizedInfo = (Hzzyxx) getObjectExtra("bean");
        hosId = getStringExtra("arg0");

        // Needs hospitalizedInfo set just above.
        showPatientInfo();

        payRadioGroup.setOnCheckedChangeListener(this);
        priceEditText.addTextChangedListener(new BaseSearchBar());
        // Any keyboard-open event runs ScrollToBottomListener, which pushes the page down so the
        // amount field is not covered.
        SoftKeyboardHelper helper = new SoftKeyboardHelper();
        helper.attachTo(this);
        helper.setVisibilityListener(new ScrollToBottomListener());
        payPriceTextView.setText(SpannableUtil.format(payPrice));
    }

    private void showPatientInfo() {
        TextView patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        TextView patCompatIdTv = (TextView) findViewById(R.id.pat_compatId_tv);
        TextView inhosTypeTv = (TextView) findViewById(R.id.inhos_tpye_tv);
        LinearLayout patContentLl = (LinearLayout) findViewById(R.id.pat_content_ll);
        TextView patDeptTv = (TextView) findViewById(R.id.pat_dept_tv);// 科室
        TextView patBedNoTv = (TextView) findViewById(R.id.pat_bed_no_tv);//床号
        TextView patInTimeTv = (TextView) findViewById(R.id.pat_intime_tv);//入院时间
        TextView patOutTimeTv = (TextView) findViewById(R.id.pat_outtime_tv);//出院时间

        patNameTv.setText(hospitalizedInfo.patientname);
        patCompatIdTv.setText("病案号：" + hospitalizedInfo.medcardno);
        // 0 and 1 pick the yellow and green labels. Any other value shows the red label, hides the
        // detail block and returns early, so department, bed and admission time are left unset.
        switch (hospitalizedInfo.getState()) {
            case 0:
                inhosTypeTv.setText("在院");
                inhosTypeTv.setTextColor(Color.parseColor("#F6AD3C"));
                inhosTypeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_yellow));
                break;
            case 1:
                inhosTypeTv.setText("已出院");
                inhosTypeTv.setTextColor(Color.parseColor("#1DBEBE"));
                inhosTypeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_green));
                break;
            default:
                inhosTypeTv.setText("暂无入院信息");
                inhosTypeTv.setTextColor(Color.parseColor("#FB3559"));
                inhosTypeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_red));
                patContentLl.setVisibility(View.GONE);
                return;
        }

        patDeptTv.setText(hospitalizedInfo.deptname);
        patBedNoTv.setText("床号：" + hospitalizedInfo.bedid);
        patInTimeTv.setText("入院时间：" + hospitalizedInfo.begintime);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.pay_tv) {
            // Zero arises when the custom option is checked with an empty or unparseable field,
            // because the parse falls back to 0; the launch is refused with a toast.
            if (payPrice == 0) {
                ToastUtil.showToast("请输入预缴金");
                return;
            }

            // The patient object nested in the record supplies the identity fields below, and the
            // record itself supplies the stay fields.
            IllPatRes patRes = hospitalizedInfo.pat;

            PayHospitalData payData = new PayHospitalData();
            payData.hospitalizedNumber = hospitalizedInfo.inhospitalrecordnumber;
            payData.bedid = hospitalizedInfo.getBedid();
            payData.medcardno = hospitalizedInfo.medcardno;
            payData.deptname = hospitalizedInfo.deptname;
            payData.hospitalizedTime = hospitalizedInfo.begintime;
            payData.price = payPrice;
            payData.hosId = hosId;

            payData.patName = patRes.commpatName;
            payData.patId = patRes.patId;
            payData.patCardId = patRes.id;
            payData.patNumberId = patRes.commpatIdcard;
            payData.patNumberType = patRes.getHisCardType();

            // The activity is not finished, so coming back from payment returns here with the same
            // selection.
            ActivityLauncher.startActivity(HosPayActivity.class, payData);
        }
    }

    @Override
    protected void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (!customPriceSelected) {
            return;
        }

        payPrice = MoneyUtil.parseDouble(charSequence.toString(), 0);
        payPriceTextView.setText(SpannableUtil.format(payPrice));
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // The ids are distinct, so at most one branch runs; an unrecognised id leaves payPrice
        // unchanged but still refreshes the label below.
        if (id == R.id.pay_1000_rb) {
            payPrice = 1000.00;
            customPriceSelected = false;
            customPriceLayout.setVisibility(View.GONE);
        }
        if (id == R.id.pay_3000_rb) {
            payPrice = 3000;
            customPriceSelected = false;
            customPriceLayout.setVisibility(View.GONE);
        }
        if (id == R.id.pay_5000_rb) {
            payPrice = 5000;
            customPriceSelected = false;
            customPriceLayout.setVisibility(View.GONE);
        }

        if (id == R.id.pay_custom_rb) {
            customPriceSelected = true;
            customPriceLayout.setVisibility(View.VISIBLE);
            // Re-reads any text already in the field, so switching back to custom restores a typed
            // amount, e.g. "2500" gives 2500 at once rather than waiting for another keystroke.
            payPrice = MoneyUtil.parseDouble(priceEditText.getText().toString(), 0);
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }

        payPriceTextView.setText(SpannableUtil.format(payPrice));
    }

    /**
     * Ignores keyboard-hide events and only scrolls when the keyboard becomes visible.
     */
    class ScrollToBottomListener implements SoftKeyboardHelper.VisibilityListener {
        @Override
        public void onVisibilityChanged(boolean visible, int listHeight) {
            if (!visible) {
                return;
            }
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }
}
