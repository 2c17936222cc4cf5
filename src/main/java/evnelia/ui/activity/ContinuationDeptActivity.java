/*
 * Shows departments and disease tags that lead into the doctor query screen for online
 * prescription renewal. onCreate builds the views and calls doRequest, which fetches departments.
 * The department result fills a four-column grid and only then starts the disease request. The
 * disease result fills a tag layout and ends the loading state. The grid items, the tags and the
 * all-departments text each open the screen registered as MDocQueryActivity with the argument "2".
 */
package evnelia.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.list.library.listener.OnItemClickListener;

import java.util.List;

import evnelia.R;
import evnelia.net.manager.continuation.DeptListRequest;
import evnelia.net.manager.continuation.DiseaseListRequest;
import evnelia.net.res.continuation.ContinuationDeptRes;
import evnelia.net.res.continuation.ContinuationDiseaseRes;
import evnelia.ui.continuation.adapter.DeptAdapter;
import evnelia.ui.continuation.adapter.DiseaseTagAdapter;

import modulebase.data.doc.DeptsMinorBean;
import modulebase.ui.activity.ModuleApplication;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.view.tagflowlayout.FlowLayout;
import modulebase.ui.view.tagflowlayout.TagFlowLayout;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

/**
 * 功能：科室列表
 */
public class ContinuationDeptActivity extends BaseActivity {
    private DeptListRequest deptRequest;
    private DiseaseListRequest diseaseRequest;
    private RecyclerView deptList;
    private DeptAdapter deptAdapter;
    /**
     * Holds the disease tags; it gets no adapter and no click listener until a non-null disease
     * list arrives.
     */
    private TagFlowLayout diseaseTagLayout;
    private DiseaseTagAdapter diseaseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_dept,true);
        this.setBarBack();
        this.setBarColor();
        this.setBarTvText(1,"在线续方");
        this.initViews();
        this.doRequest();
    }

    @Override
    protected void doRequest() {
        // A new request object is built on each call, unlike the disease request, which
        // loadDiseases keeps and reuses.
        deptRequest = new DeptListRequest(this);
        deptRequest.request();
    }

    private void initViews(){
        deptList=(RecyclerView)this.findViewById(R.id.dept_rv);
        // Four departments per row.
        deptList.setLayoutManager(new GridLayoutManager(this,4));
        deptAdapter=new DeptAdapter();
        deptAdapter.setOnItemClickListener(new ItemClickListener());
        deptList.setAdapter(deptAdapter);
        diseaseTagLayout=this.findViewById(R.id.tgl_disease_item);
        // Routed through BaseActivity to onClick(int), which opens the query screen with only the
        // "2" argument and no department bean.
        this.findViewById(R.id.all_dept_tv).setOnClickListener(this);
    }

    private void loadDiseases(){
        // Created on the first load, then reused on later loads.
        if(diseaseRequest==null){
            diseaseRequest=new DiseaseListRequest(this);
        }
        diseaseRequest.request();
    }

    @Override
    public void onBack(int what, Object object, String errMsg, String tag) {
        switch (what){
            case 300:
                // The disease request starts only after the department list has been shown, so the
                // two requests run one after the other.
                this.showDepts((List<ContinuationDeptRes>) object);
                this.loadDiseases();
                break;
            // Both failure branches here only show the message as a toast.
            case 301:
                ToastUtil.showToast(errMsg);
                break;
            case 47586:
                ToastUtil.showToast(errMsg);
                break;
            case 47587:
                this.showDiseases((List<ContinuationDiseaseRes>) object);
                // Loading is marked done only after the disease result, which is the second of the
                // two requests.
                this.loadingSucceed();
                break;
            default:
                break;
        }
        // Every code, whether handled above or not, also reaches the base handler.
        super.onBack(what,object,errMsg,tag);
    }

    private void showDepts(List<ContinuationDeptRes> list){
        deptAdapter.setData(list);
    }

    private void showDiseases(List<ContinuationDiseaseRes> list){
        // A null list leaves the tag layout with no adapter and no tag click listener.
        if(list==null)
            return;
        // The selection limit equals the tag count; for example, 6 diseases allow 6 selected tags.
        diseaseTagLayout.setMaxSelectCount(list.size());
        diseaseAdapter=new DiseaseTagAdapter(list,this);
        diseaseTagLayout.setAdapter(diseaseAdapter);
        diseaseTagLayout.setOnTagClickListener(new TagClickListener());
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if(id==R.id.all_dept_tv){
            ActivityLauncher.startActivity(ModuleApplication.instance.getActivityClass("MDocQueryActivity"), new String[]{"2"});
        }
    }

    /**
     * Turns a grid position into a department and opens the query screen with that department's
     * name and code in a DeptsMinorBean.
     */
    private class ItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            ContinuationDeptRes deptRes=deptAdapter.getItem(position);
            DeptsMinorBean deptsMinorBean=new DeptsMinorBean();
            deptsMinorBean.deptName=deptRes.deptName;
            deptsMinorBean.deptCode=deptRes.deptCode;
            ActivityLauncher.startActivity(ModuleApplication.instance.getActivityClass("MDocQueryActivity"), deptsMinorBean, "2");
        }
    }

    private class TagClickListener implements TagFlowLayout.OnTagClickListener {
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            ContinuationDiseaseRes diseaseRes=diseaseAdapter.getItem(position);
            DeptsMinorBean bean=new DeptsMinorBean();
            // A disease tag opens its standard department. The query screen gets stdDeptName and
            // stdDeptId in the same bean fields that a department click fills.
            bean.deptName=diseaseRes.stdDeptName;
            bean.deptCode=diseaseRes.stdDeptId;
            ActivityLauncher.startActivity(ModuleApplication.instance.getActivityClass("MDocQueryActivity"), bean, "2");
            return false;
        }
    }
}
