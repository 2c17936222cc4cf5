/*
 * Shows a team's services in two lists, plus an agreement checkbox and a tappable protocol title.
 * The agreed state lives in selected and is mirrored to PrefsStore as "1" or "0", both on local
 * taps and on ToggleItem events. onInit registers the page with EventBus and onDestroy unregisters
 * it. Tapping the protocol title loads its details through ConsultAgreementManager; the result
 * arrives in onBack, which opens MProtocolActivity.
 */
package dranodor.ui.team;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import modulebase.data.doc.team.TeamServeRes;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.RecyclerViewUtil;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.help.ConsultAgreementManager;
import maccount.net.res.help.HelpDetailsRes;
import dranodor.ui.activity.MProtocolActivity;
import dranodor.ui.family.team.TeamServiceAdapter2;
import dranodor.ui.model.toggle.ToggleItem;

import com.library.baseui.utile.other.SpannableUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamServicePage extends ListBasePage implements View.OnClickListener {

    // 同意
    private TextView selectView;
    // 协议名称
    private TextView protocolNameView;
    private RecyclerView baseServiceList, extenServiceList;

    private TeamServiceAdapter2 baseAdapter;
    private TeamServiceAdapter2 extenAdapter;

    private List<TeamServeRes> serviceList;

    /**
     * Null means no recognised stored value, and onClick then refuses to toggle. Otherwise it
     * holds true or false. ToggleItem events can also change it.
     */
    public Boolean selected;

    private String  protocolTitle;
    private boolean hideProtocol;//隐藏协议

    public TeamServicePage(Context context, List<TeamServeRes> serviceList, String protocolTitle,boolean hideProtocol) {
        super(context);
        this.serviceList = serviceList;
        this.protocolTitle = protocolTitle;
        this.hideProtocol = hideProtocol;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mdoc_page_team_service);
        initViews();
        initSelectState();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        selectView = (TextView) findViewById(R.id.select_tv);
        selectView.setOnClickListener(this);

        protocolNameView = (TextView) findViewById(R.id.protocol_name_tv);
        protocolNameView.setOnClickListener(this);

        baseServiceList = (RecyclerView) findViewById(R.id.base_service_rv);
        extenServiceList = (RecyclerView) findViewById(R.id.exten_service_rv);
        baseServiceList.setLayoutManager(new LinearLayoutManager(context));
        extenServiceList.setLayoutManager(new LinearLayoutManager(context));
        RecyclerViewUtil.disableScrollAndFocus(baseServiceList);
        RecyclerViewUtil.disableScrollAndFocus(extenServiceList);
        // A zero change duration makes item updates redraw in place without the default change
        // animation.
        baseServiceList.getItemAnimator().setChangeDuration(0L);
        extenServiceList.getItemAnimator().setChangeDuration(0L);

        // The two adapters get the same list and differ only by the type argument, 0 and 1.
        // hideProtocol is passed to both and also hides the protocol row at the end of this
        // method.
        baseAdapter = new TeamServiceAdapter2(0,hideProtocol);
        extenAdapter = new TeamServiceAdapter2(1,hideProtocol);
        extenAdapter.setHideSelect(true);
        baseAdapter.setHideSelect(true);
        baseServiceList.setAdapter(baseAdapter);
        extenServiceList.setAdapter(extenAdapter);

        baseAdapter.addServices(serviceList);
        extenAdapter.addServices(serviceList);

        findViewById(R.id.protocol_name_ll).setVisibility(hideProtocol?View.GONE:View.VISIBLE);
    }

    /**
     * An empty or "0" stored flag gives false, "1" gives true, and any other value leaves selected
     * null. The label is built in two colours, e.g. a title X gives 同意 in grey followed by 《X》 in
     * blue.
     */
    private void initSelectState() {
        String isRead = PrefsStore.getFromPrefs(PrefsStore.keyIsReadTeam);
        if (TextUtils.isEmpty(isRead) || "0".equals(isRead)) {
            selected = false;
            selectView.setSelected(selected);
        } else if ("1".equals(isRead)) {
            selected = true;
            selectView.setSelected(selected);
        }
        protocolNameView.setText(SpannableUtil.buildColorText(new String[]{"#666666", "#0893FF"},
                new String[]{"同意", "《" + protocolTitle + "》"}));
    }

    //协议详情
    private HelpDetailsRes protocolDetails;
    private ConsultAgreementManager protocolManager;
    /**
     * Non-null once case 800 has run, even when that response was null. onClick then reuses it
     * instead of requesting again.
     */
    private MBaseWeb webBean;

    /**
     * 800 carries a HelpDetailsRes and 801 a failure message in s. Every code is then passed on to
     * the base class, except 800 with null details, which returns early.
     */
    @Override
    public void onBack(int requestCode, Object o, String s, String s1) {
        switch (requestCode) {
            case 800://协议加载成功
                protocolDetails = (HelpDetailsRes) o;
                dismissLoadingDialog();
                // webBean is created before the null check, so after a null response later taps
                // take the cached branch in onClick and repeat the error toast instead of
                // reloading.
                webBean = new MBaseWeb();
                if (protocolDetails == null) {
                    ToastUtil.showToast("协议异常");
                    return;
                }
                // A newsType of "URL" opens sourceUrl as type 1; any other value renders content
                // as HTML, as type 2.
                if ("URL".equals(protocolDetails.newsType)) {
                    webBean.url = protocolDetails.sourceUrl;
                    webBean.title = protocolDetails.title;
                    webBean.type = 1;
                } else {
                    webBean.htmlCode = protocolDetails.content;
                    webBean.type = 2;
                    webBean.title = protocolDetails.title;
                }
                ActivityLauncher.startActivity(MProtocolActivity.class, webBean, "1");
                break;
            case 801://协议加载失败
                dismissLoadingDialog();
                ToastUtil.showToast(s);
                break;
        }
        super.onBack(requestCode, o, s, s1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_tv) {//选择状态
            if (selected == null) {
                ToastUtil.showToast("请先阅读" + protocolTitle);
                return;
            }
            // Each tap flips the state and persists it at once, so initSelectState restores it
            // next time.
            selected = !selected;
            selectView.setSelected(selected);

            if (selected) {
                PrefsStore.saveToPrefs(PrefsStore.keyIsReadTeam, (Object) "1");
            } else {
                PrefsStore.saveToPrefs(PrefsStore.keyIsReadTeam, (Object) "0");
            }
            protocolNameView.setText(SpannableUtil.buildColorText(new String[]{"#666666", "#0893FF"},
                    new String[]{"同意", "《" + protocolTitle + "》"}));
        } else if (v.getId() == R.id.protocol_name_tv) {
            if (webBean == null) {
                requestProtocol();
            } else {
                if (protocolDetails == null) {
                    ToastUtil.showToast("协议异常");
                    return;
                }
                ActivityLauncher.startActivity(MProtocolActivity.class, webBean, "1");
            }
        }
    }

    /**
     * The manager is created and initialised only once. Every call then issues a new load and
     * shows the loading dialog, which onBack dismisses on both 800 and 801.
     */
    private void requestProtocol() {//请求协议
        if (protocolManager == null) {
            protocolManager = new ConsultAgreementManager(this);
            protocolManager.init();
        }
        protocolManager.loadProtocol();
        showLoadingDialog();
    }

    /**
     * Receives ToggleItem posts on the main thread. Only items targeted at this class's name with
     * label "1" change the agreed state, which is stored the same way as a tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ToggleItem item) {
        if (!item.isTarget(this.getClass().getName())) {//判断是否是同一页。
            return;
        }
        if (TextUtils.equals(item.label,"1")) {
            this.selected = item.selected;
            selectView.setSelected(selected);
            if (selected) {
                PrefsStore.saveToPrefs(PrefsStore.keyIsReadTeam, (Object) "1");
            } else {
                PrefsStore.saveToPrefs(PrefsStore.keyIsReadTeam, (Object) "0");
            }
            protocolNameView.setText(SpannableUtil.buildColorText(new String[]{"#666666", "#0893FF"},
                    new String[]{"同意", "《" + protocolTitle + "》"}));
        }
    }

    @Override
    public void onDestroy() {
        // Removes the EventBus subscription added in onInit before the base teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
