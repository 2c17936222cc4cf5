/*
 * Pop-up offering two unbind choices. Each choice closes it and sends tag 101 with choice 1 or 2
 * and no text through the inherited callback, while cancel only closes it.
 */
package lorrizo.ui.popup;

import android.app.Activity;
import android.view.View;

import com.app.R;

import modulebase.ui.win.popup.BasePopup;

//解绑卡提示弹窗
public class UnboundCardPopup extends BasePopup implements View.OnClickListener {

    public UnboundCardPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.mcard_popup_card_unbound);
        findContentView(R.id.type_1_tv).setOnClickListener(this);
        findContentView(R.id.type_2_tv).setOnClickListener(this);
        findContentView(R.id.type_cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.type_1_tv) {
            dismiss();
            callback.onPopupBack(101, 1, null);
        } else if (v.getId() == R.id.type_2_tv) {
            dismiss();
            callback.onPopupBack(101, 2, null);
        } else if (v.getId() == R.id.type_cancel_tv) {
            // Cancel sends nothing back.
            dismiss();
        }
    }

}
