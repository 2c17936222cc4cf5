/*
 * Pop-up listing card types. setTypes fills the list from the strings it receives. Tapping a row
 * reports its position and the adapter's formatted type to the listener, then closes the pop-up;
 * the cancel view only closes it. setTypes uses the list view found in initLayout, and setCallback
 * must be called before any row is tapped.
 */
package lorrizo.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.R;

import java.util.List;

import modulebase.ui.win.popup.BasePopup;

import lorrizo.ui.hoscard.CardTypeAdapter;

//选择就诊卡类型
public class CardTypePopup extends BasePopup implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView typeList;
    private CardTypeAdapter typeAdapter;

    public CardTypePopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.mcard_popup_card_type);
        typeList = (ListView) findContentView(R.id.card_lv);
        findContentView(R.id.type_cancel_tv).setOnClickListener(this);
    }


    public void setTypes(List<String> types) {
        // Each call builds a fresh adapter and attaches it and the item listener again.
        typeAdapter = new CardTypeAdapter();
        typeAdapter.setData(types);
        typeList.setAdapter(typeAdapter);
        typeList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.type_cancel_tv) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener gets the adapter's formatted form of the row's item, not the raw string.
        listener.onTypeSelected(position, typeAdapter.formatType(typeAdapter.getItem(position)));
        dismiss();
    }

    TypeSelectListener listener;

    public void setCallback(TypeSelectListener callback) {
        this.listener = callback;
    }

    public interface TypeSelectListener {
        void onTypeSelected(int position, String type);
    }
}
