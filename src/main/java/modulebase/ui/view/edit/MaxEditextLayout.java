/*
 * Combines a multi-line EditText with a right-aligned counter below it, stacked vertically. The
 * counter shows the trimmed text length over maxLength. It is refreshed on every edit by
 * MaxLengthWatcher and also by setText. setMaxLength installs the matching input length filter and
 * reveals the counter. The same watcher passes the trimmed text to an optional TextChangeListener.
 */
package modulebase.ui.view.edit;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaxEditextLayout extends BaseEditLayout {

    private EditText editText;
    private TextView hintCounter;
    /**
     * Stays 0 until setMaxLength is called, so before then the counter text ends in "/0" and the
     * counter itself is hidden.
     */
    private int     maxLength;
    /**
     * Only setLineLimits and setEditMaxLines write this field. The limit of 5 applied in initViews
     * is never stored here, so getMaxLines returns 0 until one of them runs.
     */
    private int     maxLines;

    public MaxEditextLayout(Context context) {
        super(context);
        initViews(context);
    }

    public MaxEditextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MaxEditextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }


    /**
     * Every constructor calls this after super, so both child views exist before any setter can
     * touch them. The EditText is added first, which places it above the counter.
     */
    private void initViews(Context context) {
        setOrientation(VERTICAL);
        editText = new EditText(context) ;
        editText.setMinLines(3);
        editText.setMaxLines(5);
        editText.setLineSpacing(1f,1f);
        editText.setBackgroundColor(255);
        editText.setHintTextColor(0xFF999999);
        editText.setTextColor(0xFF333333);
        editText.setTextSize(16);
        editText.setGravity(Gravity.TOP);
        editText.setLineSpacing(4,1);
        editText.addTextChangedListener(new MaxLengthWatcher());
        addView(editText);

        hintCounter = new TextView(context);
        hintCounter.setTextColor(0xFF999999);
        hintCounter.setTextSize(14);
        hintCounter.setVisibility(GONE);
        LinearLayout.LayoutParams counterParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .WRAP_CONTENT);
        hintCounter.setLayoutParams(counterParams);
        hintCounter.setGravity(Gravity.RIGHT);
        addView(hintCounter);
    }

    public void setMaxLength(int length) {
        maxLength = length;
        // setFilters replaces the whole filter array, so any earlier filters on the EditText are
        // dropped. The filter caps raw characters while the counter counts trimmed ones: with a
        // limit of 10 and text "  ab ", the counter reads 2/10.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        hintCounter.setText("0/" + maxLength);
        hintCounter.setVisibility(VISIBLE);
    }

    public void setEditHintText(String string) {
        editText.setHint(string);
    }

    public void setEditHintTextSize(int size) {
        editText.setTextSize(size);
    }

    public void setLineLimits(int maxLine,int minLine){
        editText.setMaxLines(maxLine);
        editText.setMinLines(minLine);
        maxLines = maxLine;
    }

    public void setEditMaxLines(int maxLine){
        editText.setMaxLines(maxLine);
        maxLines = maxLine;
    }

    public void setTextSize(float dp){
        editText.setTextSize(dp);
    }

    public void setColor(int color){
        editText.setTextColor(color);
    }

    /**
     * This and setHintText change the counter view, not the EditText's hint.
     */
    public void setHintColor(int color){
        hintCounter.setTextColor(color);
    }

    public void setHintText(CharSequence edit){
        hintCounter.setText(edit);
    }

    public void setEditTextSize(float dp){
        editText.setTextSize(dp);
    }

    public void setText(String string) {
        // A null argument is treated as empty text.
        if (string == null) {
            string = "";
        }
        editText.setText(string);
        int textLength = editText.getText().length();
        // Puts the cursor after the last character of the new text.
        if (textLength > 0) {
            editText.setSelection(textLength);
        }
        // Uses trimmed length, the same measure as the watcher.
        hintCounter.setText(editText.getText().toString().trim().length() + "/" + maxLength);
    }

    public String getText() {
        return editText.getText().toString();
    }

    @Override
    public int getMaxLines(){
        return maxLines;
    }

    @Override
    public EditText getEditText() {
        return editText;
    }

    class MaxLengthWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable arg0) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            // Leading and trailing spaces are excluded, so "a b " counts as 3.
            int length = arg0.toString().trim().length();
            hintCounter.setText(length + "/" + maxLength);
            // listener is null until setListener is called. When set, it receives the trimmed text
            // on every change, including changes made through setText.
            if(listener!=null){
                listener.onTrimmedTextChanged(arg0.toString().trim());
            }
        }
    }


    private TextChangeListener listener;

    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }


    public interface TextChangeListener{
        void onTrimmedTextChanged(String string);
    }

}
