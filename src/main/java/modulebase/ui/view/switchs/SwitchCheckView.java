package modulebase.ui.view.switchs;

import android.content.Context;
import android.util.AttributeSet;

import com.kyleduo.switchbutton.SwitchButton;

/**
 * 开关
 */
public class SwitchCheckView extends SwitchButton {

    public SwitchCheckView(Context context) {
        super(context);
    }

    public SwitchCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
