package com.library.baseui.view.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Text with an icon beside it on a TextView.
 */
public class TextViewHelper {

    /**
     * @param resId icon, 0 for none
     * @param side  0 left, 1 top, 2 right, 3 bottom
     */
    public static void setTextDrawable(Context context, TextView tv, int resId, String text, int side) {
        tv.setText(text);
        Drawable[] drawables = new Drawable[4];
        if (resId != 0 && side >= 0 && side < 4) {
            drawables[side] = getDrawable(context, resId);
        }
        tv.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Text with one icon on its left and one on its right (0 for none).
     */
    public static void setTextAndDrawables(Context context, TextView tv, int leftRes, String text, int rightRes) {
        tv.setText(text);
        Drawable left = leftRes == 0 ? null : getDrawable(context, leftRes);
        Drawable right = rightRes == 0 ? null : getDrawable(context, rightRes);
        tv.setCompoundDrawables(left, null, right, null);
    }

    private static Drawable getDrawable(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }
}
