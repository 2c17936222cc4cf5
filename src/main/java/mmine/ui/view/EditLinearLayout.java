package mmine.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 含多行输入框的区域：在输入框里滑动时，外层ScrollView不拦截，输入框自己滚动
 */
public class EditLinearLayout extends LinearLayout {
    private ScrollView parentScrollview;

    public EditLinearLayout(Context context) {
        super(context);
    }

    public EditLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        bindEdits(this);
    }

    public void setParentScrollview(ScrollView parentScrollview) {
        this.parentScrollview = parentScrollview;
    }

    private void bindEdits(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                child.setOnTouchListener(new EditTouchListener());
            } else if (child instanceof ViewGroup) {
                bindEdits((ViewGroup) child);
            }
        }
    }

    class EditTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (parentScrollview == null) {
                return false;
            }
            boolean release = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
            parentScrollview.requestDisallowInterceptTouchEvent(!release && v.canScrollVertically(1) | v.canScrollVertically(-1));
            return false;
        }
    }
}
