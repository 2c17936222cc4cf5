package modulebase.ui.view.down;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 验证码输入框
 */
public class CodeEditLayout extends LinearLayout implements TextWatcher {
    private EditText codeEt;
    private OnCodeChangeListener listener;

    public CodeEditLayout(Context context) {
        super(context);
        init(context);
    }

    public CodeEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        codeEt = new EditText(context);
        codeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeEt.setHint("请输入验证码");
        codeEt.setTextSize(15);
        codeEt.setBackground(null);
        codeEt.addTextChangedListener(this);
        addView(codeEt, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 验证码有效时长（秒），显示在提示里
     */
    public void setCountDownTime(int seconds) {
        codeEt.setHint("请输入验证码（" + seconds + "秒内有效）");
    }

    public String getCode() {
        return codeEt.getText().toString();
    }

    public void setOnCodeChangListener(OnCodeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.onCodeChanged(s.toString());
        }
    }

    public interface OnCodeChangeListener {
        void onCodeChanged(String code);
    }
}
