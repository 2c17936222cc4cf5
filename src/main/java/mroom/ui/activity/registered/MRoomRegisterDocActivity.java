/*
 * Shows a doctor's profile and the doctor's bookable schedules, then drives booking a number.
 * loadDocInfo reads the hospital, doctor and org ids from extras, seeds orderData and starts
 * docRequest. A 300 callback fills the profile and builds one tab per schedule group. bookScheme
 * validates a schedule and asks bookRequest for its numbers. A 900 callback shows them in a popup,
 * and picking one opens MRoomRegisterConfirmActivity with the orderData gathered over these steps.
 */
package mroom.ui.activity.registered;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.library.baseui.utile.other.SpannableUtil;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ToastUtil;

import mroom.R;
import mroom.net.registered.DocWorkTask;
import mroom.net.registered.NumberTask;
import mroom.net.res.registered.GhHisSchemeVo;
import mhos.net.res.registered.WsResNum;
import mroom.net.res.registered.WsScheme;
import mroom.net.res.registered.YyghYyysVo;
import mroom.ui.bean.RegisteredOrderData;
import mroom.ui.popup.ResNumPopup;
import mroom.ui.registration.RegisterSchemePage;

/**
 * 预约医生详情界面
 */
public class MRoomRegisterDocActivity extends BaseActivity {

    ImageView avatarView;
    TextView nameView, hospitalView, deptView, titleView, skillView;

    private DocWorkTask docRequest;
    private NumberTask bookRequest;
    /**
     * Collects hospital, doctor, department, schedule and number choices step by step, and is
     * passed whole to the confirm screen.
     */
    private RegisteredOrderData orderData;

    private ResNumPopup numPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_doc, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "网络名医馆");
        avatarView = (ImageView) findViewById(R.id.doc_iv);
        titleView = (TextView) findViewById(R.id.doc_title_tv);
        nameView = (TextView) findViewById(R.id.doc_name_tv);
        deptView = (TextView) findViewById(R.id.doc_dept_tv);
        hospitalView = (TextView) findViewById(R.id.doc_hos_tv);
        skillView = (TextView) findViewById(R.id.doc_goods_tv);
        findViewById(R.id.doc_rl).setOnClickListener(this);

        loadDocInfo();
    }

    /**
     * 获取医生详情
     */
    public void loadDocInfo() {
        // Extras are "arg0" hospital, "arg1" doctor and "arg2" org id; note fillDocWork takes them
        // in the order doctor, hospital, org.
        String hos = getStringExtra("arg0");
        String doc = getStringExtra("arg1");
        String orgid = getStringExtra("arg2");
        orderData = new RegisteredOrderData();
        orderData.docId = doc;
        orderData.hosId = hos;
        docRequest = new DocWorkTask(this);
        docRequest.fillDocWork(doc, hos, orgid);

        // bookRequest is only created here; it sends nothing until bookScheme runs.
        bookRequest = new NumberTask(this);
        doRequest();
    }

    /**
     * Retries re-run only the doctor request, never the number request.
     */
    @Override
    protected void doRequest() {
        docRequest.request();
    }

    /**
     * 填充医生信息
     */
    public void fillDoctorInfo(YyghYyysVo docInfo) {
        // A null profile leaves the views and orderData untouched.
        if (docInfo == null) return;
        String docname = docInfo.docname;
        String yszc = docInfo.yszc;
        // A null title is turned into an empty string before being joined after the name and two
        // &nbsp; entities in a separate style.
        if (yszc == null) {
            yszc = "";
        }
        Spanned spanned = SpannableUtil.styleJoin(new String[]{docname + "&nbsp;&nbsp;"},
                new String[]{yszc});
        nameView.setText(spanned);
        titleView.setText(docInfo.docTitle);
        hospitalView.setText(docInfo.hosName);
        // The department name comes from the first schedule group when one exists, otherwise from
        // the profile's own deptname.
        if (docInfo.getDeptSchemeList() != null && docInfo.getDeptSchemeList().size() != 0) {
            deptView.setText(docInfo.getDeptSchemeList().get(0).deptname);
        } else {
            deptView.setText(docInfo.deptname);
        }
        ImageLoader.loadWithPlaceholder(this, docInfo.yszpwjm, GenderAvatarUtil.getDocHeadResIdByGender(docInfo.docsex), avatarView);
        String skill = docInfo.docSkill;
        // An empty skill text hides both its heading and its body.
        if (TextUtils.isEmpty(skill)) {
            findViewById(R.id.doc_goods_title_tv).setVisibility(View.GONE);
            skillView.setVisibility(View.GONE);
        } else {
            skillView.setText(skill);
        }

        // Recorded for the confirm screen; showSchemes relies on hosName being set here first.
        orderData.docName = docname;
        orderData.hosName = docInfo.hosName;
    }

    //显示科室号源
    private void showSchemes(List<GhHisSchemeVo> vos) {
        // Builds one tab and one RegisterSchemePage per group. The title is the hosName of the
        // group's first schedule, or the doctor's hospital name when that is empty.
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<ListBasePage> pages = new ArrayList<>();
        for (int i = 0; i < vos.size(); i++) {
            GhHisSchemeVo scheme = vos.get(i);
            //若无院区名称则取医院名称
            if (!TextUtils.isEmpty(scheme.schemeList.get(0).hosName)) {
                titles.add(scheme.schemeList.get(0).hosName);
            } else {
                titles.add(orderData.hosName);
            }
            pages.add(new RegisterSchemePage(this, scheme.schemeList));
        }

        // An empty list gives an adapter with no pages and no tabs.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(pages, titles);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 300 is the doctor result, 301 shows the message, 900 delivers the numbers with the time in
     * id, and 901 ends the number request.
     */
    @Override
    public void onBack(int tag, Object object, String message, String id) {
        switch (tag) {
            default:
                break;
            case 300:
                YyghYyysVo r = (YyghYyysVo) object;
                // With no result, the profile comes from the "bean" extra and no tabs are built;
                // this path returns before super.onBack.
                if (r == null) {
                    YyghYyysVo vo = (YyghYyysVo) getObjectExtra("bean");
                    fillDoctorInfo(vo);
                    loadingSucceed();
                    return;
                }
                List<GhHisSchemeVo> scheme = r.getDeptSchemeList();
                // A null group list is replaced by an empty one so showSchemes can iterate it.
                if (scheme == null) {
                    scheme = new ArrayList<>();
                }
                fillDoctorInfo(r);
                showSchemes(scheme);
                loadingSucceed();
                break;
            case 301:
                ToastUtil.showToast(message);
                break;
            case 900:
                dialogDismiss();
                List<WsResNum> nums = (List<WsResNum>) object;
                showNumPopup(nums, id);
                break;
            case 901:
                dialogDismiss();
                break;
        }
        // super.onBack always receives an empty id.
        super.onBack(tag, object, message, "");
    }

    /**
     * Booking needs schstate "0", a numeric numremain above zero and a logged-in user. For
     * example, numremain "3" passes and "0" shows the full message. On success, the schedule and
     * its department are stored in orderData, and the number request carries orgid, schid and
     * ampm, with the time passed to request.
     */
    public void bookScheme(WsScheme scheme) {
        if (!"0".equals(scheme.getSchstate())) {
            ToastUtil.showToast("该号源不能预约");
            return;
        }

        if (scheme.numremain != null && Integer.parseInt(scheme.numremain) > 0) {
            if (!isLogin) {
                ActivityLauncher.startActivity(application.getActivityClass("MAccountLoginActivity"));
                ToastUtil.showToast("请先登录");
                return;
            } else {
                orderData.bookScheme = scheme;
                orderData.deptId = scheme.deptid;
                orderData.deptName = scheme.deptname;
                String time = scheme.getTime();
                bookRequest.fillNumber(scheme.orgid, scheme.schid + "", scheme.ampm);
                dialogShow();
                bookRequest.request(time);
            }
        } else {
            ToastUtil.showToast("该时段的号源已满");
        }
    }

    /**
     * The popup is created once, with this activity as its callback, then reused with fresh time
     * and numbers each time.
     */
    private void showNumPopup(List<WsResNum> nums, String time) {
        if (numPopup == null) {
            numPopup = new ResNumPopup(this);
            numPopup.setCallback(this);
        }
        numPopup.setTime(time);
        numPopup.setNumbers(nums);
        numPopup.showCenter(Gravity.BOTTOM);
    }

    /**
     * The chosen object is taken as the booked number; button and position are not used.
     */
    @Override
    public void onPopupBack(int button, int position, Object object) {
        orderData.bookNum = (WsResNum) object;
        ActivityLauncher.startActivity(MRoomRegisterConfirmActivity.class, orderData);
    }

    @Override
    protected void onClick(int id) {

    }
}
