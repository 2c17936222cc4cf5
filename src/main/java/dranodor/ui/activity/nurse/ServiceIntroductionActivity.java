/*
 * Shows one nurse service's details and only allows booking after a protocol agreement. doRequest
 * fetches the service by the "arg0" id; its callback fills the views, wires the tabs and scroll
 * listeners, and then requests the protocol title. The agreement has three states (unread, read
 * but declined, agreed), is held in agreed, and is persisted in PrefsStore as empty, "0" or "1".
 * It changes through the check view or through ToggleItem events from the protocol screen. The
 * protocol is fetched on first demand and opened in MProtocolActivity, while tabScrolling decides
 * whether the tab bar or the scroll view leads.
 */
package dranodor.ui.activity.nurse;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.library.baseui.utile.other.SpannableUtil;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.StringUtils;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.help.ConsultAgreementManager;
import dranodor.net.manager.help.SuccessAppointManager;
import dranodor.net.manager.nurse.service.ServeDetailsApi;
import dranodor.net.res.nurse.NurseServiceRes;
import maccount.net.res.help.HelpDetailsRes;
import dranodor.ui.activity.MProtocolActivity;
import dranodor.ui.model.toggle.ToggleItem;
import dranodor.ui.view.tab.TabLayoutView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 描述：MNurse 服务介绍
 */
public class ServiceIntroductionActivity extends BaseActivity {

    private NurseServiceRes service;
    /**
     * 协议
     */
    private Boolean agreed;
    /**
     * Its selected state mirrors agreed, with the unread case shown as unselected.
     */
    private TextView agreeView;

    /**
     * 头部图片，标题，金额
     */
    private ImageView pictureView;
    private TextView nameView, technologyView, moneyView, priceView;

    /**
     * TabLayout
     */
    private TextView protocolNameView, serviceTimeView;
    private TextView introduceView, crowdView, attentionView;
    private TabLayoutView tabLayout;
    private LinearLayout introduceLayout, crowdLayout;
    private NestedScrollView scrollView;
    // 偏移
    private int introduceLayoutHeight, crowdOffset;
    /**
     * 滑动监听
     */
    private boolean tabScrolling;

    private ServeDetailsApi serviceManager;

    /**
     * 协议 Manager
     */
    private ConsultAgreementManager protocolManager;
    /**
     * 协议内容
     */
    private HelpDetailsRes protocolDetails;
    /**
     * Built when the protocol response arrives; once non-null, later taps open it directly instead
     * of fetching again.
     */
    private MBaseWeb protocolWeb;
    /**
     * Fetches the protocol title shown in protocolNameView, requested only after the service
     * details arrive.
     */
    private SuccessAppointManager detailManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_service_introduction, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "服务介绍");
        initViews();
        doRequest();
        // Registration lets ToggleItem events from the protocol screen update the agreement.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    private void initViews() {
        introduceLayout = findViewById(R.id.mdco_service_introduce_ll);
        crowdLayout = findViewById(R.id.mdoc_suitable_crowd_ll);
        pictureView = findViewById(R.id.service_description_pictures_img);
        nameView = findViewById(R.id.service_description_name_tv);
        technologyView = findViewById(R.id.service_description_technology_tv);
        moneyView = findViewById(R.id.service_description_money_tv);
        priceView = findViewById(R.id.service_description_money_tv2);
        protocolNameView = findViewById(R.id.protocol_name_tv);
        agreeView = findViewById(R.id.select_tv);
        serviceTimeView = findViewById(R.id.service_time_tv);
        introduceView = findViewById(R.id.mdoc_service_introduce_tv);
        crowdView = findViewById(R.id.mdoc_suitable_crowd_tv);
        attentionView = findViewById(R.id.mdco_matters_needing_attention_tv);
        // 立即预约
        findViewById(R.id.immediate_appointment_cb).setOnClickListener(this);
        agreeView.setOnClickListener(this);
        protocolNameView.setOnClickListener(this);
    }

    /**
     * 加载选择详情
     */
    @SuppressLint("SetTextI18n")
    private void fillData() {
        /* details info */
        introduceView.setText(StringUtils.toDisplayText(service.serveContent));
        // 适应人群
        crowdView.setText(StringUtils.toDisplayText(service.suitedCrowd));
        // 注意事项
        attentionView.setText(StringUtils.toDisplayText(service.attention));

        ImageLoader.loadPlain(this, service.imageUrl, R.drawable.default_image, pictureView);

        // 名称
        nameView.setText(service.serveName);
        // 技术
        technologyView.setText(StringUtils.toDisplayText(service.serveIntro));
        // 金额
        moneyView.setText("￥" + service.getServePrice());
        // The price appears in two places, both prefixed with the yuan sign.
        priceView.setText("￥" + service.getServePrice());

        // Tabs and scroll listeners are wired only here, after the service has loaded, so tab
        // handling does not exist before the details arrive.
        tabLayout = findViewById(R.id.tab_layout_view);
        tabLayout.setOnTabOptionListener(new TabListener());
        scrollView = findViewById(R.id.nested_scroll_view);
        scrollView.setOnScrollChangeListener(new ScrollListener());
        scrollView.setOnTouchListener(new TouchListener());
        String[] items = {"服务介绍", "适应人群", "注意事项"};
        // Titles are in section order; indices 0 to 2 match the switch in TabListener and the
        // selectTab calls in ScrollListener.
        tabLayout.setTabTitle(items);

        Spanned spanned = SpannableUtil.buildColorText(
                new String[]{"#999999", "#FF0000"},
                new String[]{"服务时长", service.serveTime + "小时"}
        );
        serviceTimeView.setText(spanned);

        // Empty means the protocol was never read, and agreed stays null; a value other than "0"
        // or "1" also leaves agreed unchanged.
        String isRead = PrefsStore.getFromPrefs(PrefsStore.keyIsReadNurse);
        if (TextUtils.isEmpty(isRead)) {
            // 显示为不同意
            agreeView.setSelected(false);
            this.agreed = null;
        } else if ("0".equals(isRead)) {
            // 协议为已读未同意
            agreed = false;
            agreeView.setSelected(agreed);
        } else if ("1".equals(isRead)) {
            // 协议为已同意
            agreed = true;
            agreeView.setSelected(agreed);
        }
    }

    @Override
    protected void onClick(int id) {
        // Booking requires agreed to be true; both null (unread) and false block it with a prompt
        // naming the protocol.
        if (id == R.id.immediate_appointment_cb) {
            // 立即预约
            if (agreed == null || !agreed) {
                ToastUtil.showToast("请先阅读" + protocolNameView.getText().toString());
            } else {
                // 去选择就诊人
                ActivityLauncher.startActivity(ReservationServiceActivity.class, service);
            }
        } else if (id == R.id.select_tv) {
            // 同意协议
            if (agreed == null) {
                // 去读一下协议
                protocolNameView.performClick();
            } else {
                // Toggle
                agreed = !agreed;
                // Once the protocol has been read, each tap flips the agreement and persists it,
                // so the choice survives restarts.
                agreeView.setSelected(agreed);
                // save
                if (agreed) {
                    PrefsStore.saveToPrefs(PrefsStore.keyIsReadNurse, "1");
                } else {
                    PrefsStore.saveToPrefs(PrefsStore.keyIsReadNurse, "0");
                }
            }
        } else if (id == R.id.protocol_name_tv) {
            // 协议跳转
            if (protocolWeb == null) {
                // The first tap fetches the protocol, and the response handler opens it itself.
                loadProtocol();// 去加载吧
            } else {
                // protocolWeb is created even when the response is empty, so after an empty
                // response every later tap shows the error here instead of refetching.
                if (protocolDetails == null) {
                    ToastUtil.showToast("协议异常");
                } else {
                    // 跳转
                    ActivityLauncher.startActivity(MProtocolActivity.class, protocolWeb, "0");
                }
            }
        }
    }

    @Override
    public void onBack(int what, Object data, String message, String error) {
        switch (what) {
            case 0x1f4:
                // Views are filled before the title request, since the title response only updates
                // protocolNameView.
                service = (NurseServiceRes) data;
                fillData();
                loadDetail();
                break;
            case 0x1f5:
                loadingFailed();
                ToastUtil.showToast(message);
                break;
            case 0x320:
                protocolDetails = (HelpDetailsRes) data;
                dialogDismiss();
                protocolWeb = new MBaseWeb();
                // Returning early also skips super.onBack for this code.
                if (protocolDetails == null) {
                    ToastUtil.showToast("协议异常");
                    return;
                }
                // 准备协议
                if ("URL".equals(protocolDetails.newsType)) {
                    protocolWeb.url = protocolDetails.sourceUrl;
                    protocolWeb.title = protocolDetails.title;
                    protocolWeb.type = 1;
                } else {
                    protocolWeb.htmlCode = protocolDetails.content;
                    protocolWeb.type = 2;
                    protocolWeb.title = protocolDetails.title;
                }
                // 跳转
                ActivityLauncher.startActivity(MProtocolActivity.class, protocolWeb, "0");
                break;
            case 0x321:
                dialogDismiss();
                ToastUtil.showToast(message);
                break;
            case 0x1838:
                loadingSucceed();
                // The title is wrapped in book-title marks, and the "please read" toast reuses
                // this text.
                protocolNameView.setText("《" + data + "》");
                break;
            case 0x189d:
                // A title failure only toasts; the protocol link keeps its layout text.
                loadingSucceed();
                // 服务失败
                ToastUtil.showToast(message);
                break;
        }
        super.onBack(what, data, message, error);
    }

    /**
     * 获取协议
     */
    private void loadProtocol() {
        // Configured once for the details request and then reused.
        if (protocolManager == null) {
            protocolManager = new ConsultAgreementManager(this);
            protocolManager.setDetailsRequest();
        }
        protocolManager.request();
        // The progress dialog is closed by either protocol result branch in onBack.
        dialogShow();
    }

    /**
     * dranodor.net.manager.nurse.service.ServeDetailsApi
     */
    @Override
    protected void doRequest() {
        if (serviceManager == null) {
            serviceManager = new ServeDetailsApi(this);
        }
        serviceManager.setId(getStringExtra("arg0"));
        serviceManager.request();
    }

    public void loadDetail() {
        if (detailManager == null) {
            detailManager = new SuccessAppointManager(this);
            detailManager.setTitleRequest();
        }
        detailManager.request();
    }

    /**
     * toggle
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ToggleItem toggleItem) {
        if (!toggleItem.isTarget(this)) return;
        // Label "0" matches the extra passed when this screen launches MProtocolActivity, so
        // toggles coming back from that protocol screen update and persist the agreement.
        if (TextUtils.equals("0", toggleItem.label)) {
            agreed = toggleItem.selected;
            agreeView.setSelected(agreed);
            PrefsStore.saveToPrefs(PrefsStore.keyIsReadNurse, agreed ? "1" : "0");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    class TabListener implements TabLayoutView.TabOptionListener {
        @Override
        public void onTabSelected(int index) {
            // Marks the scroll as tab-driven, so ScrollListener doesn't re-select tabs during the
            // jump.
            tabScrolling = true;
            // Heights are measured on the first tap, after layout, with zero in both meaning not
            // yet measured. For example, an introduce section of 600 px and a crowd section of 400
            // px put tab 1 at 600 and tab 2 at 1000.
            if (introduceLayoutHeight == 0 && crowdOffset == 0) {
                introduceLayoutHeight = introduceLayout.getHeight();
                crowdOffset = crowdLayout.getHeight() + introduceLayout.getHeight();
            }
            switch (index) {
                case 0x0:
                    scrollView.scrollTo(0, 0);
                    break;
                case 0x1:
                    scrollView.scrollTo(0, introduceLayoutHeight);
                    break;
                case 0x2:
                    scrollView.scrollTo(0, crowdOffset);
                    break;
            }
        }
    }

    class ScrollListener implements NestedScrollView.OnScrollChangeListener {
        @Override
        public void onScrollChange(NestedScrollView nestedScrollView, int i, int scrollY, int i2, int i3) {
            // Ignored while a tab jump is in progress; TouchListener clears the flag once the user
            // touches the view.
            if (tabScrolling) return;
            // Heights are read live here, unlike the cached tab offsets. With 600 and 400, scrollY
            // 700 selects tab 1, and scrollY 1000 selects tab 1 and then tab 2.
            if (scrollY >= introduceLayout.getHeight()) {
                tabLayout.selectTab(0x1, false);
            } else {
                tabLayout.selectTab(0x0, false);
            }

            if (scrollY >= crowdLayout.getHeight() + introduceLayout.getHeight()) {
                tabLayout.selectTab(0x2, false);
            }
        }
    }

    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the touch unconsumed, so the scroll view still scrolls
            // normally.
            tabScrolling = false;
            return false;
        }
    }
}
