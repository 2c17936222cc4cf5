/*
 * Lists the schedules for one hospital and department code, with department-level entries placed
 * ahead of doctor entries. The loading flag has two roles. If onSelected arrives before onInit has
 * made the request, loading is set to mark a pending load, and the onShow call at the end of
 * onInit clears it and starts loading. Once initialised, loadData sets loading and skips while a
 * request is in flight, and onBack clears it on every reply. Tapping a row needs a login, then
 * opens the department screen or the doctor screen depending on isDoc.
 */
package mhos.ui.register;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.listener.LoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.registered.DeptDocRequest;
import mhos.net.res.registered.YyghYyysVo;
import mhos.ui.activity.registered.HosRegisterDeptActivity;
import mhos.ui.activity.registered.HosRegisterDocActivity;
import mhos.ui.adapter.DocListAdapter;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

/*
 * 预约挂号-排班列表，实际包括医生和科室排班一起显示
 **/
public class DoctorSchedulePage extends ListBasePage implements AdapterView.OnItemClickListener {
    private RefreshList listView;
    private DocListAdapter adapter;
    private boolean loading;
    private DeptDocRequest request;
    private String hosCode;
    private String deptCode;
    private String extra;

    public DoctorSchedulePage(Context context,String hosCode, String deptCode,String extra) {
        super(context, true);
        this.hosCode=hosCode;
        this.deptCode=deptCode;
        this.extra=extra;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_list_swipe);
        listView = (RefreshList) findViewById(R.id.lv);
        // Fixed ARGB colour: fully opaque, with equal light-grey channels.
        listView.setBackgroundColor(0xfff1f1f1);

        adapter = new DocListAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.showFooter();
        listView.setOnLoadingListener(new DoctorListRefreshListener());
        applyDefaultRefreshColors(listView.getSwipeLayout());

        request = new DeptDocRequest(this);
        request.setOrgDept(hosCode,deptCode);
        // The first load happens here only if onSelected has already set loading; otherwise this
        // returns at once and loading waits for onSelected.
        onShow();
    }

    @Override
    public void onShow() {
        if (!loading) return;
        loading = false;
        loadData();
    }

    @Override
    public void loadData() {
        if (loading) return;
        loading = true;
        request.request();
    }

    @Override
    public void onSelected(int id) {
        // A null request means onInit has not run yet, so the load is only flagged for onShow to
        // pick up later.
        if (request == null) {
            loading = true;
            return;
        }
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a login the tap goes to the login screen, and no row is read.
        if (!app.isLogin()) {
            ToastUtil.showToast("\u8bf7\u767b\u5f55");
            ActivityLauncher.startIntent(app.getActivityIntent("MAccountLoginActivity"));
            return;
        }
        YyghYyysVo vo = (YyghYyysVo) parent.getItemAtPosition(position);

        // Non-doctor rows open the department screen with the row's own orgid and deptid. Doctor
        // rows use this page's hosCode and deptCode with the row's docid.
        if(!vo.isDoc()) {
            ActivityLauncher.startActivity(HosRegisterDeptActivity.class,vo.orgid,vo.deptid);
        } else {
            ActivityLauncher.startActivity(HosRegisterDocActivity.class,hosCode,vo.docid,deptCode);
        }
    }

    @Override
    public void onBack(int requestCode, Object t, String error, String msg) {
        switch (requestCode) {
            case 300:
                List<YyghYyysVo> docs = (List<YyghYyysVo>) t;
                // A null result is treated as an empty list, so the empty-page text shows instead
                // of failing in the sort.
                if(docs==null){
                    docs=new ArrayList<>();
                }
                docs = sortDoctorsFirst(docs);
                adapter.setData(docs);
                if(adapter.getCount()==0)
                    showEmptyPageWithText(true, "\u5f53\u524d\u6ca1\u6709\u533b\u751f\u6392\u73ed", false);
                else
                    loadingSucceed();
                break;
            // Any code other than 300 counts as a failed load.
            default:
                loadingFailed();
                break;
        }
        // Clearing loading on every reply lets the next refresh or selection send again.
        loading = false;
        listView.dismissFooter();
        super.onBack(requestCode, t, error, msg);
    }


    /**
     * Despite its name, this puts non-doctor entries first, in reverse of their received order,
     * followed by doctors in received order. Each non-doctor entry's docname is overwritten with a
     * fixed label. For example, [D1, N1, D2, N2] collects noDocs as [N2, N1] and doctors as [D1,
     * D2], and returns [N2, N1, D1, D2].
     */
    private List<YyghYyysVo> sortDoctorsFirst(List<YyghYyysVo> docs) {
        List<YyghYyysVo> doctors = new ArrayList<>();
        List<YyghYyysVo> noDocs = new ArrayList<>();
        for (int i = 0; i < docs.size(); i++) {
            YyghYyysVo doc = docs.get(i);
            if (doc.isDoc()) {
                doctors.add(doc);
            } else {
                doc.docname="\u666e\u901a\u53f7";
                noDocs.add(0, doc);
            }
        }
        if (noDocs.size() > 0) {
            doctors.addAll(0, noDocs);
        }
        return doctors;
    }

    class DoctorListRefreshListener implements LoadingListener {

        @Override
        public void onLoading(boolean isRefresh) {
            // Refresh and load-more both reload the full list. A pull during an active load is
            // ignored by the loading check.
            loadData();
        }
    }
}
