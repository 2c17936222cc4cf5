/*
 * General-purpose full-screen popup listing string options in a ListView. initLayout creates the
 * adapter, and setOptions, which must come after it, loads the strings, records a request code and
 * sizes the list. Tapping an item marks it selected, reports its position with that request code
 * and closes the popup, while tapping the surrounding content closes it without a report.
 * selectOption pre-marks an entry by its text.
 */
package veltera.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import veltera.R;
import veltera.ui.adapter.OptionAdapter;
import modulebase.ui.win.popup.BasePopup;
import modulebase.utile.other.AppInfo;

/**
 * 待选项列表，该弹窗作为一个通用组件，采用ListView实现
 */
public class OptionListPopup extends BasePopup implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private OptionAdapter adapter;

    /**
     * Passed back unchanged to the callback so the caller can tell which field the choice belongs
     * to.
     */
    private int requestCode;

    public OptionListPopup(Activity context) {
        super(context, false);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.popup_view_option_list);

        listView = (ListView) findContentView(R.id.options_list);
        adapter = new OptionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Taps on the content view outside the list close the popup without a selection.
        contentView.setOnClickListener(this);
    }

    public void setOptions(int requestCode, List<String> options) {
        this.requestCode = requestCode;
        // options must be non-null, since its size is read below.
        adapter.setData(options);
        adapter.notifyDataSetChanged();

        // 适配List高度
        if (options.size() >= 5) {
            // With five or more options the list is capped at 260dp high so it scrolls; -1 is
            // MATCH_PARENT width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, (int) AppInfo.getInstance().dpToPx(260));
            listView.setLayoutParams(lp);
        } else {
            // Fewer options use WRAP_CONTENT (-2) height, so the list is only as tall as its rows.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            listView.setLayoutParams(lp);
        }
    }

    @Override
    protected void applyAnimation() {

    }

    @Override
    protected void applySize() {
        // -1 is MATCH_PARENT, so the popup fills the window and its content catches outside taps.
        setWidth(-1);
        setHeight(-1);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is marked before reporting, so reopening the popup shows the last choice.
        adapter.setSelectedIndex(Integer.valueOf(position));
        if (callback != null) {
            // The chosen position is the value; 0 fills the middle argument.
            callback.onPopupBack(requestCode, 0, position);
        }
        dismiss();
    }

    public void selectOption(String option) {
        // Marks only the first entry equal to option; with no match the previous selection stays.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).equals(option)) {
                adapter.setSelectedIndex(Integer.valueOf(i));
                break;
            }
        }
    }
}
