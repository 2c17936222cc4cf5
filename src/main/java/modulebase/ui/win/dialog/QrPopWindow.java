package modulebase.ui.win.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 二维码名片弹窗，内容由调用方提供
 */
public class QrPopWindow extends PopupWindow {

    public QrPopWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showAtGravity(View parent, int gravity) {
        showAtLocation(parent, gravity, 0, 0);
    }
}
