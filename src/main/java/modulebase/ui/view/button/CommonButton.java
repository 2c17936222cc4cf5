package modulebase.ui.view.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 圆角按钮：填充色、描边色和描边宽度（dp），修改后调用applyStyle生效
 */
public class CommonButton extends AppCompatTextView {
    private int defaultColor = 0xff3b9dff;
    private int strokeColor;
    private int strokeWidth;
    private float radius;

    public CommonButton(Context context) {
        super(context);
        init();
    }

    public CommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        radius = 4 * getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
    }

    public void setDefaultColor(int color) {
        defaultColor = color;
    }

    public void setDefaultColor(String color) {
        defaultColor = Color.parseColor(color);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setStrokeWidth(int dp) {
        strokeWidth = dp;
    }

    public void applyStyle() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(defaultColor);
        drawable.setCornerRadius(radius);
        if (strokeWidth > 0) {
            drawable.setStroke((int) (strokeWidth * getResources().getDisplayMetrics().density), strokeColor);
        }
        setBackground(drawable);
    }
}
