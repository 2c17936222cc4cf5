/*
 * Page inside MRoomHomeActivity that lists the doctors and departments open for registration in
 * the department picked there. onInit builds the list and the task, loads at once when startType
 * is 0, and subscribes to EventBus. onSelected reloads only when the department changed or the
 * list is empty. Results reach onBack, which puts doctors before departments, while
 * OrderStateEvents switch the hospital or show and hide a header row. The context must be
 * MRoomHomeActivity because onSelected casts it.
 */
package mroom.ui.registered.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.event.OrderStateEvent;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;

import mroom.R;
import mroom.net.registered.DeptDocTask;
import mroom.net.res.registered.DeptsMinorRes;
import mroom.net.res.registered.GhHisSchemeVo;
import mroom.net.res.registered.WsScheme;
import mroom.net.res.registered.YyghYyysVo;
import mroom.ui.adapter.registered.DocTimeAdapter;
import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.activity.registered.MRoomRegisterDocActivity;
import mroom.ui.activity.registered.MRoomegisterDeptActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 医生列表
 */
public class DeptDocListPage extends ListBasePage implements android.view.View.OnClickListener {

    private RecyclerView recyclerView;
    private DocTimeAdapter adapter;
    private DeptDocTask docTimeRequest;
    /**
     * deptId starts empty and keeps its last value when the home screen has no selected
     * department.
     */
    private String orgId, deptId = "";
    /**
     * No shown code changes this, so openRegisterPage always takes the mode 1 path.
     */
    private int registerMode = 1;//挂号流程
    private int startType; //开始加载的方式
    private String tag;
    private int scheduleType;
    /**
     * The department whose rows the adapter holds; onSelected compares it with the home screen's
     * choice.
     */
    private DeptsMinorRes dept;

    public DeptDocListPage(Context context, int startType, String tag, int scheduleType, DeptsMinorRes dept, String oragid) {
        super(context, true);
        this.startType = startType;
        this.tag = tag;
        this.scheduleType = scheduleType;
        this.dept = dept;
        this.orgId = oragid;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_rc);
        recyclerView = (RecyclerView) findViewById(R.id.rc);
        adapter = new DocTimeAdapter(context, this);
        adapter.setItemClickable(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off so the NestedScrollView built in createContentView does the
        // scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        docTimeRequest = new DeptDocTask(this);
        //是否立马加载网络
        if (startType == 0) onSelected(0);
        //注册EventBus监听
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check skips a second registration, which EventBus rejects with an
            // exception.
            EventBus.getDefault().register(this);
        }
    }

    private View createHeadView() {
        View headView = LayoutInflater.from(context).inflate(R.layout.mroom_layout_dept_doc_time_head, null);
        headView.findViewById(R.id.head_rl).setOnClickListener(this);
        return headView;

    }

    @Override
    public void createContentView() {
        showLoadingDelayed(500);
        NestedScrollView scrollView = new NestedScrollView(context);
        scrollView.addView(contentView);
        setContentView(scrollView);
    }

    @Override
    public void onSelected(int pageIndex) {
        DeptsMinorRes minor = ((MRoomHomeActivity) context).getSelectedDept();
        // Example: dept holds A and the adapter has 5 rows. If the home screen still shows A,
        // nothing reloads; switching to B clears the rows, stores B in dept and requests B's list.
        // A null selection also sets dept to null.
        if (minor != null) deptId = minor.deptid;
        String dept_id = dept != null ? dept.deptid : "";
        int count = adapter.getDataCount();
        if (dept_id.equals(deptId) && count > 0) {
            //科室没变，数据没丢，就不重新请求
        } else {
            adapter.setData(null);
            dept = minor;
            // fillDeptDoc sets the parameters and doRequest sends them, so the two calls are made
            // together here and again on a hospital change.
            docTimeRequest.fillDeptDoc(orgId, deptId, tag);
            doRequest();
        }
    }

    @Override
    public void doRequest() {
        docTimeRequest.request();
    }

    public void openRegisterPage(YyghYyysVo dept) {
        if (registerMode == 1) {
            // Departments open the department screen with the item's own orgid; doctors open the
            // doctor screen with this page's orgId and tag.
            if (!dept.isDoc()) {
                //跳转科室
                ActivityLauncher.startActivity(MRoomegisterDeptActivity.class, new String[]{dept.orgid, dept.deptid});
            } else {
                ActivityLauncher.startActivity(MRoomRegisterDocActivity.class, new String[]{orgId, dept.docid, tag});
            }
        }
    }

    @Override
    public void onBack(int requestCode, Object data, String strResult, String errorEnum) {
        switch (requestCode) {
            case 300:
                List<YyghYyysVo> list = (List<YyghYyysVo>) data;
                // A null result is treated as an empty list, which leads to the empty page.
                if (list == null) list = new ArrayList<>();
                //医生排在科室前面
                adapter.setData(toOrderedList(list));
                // On success super gets an empty message, and its last argument is always empty.
                strResult = "";
                //是否展示成功page
                showEmptyPage(adapter.getDataCount() == 0, true);
                break;
            default:
                loadingFailed();
                break;
        }
        super.onBack(requestCode, data, strResult, "");
    }

    /**
     * Doctors come first and departments after, each in their original order. With no dept, a
     * doctor takes its department from its first scheme. Its scheme list must be non-empty or
     * get(0) throws. Doctors with a null or empty scheme list or a null first scheme are dropped.
     */
    private List<YyghYyysVo> toOrderedList(List<YyghYyysVo> list) {
        List<YyghYyysVo> listAll = new ArrayList<>();
        List<YyghYyysVo> listDoc = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            YyghYyysVo vo = list.get(i);
            if (!vo.isDoc()) {
                listAll.add(vo);
            } else {
                //同个医院，同个科室
                if (dept != null) {
                    listDoc.add(vo);
                } else {
                    //不同个医院，不同个科室
                    GhHisSchemeVo schemeVo = vo.getDeptSchemeList().get(0);
                    List<WsScheme> scheme = schemeVo.schemeList;
                    if (scheme != null && !scheme.isEmpty()) {
                        WsScheme s1 = scheme.get(0);
                        if (s1 != null) {
                            // In the no-dept case, the first scheme's deptid and deptname are
                            // written into the item itself.
                            vo.deptid = s1.deptid;
                            vo.deptname = s1.deptname;
                            listDoc.add(vo);
                        }
                    }
                }
            }
        }
        // Inserting at index 0 puts all doctors ahead of departments: items D1, Doc1, D2, Doc2
        // become Doc1, Doc2, D1, D2.
        if (listDoc.size() > 0) listAll.addAll(0, listDoc);
        return listAll;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_rl) {
            OrderStateEvent stateEvent = new OrderStateEvent();
            stateEvent.type = 2;
            // Clicking the header asks MRoomHomeActivity, as the only target, to handle a type 2
            // order-state change.
            stateEvent.setTargets(new Class[]{MRoomHomeActivity.class});
            EventBus.getDefault().post(stateEvent);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderStateEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        //改变医院
        if (event.type == 3) {
            // A type 3 event changes the hospital and reloads with the current deptId; the old
            // rows stay until the response replaces them.
            orgId = event.hosId;
            docTimeRequest.fillDeptDoc(orgId, deptId, tag);
            doRequest();
        }

        if (event.type == 4) {
            // The count checks keep at most one header: one is added only when video is supported
            // and none exists, and the first is removed only when video is unsupported.
            if (event.videoSupported && adapter.getHeadCount() == 0) {
                //显示头部
                adapter.addHead(createHeadView());
            } else if (!event.videoSupported && adapter.getHeadCount() != 0) {
                //隐藏头部
                adapter.removeHead(0);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onInit so the finished page receives no more events.
        EventBus.getDefault().unregister(this);
    }
}
