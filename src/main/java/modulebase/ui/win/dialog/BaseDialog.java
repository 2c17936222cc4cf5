/*
 * A Dialog base that lets subclasses turn off closing by the back key and keep a back-result
 * listener. Clicks go to an empty onClick that subclasses override.
 */
package modulebase.ui.win.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Dialog基类，支持点击事件、返回事件
 */
public class BaseDialog extends Dialog implements View.OnClickListener{

    protected boolean backCancelable=true;//back键触发关闭dialog，默认有效

    protected DialogBackListener backListener;//dialog中的返回事件

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 设置back键是否可关闭，并禁止外部点击关闭
     */
    public void setBackCancelable(boolean cancelable) {
        // Calling this with either value also turns off closing on outside touch. Passing true
        // brings back the back key but does not restore outside-touch closing.
        backCancelable = cancelable;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        // When back-cancel is off the press is swallowed, so neither cancel nor dismiss runs.
        if (backCancelable) {
            super.onBackPressed();
        }
    }

    public void setOnDialogBackListener(DialogBackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 返回接口
     */
    public interface DialogBackListener{
        public void onDialogBack(int callbackCode, int resultCode, String... backList);
    }
}
