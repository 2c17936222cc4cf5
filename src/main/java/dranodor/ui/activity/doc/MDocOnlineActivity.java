/*
 * Builds the online-consultation home screen: hot departments, selected replies, a looping feed of
 * knowledge items, a consult price and entry points to search, doctor lists and department
 * selection. Loading is chained through onBack. The DocOnlineManager result (tag 3450) fills the
 * page and, if no price is known yet, triggers PriceManager. The price result (tag 600) sets
 * priceCode and then starts DeptManager, whose department list (tag 300) feeds the department
 * picker. Later clicks read priceCode and deptList, and most entries open MDocQueryActivity with
 * an argument that selects its mode.
 */
package dranodor.ui.activity.doc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import modulebase.data.doc.DeptsMinorBean;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.view.looper.LooperLayoutManger;
import modulebase.ui.view.looper.LooperRecyclerView;
import modulebase.ui.view.viewpager.AutoHeightViewPager;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.MoneyFormatter;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.doc2.DocOnlineManager;
import dranodor.net.manager.price.PriceManager;
import dranodor.net.manager.dept.DeptManager;
import dranodor.net.res.department.DeptRes;
import dranodor.net.res.department.DeptsMinorRes;
import dranodor.net.res.department.HotStdDept;
import dranodor.net.res.docs.DocOnlineRes;
import dranodor.ui.consult.ConsultPagerAdapter;
import dranodor.ui.doctor3.HotDeptAdapter;
import dranodor.ui.dynamic.DynamicBannerAdapter;
import dranodor.ui.popup.DeptSelectPopup;

import com.library.baseui.utile.other.MoneyUtil;

public class MDocOnlineActivity extends BaseActivity {

    private ImageView consultDocIcon, consultTeamIcon, consultQuickIcon;
    private TextView allDeptText, consultPriceText;
    private LooperRecyclerView dynamicList;
    private DynamicBannerAdapter dynamicAdapter;
    private RecyclerView hotDeptList;
    private HotDeptAdapter hotDeptAdapter;
    private AutoHeightViewPager replyPager;
    /**
     * Fetches the consult prices; the result arrives as tag 600.
     */
    private PriceManager consultPresenter;
    /**
     * Fetches the department list for the picker; the result arrives as tag 300.
     */
    private DeptManager replyPresenter;
    public String keyword;
    private List<DeptRes> deptList;
    private DeptSelectPopup deptPicker;
    /**
     * Fetches the page content; the result arrives as tag 3450.
     */
    private DocOnlineManager deptPresenter;
    /**
     * Once true, later page loads skip the price request and end loading at once.
     */
    private boolean priceLoaded;
    /**
     * Stored as kind&amount and passed to the quick-consult screen: "1&0" means free, "2&<amount>"
     * a single fixed price, and "3&-1" several prices.
     */
    private String priceCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_doc_online, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "在线咨询");
        setBarTvText(2, -16215041, "我的咨询");
        bindViews();
        doRequest();
    }

    @Override
    protected void doRequest() {
        if (deptPresenter == null)
            deptPresenter = new DocOnlineManager(this);
        deptPresenter.request();
    }

    private void bindViews() {
        consultDocIcon = findViewById(R.id.consult_doc_iv);
        consultTeamIcon = findViewById(R.id.consult_team_iv);
        consultQuickIcon = findViewById(R.id.consult_quick_iv);
        allDeptText = findViewById(R.id.all_dept_tv);
        hotDeptList = findViewById(R.id.hot_department_rv);
        replyPager = findViewById(R.id.reply_viewpager);
        dynamicList = findViewById(R.id.dynamic_rc);
        consultPriceText = findViewById(R.id.consul_dept_price_tv);
        findViewById(R.id.search_ll).setOnClickListener(this);
        findViewById(R.id.all_dept_tv).setOnClickListener(this);
        findViewById(R.id.consult_doc_rl).setOnClickListener(this);
        findViewById(R.id.consult_team_ll).setOnClickListener(this);
        findViewById(R.id.more_choicenes_tv).setOnClickListener(this);
        findViewById(R.id.consult_quick_rl).setOnClickListener(this);
        consultPresenter = new PriceManager(this);
    }

    @Override
    protected void option() {
        // Opens the consultation list with argument "2", or the login screen for users who are not
        // logged in.
        if (!application.isLogin()) {
            ToastUtil.showToast("请登录");
            ActivityLauncher.startActivity(application.getActivityClass("MAccountLoginActivity"));
            return;
        }
        ActivityLauncher.startActivity(application.getActivityClass("MyConsultActivity"), new String[]{"2"});
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBack(int tag, Object object, String error, String sendId) {
        switch (tag) {
            case 300://科室
                deptList = (List<DeptRes>) object;
                // A missing list is treated as empty, and an empty list hides the hot-departments
                // block and returns without calling super.onBack.
                if (deptList == null)
                    deptList = new ArrayList<>();
                if (deptList.size() == 0) {
                    findViewById(R.id.hot_departments_rl).setVisibility(View.GONE);
                    return;
                } else {
                    // Otherwise an "all departments" entry with one sub-department of the same
                    // name is put at index 0, so it is the first choice in the picker.
                    DeptRes deptRes = new DeptRes();
                    deptRes.deptName = "全部科室";
                    DeptsMinorRes deptsMinorRes = new DeptsMinorRes();
                    deptsMinorRes.deptName = "全部科室";
                    deptRes.deptList = new ArrayList<>();
                    deptRes.deptList.add(deptsMinorRes);
                    deptList.add(0, deptRes);
                    loadingSucceed();
                }
                break;
            case 301:// 科室错误
                ToastUtil.showToast(error);
                break;
            case 600:
                priceLoaded = true;
                String[] prices = (String[]) object;
                // No prices counts as a single price of "0", which shows as free.
                if (prices == null || prices.length == 0)
                    prices = new String[]{"0"};
                String minimumPrice = prices[0];
                if (prices.length == 1) {
                    // The single amount is parsed as an integer and divided by 100 for display:
                    // "1500" gives priceCode "2&1500" and the text for 15.0.
                    int price = MoneyUtil.parseInt(minimumPrice, 0);
                    if (price == 0) {
                        priceCode = "1&0";
                        consultPriceText.setText("免费");
                    } else {
                        priceCode = "2&" + price;
                        consultPriceText.setText(MoneyFormatter.formatYuan(price / 100.0));
                    }
                }
                // Several prices show the voluntary-payment text, and the whole array is written
                // to local storage under keyPrice.
                if (prices.length > 1) {
                    consultPriceText.setText("自愿付费");
                    priceCode = "3&-1";
                    //存一份到本地
                    PrefsStore.writeObjectToFile(prices, PrefsStore.keyPrice);
                }
                // Departments are requested only after prices arrive, which keeps the three loads
                // in sequence.
                loadReplies();
                break;
            case 601:
                ToastUtil.showToast(error);
                break;
            case 3450:// 在线咨询
                bindOnlineData((DocOnlineRes) object);
                // When prices are already known, the chain stops here and returns without calling
                // super.onBack; otherwise the price request continues it.
                if (priceLoaded) {
                    loadingSucceed();
                    return;
                }
                consultPresenter.request();
                break;
            case 3451:// 在线咨询
                ToastUtil.showToast(error);
                break;
        }
        super.onBack(tag, object, error, sendId);
    }

    private void showDeptPicker(List<DeptRes> result) {
        // The popup is built once and reused; each opening passes it the current departments and
        // keyword.
        if (deptPicker == null) {
            deptPicker = new DeptSelectPopup(this, 1);
            deptPicker.setCallback(new DeptSelectListener());
        }
        deptPicker.setDepts(result, keyword);
        deptPicker.showCenter(80);
    }

    @Override
    protected void onClick(int v) {
        super.onClick(v);
        // Search opens with "0". Find-doctor, hot departments and picked departments open
        // MDocQueryActivity with a bean and "4", which it shows as a department-filtered doctor
        // list. More selected replies opens it with "3".
        if (v == R.id.search_ll) {
            Class<?> cls = MDocSearchActivity.class;
            ActivityLauncher.startActivity(cls, new String[]{String.valueOf(0)});
        } else if (v == R.id.consult_doc_rl) {
            // 找医生
            DeptsMinorBean bean = new DeptsMinorBean();
            bean.deptName = "全部科室";
            bean.subDepartment = true;
            ActivityLauncher.startActivity(MDocQueryActivity.class, bean, "4");
        } else if (v == R.id.more_choicenes_tv) {
            // 更多精选
            Class<?> cls = MDocQueryActivity.class;
            ActivityLauncher.startActivity(cls, new String[]{"3"});
        } else if (v == R.id.consult_quick_rl) {
            // 快速问诊
            Class<?> cls = application.getActivityClass("HospitalDeptsConsultActivity");
            // Passes priceCode from the last price result as the only argument.
            ActivityLauncher.startActivity(cls, new String[]{priceCode});
        } else if (v == R.id.all_dept_tv) {
            showDeptPicker(deptList);
        } else if (v == R.id.consult_team_ll) {
            functionNotOpened();
        }

    }

    private void bindOnlineData(DocOnlineRes res) {
        // A new adapter is built on every call, and the grid layout manager is set after the data.
        hotDeptAdapter = new HotDeptAdapter(this);
        hotDeptAdapter.setCompact(true);
        hotDeptAdapter.setListener(new HotDeptClickListener());
        hotDeptList.setAdapter(hotDeptAdapter);
        hotDeptAdapter.setData(res.sysHotStdDeptVOS);
        hotDeptAdapter.setCompact(true);
        hotDeptList.setLayoutManager(hotDeptAdapter.createGridLayoutManager());

        //设置精选回复
        if (res.consultInfoDTOS == null || res.consultInfoDTOS.size() == 0)
            findViewById(R.id.choicenes_rl).setVisibility(View.GONE);
        else {
            // The replies pager only exists when there are replies, and it auto-scrolls only with
            // more than two of them.
            ConsultPagerAdapter pagerAdapter = new ConsultPagerAdapter(res.consultInfoDTOS, replyPager);
            replyPager.setAdapter(pagerAdapter);
            if (res.consultInfoDTOS.size() > 2)
                pagerAdapter.startAutoScroll();
        }
        // 医学知识动态
        if (res.sysDynamics == null || res.sysDynamics.size() == 0)
            findViewById(R.id.dynamic_ll).setVisibility(View.GONE);
        else {
            // The knowledge feed is hidden when empty; otherwise the looping list is stacked from
            // the end and auto-scrolls only with more than six items.
            LooperLayoutManger looperLayoutManger = new LooperLayoutManger(this);
            looperLayoutManger.setStackFromEnd(true);
            dynamicList.setLayoutManager(looperLayoutManger);
            dynamicAdapter = new DynamicBannerAdapter(this);
            dynamicList.setAdapter(dynamicAdapter);
            dynamicAdapter.setItems(res.sysDynamics);
            if (dynamicAdapter.getItemCount() != 0) {
                dynamicList.setVisibility(View.VISIBLE);
                if (dynamicAdapter.getItemCount() > 6)
                    dynamicList.startAutoScroll();
            } else {
                dynamicList.setVisibility(View.GONE);
                dynamicList.stopAutoScroll();
            }
        }
    }

    private void loadReplies() {
        if (replyPresenter == null) {
            replyPresenter = new DeptManager(this);
            replyPresenter.setRequestType(2, true, true);
        }
        replyPresenter.request();
    }

    /**
     * Static listeners keep no reference to the activity; each tap opens a doctor list in mode "4"
     * filtered by the tapped department's code.
     */
    private static class HotDeptClickListener implements HotDeptAdapter.OnItemClickListener {

        @Override
        public void onItemClick(HotStdDept dept, int position) {
            DeptsMinorBean bean = new DeptsMinorBean();
            bean.deptName = dept.deptName;
            bean.deptCode = dept.deptCode;
            bean.subDepartment = true;
            ActivityLauncher.startActivity(MDocQueryActivity.class, bean, "4");
        }
    }

    private static class DeptSelectListener implements DeptSelectPopup.OnDeptSelectListener {

        @Override
        public void onDeptSelected(DeptsMinorRes res, boolean isSdept) {
            DeptsMinorBean bean = new DeptsMinorBean();
            bean.deptName = res.deptName;
            // A sub-department's own id is used as the code when present; otherwise its standard
            // department id is used.
            if (TextUtils.isEmpty(res.id))
                bean.deptCode = res.stdDeptId;
            else
                bean.deptCode = res.id;
            bean.subDepartment = true;
            ActivityLauncher.startActivity(MDocQueryActivity.class, bean, "4");
        }
    }
}
