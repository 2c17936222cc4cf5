/*
 * Two-pane department picker for one hospital: the left list holds department groups and the right
 * list holds the departments of the selected group. The hospital id, bar title and a type code
 * arrive as "arg0" to "arg2", and one request fills both lists in onBack. The type code decides
 * three things: which service the request uses, where the search box leads, and which screen a
 * department tap opens. Types "1" and "2" check a schedule state first and block departments
 * marked "0".
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import mhos.R;
import mhos.net.registered.HospitalOrderDeptsRequest;
import mhos.net.res.registered.DeptRes;
import mhos.net.res.registered.DeptsMinorRes;
import mhos.ui.activity.HospitalDeptSearchActivity;
import mhos.ui.activity.dept.DeptIntroducedActivity;
import mhos.ui.activity.dept.DeptSearchActivity;
import mhos.ui.adapter.DeptLeftAdapter;
import mhos.ui.adapter.DeptMinorAdapter;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

/**
 * 医院科室界面
 */

public class HospitalDeptsActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private DeptMinorAdapter itemAdapter;
    private DeptLeftAdapter groupAdapter;

    private ListView groupList;
    private ListView itemList;

    private HospitalOrderDeptsRequest deptRequest;

    private FrameLayout searchLayout;
    private TextView searchText;

    /**
     * The hospital id is sent with the request and forwarded to every screen opened from here.
     */
    private String hosId;
    /**
     * The type code is "1", "2" or "3" as compared below; any other value lets the lists load, but
     * a department tap does nothing.
     */
    private String type;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_depts,true);
        setBarColor();
        setBarBack();
        initData();
        initViews();
        doRequest();
    }

    private void initData() {
        hosId = getStringExtra("arg0");
        title = getStringExtra("arg1");
        type = getStringExtra("arg2");
        setBarTvText(1, title);
        deptRequest = new HospitalOrderDeptsRequest(this);
        // The request is given its hospital before initViews runs, because type "3" changes its
        // service there and doRequest runs after both.
        deptRequest.setOrgid(hosId);
    }

    private void initViews() {
        searchLayout=(FrameLayout)findViewById(R.id.search_fl);
        searchText=(TextView)findViewById(R.id.search_tv);
        groupList = (ListView) findViewById(R.id.group_lv);
        itemList = (ListView) findViewById(R.id.items_lv);
        itemAdapter = new DeptMinorAdapter(this,type,0);
        groupAdapter = new DeptLeftAdapter(this);
        groupList.setAdapter(groupAdapter);
        itemList.setAdapter(itemAdapter);
        groupList.setOnItemClickListener(this);
        itemList.setOnItemClickListener(this);
        searchLayout.setOnClickListener(this);
        // For type "3" the request switches to the department-introduction service and the search
        // hint is relabelled; other types instead force the search box to be visible.
        if(TextUtils.equals("3",type)){
            deptRequest.useDeptIntroService();
            searchText.setText("搜索科室");
        }else{
            searchLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void doRequest() {
        deptRequest.request();
    }

    @Override
    public void onBack(int id, Object data, String errMsg, String errCode) {
        switch (id) {
            // On success the group list gets the whole result, and the right list starts with the
            // first group's departments. A null or empty result still ends loading but leaves the
            // right list unchanged.
            case 303:
                List<DeptRes> list=(List<DeptRes>)data;
                groupAdapter.setData(list);
                if(list!=null&&list.size()>0){
                    itemAdapter.setData(list.get(0).getItem());
                }
                loadingSucceed();
                break;
            // This case only shows the error text as a toast and does not call loadingSucceed.
            case 309:
                ToastUtil.showToast(errMsg);
                break;
        }
        // The base class still receives every callback after the cases above.
        super.onBack(id, data, errMsg, errCode);
    }

    @Override
    protected void onClick(int v) {
        super.onClick(v);
        if(v==R.id.search_fl){
            // Type "3" searches with hospital id and title, while other types also pass the type
            // code first.
            if(TextUtils.equals("3",type)){
                ActivityLauncher.startActivity(DeptSearchActivity.class,new String[]{hosId,title});
            }else{
                ActivityLauncher.startActivity(HospitalDeptSearchActivity.class,new String[]{type,hosId,title});
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       // One listener serves both lists, so the tapped list is told apart by its view id.
       int vId= parent.getId();
        if(vId==R.id.group_lv){
            DeptRes res=groupAdapter.getItem(position);
            groupAdapter.setSelectedPosition(position);
            // Tapping a group replaces the right list with that group's departments.
            itemAdapter.setData(res.getItem());
        }else  if(vId==R.id.items_lv){
            itemAdapter.setSelectedPosition(position);
            DeptsMinorRes res=itemAdapter.getItem(position);
            // sta stays "" for type "3", so the "0" check below can block only types "1" and "2".
            // For example, with type "2", a todaySchemeState of "0" shows the toast and opens
            // nothing.
            String sta="";
            if("1".equals(type))
                sta=res.schemeState;
            if("2".equals(type))
                sta=res.todaySchemeState;
            if("0".equals(sta)){
                ToastUtil.showToast("该科室暂时不能预约");
                return;
            }
            if("1".equals(type)){
                // Type "1" opens the multi-day schedule screen, and type "2" opens today's number
                // screen. Both get department id, department name and hospital id, which they read
                // as "arg0", "arg1" and "arg2".
                ActivityLauncher.startActivity(HospitalDocsActivity.class,new String[]{res.deptid,res.deptname,hosId});
            }else if("2".equals(type)){
                ActivityLauncher.startActivity(HospitalDocsDayActivity.class,new String[]{res.deptid,res.deptname,hosId});
            }else if("3".equals(type)){
                // Type "3" passes the department object itself rather than string arguments.
                ActivityLauncher.startActivity(DeptIntroducedActivity.class, res,"");
            }
        }
    }

}
