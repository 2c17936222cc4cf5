package dranodor.ui.activity.hos;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

import dranodor.R;
import dranodor.net.manager.hos.HospitalBlockManager;
import dranodor.net.res.hos.HospitalBlockRes;
import dranodor.ui.hospital.HospitalBlockAdapter;

/**
 * Lists the blocks of the hospital whose code arrives in "arg0". Tapping a block opens its floors.
 */
public class HospitaBlocksActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView listView;
    private HospitalBlockAdapter adapter;
    private HospitalBlockManager loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_hos_block, true);
        setBarColor();
        setBarBack();
        listView = (ListView) findViewById(R.id.lv);

        setBarTvText(1, "楼层导航");

        adapter = new HospitalBlockAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The code is passed to the manager as read, even when the extra is absent.
        String code = getStringExtra("arg0");
        loader = new HospitalBlockManager(this);
        loader.setHosId(code);
        doRequest();
    }

    @Override
    protected void doRequest() {
        loader.request();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HospitalBlockRes res = adapter.getItem(position);
        // The block id becomes "arg0" of HospitaFloorsActivity, which requests its floors with it.
        ActivityLauncher.startActivity(HospitaFloorsActivity.class, new String[]{res.id});
    }


    @Override
    public void onBack(int action, Object obj, String method, String message) {
        // Action 1 carries the block list and action 2 marks a failed load. Every action then
        // reaches super.
        switch (action) {
            case 1:
                List<HospitalBlockRes> res = (List<HospitalBlockRes>) obj;
                adapter.setData(res);
                adapter.notifyDataSetChanged();
                loadingSucceed();
                break;
            case 2:
                loadingFailed();
                break;
        }
        super.onBack(action, obj, method, message);
    }
}
