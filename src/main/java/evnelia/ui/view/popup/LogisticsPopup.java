/*
 * Lists logistics options in a popup and reports the one tapped. showLogistics fills the shared
 * adapter and attaches it to the list found in initLayout, so the layout must be inflated first. A
 * tap hands the adapter's item at that position to the LogisticsListener and closes the popup. The
 * cancel button only closes it.
 */
package evnelia.ui.view.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import evnelia.R;
import evnelia.net.res.logistics.LogisticsInfoRes;
import evnelia.ui.prescription.adapter.LogisticsAdapter;

import modulebase.ui.view.button.CommonButton;
import modulebase.ui.win.popup.BasePopup;

public class LogisticsPopup extends BasePopup implements AdapterView.OnItemClickListener {


    /**
     * Created with the popup and reused, so each showLogistics call replaces its data rather than
     * building a new adapter.
     */
    private LogisticsAdapter adapter = new LogisticsAdapter();

    private ListView listView;
    private CommonButton cancelButton;
    public LogisticsListener listener;

    public void setListener(LogisticsListener listener) {
        this.listener = listener;
    }

    public LogisticsPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.evnelia_popup_logistics);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findContentView(R.id.logistics_lv);
        cancelButton = (CommonButton) findContentView(R.id.cancel_cb);

        cancelButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    public void showLogistics(List<LogisticsInfoRes> data) {
        adapter.setData(data);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // setListener must have been called before any item can be tapped.
        listener.onLogisticsSelected(adapter.getItem(position));
        dismiss();
    }

    public interface LogisticsListener {
        void onLogisticsSelected(LogisticsInfoRes data);
    }

}
