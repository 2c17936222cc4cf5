/*
 * Shows one examination organization's package list, with a banner, three filter tabs (type,
 * label, sort) and shortcuts to report lookup and the user's bookings. The organization arrives as
 * the "bean" extra. onCreate builds the views and the network requests, then doRequest fires them
 * all. Each reply comes back through onBack, which switches on the action code to fill the filter
 * lists, the banner, the booking state or the adapter pages. A dropdown choice calls
 * loadPhysicalItems, which resets paging so the reply replaces the list, and the app-bar listener
 * tracks collapse state and fades the title bar.
 */
package veltera.ui.activity.physical;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.list.library.listener.LoadingListener;

import information.net.res.SysAdSetting;

import java.util.ArrayList;
import java.util.List;

import veltera.R;
import veltera.net.organization.HospitalBookNet;
import veltera.net.physical.ComboPageRequest;
import veltera.net.physical.ComboTypeListRequest;
import veltera.net.physical.HomeAdRequest;
import veltera.net.physical.LabelListRequest;
import veltera.net.res.organization.ContinuationHosRes;
import veltera.net.res.organization.OrganizationVo;
import veltera.net.res.physical.PhysicalItemVo;
import veltera.net.res.physical.PhysicalLabelVo;
import veltera.net.res.physical.PhysicalTypeVo;
import veltera.ui.activity.order.HealthyOrderListActivity;
import veltera.ui.activity.organiztion.HealthyOrganizationDetailsActivity;
import veltera.ui.adapter2.PhysicalComboAdapter;
import veltera.ui.popup.OptionListPopup;
import veltera.ui.view.VelteRaBannerRl;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.view.bar.AppBarLayoutCustom;
import modulebase.ui.win.popup.BasePopup;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.EmptyUtil;
import modulebase.utile.other.ToastUtil;

public class HealthyPhysicalCenterActivity extends BaseActivity {

    private HomeAdRequest physicalTypeRequest;
    private ComboPageRequest physicalItemRequest;
    private LabelListRequest physicalLabelRequest;
    private ComboTypeListRequest continuationHosRequest;
    private HospitalBookNet organizationRequest;

    //banner
    private VelteRaBannerRl bannerView;
    //条件筛选
    private TextView[] tabViews = new TextView[3];
    private LinearLayout conditionLayout;
    private OptionListPopup filterPopup;
    //搜索
    private RelativeLayout searchLayout;
    //机构
    private View titleHeadView;
    private ImageView backImageView;
    private TextView titleNameView, titleOptionView;
    private AppBarLayoutCustom appBarLayout;
    //套餐列表
    private RecyclerView planListView;
    private PhysicalComboAdapter adapter;
    //套餐分类,标签,排序
    private List<PhysicalTypeVo> physicalTypes;
    private List<PhysicalLabelVo> physicalLabels;
    private List<PhysicalItemVo> physicalItems;
    private List<String> sortOptions;
    //机构信息
    private OrganizationVo organization;
    /**
     * Becomes true only when updateBookingState finds this organization with a non-empty
     * bookHosId, and it gates the report-lookup shortcut in onClick.
     */
    private boolean hasBooking = false;
    //appbar折叠状态
    boolean appBarExpanded = true;

    /**
     * The order here matters: the organization must be read before initViews, which puts its
     * hosName in the title, and before the requests, which are keyed by its id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.veltera_activity_physical_center, true);

        organization = (OrganizationVo) getObjectExtra("bean");
        initViews();

        physicalTypeRequest = new HomeAdRequest(this);
        physicalItemRequest = new ComboPageRequest(this);
        physicalLabelRequest = new LabelListRequest(this);
        continuationHosRequest = new ComboTypeListRequest(this);
        organizationRequest = new HospitalBookNet(this);

        // The type-list request and the label request are both scoped to this organization's id,
        // and the hospital phone goes into a static field of the combo details activity.
        continuationHosRequest.setHospitalId(organization.id);
        physicalLabelRequest.setLabelQuery(organization.id);
        HealthyPhysicalComboDetailsActivity.phoneNumber = organization.hosPhone;
        doRequest();
    }

    //跳转到机构详情
    protected void openOrganizationDetail() {
        // Reads the launch extra again rather than the field, and opens the details screen with
        // the id as its only string argument.
        OrganizationVo organizationVo = (OrganizationVo) getObjectExtra("bean");
        ActivityLauncher.startActivity(HealthyOrganizationDetailsActivity.class, new String[]{organizationVo.id});
    }

    @Override
    protected void doRequest() {
        // Fires every request at once, and nothing orders their replies. The package list starts
        // unfiltered, with the "DEFAULT" sort and a first-page reset.
        super.doRequest();
        physicalTypeRequest.request();
        physicalLabelRequest.request();
        continuationHosRequest.request();
        organizationRequest.request();
        loadPhysicalItems(null, null, "DEFAULT");
    }

    private void initViews() {
        bannerView = (VelteRaBannerRl) findViewById(R.id.banner_rl);
        conditionLayout = (LinearLayout) findViewById(R.id.tab_condition_ll);
        searchLayout = (RelativeLayout) findViewById(R.id.query_search_rl);

        appBarLayout = (AppBarLayoutCustom) findViewById(R.id.bar_layout);
        titleHeadView = findViewById(R.id.title_head_view);
        backImageView = (ImageView) findViewById(R.id.title_back_iv);
        titleNameView = (TextView) findViewById(R.id.title_name_iv);
        titleOptionView = (TextView) findViewById(R.id.title_option_iv);

        tabViews[0] = (TextView) findViewById(R.id.tab_condition_1_tv);
        tabViews[1] = (TextView) findViewById(R.id.tab_condition_2_tv);
        tabViews[2] = (TextView) findViewById(R.id.tab_condition_3_tv);

        planListView = (RecyclerView) findViewById(R.id.plan_list_rv);
        appBarLayout = (AppBarLayoutCustom) findViewById(R.id.bar_layout);

        // The scroll listener keeps appBarExpanded and the title colours in step with the app
        // bar's offset.
        appBarLayout.setAppBarChangeListener(new AppBarScrollListener());
        findViewById(R.id.physical_center_query_tv).setOnClickListener(this);
        findViewById(R.id.physical_center_order_tv).setOnClickListener(this);
        findViewById(R.id.search_plan_tv).setOnClickListener(this);

        tabViews[0].setOnClickListener(this);
        tabViews[1].setOnClickListener(this);
        tabViews[2].setOnClickListener(this);

        planListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PhysicalComboAdapter(this);
        planListView.setAdapter(adapter);
        // The adapter is bound to its RecyclerView and given RefreshListener, which pages
        // physicalItemRequest for both pull refresh and load-more.
        adapter.setRecyclerView(planListView);
        adapter.setLoadMoreEnabled(true);
        adapter.setLoadMoreEnabled(true);
        adapter.setOnLoadingListener(new RefreshListener());

        titleNameView.setText(organization.hosName);
        backImageView.setOnClickListener(this);
        titleOptionView.setOnClickListener(this);
    }

    @Override
    public void onBack(int action, Object object, String method, String s1) {
        // Runs once per finished request, with the action code picking the branch. The loading
        // dialog is dismissed after every code, including codes with no case.
        super.onBack(action, object, method, s1);
        switch (action) {
            case 90025://套餐分类
                physicalTypes = (List<PhysicalTypeVo>) object;
                if (EmptyUtil.isListEmpty(physicalTypes)) {
                    physicalTypes = new ArrayList<>();
                }
                // A made-up entry is put at index 0, with the same text as its id. Popup position
                // 0 therefore means all types, and that text is what goes out as the typeId.
                PhysicalTypeVo typeVo = new PhysicalTypeVo();
                typeVo.typeName = "全部类型";
                typeVo.id = "全部类型";
                physicalTypes.add(0, typeVo);
                break;
            case 90027://套餐标签
                physicalLabels = (List<PhysicalLabelVo>) object;
                if (EmptyUtil.isListEmpty(physicalLabels)) {
                    physicalLabels = new ArrayList<>();
                }
                // Only dicValue is set on this entry, and that value is both the tab text and the
                // label filter sent when it is picked.
                PhysicalLabelVo labelVo = new PhysicalLabelVo();
                labelVo.dicValue = "全部标签";
                physicalLabels.add(0, labelVo);
                break;
            case 90023://体检套餐列表
                loadingSucceed();
                physicalItems = (List<PhysicalItemVo>) object;
                // After resetPage the request reports the first page, so the reply replaces the
                // adapter data. Any later page from load-more is appended instead.
                if (physicalItemRequest.isFirstPage()) {
                    adapter.setData(physicalItems);
                } else {
                    adapter.addData(physicalItems);
                }
                adapter.setHasMore(physicalItemRequest.hasNextPage());
                break;
            case 90021://banner加载
                showBanner((List<SysAdSetting>) object);
                break;
            case 90024:
                loadingFailed();
                break;
            case 90041:
                updateBookingState((List<ContinuationHosRes>) object);
                break;
        }
        dialogDismiss();
    }

    //更新查报告功能开通状态
    private void updateBookingState(List<ContinuationHosRes> continuationHosList) {
        // The flag is cleared first, so an empty or non-matching reply leaves the shortcut off.
        // The first entry whose id equals this organization's id and has a non-empty bookHosId
        // wins, and its bookHosId is copied onto the organization for the report screen.
        hasBooking = false;
        if (EmptyUtil.isListEmpty(continuationHosList)) return;
        for (ContinuationHosRes vo : continuationHosList) {
            if (vo.id.equals(organization.id)) {
                if (!TextUtils.isEmpty(vo.bookHosId)) {
                    hasBooking = true;
                    organization.bookHosId = vo.bookHosId;
                    return;
                }
            }
        }
    }

    @Override
    protected void onClick(int resID) {
        super.onClick(resID);
        if (resID == R.id.title_back_iv) {//返回
            onBackPressed();
            return;
        }
        if (resID == R.id.title_option_iv) {//机构信息
            openOrganizationDetail();
            return;
        }
        if (resID == R.id.search_plan_tv) {//检索套餐
            ActivityLauncher.startActivity(HealthyPhysicalSearchActivity.class);
            return;
        }
        if (resID == R.id.physical_center_query_tv) {//查询报告
            // Report lookup needs both a login and a bookHosId found by updateBookingState. The
            // hospital query screen receives "10" and that id as string arguments.
            if (application.isLogin()) {
                if (hasBooking) {
                    ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"),
                            new String[]{"10", organization.bookHosId});
                } else {
                    ToastUtil.showToast("该体检机构未开通查报告功能");
                }
            } else {
                ToastUtil.showToast("请登录");
                ActivityLauncher.startActivity(application.getActivityClass("MAccountLoginActivity"));
            }
            return;
        }
        if (resID == R.id.physical_center_order_tv) {//我的预约
            if (application.isLogin()) {
                ActivityLauncher.startActivity(HealthyOrderListActivity.class, organization);
            } else {
                ToastUtil.showToast("请登录");
                ActivityLauncher.startActivity(application.getActivityClass("MAccountLoginActivity"));
            }
            return;
        }
        // Each filter tab collapses the app bar first if it is expanded and marks itself selected.
        // It then opens the dropdown under the condition bar, with the tab's current text
        // preselected.
        if (resID == R.id.tab_condition_1_tv) {//类别
            if (appBarExpanded) {
                appBarLayout.setExpanded(false);
            }
            selectTab(0);
            showFilterPopup(0, getTypeNames(), conditionLayout, conditionLayout, tabViews[0].getText().toString());
        }
        if (resID == R.id.tab_condition_2_tv) {//标签
            if (appBarExpanded) {
                appBarLayout.setExpanded(false);
            }
            selectTab(1);
            showFilterPopup(1, getLabelNames(), conditionLayout, conditionLayout, tabViews[1].getText().toString());
        }
        if (resID == R.id.tab_condition_3_tv) {//排序
            if (appBarExpanded) {
                appBarLayout.setExpanded(false);
            }
            selectTab(2);
            showFilterPopup(2, getSortOptions(), conditionLayout, conditionLayout, tabViews[2].getText().toString());
        }
    }

    //标签名称
    private List<String> getLabelNames() {
        // Names are added in list order, so the index the popup returns is a valid index into
        // physicalLabels. Before the labels reply arrives, the list is empty.
        return new ArrayList<String>() {{
            if (!EmptyUtil.isListEmpty(physicalLabels)) {
                for (PhysicalLabelVo vo : physicalLabels) {
                    add(vo.dicValue);
                }
            }
        }};
    }

    //类别名称
    private List<String> getTypeNames() {
        // Same index alignment as getLabelNames, here against physicalTypes, which
        // FilterPopupListener reads by that index.
        return new ArrayList<String>() {{
            if (!EmptyUtil.isListEmpty(physicalTypes)) {
                for (PhysicalTypeVo vo : physicalTypes) {
                    add(vo.typeName);
                }
            }
        }};
    }

    //排序名称
    private List<String> getSortOptions() {
        // Built once and reused, and FilterPopupListener reads it by the popup index. The chosen
        // text itself, e.g. "价格从高到低", becomes the sort argument, unlike the "DEFAULT" of the first
        // load.
        if (sortOptions == null) {
            sortOptions = new ArrayList<String>() {{
                add("默认价格");
                add("价格从高到低");
                add("价格从低到高");
            }};
        }
        return sortOptions;
    }

    private void selectTab(int index) {
        // Exactly one tab ends up selected, and the rest are cleared.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
    }

    private void loadPhysicalItems(String typeId, String labelName, String sort) {
        // Each call replaces all three filters, so picking a type sends a null label and a null
        // sort. resetPage sends the reply to the first-page branch of onBack, and the dialog shown
        // here is closed there.
        physicalItemRequest.applyComboFilters(organization.id, typeId, labelName, sort);
        physicalItemRequest.resetPage();
        physicalItemRequest.request();
        dialogShow();
    }

    private void showBanner(List<SysAdSetting> bannerlist) {
        bannerView.setContent(application);
        bannerView.setData(bannerlist);
    }

    //下拉筛选
    protected void showFilterPopup(int code, List<String> list, View parent, View mask, String show) {
        // The popup is created once and reused. Each call reloads its options under code, which
        // comes back as the action FilterPopupListener switches on, and the dropdown is shown 250
        // ms later under parent with no offset.
        if (filterPopup == null) {
            filterPopup = new OptionListPopup(this);
            filterPopup.setCallback(new FilterPopupListener());
        }
        filterPopup.setOptions(code, list);
        filterPopup.selectOption(show);
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                filterPopup.showAsDropDown(parent, 0, 0);
            }
        }, 250);
    }

    class FilterPopupListener implements BasePopup.PopupBackListener {
        @Override
        public void onPopupBack(int action, int i, Object code) {
            // The code object carries the chosen position, which indexes the same list the popup's
            // names were built from: 0 is type, 1 is label, 2 is sort.
            int index = (int) code;
            switch (action) {
                case 0://类别
                    tabViews[0].setText(physicalTypes.get(index).typeName);
                    loadPhysicalItems(physicalTypes.get(index).id, null, null);
                    break;
                case 1://标签
                    tabViews[1].setText(physicalLabels.get(index).dicValue);
                    loadPhysicalItems(null, physicalLabels.get(index).dicValue, null);
                    break;
                case 2://排序
                    tabViews[2].setText(sortOptions.get(index));
                    loadPhysicalItems(null, null, sortOptions.get(index));
                    break;
            }
        }
    }

    class RefreshListener implements LoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // A pull refresh starts again from the first page; load-more sends for the next one.
            if (isRefresh) {
                physicalItemRequest.resetPage();
            }
            physicalItemRequest.request();
        }
    }

    //机构滑动监听
    class AppBarScrollListener implements AppBarLayoutCustom.AppBarChangeListener {

        @Override
        public void onAppBarChanged(AppBarLayout appBarLayout, int state, int offset, int pass) {
            // The bar counts as expanded unless it is within 2 px of fully collapsed. For example,
            // with a scroll range of 300, offset -298 is still expanded, while -299 and -300 count
            // as collapsed.
            appBarExpanded = offset >= -appBarLayout.getTotalScrollRange() + 2;

            // factor is the share of pass already scrolled. With pass 200, offset -80 gives 0.4
            // and keeps white icons; offset -120 gives 0.6 and switches to dark ones.
            float factor = (float) Math.abs(offset) / pass;
            AppLog.logWithTag("Linfo", factor);
            if (factor < 0.5f) {
                backImageView.setImageDrawable(getResources().getDrawable(R.drawable.mbase_back_white));
                titleNameView.setTextColor(0xFFFFFFFF);
                titleOptionView.setTextColor(0xFFFFFFFF);
            } else {
                backImageView.setImageDrawable(getResources().getDrawable(R.drawable.back));
                titleNameView.setTextColor(0xFF333333);
                titleOptionView.setTextColor(0xFF333333);
            }
            // The header background fades in with the same factor that picks the icon colours.
            titleHeadView.setAlpha(factor);
        }
    }

}
