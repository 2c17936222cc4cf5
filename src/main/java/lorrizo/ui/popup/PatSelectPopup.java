/*
 * Pop-up for picking a patient from a list titled "选择就诊人". setPats fills the list and hides the
 * add view when it holds exactly five patients. Tapping a patient reports it with its position,
 * and the add view reports an add request with no patient; both close the pop-up. updatePat
 * replaces one entry in the adapter's data.
 */
package lorrizo.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;

import java.util.List;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.win.popup.BasePopup;

import lorrizo.ui.card.TimeOptionAdapter;

/**
 * 就诊人选择弹窗
 */
public class PatSelectPopup extends BasePopup implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ListView listView;
    private TimeOptionAdapter adapter;

    private PatSelectListener listener;

    public PatSelectPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.mcard_popup_option_card);
        listView = (ListView) findContentView(R.id.lv);
        listView.setOnItemClickListener(this);

        findContentView(R.id.time_cancel_tv).setOnClickListener(this);
        findContentView(R.id.add_pat_tv).setOnClickListener(this);

        ((TextView) findContentView(R.id.time_title_tv)).setText("选择就诊人");
        adapter = new TimeOptionAdapter();
        listView.setAdapter(adapter);
    }

    public void setPats(List<IllPatRes> pats) {
        // A null list is ignored and the earlier entries stay.
        if (pats == null) return;

        adapter.setData(pats);

        // Setting the adapter again makes the ListView read the new data.
        listView.setAdapter(adapter);

        // Only a count of exactly 5 hides the add view; with 4 patients it stays visible.
        boolean isLimit = adapter.getCount() == 5;

        findContentView(R.id.add_pat_tv).setVisibility(isLimit ? View.GONE : View.VISIBLE);

    }

    public void updatePat(int position, IllPatRes pat) {
        if (pat == null) return;
        // Replaces the entry in place; position must index an existing entry.
        adapter.getData().set(position, pat);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_pat_tv) {
           // An add request passes isAdd true, no patient and position 0.
           listener.onPatSelected(true, null, 0);
        }
        // Every click closes the pop-up, including cancel.
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener, tapping a row does nothing and the pop-up stays open.
        if (listener == null) return;
        IllPatRes res = adapter.getItem(position);
        listener.onPatSelected(false,res,position);
        dismiss();
    }

    public interface PatSelectListener {

        void onPatSelected(boolean isAdd, IllPatRes pat, int position);
    }


    public void setListener(PatSelectListener callback) {
        this.listener = callback;
    }



}
