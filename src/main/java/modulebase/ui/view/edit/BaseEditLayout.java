package modulebase.ui.view.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 输入框布局基类
 */
public abstract class BaseEditLayout extends LinearLayout {

    public BaseEditLayout(Context context) {
        super(context);
    }

    public BaseEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEditLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract EditText getEditText();

    public abstract int getMaxLines();
}
