package modulebase.utile.other;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * desc : 文本控件的空值、图标、复制处理
 */
public class EmptyViewUtil {

    /**
     * 复制到剪贴板
     */
    public static void copyText(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtil.showToast("已复制");
    }

    /**
     * 值为空时隐藏控件，否则显示 label+value
     */
    public static void setText(String label, String value, TextView view) {
        if (TextUtils.isEmpty(value)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(label + value);
    }

    public static void setText(String value, TextView view) {
        setText("", value, view);
    }

    /**
     * @param side 0左，1上，2右，3下；res为0时去掉图标
     */
    public static void setTextDrawable(Context context, TextView view, int res, int side) {
        Drawable drawable = null;
        if (res != 0) {
            drawable = context.getResources().getDrawable(res);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        Drawable[] ds = new Drawable[4];
        ds[side] = drawable;
        view.setCompoundDrawables(ds[0], ds[1], ds[2], ds[3]);
    }

    public static void setEmptyView(Context context, TextView view, int res, String text, int side) {
        view.setText(text);
        setTextDrawable(context, view, res, side);
    }

    public static void setEmptyView(Context context, TextView view, int res, int side) {
        setTextDrawable(context, view, res, side);
    }
}
