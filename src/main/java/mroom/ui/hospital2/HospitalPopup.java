/*
 * Pops up a vertical list of hospitals and reports the one the user taps. initLayout creates the
 * adapter, the list's layout manager and the item listener. setHospitals depends on those objects,
 * so it must run after the layout is built. Tapping a row passes its HospitalRes to the registered
 * OnHospitalSelectedListener and closes the popup. The dismiss button closes it without a
 * selection.
 */
package mroom.ui.hospital2;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.list.library.listener.OnItemClickListener;

import java.util.List;

import modulebase.ui.win.popup.BasePopup;

import lorrizo.net.res.hos.HospitalRes;

import mroom.R;
import mroom.ui.hospital.HospitalAdapter;

/**
 * 选择首页医院列表
 */
public class HospitalPopup extends BasePopup {

    private HospitalAdapter adapter;
    private RecyclerView recyclerView;
    private OnHospitalSelectedListener listener;


    public HospitalPopup(Activity activity) {
        super(activity);
    }

    /**
     * The adapter is attached to the list here rather than in initLayout, so rows appear only once
     * data has been supplied.
     */
    public void setHospitals(List<HospitalRes> pats) {
        adapter.setData(pats);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.mroom_popup_his_hos);

        adapter = new HospitalAdapter();
        recyclerView = (RecyclerView) findContentView(R.id.his_hos_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        adapter.setOnItemClickListener(new HospitalItemClickListener());

        findContentView(R.id.dismiss_tv).setOnClickListener(this);
    }

    /**
     * dismiss_tv is the only view this class registers for clicks, so a click here closes the
     * popup without reporting a hospital.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }


    private class HospitalItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(View v, int position) {
            // setOnHospitalSelectedListener must have been called before any row is tapped,
            // because the listener is invoked directly. The popup closes after the listener
            // returns.
            HospitalRes hos = (HospitalRes) adapter.getItem(position);
            listener.onHospitalSelected(hos);
            dismiss();
        }
    }

    public interface OnHospitalSelectedListener {
        void onHospitalSelected(HospitalRes hospitalRes);
    }

    public void setOnHospitalSelectedListener(OnHospitalSelectedListener listener) {
        this.listener = listener;
    }
}
