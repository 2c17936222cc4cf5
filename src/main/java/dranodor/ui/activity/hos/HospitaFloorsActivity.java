package dranodor.ui.activity.hos;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.list.library.bean.TagChildBean;
import com.list.library.bean.TagGroupBean;
import com.list.library.view.tag.TagRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import modulebase.ui.base.BaseActivity;

import dranodor.R;
import dranodor.net.manager.hos.HospitalFloorManager;
import dranodor.net.res.hos.HospitalFloorRes;
import dranodor.ui.bean.FloorChildBean;
import dranodor.ui.bean.FloorGroupBean;
import dranodor.ui.hospital.HospitalFloorAdapter;

/**
 * Shows the rooms of the block whose id is in "arg0", grouped by floor.
 */
public class HospitaFloorsActivity extends BaseActivity {

    private TagRecyclerView recyclerView;

    private HospitalFloorManager loader;
    private HospitalFloorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_hos_floor, true);
        setBarColor();
        setBarBack();
        recyclerView = (TagRecyclerView) findViewById(R.id.lv);
        recyclerView.setBackgroundColor(0xFFF5F5F5);
        setBarTvText(1, "楼层导航");
        adapter = new HospitalFloorAdapter(recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        loader = new HospitalFloorManager(this);
        loader.setBlockId(getStringExtra("arg0"));
        doRequest();
    }

    @Override
    protected void doRequest() {
        loader.request();
    }

    @Override
    public void onBack(int action, Object obj, String method, String message) {
        switch (action) {
            case 1:
                List<HospitalFloorRes> res = (List<HospitalFloorRes>) obj;
                groupFloors(res);
                loadingSucceed();
                break;
            case 2:
                loadingFailed();
                break;
        }
        super.onBack(action, obj, method, message);
    }


    /**
     * Groups rooms by floor name. A floor's group index is its order of first appearance, e.g.
     * floors "1F, 2F, 1F" give 1F=0 and 2F=1. An empty or null list returns early and leaves the
     * adapter's current data in place.
     */
    private void groupFloors(List<HospitalFloorRes> objs) {
        if (objs == null || objs.size() == 0) return;
        Map<String, FloorGroupBean> groups = new HashMap<>();
        int groupIndex = 0;
        for (int i = 0; i < objs.size(); i++) {
            HospitalFloorRes item = objs.get(i);
            // A null floor is a valid HashMap key, so rooms without a floor form one group of
            // their own.
            String key = item.floor;
            FloorGroupBean group = groups.get(key);
            if (group == null) {
                group = new FloorGroupBean();
                group.index = groupIndex;
                group.floorName = key;
                groupIndex++;
                groups.put(key, group);
            }
            ArrayList<TagChildBean> children = group.children;
            int childIndex = 0;
            // The child index is the size before adding minus one, floored at 0. The first three
            // rooms on a floor therefore get 0, 0 and 1.
            if (children.size() > 0) childIndex = children.size() - 1;
            FloorChildBean childBean = new FloorChildBean();
            childBean.groupIndex = group.index;
            childBean.childIndex = childIndex;
            childBean.roomName = item.roomName;
            group.children.add(childBean);
        }

        // HashMap gives no key order, so groups can reach the adapter in an order other than their
        // index.
        Set<String> keys = groups.keySet();
        ArrayList<TagGroupBean> showObjs = new ArrayList<>();
        Iterator<String> it = keys.iterator();
        // Looping exactly keys.size() times calls it.next() once per key.
        for (int i = 0; i < keys.size(); i++) {
            FloorGroupBean item = groups.get(it.next());
            showObjs.add(item);
        }
        adapter.setData(showObjs);
    }

}
