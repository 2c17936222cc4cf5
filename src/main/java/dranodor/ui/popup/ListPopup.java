/*
 * Shows a full-screen list of hospitals to pick one from. setData fills the adapter, and a row tap
 * dismisses the popup and reports the row through OnItemSelectListener. A click on the content
 * view only dismisses. initLayout creates the adapter, so it must have run before setData.
 */
package dranodor.ui.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import modulebase.ui.win.popup.BasePopup;
import dranodor.R;
import dranodor.net.res.hos.YyghYyxx;
import dranodor.ui.option.HospitalOptionAdapter;

public class ListPopup extends BasePopup implements AdapterView.OnItemClickListener {
    ListView listView;
    private HospitalOptionAdapter adapter;
    private OnItemSelectListener listener;

    public ListPopup(Activity context) {
        super(context, false);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.popup_view_list);
        listView = (ListView) findContentView(R.id.lv);
        adapter = new HospitalOptionAdapter();
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        contentView.setOnClickListener(this);
    }

    @Override
    protected void applyAnimation() {
    }

    @Override
    protected void applySize() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The code argument is not used. A null list returns early and leaves the previous rows in
     * place.
     */
    public void setData(List<YyghYyxx> datas, String code) {
        if (datas == null)
            return;
        adapter.setData(datas);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Order on tap: the popup closes first, then the listener receives the row with
        // showEndLine false, then the row is marked. setOnItemSelectListener must have been called
        // before any row is tapped.
        dismiss();
        listener.onItemSelected(adapter.getItem(position), false);
        adapter.setSelectedPosition(position);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(YyghYyxx res, boolean showEndLine);
    }

}
