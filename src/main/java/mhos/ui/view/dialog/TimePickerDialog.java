package mhos.ui.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import mhos.R;
import modulebase.ui.win.popup.BasePopup;

/**
 * 叫号提醒：选择提前几个号提醒，1 到 setCurrentValue 给的最大值
 */
public class TimePickerDialog extends BasePopup {

    private NumberPicker picker;
    private OnTimeSelectedListener listener;

    public TimePickerDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.hos_popup_remind_picker);
        picker = (NumberPicker) findContentView(R.id.picker);
        picker.setMinValue(1);
        findContentView(R.id.cancel_tv).setOnClickListener(this);
        findContentView(R.id.ok_tv).setOnClickListener(this);
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentValue(int max) {
        picker.setMaxValue(Math.max(1, max));
        picker.setValue(Math.max(1, max));
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onTimeSelected(v.getId() == R.id.ok_tv, picker.getValue());
        }
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(boolean isOkBtnClicked, int value);
    }
}
