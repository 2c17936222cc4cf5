/*
 * Lists health-check organizations with a city filter and a hospital-level filter. doRequest first
 * loads area codes through HospitalAreaNet. When they arrive (id 90003), the first area and the
 * first level option are used to request the list through HealthcheckHospitalNet, whose result (id
 * 90001) fills the adapter and decides whether the city selector is shown. Both filters share one
 * OptionListPopup; its PopupSelectionListener reads the chosen position from areaCodes or
 * levelOptions and reloads the list. Every onBack call ends by dismissing the loading dialog that
 * loadOrganizations opens.
 */
package veltera.ui.activity.organiztion;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import veltera.R;
import veltera.net.organization.HealthcheckHospitalNet;
import veltera.net.organization.HospitalAreaNet;
import veltera.net.res.organization.OrganizationCode;
import veltera.net.res.organization.OrganizationVo;
import veltera.ui.activity.physical.HealthyPhysicalSearchActivity;
import veltera.ui.organization.OrganizationAdapter;
import veltera.ui.popup.OptionListPopup;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.win.popup.BasePopup;
import modulebase.utile.other.ActivityLauncher;

//健康机构列表
public class HealthyOrganizationListActivity extends BaseActivity {
    private TextView searchCityText;
    private RelativeLayout searchLayout;
    private LinearLayout tabConditionLayout, tabCondition1Layout, tabCondition2Layout;//列表和筛选
    private RecyclerView organizationList;//机构列表
    private OrganizationAdapter organizationAdapter;
    private HospitalAreaNet organizationRequest;
    private HealthcheckHospitalNet listRequest;
    /**
     * Set from the area response. It also feeds the city popup names and the selection callback,
     * so their positions match.
     */
    private List<OrganizationCode> areaCodes;//医院编码
    /**
     * Built lazily; index 0 is the "all levels" entry used as the default filter.
     */
    private List<String> levelOptions;//医院等级
    private List<OrganizationVo> organizations;
    private OptionListPopup filterPopup;//列表筛选
    /**
     * selectTab keeps exactly one of these two labels in the selected state.
     */
    private TextView tabTexts[] = new TextView[2];//列表筛选的两个下拉框


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.veltera_activity_organization_list, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "体检中心");
        initViews();

        organizationRequest = new HospitalAreaNet(this);
        listRequest = new HealthcheckHospitalNet(this);
        // Only the area request is sent here; the list request is sent from onBack once the areas
        // arrive.
        doRequest();
    }

    private void initViews() {
        searchCityText = findViewById(R.id.search_city_tv);
        searchLayout = findViewById(R.id.query_search_rl);
        tabConditionLayout = findViewById(R.id.tab_condition_ll);
        tabCondition1Layout = findViewById(R.id.tab_condition_1_ll);
        tabCondition2Layout = findViewById(R.id.tab_condition_2_ll);
        organizationList = findViewById(R.id.organization_list_rv);
        tabTexts[0] = findViewById(R.id.tab_condition_1_tv);
        tabTexts[1] = findViewById(R.id.tab_condition_2_tv);

        searchCityText.setOnClickListener(this);
        findViewById(R.id.search_plan_tv).setOnClickListener(this);
        tabTexts[0].setOnClickListener(this);
        tabTexts[1].setOnClickListener(this);

        organizationAdapter = new OrganizationAdapter(this);
        organizationList.setLayoutManager(new LinearLayoutManager(this));
        organizationList.setAdapter(organizationAdapter);
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        organizationRequest.request();
    }

    @Override
    public void onBack(int id, Object o, String message, String error) {
        super.onBack(id, o, message, error);
        switch (id) {
            case 90001:
                // Unchecked cast; the adapter's data is replaced by this list on each response.
                organizations = (List<OrganizationVo>) o;
                organizationAdapter.setData(organizations);
                updateCityVisibility();
                loadingSucceed();
                break;
            case 90002:
                loadingFailed();
                break;
            case 90003:
                areaCodes = (List<OrganizationCode>) o;
                // With no area codes the list is never requested, and loadingSucceed is not
                // called; only the dialog is dismissed below.
                if (areaCodes == null || areaCodes.size() == 0) {
                    break;
                }
                // Example: for areas [A, B], A's organizations are loaded with the first level
                // option as the filter.
                loadOrganizations(areaCodes.get(0).id, getLevelOptions().get(0));
                break;
            case 90004:
                loadingFailed();
                break;
        }
        dialogDismiss();
    }

    //更新城市的可见性
    private void updateCityVisibility() {
        // Example: two areas show the selector; one area shows it only when more than two
        // organizations are loaded; a null or empty area list hides it.
        if (areaCodes != null && areaCodes.size() > 1) {
            //多个城市可供切换
            searchCityText.setVisibility(View.VISIBLE);
        } else if (areaCodes != null && areaCodes.size() >= 1 && organizations != null && organizations.size() > 2) {
            //城市不能切换，但是可供切换的列表较多
            searchCityText.setVisibility(View.VISIBLE);
        } else {
            //隐藏
            searchCityText.setVisibility(View.GONE);
        }
    }

    /**
     * The popup callback passes null for whichever filter was not just chosen.
     */
    public void loadOrganizations(String areaId, String levelName) {
        listRequest.setFilter(areaId, levelName);
        listRequest.request();
        // The dialog opens after the request starts and is closed at the end of onBack.
        dialogShow();
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.search_city_tv) {
            // Requires areaCodes to be loaded, since toAreaNames iterates it directly.
            showFilterPopup(0, toAreaNames(areaCodes), searchLayout, searchLayout, searchCityText.getText().toString());
        }
        if (id == R.id.tab_condition_1_tv) {
            selectTab(0);
            // The current tab text is passed so the matching option can be preselected.
            showFilterPopup(1, getLevelOptions(), tabConditionLayout, tabConditionLayout, tabTexts[0].getText().toString());
        }

        if (id == R.id.tab_condition_2_tv) {
        }

        if (id == R.id.search_plan_tv) {
            //选择查询计划
            ActivityLauncher.startActivity(HealthyPhysicalSearchActivity.class);
        }
    }

    //医院等级
    private List<String> getLevelOptions() {
        if (levelOptions == null) {
            // Anonymous ArrayList subclass filled by an instance initializer; this order is the
            // position order that the popup callback indexes into.
            levelOptions = new ArrayList<String>() {
                {
                    add("全部等级");
                    add("三甲");
                    add("三乙");
                    add("三丙");
                    add("二甲");
                    add("二乙");
                    add("二丙");
                    add("一甲");
                    add("一乙");
                    add("一丙");
                }
            };
        }
        return levelOptions;
    }

    private List<String> toAreaNames(List<OrganizationCode> areaCodes) {
        List<String> areaNames = new ArrayList<>();
        for (OrganizationCode areaCode : areaCodes) {
            areaNames.add(areaCode.areaName);
        }
        return areaNames;
    }

    /**
     * Only the tab at selIndex ends up selected; all others are cleared.
     */
    private void selectTab(int selIndex) {
        for (int i = 0; i < tabTexts.length; i++) {
            tabTexts[i].setSelected(i == selIndex);
        }
    }

    //显示选项下拉菜单
    protected void showFilterPopup(int type, List<String> options, View parent, View parent2, String selTitle) {
        // One popup is created on first use and reused; each call replaces its type, options and
        // preselected title.
        if (filterPopup == null) {
            filterPopup = new OptionListPopup(this);
            filterPopup.setCallback(new PopupSelectionListener());
        }
        filterPopup.setOptions(type, options);
        filterPopup.selectOption(selTitle);
        filterPopup.showAsDropDown(parent, 0, 0);
    }

    class PopupSelectionListener implements BasePopup.PopupBackListener {
        @Override
        public void onPopupBack(int action, int obj1, Object obj2) {
            // obj2 is unboxed as the chosen position; obj1 is not read.
            final int position = (int) obj2;
            switch (action) {
                case 0: {
                    //城市条件
                    OrganizationCode areaCode = areaCodes.get(position);
                    searchCityText.setText(areaCode.areaName);
                    // Changing the city sends a null level, and changing the level below sends a
                    // null area.
                    loadOrganizations(areaCode.id, null);
                    break;
                }
                case 1: {
                    // levelOptions is non-null here because the level popup was filled through
                    // getLevelOptions.
                    String levelName = levelOptions.get(position);
                    tabTexts[0].setText(levelName);
                    loadOrganizations(null, levelName);
                    break;
                }
            }
        }
    }
}
