/*
 * Shows the details of a physical-exam package and lets the user book it, share it or call about
 * it. onCreate reads the package id from the "arg0" extra and sends the details request. onBack
 * then stores the returned bean and fills the header, tags, price and four HTML sections. The
 * four-tab bar and the NestedScrollView stay in step both ways: scrolling picks the tab whose
 * section title has been passed, and tapping a tab scrolls to that title. scrollLocked keeps the
 * scroll listener quiet until the next touch. Booking needs a login and goes through a date picker
 * whose chosen entry is copied into the details bean before the confirm screen opens.
 */
package veltera.ui.activity.physical;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.Date;
import java.util.List;

import veltera.R;
import veltera.net.physical.ComboDetailsRequest;
import veltera.net.physical.ComboNumberRequest;
import veltera.net.res.physical.ComboDetailsBean;
import veltera.net.res.physical.ComboNumberBean;
import veltera.ui.adapter.TagLabelAdapter;
import veltera.ui.datepicker.DatePickerPopup;

import modulebase.net.config.AppUrls;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.view.bar.AppBarLayoutCustom;
import dranodor.ui.view.tab.TabLayoutView;
import modulebase.ui.view.tagflowlayout.TagFlowLayout;
import modulebase.ui.view.web.WebViewFly;
import modulebase.ui.win.dialog.AssistantDialog;
import modulebase.ui.win.popup.SharePopup;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.ShareUtil;
import modulebase.utile.other.ToastUtil;

/*
 * 体检套餐详情界面
 */
public class HealthyPhysicalComboDetailsActivity extends BaseActivity {


    /**
     * Static and shared by every instance; it is read when the dial dialog opens and as the second
     * argument of the share URL format. It is empty by default and nothing in this class assigns
     * it.
     */
    public static String phoneNumber = "";

    /**
     * Compared with the "arg1" extra in initViews; a match puts the page in snapshot mode, which
     * shows the hint and hides the bottom price and booking bar.
     */
    public static String SNAPSHOOT_FLAG = "ISSNAPSHOOT";

    private AppBarLayoutCustom appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView comboImage;
    private TextView comboNameText;
    private TextView comboTypeText;
    private TextView comboDescriptionText;
    private TagFlowLayout lowTagLayout;
    private TextView organizationText;
    private TextView addressText;

    private TabLayoutView tabLayout;
    private NestedScrollView scrollView;

    private TextView introduceTitleText;
    private TextView introduceContentText;
    private TextView projectTitleText;
    private TextView projectContentText;
    private TextView appointmentTitleText;
    private TextView appointmentContentText;
    private TextView physicalTitleText;
    private TextView physicalContentText;
    private TextView priceText;
    private TextView appointmentButton;

    private TextView snapshootHintText;
    private LinearLayout bottomInfoLayout;


    /**
     * Set true by a tab tap and false by any touch on the scroll view; while it is true,
     * ScrollChangeListener returns at once so the scrollTo that a tab tap triggers cannot reselect
     * a different tab.
     */
    private boolean scrollLocked;

    private WebViewFly introduceWeb;
    private WebViewFly projectWeb;
    private WebViewFly appointmentWeb;
    private WebViewFly physicalWeb;

    private ComboDetailsRequest comboRequest;
    private ComboNumberRequest orderRequest;
    /**
     * Stays null until the 90027 callback arrives; fillData, the date picker callbacks and
     * shareContent all dereference it.
     */
    private ComboDetailsBean comboDetails;

    /**
     * Created on the first booking tap and reused afterwards; the 90031 callback writes into it,
     * so it must exist before a number list comes back.
     */
    private DatePickerPopup numberDialog;

    private TextView leftBarText;
    private TextView phoneText;
    private TextView shareText;

    private AssistantDialog phoneDialog; //拨号弹窗
    private SharePopup shareDialog; //分享弹窗

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.veltera_activity_physical_combo_details, true);

        // Views are bound before the request is sent, because the onBack handlers write straight
        // into them.
        initViews();

        comboRequest = new ComboDetailsRequest(this);
        // The "arg0" extra carries the package id that the details request is keyed on.
        comboRequest.setComboId(getStringExtra("arg0"));

        orderRequest = new ComboNumberRequest(this);
        // Sends only the details request; the number-source query is configured later, when the
        // user picks a date range.
        doRequest();
    }

    private void initViews() {

        appBarLayout = (AppBarLayoutCustom) findViewById(R.id.bar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_tool);
        comboImage = (ImageView) findViewById(R.id.combo_details_iv);
        comboNameText = (TextView) findViewById(R.id.combo_details_name_tv);
        comboTypeText = (TextView) findViewById(R.id.combo_details_type_tv);
        comboDescriptionText = (TextView) findViewById(R.id.combo_details_description_tv);
        lowTagLayout = (TagFlowLayout) findViewById(R.id.combo_details_tag_low);
        organizationText = (TextView) findViewById(R.id.combo_details_organization_tv);
        addressText = (TextView) findViewById(R.id.combo_details_address_tv);

        tabLayout = (TabLayoutView) findViewById(R.id.tab_layout_view);
        scrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);

        introduceTitleText = (TextView) findViewById(R.id.combo_introduce_title_tv);
        introduceContentText = (TextView) findViewById(R.id.combo_introduce_content_tv);
        projectTitleText = (TextView) findViewById(R.id.combo_project_title_tv);
        projectContentText = (TextView) findViewById(R.id.combo_project_content_tv);
        appointmentTitleText = (TextView) findViewById(R.id.combo_appointment_title_tv);
        appointmentContentText = (TextView) findViewById(R.id.combo_appointment_content_tv);
        physicalTitleText = (TextView) findViewById(R.id.combo_physical_title_tv);
        physicalContentText = (TextView) findViewById(R.id.combo_physical_content_tv);
        priceText = (TextView) findViewById(R.id.combo_physical_price_tv);
        appointmentButton = (TextView) findViewById(R.id.combo_physical_appointment_tv);
        // The activity is the listener here and for the bar, phone and share views below;
        // onClick(int) dispatches on the view id.
        appointmentButton.setOnClickListener(this);


        snapshootHintText = (TextView) findViewById(R.id.combo_details_snapshoot_hint_tv);
        bottomInfoLayout = (LinearLayout) findViewById(R.id.combo_physical_bottom_info_ll);

        //webviews
        introduceWeb = (WebViewFly) findViewById(R.id.combo_introduce_content_web);
        projectWeb = (WebViewFly) findViewById(R.id.combo_project_content_web);
        appointmentWeb = (WebViewFly) findViewById(R.id.combo_appointment_content_web);
        physicalWeb = (WebViewFly) findViewById(R.id.combo_physical_content_web);

        // All four section WebViews get the same settings before fillData loads any HTML into
        // them.
        setupWebView(introduceWeb);
        setupWebView(projectWeb);
        setupWebView(appointmentWeb);
        setupWebView(physicalWeb);

        leftBarText = (TextView) findViewById(R.id.bar_left_tv);
        phoneText = (TextView) findViewById(R.id.combo_phone_tv);
        shareText = (TextView) findViewById(R.id.combo_share_tv);
        leftBarText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        shareText.setOnClickListener(this);

        //监听事件
        scrollView.setOnScrollChangeListener(new ScrollChangeListener());
        // A touch clears scrollLocked, so manual scrolling drives the tab selection again after a
        // tab jump.
        scrollView.setOnTouchListener(new ScrollTouchListener());
        tabLayout.setOnTabOptionListener(new TabOptionListener());

        //设置导航选项栏内容
        String[] titles = {"套餐介绍", "包含项目", "预约须知", "体检须知"};
        // Tab indices 0–3 match the section order that both listeners use: introduction, included
        // items, booking notes, exam notes.
        tabLayout.setTabTitle(titles);

        //区分是详情还是快照
        if (SNAPSHOOT_FLAG.equals(getStringExtra("arg1"))) {
            //快照
            snapshootHintText.setVisibility(View.VISIBLE);
            bottomInfoLayout.setVisibility(View.GONE);
        } else {
            //套餐详情
            snapshootHintText.setVisibility(View.GONE);
            bottomInfoLayout.setVisibility(View.VISIBLE);
        }

        // The plain content TextViews stay hidden; each section's content is shown through its
        // WebView.
        introduceContentText.setVisibility(View.GONE);
        projectContentText.setVisibility(View.GONE);
        appointmentContentText.setVisibility(View.GONE);
        physicalContentText.setVisibility(View.GONE);
    }

    @Override
    public void onBack(int what, Object object, String hint, String request) {
        super.onBack(what, object, hint, request);

        switch (what) {
            // Details loaded: keep the bean, fill the views, then mark loading as succeeded.
            case 90027:

                comboDetails = (ComboDetailsBean) object;
                fillData();
                loadingSucceed();

                break;
            case 90028:
                loadingFailed();
                break;

            // The number list goes into the existing picker; numberDialog is only created in
            // showNumberDialog, which runs before any range query.
            case 90031: //获取日期后回调这里
                List<ComboNumberBean> numbers = (List<ComboNumberBean>) object;
                numberDialog.setComboList(numbers);
                break;
        }

        // Runs for every callback code, including unhandled ones, so the progress dialog shown in
        // PayTypeListener is always closed.
        dialogDismiss();
    }


    //显示选择日期的dialog
    private void showNumberDialog() {

        // Built once; the range listener and selection listener attached here are reused on every
        // later show.
        if (numberDialog == null) {
            numberDialog = new DatePickerPopup(this, null, new PayTypeListener());

            numberDialog.setListener(new DatePickerPopup.ComboSelectListener() {
                @Override
                public void onComboSelected(ComboNumberBean bean) {
                    // The chosen source's date and id are written into comboDetails, and the whole
                    // bean is then passed to the confirm screen.
                    comboDetails.physicalDate = new Date(bean.numSourceDate);
                    comboDetails.numId = bean.id;


                    ActivityLauncher.startActivity(HealthyPhysicalComboAffirmActivity.class, comboDetails);
                }
            });

        }
        numberDialog.show(findViewById(android.R.id.content));
        // The range is refreshed on every show, including when the picker is reused.
        numberDialog.notifyRangeChanged();
    }


    private void fillData() {


        // Falls back to the error icon when the package picture cannot be loaded.
        ImageLoader.loadOrPlaceholder(this, comboDetails.comboPic, R.mipmap.default_img_err_icon, comboImage); //套餐图片
        comboNameText.setText(comboDetails.comboName);//套餐名字
        comboTypeText.setText(comboDetails.typeName);

        comboDescriptionText.setText(comboDetails.comboSimpleDescription);//套餐描述信息
        setTags(lowTagLayout, comboDetails.getStrs()); //标签

        organizationText.setText("体检机构: " + comboDetails.hosName);
        addressText.setText("体检地址: " + comboDetails.address);

        // Each HTML field goes into the WebView of its section, in tab order.
        loadHtml(introduceWeb, comboDetails.comboAllDescription);
        loadHtml(projectWeb, comboDetails.comboItem);
        loadHtml(appointmentWeb, comboDetails.orderNotice);
        loadHtml(physicalWeb, comboDetails.healthcheckNotice);

        // The price text comes formatted from the bean's getComboFee rather than being built here.
        priceText.setText(comboDetails.getComboFee());


    }


    //标签设置
    private void setTags(TagFlowLayout tagLayout, List<String> strs) {
        TagLabelAdapter adapter = new TagLabelAdapter(strs, this);
        // The maximum select count equals the number of tags, so all of them can be selected; strs
        // must be non-null.
        tagLayout.setMaxSelectCount(strs.size());
        tagLayout.setAdapter(adapter);
    }


    //拨号
    protected void showPhoneDialog() {
        if (phoneDialog == null) {
            phoneDialog = new AssistantDialog(this);        //初始化
        }
        // The number is set again on every show, so a changed static value is picked up even when
        // the dialog is reused.
        phoneDialog.setPhoneNumber(phoneNumber);
        phoneDialog.show();
        // Dialing is triggered right after the dialog is shown.
        phoneDialog.dial();
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        // onCreate calls this for the first load; each call sends the details request again.
        comboRequest.request();
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);

        // Booking needs a logged-in user; otherwise a toast is shown and the login activity is
        // started by its name through the application.
        if (id == R.id.combo_physical_appointment_tv) {//预约

            if (application.isLogin()) {
                showNumberDialog(); //选择时间后回调获取号源
            } else {
                ToastUtil.showToast("请登录");
                ActivityLauncher.startIntent(application.getActivityIntent("MAccountLoginActivity"));
            }

        } else if (id == R.id.bar_left_tv) {
            finish();
        } else if (id == R.id.combo_phone_tv) { //电话
            showPhoneDialog();
        } else if (id == R.id.combo_share_tv) {  //分享
            showShareDialog();
        }
    }

    //分享dialog
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new SharePopup(this);        //初始化
            // The share choice comes back to this activity through onPopupBack.
            shareDialog.setCallback(this);
        }

        shareDialog.showCenter(Gravity.BOTTOM);
    }

    @Override
    public void onPopupBack(int what, int tag, Object object) {
        // Only code 101 is a share choice; its tag names the target.
        if (what == 101) {
            shareContent(tag);
        }
    }

    //分享内容
    private void shareContent(int tag) {
        String title = comboDetails.comboName; // 套餐名字
        // The URL template from AppUrls gets the package id and then phoneNumber; when phoneNumber
        // is empty, its placeholder becomes empty text.
        String shareUrl = String.format(AppUrls.getComboShareUrl(), comboDetails.id,phoneNumber); //分享链接
        AppLog.logWithTag("Linfo", shareUrl);
        String imageUrl = comboDetails.comboPic; // logo 图片
        String description = comboDetails.comboSimpleDescription; // 分享描述
        // Tag 1 shares to a friend and 2 to moments; any other tag shares nothing.
        switch (tag) { // 分享方式
            case 1:  // 分享给好友
                ShareUtil.getInstance().shareToFriend(this, title, description, shareUrl, imageUrl, R.mipmap.ic_launcher);
                break;
            case 2:  // 分享给朋友圈
                ShareUtil.getInstance().shareToMoments(this, title, description, shareUrl, imageUrl, R.mipmap.ic_launcher);
                break;
        }
    }


    //按所选日期区间获取号源
    class PayTypeListener implements DatePickerPopup.DateRangeListener {

        @Override
        public void onRangeSelected(String start, String end) {

            // Stores the package id and the chosen range on the number request and shows a
            // progress dialog, which onBack closes.
            orderRequest.setComboNumberQuery(comboDetails.id, start, end);
            dialogShow();
        }
    }


    //滑动监听
    class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener {

        @Override
        public void onScrollChange(NestedScrollView vsv, int x, int y, int oldx, int oldy) {

            if (scrollLocked) {
                return;
            }

            // Title tops are read on every event, because the sections' heights change after their
            // HTML loads.
            int projectTop = projectTitleText.getTop();
            int appointmentTop = appointmentTitleText.getTop();
            int physicalTop = physicalTitleText.getTop();

            // Example: with title tops at 800, 1500 and 2200, a scroll y of 1600 selects tab 2, a
            // y of 2200 selects tab 3 and a y of 300 selects tab 0.
            if (y >= physicalTop) {
                tabLayout.selectTab(3, false);
            } else if (y >= appointmentTop && y < physicalTop) {
                tabLayout.selectTab(2, false);
            } else if (y >= projectTop && y < appointmentTop) {
                tabLayout.selectTab(1, false);
            } else {
                tabLayout.selectTab(0, false);
            }
        }
    }


    //触摸监听
    class ScrollTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            scrollLocked = false;
            // Returning false leaves the touch unconsumed, so the scroll view still scrolls.
            return false;
        }
    }


    //监听导航选项
    class TabOptionListener implements TabLayoutView.TabOptionListener {

        @Override
        public void onTabSelected(int position) {

            // The lock is set before scrolling, so the scroll events this jump produces do not
            // reselect tabs.
            scrollLocked = true;
            // Collapsing the app bar lets the target title sit at the top of the visible area.
            appBarLayout.setExpanded(false);

            switch (position) {
                case 0:
                    // Tab 0 goes to the very top instead of the introduction title's offset.
                    scrollView.scrollTo(0, 0);
                    break;

                case 1:
                    int projectTop = projectTitleText.getTop();
                    scrollView.scrollTo(0, projectTop);
                    break;
                case 2:
                    int appointmentTop = appointmentTitleText.getTop();
                    scrollView.scrollTo(0, appointmentTop);
                    break;
                case 3:
                    int physicalTop = physicalTitleText.getTop();
                    scrollView.scrollTo(0, physicalTop);
                    break;
            }
        }
    }

    //设置Html数据
    protected void loadHtml(WebViewFly webView, String data) {
        // The CSS makes embedded images span the full width; the server HTML is appended after it
        // and loaded with a null base URL.
        String head = "<style>img{border:0;width:100%;}</style>";
        webView.loadDataWithBaseURL(null, head + data, "text/html", "utf-8", null);
    }

    //webview的配置
    protected void setupWebView(WebViewFly web) {

        WebSettings settings = web.getSettings();
        // 设置布局在单列中显示
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置文本编码
        settings.setDefaultTextEncodingName("UTF-8");

        // 允许执行脚本
        settings.setJavaScriptEnabled(true);

        // Images in the loaded HTML are fetched from the network.
        settings.setBlockNetworkImage(false);//允许加载网络图片

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources; the setting
            // only exists from Lollipop on.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // 设置缓存
        settings.setDatabaseEnabled(true); //开启数据库缓存功能
        settings.setAppCacheEnabled(true);//开启应用缓存功能
        // The app cache is limited to 8 * 1024 * 1024 = 8,388,608 bytes.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        // 设置访问文件
        settings.setAllowFileAccess(true);
        // The cache lives in the application's cache directory; the later
        // setAllowFileAccess(false) is the file-access value in effect.
        settings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());

        //设置dom属性
        settings.setDomStorageEnabled(true);
        // 设置保持自动完成密码的功能
        settings.setSavePassword(false);
        // 禁止访问文件
        settings.setAllowFileAccess(false);


        // 移除系统隐藏接口
        web.removeJavascriptInterface("searchBoxJavaBridge_");
        // The three named JavaScript interfaces are removed from every configured WebView.
        web.removeJavascriptInterface("accessibility");
        web.removeJavascriptInterface("accessibilityTraversal");

    }


}
