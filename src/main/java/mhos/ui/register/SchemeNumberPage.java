/*
 * Lists bookable time slots for one org and department, then lets the user choose a number and
 * continue to confirmation. bookType 2 requests a single date's schedule and waits for onSelected
 * to load. bookType 1 requests a different schedule set and loads right away, because onInit sets
 * loading before calling onShow. A tapped row is checked for state and login, then its details are
 * copied into orderData and a number-list request is sent. Reply 900 opens the number dialog, and
 * choosing a number opens the confirmation screen with orderData.
 */
package mhos.ui.register;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.listener.LoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.registered.DeptDocRequest;
import mhos.net.registered.NumberListRequest;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;
import mhos.net.res.registered.YyghYyysVo;
import mhos.ui.activity.registered.HosRegisterConfirmActivity;
import mhos.ui.adapter.DocTimeAdapter;
import mhos.ui.bean.RegisteredOrderData;
import mhos.ui.win.popup.BookNumDialog;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

/**
 * 排班日期后面的号源列表页
 **/
public class SchemeNumberPage extends ListBasePage implements AdapterView.OnItemClickListener {
    private RefreshList listView;
    private DocTimeAdapter adapter;
    private boolean loading;
    private DeptDocRequest request;
    /**
     * docId holds the date key, not a doctor id; setDocDate receives it as its third argument.
     */
    private String orgId,deptId,docId;
    private int bookType;
    private BookNumDialog numberDialog;
    private RegisteredOrderData orderData;
    private NumberListRequest numberRequest;

    /**
     * The extra argument is accepted but not stored.
     */
    public SchemeNumberPage(Context context,String orgId,String deptId,String extra,String timeKey,int bookType) {
        super(context, true);
        this.orgId=orgId;
        this.deptId=deptId;
        this.docId=timeKey;//此处为日期
        this.bookType=bookType;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_list_swipe);
        listView = (RefreshList) findViewById(R.id.lv);
        listView.setBackgroundColor(0xfff1f1f1);

        adapter = new DocTimeAdapter(context,bookType);
        listView.setAdapter(adapter);
        listView.showFooter();
        listView.setOnLoadingListener(new SchemeRefreshListener());
        listView.setOnItemClickListener(this);

        request = new DeptDocRequest(this);
        // A bookType other than 1 or 2 sets neither parameter set on the request.
        if(bookType==2)
            request.setDocDate(orgId, deptId,docId);
        if(bookType==1){
            request.setOrgDeptSspb(orgId, deptId);
            // Pre-setting loading makes the onShow call below consume it and load at once for
            // bookType 1.
            loading = true;
        }

        numberRequest = new NumberListRequest(this);
        // The number request receives true only for bookType 2.
        numberRequest.setSfSsPb(bookType == 2);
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
        // loadData proceeds only while loading is false. The refresh listener bypasses this check
        // by calling request.request() directly.
        if (loading) return;
        loading = true;
        request.request();
    }

    @Override
    public void onSelected(int id) {
        if (request == null) {
            loading = true;
            return;
        }
        loadData();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        YyghYyysVo vo = (YyghYyysVo) parent.getItemAtPosition(position);
        WsScheme scheme = vo.getScheme();
        String schstate = scheme.getSchstate();
        // States "1", "2" and "3" each stop with their own toast. Any other value, including null,
        // goes on to booking. The state check comes before the login check, so these toasts appear
        // even when logged out.
        if("1".equals(schstate)){
            ToastUtil.showToast("\u8be5\u65f6\u6bb5\u7684\u53f7\u6e90\u5df2\u505c\u8bca");
            return;
        }else if("2".equals(schstate)){
            ToastUtil.showToast("\u8be5\u65f6\u6bb5\u7684\u53f7\u6e90\u5df2\u7ed3\u675f");
            return;
        }else if("3".equals(schstate)){
            ToastUtil.showToast("\u8be5\u65f6\u6bb5\u7684\u53f7\u6e90\u5df2\u6ee1");
            return;
        }

        if(!app.isLogin()) {
            ToastUtil.showToast("\u8bf7\u767b\u5f55");
            ActivityLauncher.startIntent(app.getActivityIntent("MAccountLoginActivity"));
            return;
        }

        // One orderData is reused across taps, and each tap overwrites its fields. The dialog
        // callback later adds type and bookNum to this same object.
        if(orderData==null){
            orderData = new RegisteredOrderData();
        }
        orderData.orgid = scheme.orgid;
        orderData.deptId = scheme.deptid;
        orderData.deptName = scheme.deptname;
        orderData.docId = scheme.getDocid();
        orderData.docName = scheme.docname;
        orderData.docUrl = vo.yszpwjm;
        orderData.bookScheme = vo.getScheme();
        orderData.hosName = vo.hosName;//关联医院名字

        String bookDate = scheme.getTime();

        numberRequest.setNumberParams(scheme.orgid,scheme.schid,scheme.ampm);

        showLoadingDialog();
        // The schedule time is sent with the request. Reply 900 returns the date as msg, which
        // becomes the dialog title.
        numberRequest.request(bookDate);
    }

    //显示号源弹窗
    private void showNumberDialog(List<WsResNum> bookNumList, String date) {
        // The dialog and its listener are created once and reused. Only the title and numbers
        // change on each show.
        if (numberDialog == null) {
            numberDialog = new BookNumDialog((Activity) context);
            numberDialog.setListener(new BookNumberSelectedHandler());
        }
        numberDialog.setTitle(date);
        numberDialog.setNumbers(bookNumList);
        numberDialog.showAtGravity(listView, Gravity.BOTTOM);
    }

    //处理号源专用回调接口
    class BookNumberSelectedHandler implements BookNumDialog.BookNumSelectListener {

        @Override
        public void onBookNumSelected(WsResNum num) {
            orderData.type = bookType;
            orderData.bookNum = num;
            ActivityLauncher.startActivity(HosRegisterConfirmActivity.class,orderData);
        }
    }

    @Override
    public void onBack(int requestCode, Object t, String error, String msg) {
        switch (requestCode) {
            case 300:
                List<YyghYyysVo> docs = (List<YyghYyysVo>) t;
                if(docs==null){
                    docs=new ArrayList<>();
                }
                docs = sortSchedules(docs);
                adapter.setData(docs);
                // On success, error is blanked before super.onBack. msg is always passed on as
                // empty.
                error="";
                showEmptyPageWithText(adapter.getCount()==0, "\u5f53\u524d\u6ca1\u6709\u533b\u751f\u6392\u73ed", false);
                break;
            case 900:
                dismissLoadingDialog();
                showNumberDialog((List<WsResNum>) t,msg);
                break;
            // Code 901 only closes the loading dialog, so a failed number request leaves the list
            // as it is.
            case 901:
                dismissLoadingDialog();
                break;
            default:
                loadingFailed();
                break;
        }
        listView.dismissFooter();
        super.onBack(requestCode, t, error, "");
    }


    //处理排序
    private List<YyghYyysVo> sortSchedules(List<YyghYyysVo> docs) {

        List<YyghYyysVo> doctors = new ArrayList<>();
        List<YyghYyysVo> noDocs = new ArrayList<>();
        for (int i = 0; i < docs.size(); i++) {
            YyghYyysVo doc = docs.get(i);
            String docSkill=doc.docSkill;
            YyghYyysVo am=doc.getAM();
            YyghYyysVo pm=doc.getPM();
            boolean isDoc=doc.isDoc();
            if(isDoc){
                if(am!=null){
                    if(docSkill!=null)
                        am.docSkill=docSkill;
                    doctors.add(am);
                }
                if(pm!=null){
                    if(docSkill!=null)
                        pm.docSkill=docSkill;
                    doctors.add(pm);
                }
            }else{
                if(am!=null){
                    doc.docname="\u666e\u901a\u53f7";
                    noDocs.add(am);
                }
                if(pm!=null){
                    doc.docname="\u666e\u901a\u53f7";
                    noDocs.add(pm);
                }
            }
        }
        if (noDocs.size() > 0) {
            doctors.addAll(0, noDocs);
        }
        return doctors;

    }

    class SchemeRefreshListener implements LoadingListener {

        @Override
        public void onLoading(boolean isRefresh) {
            // Refresh and load-more both resend the same schedule request. Unlike loadData, this
            // ignores and does not change the loading flag.
            request.request();
        }
    }

}
