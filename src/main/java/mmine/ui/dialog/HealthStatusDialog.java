/*
 * Shows a three-option picker whose texts come from one of two parallel label arrays chosen by
 * statusType: 0 picks the blood-sugar timing set, any other value picks the location set. onCreate
 * inflates the layout and then binds the three option views. A click on one option reports its
 * label and its matching key to the listener and closes the dialog. The label arrays, key arrays
 * and optionIds are matched by index, so their orders must stay aligned.
 */
package mmine.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mmine.R;
import modulebase.ui.win.dialog.BaseDialog;

/**
 * 描述：健康检测详情选项
 */
public class HealthStatusDialog extends BaseDialog {

    private OnStatusSelectedListener listener;
    /**
     * Each key sits at the same index as its label in fastingLabels, and onClick returns them as a
     * pair.
     */
    private String[] fastingKeys = new String[]{"FASTING_BLOOD_SUGAR", "POSTPRANDIAL_1HOUR_BLOOD_SUGAR", "POSTPRANDIAL_2HOUR_BLOOD_SUGAR"};
    private String[] fastingLabels = new String[]{"空腹", "餐后1小时", "餐后2小时"};
    private String[] locationKeys = new String[]{"ARMPIT", "FOREHEAD", "COCHLEA"};
    private String[] locationLabels = new String[]{"腋下", "额头", "耳蜗"};

    // 选项类型0血糖选择
    private int statusType;

    /**
     * Filled by bindOptions, so optionViews[i] is the view whose id is optionIds[i].
     */
    private TextView[] optionViews = new TextView[3];
    private int[] optionIds = new int[]{R.id.dialog_item1, R.id.dialog_item2, R.id.dialog_item3};

    public HealthStatusDialog(Context context, int statusType) {
        super(context, R.style.WaitingDialog);
        this.statusType = statusType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_dialog_health_status);
        // Must run after setContentView, because findViewById can only find the option views once
        // the layout is inflated.
        bindOptions();
    }

    private void bindOptions() {
        for (int i = 0; i < optionIds.length; i++) {
            optionViews[i] = findViewById(optionIds[i]);
            optionViews[i].setText(statusType == 0 ? fastingLabels[i] : locationLabels[i]);
            optionViews[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        for (int i = 0; i < optionIds.length; i++) {
            // A click on any view that is not one of the three options matches nothing and does
            // nothing.
            if (v.getId() == optionViews[i].getId()) {
                if (listener != null) {
                    listener.onSelected(statusType == 0 ? fastingLabels[i] : locationLabels[i], statusType == 0 ? fastingKeys[i] : locationKeys[i]);
                }
                // The dialog is dismissed even when no listener is set, so the choice is simply
                // lost.
                dismiss();
                return;
            }
        }
    }

    public void setListener(OnStatusSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the array itself, so a caller that changes it also changes the keys later passed to
     * the listener.
     */
    public String[] getFastingKeys() {
        return fastingKeys;
    }

    public String[] getLocationKeys() {
        return locationKeys;
    }

    public interface OnStatusSelectedListener {
        void onSelected(String label, String key);
    }
}
