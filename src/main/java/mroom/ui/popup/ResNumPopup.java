/*
 * Lets the user pick an appointment number from a two-column grid, with a time label above it.
 * initLayout builds the views, and setTime and setNumbers write into them, so those setters work
 * only after the layout exists. The NumberAdapter is made clickable and is given this popup.
 * onNumberSelected closes the popup and passes the chosen WsResNum to the base callback with codes
 * 1 and 0.
 */
package mroom.ui.popup;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import modulebase.ui.win.popup.BasePopup;

import mroom.R;
import mhos.net.res.registered.WsResNum;
import mroom.ui.adapter.registered.NumberAdapter;

public class ResNumPopup extends BasePopup {

    private RecyclerView recyclerView;
    private TextView timeView;
    private NumberAdapter numberAdapter;

    public ResNumPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.popup_view_vumbers);
        timeView = (TextView) findContentView(R.id.time_tv);
        recyclerView = (RecyclerView) findContentView(R.id.rv);

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);

        numberAdapter = new NumberAdapter(this);
        numberAdapter.setItemClickable(true);
        recyclerView.setAdapter(numberAdapter);
    }

    public void setTime(String str) {
        timeView.setText(str);
    }

    public void setNumbers(List<WsResNum> list) {
        numberAdapter.setData(list);
    }

    /**
     * The popup is dismissed before the callback, so the receiver already sees it closed.
     */
    public void onNumberSelected(WsResNum num) {
        dismiss();
        callback.onPopupBack(1, 0, num);
    }
}
