/*
 * Shows a doctor's profile and bookable slots, with one tab per hospital where the doctor can be
 * booked. doRequest sends HosDocToNetworkRequest with orgid and arg1; its type 1 result is a
 * DocRes list that is reordered, turned into DocNumberPage tabs, and the tab at pageIndex then has
 * its schedule requested through DocWorkRequest. The 300 result fills that tab and the header and
 * rebuilds orderData. onSchemeSelected stores a slot and asks NumberListRequest for numbers; the
 * 900 result opens BookNumDialog, and choosing a number while logged in starts the confirm screen.
 * pageIndex links mBeans, pageFragments, the consult button and schedule loading.
 */
package mhos.ui.activity.registered;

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

import mhos.R;
import mhos.net.registered.DocWorkRequest;
import mhos.net.registered.HosDocToNetworkRequest;
import mhos.net.registered.NumberListRequest;
import mhos.net.res.registered.GhHisSchemeVo;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;
import mhos.net.res.registered.YyghYyysVo;
import mhos.ui.bean.RegisteredOrderData;
import mhos.ui.register.DocNumberPage;
import mhos.ui.win.popup.BookNumDialog;

import modulebase.net.res.doc.DocRes;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ToastUtil;

public class HosRegisterDocActivity extends BaseActivity {

    private ImageView docIv;
    private TextView docNameTv, consultTextTv, docHosTv, docSkillTv, docDeptTv;

    private TabPagerAdapter docPagerAdapter;
    private DocWorkRequest docDetailRequest;
    private NumberListRequest scheduleLockRequest;
    private TabLayout tabLayout;

    private ArrayList<String> tabTitles = new ArrayList<>();
    private ArrayList<ListBasePage> pageFragments = new ArrayList<>();
    private List<GhHisSchemeVo> dNumber;
    /**
     * Hospital entries in tab order; the index matches pageFragments and pageIndex.
     */
    private List<DocRes> mBeans;
    private RegisteredOrderData orderData;
    /**
     * Index of the selected tab, 0 until the user switches.
     */
    private int pageIndex;

    /**
     * orgid and arg1 start from the extras, but showDocInfo overwrites them with the ids from the
     * last loaded schedule.
     */
    private String arg1, orgid, deptId, arg3;
    /**
     * Ids of the schedule now being loaded; a 300 result for a different hospital is dropped.
     */
    private String bookHosId, bookDocId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hos_activity_register_doc, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "医生");
        docIv = (ImageView) findViewById(R.id.doc_iv);
        docNameTv = (TextView) findViewById(R.id.doc_name_tv);
        consultTextTv = (TextView) findViewById(R.id.online_consultation_text_tv);

        docHosTv = (TextView) findViewById(R.id.doc_hos_tv);
        docDeptTv = (TextView) findViewById(R.id.doc_dept_tv);

        docSkillTv = (TextView) findViewById(R.id.doc_goods_tv);
        findViewById(R.id.hos_doc_consult_tv).setOnClickListener(this);

        tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        docPagerAdapter = new TabPagerAdapter();
        viewPager.setAdapter(docPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        orgid = getStringExtra("arg0");
        arg1 = getStringExtra("arg1");
        deptId = getStringExtra("arg2");
        arg3 = getStringExtra("arg3");

        docDetailRequest = new DocWorkRequest(this);
        scheduleLockRequest = new NumberListRequest(this);

        doRequest();
    }

    private HosDocToNetworkRequest docListRequest;

    @Override
    protected void doRequest() {
        // Created on first use and reused when the load is retried.
        if (docListRequest == null) {
            docListRequest = new HosDocToNetworkRequest(this);
        }
        docListRequest.setBookIds(orgid, arg1);
        docListRequest.request();
    }

    //点击问诊
    @Override
    protected void onClick(int id) {
        if (id == R.id.hos_doc_consult_tv) {

            // Without hospital entries there is no doctor id to open; otherwise the doctor card of
            // the selected tab's entry opens.
            if (mBeans == null || mBeans.size() == 0) {
                ToastUtil.showToast("该医生未开通在线咨询");
                return;
            }
            ActivityLauncher.startActivity(application.getActivityClass("MDocCardActivity"), new String[]{mBeans.get(pageIndex).docId});
        }
    }

    //加载当前页医院的号源
    private void loadSelectedDocSchedule() {
        // Uses the entry at pageIndex, so mBeans must be loaded and the index valid.
        bookDocId = mBeans.get(pageIndex).bookDocId;
        bookHosId = mBeans.get(pageIndex).bookHosId;
        docDetailRequest.setDocParams(bookDocId, bookHosId);
        docDetailRequest.request();
        dialogShow();
    }

    //顶部icon
    public void showDocInfo(YyghYyysVo yyghYyys) {
        String docName = yyghYyys.docname;
        String zcmc = yyghYyys.docTitle;
        // With a missing name or title only the name is shown; otherwise the title follows the
        // name after a full-width space.
        if (TextUtils.isEmpty(docName) || TextUtils.isEmpty(zcmc)) {
            docNameTv.setText(docName);
        } else {
            Spanned spanned = SpannableUtil.styleJoin(new String[]{docName}, new String[]{"　" + zcmc});
            docNameTv.setText(spanned);
        }

        docHosTv.setText(yyghYyys.hosName);
        docDeptTv.setText(yyghYyys.deptname);

        // The placeholder avatar is chosen from the doctor's gender value.
        ImageLoader.loadWithPlaceholder(this, yyghYyys.yszpwjm, GenderAvatarUtil.getDocHeadResIdByGender(yyghYyys.ysxb), docIv);

        String yyysCpjj = yyghYyys.docSkill;

        if (TextUtils.isEmpty(yyysCpjj)) {
            findViewById(R.id.doc_goods_title_tv).setVisibility(View.GONE);
            docSkillTv.setVisibility(View.GONE);
        } else {
            docSkillTv.setText(yyysCpjj);
        }

        // A new orderData is built on every schedule result, so slot and number picked earlier are
        // discarded; deptId and deptName are filled later from the chosen slot.
        orderData = new RegisteredOrderData();
        orderData.docId = yyghYyys.docid;
        orderData.orgid = yyghYyys.orgid;
        orderData.docUrl = yyghYyys.yszpwjm;
        orderData.docName = docName;
        orderData.hosName = yyghYyys.hosName;

        orgid = orderData.orgid;
        arg1 = orderData.docId;
    }

    //号源的内容加载
    @Override
    public void onBack(int type, Object obj, String msg, String contentResult) {
        // 1 brings the hospital entries, 300 a schedule, 900 a number list, and 2, 301 and 901
        // show the error message.
        switch (type) {
            case 1:
                mBeans = (List<DocRes>) obj;
                if (mBeans == null || mBeans.size() == 0) {
                    ToastUtil.showToast("暂无医生信息");
                    loadingFailed();
                    return;
                }
                // With several entries, the loop from the end moves the first match for orgid to
                // the front, e.g. [A, B, C] with orgid matching B becomes [B, A, C], so the
                // requested hospital opens first; each entry then gets a tab titled with its
                // hospital name.
                if (mBeans.size() > 1) {
                    for (int i = mBeans.size() - 1; i >= 0; i--) {
                        if (TextUtils.equals(mBeans.get(i).bookHosId, orgid)) {
                            DocRes docRes = mBeans.get(i);
                            mBeans.remove(i);
                            mBeans.add(0, docRes);
                            break;
                        }
                    }

                    for (DocRes docRes : mBeans) {
                        tabTitles.add(docRes.bookHosName);
                        pageFragments.add(new DocNumberPage(this, docRes.bookDeptId));
                    }
                } else {
                    // A single entry gets one untitled tab using the arg2 department, the tab bar
                    // is hidden and the consult text is greyed.
                    tabTitles.add("");
                    consultTextTv.setTextColor(getResources().getColor(R.color.color99));
                    pageFragments.add(new DocNumberPage(this, deptId));
                    tabLayout.setVisibility(View.GONE);
                }

                docPagerAdapter.setData(pageFragments, tabTitles);
                // Returns before the closing dialogDismiss, so the progress dialog started by this
                // load stays up until its schedule result arrives.
                loadSelectedDocSchedule();
                super.onBack(type, obj, msg, "");
                return;
            case 2:
                ToastUtil.showToast(msg);
                break;
            case 300: {
                //填充2个头信息
                YyghYyysVo yyghYyys = (YyghYyysVo) obj;
                // A late result for a hospital other than the selected tab is ignored, so
                // switching tabs quickly cannot fill the wrong page.
                if (yyghYyys != null && !TextUtils.equals(yyghYyys.orgid, bookHosId)) {
                    return;
                }
                if (yyghYyys != null) {
                    dNumber = yyghYyys.getDeptSchemeList();
                    // The page at pageIndex belongs to the hospital just checked because both
                    // lists share the entry order.
                    DocNumberPage deptNumberPage = (DocNumberPage) pageFragments.get(pageIndex);
                    deptNumberPage.setSchemes(dNumber);
                    //获取医生数据
                    showDocInfo(yyghYyys);
                }
                // A null result skips the fill but still marks loading as done.
                loadingSucceed();
                break;
            }
            case 301:
                ToastUtil.showToast(msg);
                break;
            case 900:
                dialogDismiss();
                List<WsResNum> resNumList = (List<WsResNum>) obj;
                showBookNumDialog(resNumList, contentResult);
                break;
            case 901:
                ToastUtil.showToast(msg);
                break;
        }
        // All cases that do not return early close the progress dialog and reach the base handler.
        dialogDismiss();
        super.onBack(type, obj, msg, "");
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each tab switch requests that hospital's schedule again.
            pageIndex = position;
            loadSelectedDocSchedule();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Needs orderData from an earlier schedule result; department id and name come from the slot
     * because tabs may belong to different departments.
     */
    public void onSchemeSelected(WsScheme ws) {
        //赋值 用户确认数据
        orderData.bookScheme = ws;
        orderData.deptId = ws.deptid;
        orderData.deptName = ws.deptname;

        String desc = ws.getTime();
        // The slot id is sent as a string; the case 900 handler titles the dialog with
        // contentResult.
        scheduleLockRequest.setNumberParams(ws.orgid, "" + ws.schid, ws.ampm);
        dialogShow();
        scheduleLockRequest.request(desc);
    }

    private BookNumDialog bookNumDialog;

    private void showBookNumDialog(List<WsResNum> list, String time) {
        // Created once with its listener and reused; title and numbers are reset each time.
        if (bookNumDialog == null) {
            bookNumDialog = new BookNumDialog(this);
            bookNumDialog.setListener(new BookNumSelectListener());
        }
        bookNumDialog.setTitle(time);
        bookNumDialog.setNumbers(list);
        bookNumDialog.showCenter(Gravity.BOTTOM);
    }


    //选择号源后
    class BookNumSelectListener implements BookNumDialog.BookNumSelectListener {
        @Override
        public void onBookNumSelected(WsResNum bookNum) {
            // Without login the user is sent to sign in and the chosen number is not stored.
            if (!isLogin) {
                ActivityLauncher.startIntent(application.getActivityIntent("MAccountLoginActivity"));
                ToastUtil.showToast("请登录");
                return;
            }
            orderData.bookNum = bookNum;
            ActivityLauncher.startActivity(HosRegisterConfirmActivity.class, orderData);
        }
    }
}
