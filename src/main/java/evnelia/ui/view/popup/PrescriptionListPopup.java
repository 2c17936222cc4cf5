/*
 * Popup listing prescription orders in a height-capped recycler view. The DrugOrderAdapter is made
 * in the constructor. showPrescriptions, which needs the list found by initLayout, loads the data,
 * switches the adapter to collapsible mode and attaches it. The dismiss view closes the popup
 * through onClick.
 */
package evnelia.ui.view.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import evnelia.R;
import evnelia.net.res.prescriptions.RecipeOrderRes;
import evnelia.ui.continuation.adapter.DrugOrderAdapter;

import modulebase.ui.view.maxList.MaxHeightRecyclerView;
import modulebase.ui.win.popup.BasePopup;

public class PrescriptionListPopup extends BasePopup implements AdapterView.OnItemClickListener {


    public DrugOrderAdapter adapter;
    public MaxHeightRecyclerView recyclerView;

    public PrescriptionListPopup(Activity activity) {
        super(activity);
        // Built here, before the layout exists, so it is ready before any showPrescriptions call.
        adapter = new DrugOrderAdapter(activity);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.evnelia_popup_look_pres);
        initViews();
    }

    private void initViews() {
        recyclerView = (MaxHeightRecyclerView) findContentView(R.id.pre_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        findContentView(R.id.dismiss).setOnClickListener(this);
    }

    public void showPrescriptions(List<RecipeOrderRes> data) {
        adapter.setData(data);
        // Set before the adapter is attached, so the list is first drawn in collapsible mode.
        adapter.setCollapsible(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
    }


}
