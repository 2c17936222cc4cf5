/*
 * Shows a doctor list filtered by department, hospital, service type and sort order, with hot
 * departments and common doctors above it in a collapsing app bar. Loading is chained through
 * onBack: onInit requests hot departments, that reply requests common doctors, that reply applies
 * any preset department and requests the first doctor page, and each doctor page requests the
 * consult price until it has arrived, then calls loadHospitals. Tabs and popups inherited from
 * DeptSelectPage write filters into the shared SearchDocList and rerun its request. The type
 * stored in selectedIndex switches nurse mode (1) and a reduced layout (2).
 */
package dranodor.ui.dept;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;
import com.list.library.listener.LoadingListener;

import java.util.List;

import modulebase.net.res.doc.DocRes;
import modulebase.net.res.doc.UserDocServe;
import modulebase.ui.event.ConsultEventMessage;
import modulebase.ui.view.bar.AppBarLayoutCustom;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.doc.DocConsultRequest;
import dranodor.net.manager.dept.DeptManager;
import dranodor.net.manager.doc.DocCommonList;
import dranodor.net.manager.doc.SearchDocList;
import dranodor.net.manager.price.PriceManager;
import dranodor.net.res.card.DocCardRes;
import dranodor.net.res.department.DeptsMinorRes;
import dranodor.net.res.department.HotStdDept;
import dranodor.net.res.hos.YyghYyxx;
import dranodor.ui.activity.card.MConsultingApplyActivity;
import dranodor.ui.activity.doc.MDocSearchActivity;
import dranodor.ui.doctor3.DocListAdapter;
import dranodor.ui.doctor3.DocQueryAdapter;
import dranodor.ui.doctor3.HotDeptAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * des:按科室选医生
 */

public class DoctorListFragment extends DeptSelectPage implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener
        , HotDeptAdapter.OnItemClickListener {

    //筛选条件菜单
    private TextView[] tabViews=new TextView[4];
    //分类菜单条目总数
    private final int tabCount = 4;
    /**
     * Created lazily in searchByKeyword, so it stays null until a doctor item click first reaches
     * KeywordListener.
     */
    private DocConsultRequest subDeptManager;
    private DeptManager deptManager;
    //常用医生
    private DocCommonList hospitalManager;
    /**
     * Holds the current list filters and paging shared by every tab, popup and load path; each
     * path changes it and then requests.
     */
    private SearchDocList docListManager;
    //咨询价格
    private PriceManager priceManager;
    //分类医生列表适配器，热门科室列表适配器，常用医生适配器
    private DocListAdapter categoryAdapter;
    private HotDeptAdapter hotDeptAdapter;
    private DocQueryAdapter commonDocAdapter;
    //搜索框
    private RelativeLayout searchLayout;
    private TextView searchTv;
    //筛选条件栏
    private LinearLayout tabLayout;
    //列表为空时提示内容
    private TextView emptyView;
    //顶部导航条
    private AppBarLayoutCustom appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    //咨询布局，常用医生布局，价格，隐藏按钮
    private RelativeLayout consultLayout,commonDocLayout;
    private TextView priceTv,hideTv;
    //是否已经获取了价格
    private boolean priceLoaded;
    //下一个页面咨询参数 【1&0】【2&价格】【3&-1】
    private String consultParam;
    //热门科室，常用医生，医生列表
    private RecyclerView hotDeptList,commonDocList,docList;
    //折叠状态
    private boolean expanded=true;

    /**
     * type becomes selectedIndex: 1 switches to nurse departments and search hint, 2 hides the
     * collapsing header and the hospital and service tabs, other values keep the full layout.
     */
    public DoctorListFragment(Context context, int type) {
        super(context, true);
        this.selectedIndex=type;
    }

    /**
     * The preset department is not applied here; the tag 574 reply applies it after common doctors
     * arrive.
     */
    public DoctorListFragment(Context context, int type, DeptsMinorRes minorRes) {
        super(context, true);
        this.selectedIndex=type;
        this.selectedDept=minorRes;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mdoc_doc_query);
        // loadDepts must run first, because it creates deptManager and the views used below.
        loadDepts();
        // setNurse is applied before request so this first department request already carries it.
        if (selectedIndex==1){
            deptManager.setNurse();
        }
        // Starts the reply chain in onBack: hot departments (57844) lead to common doctors (574),
        // which lead to the first doctor page (54647).
        deptManager.request();
    }

    private void loadDepts() {
        searchLayout=(RelativeLayout) findViewById(R.id.query_search_rl);
        emptyView=(TextView) findViewById(R.id.empty_no_doc_tv);
        searchTv = (TextView) findViewById(R.id.search_tv);
        consultLayout=(RelativeLayout) findViewById(R.id.consult_rl);
        consultLayout.setVisibility(View.GONE);
        //隐藏按钮
        hideTv=(TextView) findViewById(R.id.hide_tv);
        hideTv.setOnClickListener(this);
        commonDocLayout=(RelativeLayout) findViewById(R.id.common_doc);
        //常用医生列表
        commonDocList=(RecyclerView) findViewById(R.id.common_doc_rv);
        // Four columns, matching the padding of the common-doctor reply to four entries.
        commonDocList.setLayoutManager(new GridLayoutManager(context,4));
        priceTv=(TextView) findViewById(R.id.consul_dept_price_tv);
        hotDeptList=(RecyclerView) findViewById(R.id.hot_department_rv);
        docList=(RecyclerView) findViewById(R.id.doc_list_rv);
        tabLayout=(LinearLayout) findViewById(R.id.tab_condition_ll);
        tabViews[0]=(TextView) findViewById(R.id.tab_condition_0_tv);
        tabViews[1]=(TextView) findViewById(R.id.tab_condition_1_tv);
        tabViews[2]=(TextView) findViewById(R.id.tab_condition_2_tv);
        tabViews[3]=(TextView) findViewById(R.id.tab_condition_3_tv);

        appBarLayout = (AppBarLayoutCustom) findViewById(R.id.bar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_tool);
        //监听折叠状态
        appBarLayout.addOnOffsetChangedListener(this);
        collapsingToolbar.setScrimAnimationDuration(200);
        if (selectedIndex==1){
            consultLayout.setVisibility(View.GONE);
            searchTv.setText("搜索科室、护士、疾病");
        } else if (selectedIndex==2){
            consultLayout.setVisibility(View.GONE);
            //隐藏折叠标题栏
            collapsingToolbar.setVisibility(View.GONE);
            // Hides the hospital and service-type tab containers, leaving the department and sort
            // tabs.
            findViewById(R.id.tab_condition_0_ll).setVisibility(View.GONE);
            findViewById(R.id.tab_condition_2_ll).setVisibility(View.GONE);
        }

        searchTv.setOnClickListener(this);
        consultLayout.setOnClickListener(this);
        tabViews[0].setOnClickListener(this);
        tabViews[1].setOnClickListener(this);
        tabViews[2].setOnClickListener(this);
        tabViews[3].setOnClickListener(this);

        deptManager=new DeptManager(this);
        hospitalManager=new DocCommonList(this);
        docListManager=new SearchDocList(this);
        priceManager=new PriceManager(this);

        hotDeptAdapter=new HotDeptAdapter(context);
        hotDeptAdapter.setItemClickable(true);
        hotDeptAdapter.setListener(this);

        hotDeptList.setAdapter(hotDeptAdapter);
        categoryAdapter=new DocListAdapter(context,selectedIndex);
        categoryAdapter.setListener(new KeywordListener());
        // With a preset department, the adapter learns its subDepartment flag before any data
        // arrives.
        if (selectedDept!=null){
            categoryAdapter.setConsultMode(selectedDept.subDepartment);
        }
        docList.setLayoutManager(new LinearLayoutManager(context));
        // Paging and pull-to-refresh from the adapter come back through LoadStateListener into
        // loadData.
        categoryAdapter.setOnLoadingListener(new LoadStateListener());

        commonDocAdapter=new DocQueryAdapter(context,selectedIndex);
        commonDocList.setAdapter(commonDocAdapter);
        commonDocAdapter.setItemClickable(true);

        categoryAdapter.setRecyclerView(docList);
        categoryAdapter.setLoadMoreEnabled(true);
        docList.setAdapter(categoryAdapter);
        categoryAdapter.setItemClickable(true);
    }

    @Override
    public void loadData() {
        // The nurse filter is reapplied from selectedIndex on each call; the request then uses
        // whatever department, hospital and page the manager currently holds.
        docListManager.filterByNurse(selectedIndex);
        docListManager.request();
    }

    @Override
    public void onClick(View v) {
        int vid=v.getId();
        if (vid==R.id.search_tv){
            // selectedIndex is passed as a string extra so the search screen gets the same type.
            ActivityLauncher.startActivity(MDocSearchActivity.class,new String[]{String.valueOf(selectedIndex)});
        } else if (vid==R.id.tab_condition_0_tv){
            //医院
            if (expanded)
            appBarLayout.setExpanded(false);
            // Each filter tab collapses the bar only if it is open, then selectTab highlights this
            // tab alone.
            selectTab(0);
            showHospitals(searchLayout,tabLayout);
        }else if (vid==R.id.tab_condition_1_tv){
            //科室
            if (expanded)
            appBarLayout.setExpanded(false);
            selectTab(1);
            showDepts(searchLayout,tabLayout);
        }else if (vid==R.id.tab_condition_2_tv){
            if (expanded)
            appBarLayout.setExpanded(false);
            selectTab(2);
            // Popup kind 1 is service type and kind 2 (next tab) is sort; onPopupItemSelected maps
            // them back to tabs 2 and 3.
            showPopup(1,searchLayout, tabLayout);
        } else if (vid==R.id.tab_condition_3_tv){
            //排序
            if (expanded)
            appBarLayout.setExpanded(false);
            selectTab(3);
            showPopup(2,searchLayout, tabLayout);
        }else if (vid==R.id.consult_rl){
            // A tap before the price is known only fetches it; a later tap launches the next
            // screen with the consultParam that reply set.
            if (!priceLoaded){
                showLoadingDialog();
                priceManager.request();
            } else {
                if (selectedIndex==2){
                    // Type 2 opens the continuation screen without passing consultParam.
                    ActivityLauncher.startActivity(app.getActivityClass("ApplyContinuationActivity"));
                }else {
                    ActivityLauncher.startActivity(app.getActivityClass("HospitalDeptsConsultActivity"),new String[]{consultParam});
                }
            }
        }else if(vid==R.id.hide_tv){
            //在这里进行显示或者隐藏操作
            if (commonDocList.getVisibility()==View.GONE){
                // The label shows what the next tap will do: 隐藏 while the grid is visible, 展开
                // while it is hidden.
                commonDocList.setVisibility(View.VISIBLE);
                hideTv.setText("隐藏");
                hideTv.setTextColor(ContextCompat.getColor(context, R.color.color99));
            }else{
                commonDocList.setVisibility(View.GONE);
                hideTv.setText("展开");
                hideTv.setTextColor(ContextCompat.getColor(context, R.color.mbaseHomophony1));
            }
        }
    }

    @Override
    public void onItemClick(HotStdDept hotStdDept, int position) {
        //热门科室条目
        DeptsMinorRes minorRes = new DeptsMinorRes();
        minorRes.deptName =hotStdDept.deptName;
        minorRes.stdDeptId=hotStdDept.deptCode;
        // deptId, the department tab title and the list filter all take the same deptCode, so the
        // tab, shared state and request agree.
        deptId=hotStdDept.deptCode;
        //收起顶部列表
        appBarLayout.setExpanded(false);
        //设置科室标题
        tabViews[1].setSelected(true);
        tabViews[1].setText(hotStdDept.deptName);
        //设置提交条件并提交
        docListManager.setDeptId(hotStdDept.deptCode);
        loadData();
        // The dialog is closed at the start of onBack when the reply arrives.
        showLoadingDialog();
    }

    @Override
    public void onBack(int tag, Object object, String message, String errorCode) {
        // Every reply, success or error, closes the loading dialog first.
        dismissLoadingDialog();
        switch (tag){
            case 600:
                // Marked loaded before parsing, so even an empty reply stops further price
                // requests from doctor pages.
                priceLoaded=true;
                String[] prices= (String[]) object;
                //返回是空
                if (prices==null||prices.length==0){
                    // A null or empty reply counts as one free price, giving consultParam "1&0".
                    prices=new String[]{"0"};
                }
                //就一个价格列表
                String price0=prices[0];
                // The three branches are exclusive: one zero price is free, one other price is
                // paid, more than one means voluntary payment.
                if (prices.length==1&&"0".equals(price0)){
                    consultParam="1&0";
                    priceTv.setText("极速咨询 (免费)");
                }
                if (prices.length==1&&!"0".equals(price0)){
                    consultParam="2&"+price0;
                    // The price string is divided by 100 for display, e.g. "1500" shows 15 as
                    // formatted by SpannableUtil.
                    priceTv.setText("极速咨询  ("+ SpannableUtil.format(MoneyUtil.parseDouble(price0,0.0)/100d)+")");
                }
                //有多个价格列表
                if (prices.length>1){
                    if (selectedIndex==2){
                        priceTv.setText("拍照续方（不改方）");
                        // Type 2 sets the text but then hides the label.
                        priceTv.setVisibility(View.GONE);
                    }else {
                        priceTv.setText("极速咨询 (自愿付费)");
                    }
                    consultParam="3&-1";
                    //多个价格列表，保存起来
                    PrefsStore.writeObjectToFile(prices, PrefsStore.keyPrice);
                }
                break;
            case 601:
                ToastUtil.showToast(message);
                break;
            //热门科室返回后，请求常用医生
            case 57844:
                List<HotStdDept> hotDept=(List<HotStdDept>)object;
                hotDeptAdapter.setData(hotDept);
                hotDeptList.setLayoutManager(hotDeptAdapter.createGridLayoutManager());
                // With no hot departments the section title and grid are hidden, but the chain
                // still continues to common doctors.
                if (hotDeptAdapter.getItemCount()==0){
                    findViewById(R.id.tv).setVisibility(View.GONE);
                    hotDeptList.setVisibility(View.GONE);
                }
                hospitalManager.request();
                break;
            case 988:
                ToastUtil.showToast(message);
                break;
        //科室医生列表
            case 54647:
                List<DocRes> list= (List<DocRes>) object;
                // The manager's page position decides whether this page replaces the list (first
                // page) or is appended (load more).
                if (docListManager.isFirstPage()){
                    categoryAdapter.setData(removeConsultPhoneService(list));
                }else {
                    categoryAdapter.addData(removeConsultPhoneService(list));
                }
                // Repeats after each page until a tag 600 reply sets priceLoaded.
                if (!priceLoaded){
                    priceManager.request();
                }
                categoryAdapter.setHasMore(docListManager.hasNextPage());
                // Depends only on the size of the page just received.
                emptyView.setVisibility(list.size()==0?View.VISIBLE:View.GONE);
                loadHospitals();

                break;
            case 98888:
                ToastUtil.showToast(message);
                break;
            //常用医生
            case 574:
                List<DocRes> docResList = (List<DocRes>) object;
                if (docResList!=null&&docResList.size()!=0){
                    // Pads to four with blank DocRes to fill the 4-column row, e.g. 2 doctors
                    // become 2 plus 2 blanks; the reply's own list is modified.
                    if (docResList.size()<4){
                        int leng = 4 - docResList.size();
                        for (int i = 0;i<leng;i++){
                            docResList.add(new DocRes());
                        }
                        commonDocAdapter.setData(docResList);
                        commonDocLayout.setVisibility(View.VISIBLE);
                    }else{
                        commonDocAdapter.setData(docResList);
                        commonDocLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    commonDocLayout.setVisibility(View.GONE);
                }
                //如果选取了科室，加载科室医生
                if (selectedDept!=null){
                    // The preset department is applied only here, after both the hot-department
                    // and common-doctor replies.
                    deptId=selectedDept.stdDeptId;
                    if (selectedIndex==1){
                        //收起顶部列表
                        appBarLayout.setExpanded(false);
                    }
                    //设置科室标题
                    tabViews[1].setSelected(true);
                    onDeptSelected(selectedDept,true);
                    //设置提交条件并提交
                    docListManager.setDeptId(deptId);
                    // A sub-department preset hides the common-doctor section, as do types 1 and 2
                    // below.
                    if (selectedDept.subDepartment){
                        commonDocLayout.setVisibility(View.GONE);
                    }
                }
                if (selectedIndex==1 ||selectedIndex == 2){
                    commonDocLayout.setVisibility(View.GONE);
                }
                //默认请求一次科室医生列表[开始加载]
                loadData();
                break;
            case 1:
                DocCardRes docCardRes= (DocCardRes) object;
                ActivityLauncher.startActivity(MConsultingApplyActivity.class, docCardRes,"3");
                //通知咨询详情页
                ConsultEventMessage eventMessage=new ConsultEventMessage();
                eventMessage.code=13;
                eventMessage.setTargets(new String[]{"BriroLinDetailsActivity"});
                EventBus.getDefault().post(eventMessage);
                break;
        }
        // Runs for every tag, including errors and unmatched tags, so the adapter's loading state
        // is always cleared.
        categoryAdapter.onLoadingComplete();
        super.onBack(tag, object, message, errorCode);
    }

    //去掉电话服务
    private List<DocRes> removeConsultPhoneService(List<DocRes> list) {
        // Edits each doctor's service list in place and returns the same list object.
        for (DocRes doc : list) {
            for (int i = 0; i < doc.userDocServes.size(); i++) {
                UserDocServe itemService = doc.userDocServes.get(i);
                // After a removal i is decremented, so the service shifted into slot i is still
                // checked: [PHONE, PHONE, X] ends as [X].
                if ("CONSULT_PHONE".equals(itemService.moduleId))
                    doc.userDocServes.remove(i--);
            }
        }
        return list;
    }

    private void selectTab(int index){
        // Only the tab at index is selected, e.g. 2 leaves tabs 0, 1 and 3 unselected; an index
        // outside 0..3 clears all.
        for (int i = 0;i<tabViews.length;i++){
            tabViews[i].setSelected(i == index);
        }
    }

    @Override
    protected void onDeptSelected(DeptsMinorRes minorRes, boolean selected) {
        // Each department pick rewrites the tab title, deptId and list filter, then reloads.
        tabViews[1].setText(minorRes.deptName);
        //设置提交条件并提交
        deptId=minorRes.stdDeptId;
        docListManager.setDeptId(deptId);
        loadData();
    }

    @Override
    protected void onHospitalSelected(YyghYyxx hospital, boolean selected) {
        // Sets the hospital filter and reloads; the department filter is not touched here.
        tabViews[0].setText(hospital.hosName);
        docListManager.setHosId(hospital.id);
        loadData();
    }

    @Override
    protected void onHospitalChosen(String hosId) {
        // Hides the same hospital tab container that type 2 hides at setup.
        findViewById(R.id.tab_condition_0_ll).setVisibility(View.GONE);
    }

    @Override
    public void onPopupItemSelected(int type, String title, int pos) {
        // type matches the showPopup kind; other values change no filter but still request.
        switch (type){
            case 1:
                tabViews[2].setText(title);
                docListManager.applyServiceType(title,selectedIndex);
                break;
            case 2:
                tabViews[3].setText(title);
                docListManager.sortBy(pos);
                break;
        }
        // Requests directly rather than through loadData, so filterByNurse is not reapplied here.
        docListManager.request();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // True unless the bar is within 2 pixels of fully collapsed: with a scroll range of 300,
        // offset -298 counts as expanded, -299 and -300 as collapsed.
        expanded=verticalOffset>=-appBarLayout.getTotalScrollRange()+2;
    }

    class LoadStateListener implements LoadingListener {
        @Override
        public void onLoading(boolean isRefreshing) {
            // Pull-to-refresh resets paging before reloading; load-more calls loadData without
            // resetting.
            if (isRefreshing){
                //清空旧的位置
                docListManager.resetPage();
            }
            loadData();
        }
    }

    /**
     * Passes the title from a doctor item click into searchByKeyword.
     */
    private class KeywordListener implements DocListAdapter.OnDocClickListener{
        @Override
        public void onDocClick(String title) {
            searchByKeyword(title);
        }
    }

    private void searchByKeyword(String keyword) {
        // Created once and reused; each call sets the new id and sends again.
        if(subDeptManager==null){
            subDeptManager=new DocConsultRequest(this);
        }
        // The clicked title is set as the doc id unchanged.
        subDeptManager.setDocId(keyword);
        subDeptManager.request();
        showLoadingDialog();
    }
}
