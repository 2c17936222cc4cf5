package brirolin.ui.dialog.price;

import android.app.Activity;

import java.util.Arrays;

import modulebase.ui.win.popup.ItemPopup;

/**
 * 悬赏金额选择，选中的文字（如"20元"）交给 PriceSelectListener
 */
public class PricePickerDialog extends ItemPopup implements ItemPopup.ItemSelectListener {
    private static final String[] PRICES = {"5元", "10元", "20元", "30元", "50元"};
    private PriceSelectListener listener;

    public PricePickerDialog(Activity activity) {
        super(activity);
        setItems(Arrays.asList(PRICES));
        setType(3, -1);
        setOnItemSelectListener(this);
    }

    public void setOnPriceSelectListener(PriceSelectListener listener) {
        this.listener = listener;
    }

    public void showAtGravity(int gravity) {
        showCenter(gravity);
    }

    @Override
    public void onItemSelect(int type, String text, int position) {
        if (listener != null) {
            listener.onPriceSelected(text);
        }
    }

    public interface PriceSelectListener {
        void onPriceSelected(String price);
    }
}
