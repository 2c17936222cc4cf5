package mhos.ui.popup.option;

import android.app.Activity;
import android.view.View;

import mhos.R;
import modulebase.ui.win.popup.BasePopup;

/**
 * 选择挂号方式：回调的 resultCode 1 为预约挂号，2 为当日挂号
 */
public class RegisteredTypePopup extends BasePopup {

    public RegisteredTypePopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.hos_popup_registered_type);
        findContentView(R.id.registered_order_tv).setOnClickListener(this);
        findContentView(R.id.registered_day_tv).setOnClickListener(this);
        findContentView(R.id.cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        int type = 0;
        if (id == R.id.registered_order_tv) {
            type = 1;
        } else if (id == R.id.registered_day_tv) {
            type = 2;
        }
        if (type != 0 && callback != null) {
            callback.onPopupBack(0, type, null);
        }
    }
}
