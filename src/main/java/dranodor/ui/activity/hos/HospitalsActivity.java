package dranodor.ui.activity.hos;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.library.baseui.utile.other.MoneyUtil;

import java.util.List;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

import dranodor.R;
import dranodor.net.manager.home.DocHomeManager;
import dranodor.net.res.hos.YyghYyxx;
import dranodor.ui.hospital.HospitalOptionAdapter;

/**
 * Hospital picker. The type in "arg0" is sent with each request and decides what a tapped hospital
 * opens.
 */
public class HospitalsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;

    private String type;

    private HospitalOptionAdapter adapter;

    private DocHomeManager loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list, true);
        setBarColor();
        setBarBack();
        listView = (ListView) findViewById(R.id.lv);
        listView.setBackgroundColor(0xFFF5F5F5);
        type = getStringExtra("arg0");
        setBarTvText(1, "选择医院");
        adapter = new HospitalOptionAdapter(this, MoneyUtil.parseInt(type));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        loader = new DocHomeManager(this);
        loadByRegion("330000");
    }

    public void loadByRegion(String regionCode) {
        loader.setAreaCode(null);
        doRequest();
    }

    @Override
    protected void doRequest() {
        // The type is set on every request, so reloads keep the same filter.
        loader.setType(type);
        loader.request();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        YyghYyxx res = (YyghYyxx) parent.getItemAtPosition(position);
        if ("2".equals(type)) {
            ActivityLauncher.startActivity(HospitaBlocksActivity.class, new String[]{res.orgid});
        } else if ("1".equals(type)) {
            ActivityLauncher.startActivity(HospitaDetailsActivity.class, new String[]{res.id});
        } else if ("3".equals(type)) {
            ActivityLauncher.startActivity(application.getActivityClass("SelectServiceTypeActivity"), new String[]{res.id});
        } else if ("4".equals(type)) {
            ActivityLauncher.startActivity(application.getActivityClass("CaseApplyActivity"), new String[]{res.id});
        } else if ("5".equals(type)) {
            ActivityLauncher.startActivity(application.getActivityClass("HospitalDeptsActivity"), new String[]{res.id, res.hosName, "3"});
        }
    }

    @Override
    public void onBack(int action, Object obj, String method, String message) {
        // Action 2223 carries the hospital list and 2224 a failed load. On success, super receives
        // an empty method.
        switch (action) {
            case 2223:
                method = "";
                List<YyghYyxx> res = (List<YyghYyxx>) obj;
                adapter.setData(res);
                loadingSucceed();
                break;
            case 2224:
                loadingFailed();
                break;
        }
        super.onBack(action, obj, method, message);
    }
}
