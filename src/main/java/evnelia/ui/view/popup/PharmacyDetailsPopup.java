/*
 * Shows one pharmacy's or hospital's stock for a prescription, with its drugs and price total, and
 * reports the user's choice. showDetails or showDetailsWithFee stores the details and calls
 * refreshViews. That method picks the western or Chinese layout, computes the decoction fee and
 * then calls refreshTotal. Later, the decoction radio group flips chineseSelected and calls
 * refreshTotal again. Prices are integer cents, formatted by MoneyFormatter.formatCents. Tapping
 * select reports chineseSelected to the listener, the shortage button shows a toast, and the phone
 * text dials the stored number.
 */
package evnelia.ui.view.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evnelia.R;
import evnelia.net.res.pharmacy.PharmacyDetailsVo;
import evnelia.ui.prescription.adapter.ChineseDetailAdapter;
import evnelia.ui.prescription.adapter.WesternDetailAdapter;

import modulebase.ui.win.popup.BasePopup;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.MoneyFormatter;
import modulebase.utile.other.ToastUtil;

public class PharmacyDetailsPopup extends BasePopup {

    public PharmacyDetailsListener listener;
    private TextView shortageDrugText;
    private TextView pharmacyNameText;
    private TextView distanceText;
    private TextView pharmacyPhoneText;
    private RecyclerView drugRecyclerView;
    private TextView totalAmountText;
    private TextView selectText;
    private TextView unselectText;
    private PharmacyDetailsVo details;
    private String recipeType;
    private ChineseDetailAdapter chineseAdapter;
    private WesternDetailAdapter westernAdapter;
    private LinearLayout chineseDrugLayout;
    private LinearLayout chineseNumberLayout;
    private TextView numberText;
    private TextView usageText;
    /**
     * Drug subtotal in cents, copied from details.totalPrice on each refresh.
     */
    private int drugsPrice;
    /**
     * Decoction fee in cents: the per-bag fee times tcmDosage, set only for non-western recipes.
     */
    private int chineseFee;
    /**
     * Null for western recipes; otherwise whether decoction is chosen. It is passed unchanged to
     * onSelect.
     */
    private Boolean chineseSelected;
    private int totalPrice;
    private String distance;
    /**
     * Per-bag decoction fee as a numeric string of cents; null when the popup is shown through
     * showDetails.
     */
    private String feePerBag;
    private TextView amountDrugsText;
    private TextView fryTextView;
    private TextView fryFeeText;
    private RadioGroup radioGroup;
    /**
     * "SELF" switches the select label and the shortage toast to pharmacy wording; any other value
     * gives hospital wording.
     */
    private String pharmacyType;

    public void setListener(PharmacyDetailsListener listener) {
        this.listener = listener;
    }

    public PharmacyDetailsPopup(Activity activity,String pharmacyType) {
        super(activity);
        this.pharmacyType=pharmacyType;
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.evnelia_popup_pharmacy_details);
        initViews();
    }

    private void initViews() {
        shortageDrugText = (TextView) findContentView(R.id.shortage_drug_tv);
        pharmacyNameText = (TextView) findContentView(R.id.pharmacy_name_tv);
        distanceText = (TextView) findContentView(R.id.distance_tv);
        pharmacyPhoneText = (TextView) findContentView(R.id.pharmacy_phone_tv);
        drugRecyclerView = (RecyclerView) findContentView(R.id.drugRv);
        drugRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        totalAmountText = (TextView) findContentView(R.id.total_amount_tv);
        selectText = (TextView) findContentView(R.id.select_tv);
        unselectText = (TextView) findContentView(R.id.unselect_tv);
        chineseDrugLayout = (LinearLayout) findContentView(R.id.chinese_drug_ll);
        chineseNumberLayout = (LinearLayout) findContentView(R.id.chinese_number_ll);
        numberText = (TextView) findContentView(R.id.number_tv);
        usageText = (TextView) findContentView(R.id.chinese_usage_tv);
        amountDrugsText = (TextView) findContentView(R.id.amount_drugs_tv);
        radioGroup = (RadioGroup) findContentView(R.id.radio_group);
        fryTextView = (TextView) findContentView(R.id.fry_text_tv);
        fryFeeText = (TextView) findContentView(R.id.fry_fee_tv);

        selectText.setOnClickListener(this);
        unselectText.setOnClickListener(this);
        pharmacyPhoneText.setOnClickListener(this);

        // Runs on every change of the decoction choice. radio_button1 means decoction, which also
        // shows the chinese_fl2 section.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.radio_button1 == group.getCheckedRadioButtonId()) {
                    chineseSelected = true;
                    findContentView(R.id.chinese_fl2).setVisibility(View.VISIBLE);
                } else {
                    chineseSelected = false;
                    findContentView(R.id.chinese_fl2).setVisibility(View.GONE);
                }
                refreshTotal();
            }
        });
    }

    /**
     * Passes no per-bag fee; that fee is parsed only on the non-western path of refreshViews.
     */
    public void showDetails(PharmacyDetailsVo details, String recipeType, String distance) {
        showDetailsWithFee(details, recipeType, distance, null);
    }

    public void showDetailsWithFee(PharmacyDetailsVo details, String recipeType, String distance, String feePerBag) {
        this.details = details;
        this.recipeType = recipeType;
        this.distance = distance;
        this.feePerBag = feePerBag;

        refreshViews();
    }

    @SuppressLint("SetTextI18n")
    private void refreshViews() {
        if(TextUtils.equals("SELF",pharmacyType)){
            selectText.setText( "选择这家药店");
        }else {
            selectText.setText( "选择这家医院");
        }
        // A shortage hides the select action and shows the shortage label, plus a button that only
        // explains the shortage.
        if (details.shortageDrugFlag) {
            unselectText.setVisibility(View.VISIBLE);
            shortageDrugText.setVisibility(View.VISIBLE);
            selectText.setVisibility(View.GONE);
        } else {
            selectText.setVisibility(View.VISIBLE);
            unselectText.setVisibility(View.GONE);
            shortageDrugText.setVisibility(View.GONE);
        }
        drugsPrice = details.totalPrice;
        // Only WESTERN_RECIPE takes the western path; every other recipeType gets the Chinese
        // layout with decoction preselected.
        if ("WESTERN_RECIPE".equals(recipeType)) {
            chineseDrugLayout.setVisibility(View.GONE);
            westernAdapter = new WesternDetailAdapter();
            westernAdapter.setData(details.drugList);
            drugRecyclerView.setAdapter(westernAdapter);
            amountDrugsText.setVisibility(View.GONE);
            chineseSelected = null;
        } else {
            // Set before check, so the total is right whether or not check fires the change
            // listener. RadioGroup fires it only when the checked id actually changes.
            chineseSelected = true;
            radioGroup.check(R.id.radio_button1);
            chineseAdapter = new ChineseDetailAdapter();
            chineseAdapter.setData(details.drugList);
            drugRecyclerView.setAdapter(chineseAdapter);

            numberText.setText("" + details.tcmDosage);
            usageText.setText("用法：" + details.tcmAdmission);
            if (TextUtils.isEmpty(details.tcmAdmission)) {
                usageText.setVisibility(View.GONE);
            }

            fryTextView.setText( "代煎费（每贴" + MoneyFormatter.formatCents(Long.valueOf(feePerBag)) + "元）");
            // Example: feePerBag "300" and tcmDosage 7 give a chineseFee of 2100 cents.
            chineseFee = Integer.valueOf(feePerBag) * details.tcmDosage;
            fryFeeText.setText("￥" + MoneyFormatter.formatCents(Long.valueOf(chineseFee)));
            amountDrugsText.setText(MoneyFormatter.formatCents(drugsPrice) + "元");
        }
        // Hospital name, distance plus address, and phone come from details.takeHosInfo for both
        // recipe types.
        pharmacyNameText.setText(details.takeHosInfo.hosName);
        distanceText.setText(distance + "   " + details.takeHosInfo.hosAddress);
        pharmacyPhoneText.setText( "电话  " + details.takeHosInfo.hosPhone);
        refreshTotal();
    }

    @SuppressLint("SetTextI18n")
    private void refreshTotal() {
        // the decoction fee only counts for Chinese recipes when decoction is chosen
        if ("CHINESE_RECIPE".equals(recipeType) && chineseSelected) {
            // Continuing the example, a drug subtotal of 5000 cents gives 7100 with decoction and
            // 5000 without it. The recipeType test comes first, so the null chineseSelected of a
            // western recipe is never unboxed.
            totalPrice = drugsPrice + chineseFee;
        } else {
            totalPrice = drugsPrice;
        }
        totalAmountText.setText( "￥" + MoneyFormatter.formatCents(Long.valueOf(totalPrice)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int ids = v.getId();
        if (ids == R.id.select_tv) {
            // Sends null for a western recipe; otherwise it sends the current decoction choice.
            listener.onSelect(chineseSelected);
        } else if (ids == R.id.unselect_tv) {
            if(TextUtils.equals("SELF",pharmacyType)){
                ToastUtil.showToast("该药店缺药，请选择其他药店");
            }else {
                ToastUtil.showToast("该医院缺药，请选择其他医院");
            }
        } else if (ids == R.id.pharmacy_phone_tv) {
            // Dials the number stored in details, not the displayed text, which carries a prefix.
            ActivityLauncher.dial(details.takeHosInfo.hosPhone);
        }
    }

    public interface PharmacyDetailsListener {
        void onSelect(Boolean isChinese);

    }
}
