/*
 * Lists hospitals in a popup and keeps the one the user taps for later reading. initLayout
 * inflates the shared mechanism layout and wires the list and cancel views. loadData puts the
 * hospitals into the list, and getSelected returns the choice. An item tap stores the hospital and
 * dismisses; cancel only dismisses.
 */
package maccount.ui.select;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import maccount.R;
import maccount.net.res.complaints.HospitalRes;
import maccount.ui.choose.HospitalSpinnerAdapter;
import modulebase.ui.win.popup.BasePopup;

public class HospitalPopup extends BasePopup {
    private HospitalSpinnerAdapter adapter = new HospitalSpinnerAdapter();
    private ListView listView;
    private TextView cancelView;
    private HospitalRes selectedHospital;

    public HospitalPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.maccount_popup_mechanism);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findContentView(R.id.listview);
        cancelView = (TextView) findContentView(R.id.cancel_tv);

        cancelView.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped adapter item is saved before dismiss, so it is readable as soon as
                // the popup has closed.
                selectedHospital = adapter.getItem(position);
                dismiss();
            }
        });
    }

    public HospitalRes getSelected() {
        // Stays null if nothing was tapped, and a cancel leaves an earlier pick in place.
        return selectedHospital;
    }

    @Override
    public void onClick(View v) {
        // After the base handling, any click routed here, such as cancel, closes the popup.
        super.onClick(v);
        dismiss();
    }

    public void loadData(List<HospitalRes> depts) {
        // Needs listView from initViews, so initLayout must have run. Each call resets the adapter
        // with the new list.
        adapter.setData(depts);
        listView.setAdapter(adapter);
    }
}
