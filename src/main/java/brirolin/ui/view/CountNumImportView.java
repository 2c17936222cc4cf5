package brirolin.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import brirolin.R;

/**
 * 多行输入框，右下角显示 已输入/上限 字数
 */
public class CountNumImportView extends LinearLayout implements TextWatcher {
    private EditText inputEt;
    private TextView countTv;
    private int numLimit = 200;

    public CountNumImportView(Context context) {
        super(context);
        init(context);
    }

    public CountNumImportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.brirolin_view_count_num, this, true);
        inputEt = (EditText) findViewById(R.id.count_input_et);
        countTv = (TextView) findViewById(R.id.count_num_tv);
        inputEt.addTextChangedListener(this);
        showCount();
    }

    public void setNumLimit(int numLimit) {
        this.numLimit = numLimit;
        inputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numLimit)});
        showCount();
    }

    public void setHintText(String hint) {
        inputEt.setHint(hint);
    }

    public void setTextStyle(int sizeSp, int color) {
        inputEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        inputEt.setTextColor(color);
    }

    public void setCountTxt(int sizeSp) {
        countTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public Editable getText() {
        return inputEt.getText();
    }

    private void showCount() {
        countTv.setText(inputEt.length() + "/" + numLimit);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        showCount();
    }
}
