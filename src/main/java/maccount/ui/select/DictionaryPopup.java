/*
 * Shows dictionary entries in a popup list and remembers the one the user taps. initLayout
 * inflates the layout and wires up the list and the cancel view. loadData fills the list, and
 * getSelected reads the choice after the popup closes. Tapping an item stores it and dismisses;
 * cancel dismisses without changing the stored choice.
 */
package maccount.ui.select;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import maccount.R;
import maccount.ui.choose.DictionarySpinnerAdapter;
import modulebase.net.res.system.SysDictionary;
import modulebase.ui.win.popup.BasePopup;

public class DictionaryPopup extends BasePopup {
    private DictionarySpinnerAdapter adapter = new DictionarySpinnerAdapter();
    private ListView listView;
    private TextView cancelView;
    private SysDictionary selectedDictionary;

    public DictionaryPopup(Activity activity) {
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
                // The selection is stored before dismiss, so getSelected already returns it once
                // the popup closes.
                selectedDictionary = adapter.getItem(position);
                dismiss();
            }
        });
    }

    public SysDictionary getSelected() {
        // Null until an item is tapped; a cancel keeps the earlier pick.
        return selectedDictionary;
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, then the popup always closes, as it does for the cancel
        // view.
        super.onClick(v);
        dismiss();
    }

    public void loadData(List<SysDictionary> depts) {
        // listView is assigned in initViews, so this relies on initLayout having run first. The
        // adapter is set again on every call.
        adapter.setData(depts);
        listView.setAdapter(adapter);
    }
}
