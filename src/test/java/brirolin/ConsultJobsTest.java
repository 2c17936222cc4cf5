package brirolin;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brirolin.net.issue.ConsultIssueTask;
import brirolin.net.req.add.ConsultIssueReq;
import brirolin.ui.activity.MyConsultActivity;
import brirolin.ui.activity.add.MDocConsultPatDataActivity;
import brirolin.ui.activity.add.MDocConsultQuickActivity;
import brirolin.ui.activity.add.MDocConsultVideoQuickActivity;
import brirolin.ui.activity.add.MDocConsultMedicalActivity;
import brirolin.ui.activity.details.BriroLinDetailsActivity;
import brirolin.ui.activity.details.BriroLinDetailsTeamActivity;
import brirolin.ui.activity.details.ConsultDetailsActivity;
import brirolin.ui.activity.details.ConsultServiceDetailsActivity;
import brirolin.ui.activity.details.BriroLinDetailsVideoActivity;
import brirolin.ui.activity.evaluate.BriroLinEvaluateActivity;
import brirolin.ui.activity.evaluate.PrescriptionSuccessPageActivity;
import brirolin.ui.activity.list.ConsultListActivity;
import brirolin.ui.activity.pay.PayConsultActivity;
import brirolin.ui.activity.success.MDeptSuccessActivity;
import brirolin.ui.consult.ConsultChoicePage;
import dranodor.ui.activity.doc.MDocOnlineActivity;
import dranodor.net.manager.doc.DocHomeInfo;
import dranodor.net.res.home.DocHomeRes;
import localserver.OtherSide;
import modulebase.net.manager.BaseApiTask;
import localserver.Store;
import support.RecordingListener;
import modulebase.net.res.pat.UserPat;
import mvideo.ui.activity.video.T3RoomPortraitActivity;
import modulebase.ui.bean.MedicalConsultBean;
import modulebase.ui.event.PatSelectedEvent;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The consultation jobs through their screens and the local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ConsultJobsTest {
    private Store store;
    private UserPat user;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        user = AccountSupport.login();
        for (ObjectNode consult : store.find("consult", "userId", user.id)) {
            store.delete("consult", consult.get("id").asText());
        }
    }

    /** A picture consult to a doctor: patient data, then the question (an empty one is refused), then the doctor's fee. */
    @Test
    public void askADoctor() throws Exception {
        Activity data = ScreenSupport.start(MDocConsultPatDataActivity.class, extras("arg0", "1", "arg1", "doc-102", "arg2", "李华"));
        clickItem(data, "time_illness_rv", 1);
        clickItem(data, "been_hospital_rv", 1);
        ScreenSupport.click(data, "quick_next_tv");
        Activity quick = follow(data);

        ScreenSupport.click(quick, "quick_next_tv");
        assertEquals("问诊内容最少不能低于10个字", ShadowToast.getTextOfLatestToast());
        assertTrue(store.find("consult", "userId", user.id).isEmpty());

        ScreenSupport.type(quick, "illness_et", "最近一周头痛，晚上睡不好，需要做什么检查？");
        ScreenSupport.click(quick, "quick_next_tv");
        ServerSupport.waitFor(() -> !store.find("consult", "userId", user.id).isEmpty(), 5000);
        ObjectNode consult = store.find("consult", "userId", user.id).get(0);
        assertEquals("ONE2ONEPIC", consult.path("consultType").asText());
        assertEquals("doc-102", consult.path("docId").asText());
        assertEquals("一个月", consult.path("sickTime").asText());
        assertEquals("1500", consult.path("payFee").asText());
        Intent next = nextStarted();
        assertEquals(PayConsultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(consult.get("id").asText(), next.getStringExtra("arg1"));
    }

    /** A video consult: the question goes to the doctor, the details wait for the doctor's time. */
    @Test
    public void askForAVideoConsult() throws Exception {
        Activity form = ScreenSupport.start(MDocConsultVideoQuickActivity.class, extras("arg0", "doc-101", "arg1", "视频咨询"));
        ScreenSupport.type(form, "disease_name_et", "偏头痛");
        ScreenSupport.type(form, "consult_msg_et", "头痛两周，想请医生视频看看");
        ScreenSupport.click(form, "quick_next_tv");
        ServerSupport.waitFor(() -> !store.find("consult", "userId", user.id).isEmpty(), 5000);
        ObjectNode consult = store.find("consult", "userId", user.id).get(0);
        assertEquals("VIDEO", consult.path("consultType").asText());
        assertEquals("偏头痛", consult.path("illnessName").asText());

        Activity details = follow(form);
        assertEquals(BriroLinDetailsVideoActivity.class, details.getClass());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("请等待医生安排，48小时未处理自动退款"), 5000);
        assertTrue(ScreenSupport.texts().contains("王明"));
    }

    /** A team consult opens the team's details with its members; the service page shows the team. */
    @Test
    public void askTheDoctorTeam() throws Exception {
        ConsultIssueReq req = new ConsultIssueReq();
        req.consulterName = AccountSupport.NAME;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MDocConsultQuickActivity.class);
        intent.putExtra("bean", req);
        intent.putExtra("arg0", "4");
        intent.putExtra("arg1", "team-1");
        intent.putExtra("arg2", "西湖家庭医生团队");
        Activity quick = Robolectric.buildActivity(MDocConsultQuickActivity.class, intent).setup().get();
        ScreenSupport.type(quick, "illness_et", "老人血压偏高，想咨询用药调整");
        ScreenSupport.click(quick, "quick_next_tv");
        ServerSupport.waitFor(() -> !store.find("consult", "userId", user.id).isEmpty(), 5000);
        assertEquals("TEAMPIC", store.find("consult", "userId", user.id).get(0).path("consultType").asText());

        ConsultDetailsActivity details = (ConsultDetailsActivity) follow(quick);
        assertEquals(BriroLinDetailsTeamActivity.class, details.getClass());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("陈静"), 5000);
        assertTrue(ScreenSupport.texts().contains("老人血压偏高，想咨询用药调整"));
        Intent service = new Intent(RuntimeEnvironment.getApplication(), ConsultServiceDetailsActivity.class);
        service.putExtra("bean", details.consultInfo);
        Robolectric.buildActivity(ConsultServiceDetailsActivity.class, service).setup();
        assertTrue(ScreenSupport.texts().contains("西湖家庭医生团队"));
        assertTrue(ScreenSupport.texts().contains("暂未同意咨询"));
    }

    /** A report reading goes to the doctor with the report's findings and the chosen patient. */
    @Test
    public void askForAReportReading() throws Exception {
        MedicalConsultBean bean = new MedicalConsultBean();
        bean.docId = "doc-101";
        bean.docName = "王明";
        bean.medicalTime = "2024-05-20";
        bean.medicalDetails = "谷丙转氨酶偏高";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MDocConsultMedicalActivity.class);
        intent.putExtra("bean", bean);
        EventBus.getDefault().removeStickyEvent(PatSelectedEvent.class);
        Activity form = Robolectric.buildActivity(MDocConsultMedicalActivity.class, intent).setup().get();
        ScreenSupport.type(form, "consult_msg_et", "体检报告这项偏高要紧吗？");
        ScreenSupport.click(form, "submit_ll");
        assertEquals("请选择就诊人", ShadowToast.getTextOfLatestToast());
        form.finish();

        // the report's patient, as the report list hands it on
        PatSelectedEvent selected = new PatSelectedEvent();
        selected.setTargets("MDocConsultMedicalActivity");
        selected.type = 1;
        selected.pat = user.patRecord;
        EventBus.getDefault().postSticky(selected);
        form = Robolectric.buildActivity(MDocConsultMedicalActivity.class, intent).setup().get();
        EventBus.getDefault().removeStickyEvent(selected);
        ScreenSupport.settle(300);
        assertTrue(ScreenSupport.texts().toString().contains(user.patRecord.commpatName + "  "));
        ScreenSupport.type(form, "consult_msg_et", "体检报告这项偏高要紧吗？");
        ScreenSupport.click(form, "submit_ll");
        ServerSupport.waitFor(() -> !store.find("consult", "userId", user.id).isEmpty(), 5000);
        ObjectNode consult = store.find("consult", "userId", user.id).get(0);
        assertEquals("true", consult.path("report").asText());
        assertTrue(consult.path("consultContent").asText().contains("谷丙转氨酶偏高"));
        assertEquals(BriroLinDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A paid fast department consult at the home's price: the countdown, the payment, the department page. */
    @Test
    public void payAConsultation() throws Exception {
        RecordingListener home = new RecordingListener();
        new DocHomeInfo(home).request();
        ServerSupport.waitFor(home::answered, 5000);
        String price = ((DocHomeRes) home.obj).getCOnsultPrice()[0];
        assertEquals("2&1500", price);
        ConsultIssueReq req = new ConsultIssueReq();
        req.consulterName = AccountSupport.NAME;
        req.sickTime = "一周内";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MDocConsultQuickActivity.class);
        intent.putExtra("bean", req);
        intent.putExtra("arg0", "2");
        intent.putExtra("arg1", price);
        intent.putExtra("arg3", "sd-xhnk");
        Activity quick = Robolectric.buildActivity(MDocConsultQuickActivity.class, intent).setup().get();
        ScreenSupport.type(quick, "illness_et", "咳嗽一周，有痰，夜里加重");
        ScreenSupport.click(quick, "quick_next_tv");
        ServerSupport.waitFor(() -> !store.find("consult", "userId", user.id).isEmpty(), 5000);
        ObjectNode consult = store.find("consult", "userId", user.id).get(0);
        assertEquals("0", consult.path("consultStatus").asText());
        assertEquals("1500", consult.path("payFee").asText());

        Activity pay = follow(quick);
        assertEquals(PayConsultActivity.class, pay.getClass());
        ScreenSupport.settle(1200);
        assertTrue(ScreenSupport.texts().toString().contains("内完成支付,超时订单自动取消"));
        com.alipay.sdk.app.PayTask.setPaid(true);
        try {
            ServerSupport.payAndConfirm(() -> ScreenSupport.find(pay, "pay_tv").performClick(), "consult");
            ServerSupport.waitFor(() -> "1".equals(consult.path("payStatus").asText()), 5000);
            ScreenSupport.settle(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        } finally {
            com.alipay.sdk.app.PayTask.setPaid(false);
        }
        assertEquals("1", consult.path("consultStatus").asText());
        Intent next = nextStarted();
        assertEquals(MDeptSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(consult.get("id").asText(), next.getStringExtra("arg0"));
    }

    /** The doctor accepts and replies: the details show the reply and the input; the patient answers in the chat. */
    @Test
    public void followAConsultation() throws Exception {
        ObjectNode consult = issue("胃胀反酸两周，吃完饭更明显");
        OtherSide.acceptConsult(store, consult.get("id").asText());
        ObjectNode reply = OtherSide.replyConsult(store, consult.get("id").asText(), "doc-101", "建议少食多餐，忌辛辣");

        Activity details = ScreenSupport.start(BriroLinDetailsActivity.class, extras("arg0", consult.get("id").asText(), "arg1", "3"));
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("建议少食多餐，忌辛辣"), 5000);
        assertTrue(ScreenSupport.texts().contains("胃胀反酸两周，吃完饭更明显"));
        assertTrue(reply.path("isRead").asBoolean());

        ScreenSupport.type(details, "chat_input_et", "好的，需要吃药吗？");
        ScreenSupport.click(details, "chat_send_tv");
        ServerSupport.waitFor(() -> store.find("consultMessage", "consultId", consult.get("id").asText()).size() == 2, 5000);
        ServerSupport.waitFor(() -> !ScreenSupport.texts().contains("发送中"), 5000);
        assertTrue(ScreenSupport.texts().contains("好的，需要吃药吗？"));
        assertEquals("2", consult.path("replyCount").asText());
    }

    /** With older replies left, pulling the details down loads them, and the consult heads the list once. */
    @Test
    public void pullingTheDetailsLoadsOlderReplies() throws Exception {
        String id = issue("咳嗽一个月，夜间加重").get("id").asText();
        OtherSide.acceptConsult(store, id);
        for (int i = 1; i <= 21; i++) OtherSide.replyConsult(store, id, "doc-101", "回复" + i);
        Activity details = ScreenSupport.start(BriroLinDetailsActivity.class, extras("arg0", id, "arg1", "3"));
        ListView list = (ListView) ScreenSupport.find(details, "lv");
        ServerSupport.waitFor(() -> replies(list).getWrappedAdapter().getCount() == 20, 5000);
        int headers = replies(list).getHeadersCount();
        ScreenSupport.pullDown(list);
        ServerSupport.waitFor(() -> replies(list).getWrappedAdapter().getCount() == 21, 5000);
        assertEquals(headers + 1, replies(list).getHeadersCount());
    }

    private static HeaderViewListAdapter replies(ListView list) {
        return (HeaderViewListAdapter) list.getAdapter();
    }

    /** A video consult the doctor has set for now: the patient enters the video room. */
    @Test
    public void enterTheVideoRoom() throws Exception {
        ConsultIssueReq req = new ConsultIssueReq();
        req.docId = "doc-101";
        ObjectNode consult = issue(req, "想请医生视频看看皮疹");
        consult.put("consultType", "VIDEO");
        consult.put("consultStatus", "3");
        consult.put("consultTime", System.currentTimeMillis() + 5 * 60000);
        consult.put("betweenConsultTime", "5");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity details = ScreenSupport.start(BriroLinDetailsVideoActivity.class, extras("arg0", consult.get("id").asText()));
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("进入视频"), 5000);
        ScreenSupport.click(details, "video_type_tv");
        ServerSupport.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null, 5000);
        Intent room = shadowOf(details).getNextStartedActivity();
        assertEquals(T3RoomPortraitActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(consult.get("id").asText(), room.getStringExtra("arg0"));
    }

    /** My consults by state with the counts on the tabs. */
    @Test
    public void listMyConsultations() throws Exception {
        issue("第一条咨询：皮肤过敏起疹子");
        ConsultIssueReq paid = new ConsultIssueReq();
        paid.deptId = "sd-xhnk";
        paid.payFee = 800;
        issue(paid, "第二条咨询：胃痛要不要做胃镜");

        Activity mine = ScreenSupport.start(MyConsultActivity.class, extras());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("(1)"), 5000);
        ServerSupport.waitFor(() -> ScreenSupport.texts().toString().contains("第一条咨询：皮肤过敏起疹子"), 5000);
        assertTrue(ScreenSupport.texts().toString().contains("第二条咨询：胃痛要不要做胃镜"));
        assertTrue(ScreenSupport.texts().contains("待支付"));
    }

    /** Featured consults of a doctor and of the consult home, and the department, illness and sort filters. */
    @Test
    public void featuredConsultationsAndFilters() throws Exception {
        Activity list = ScreenSupport.start(ConsultListActivity.class, extras("arg0", "王明", "arg1", "doc-101"));
        ServerSupport.waitFor(() -> ScreenSupport.texts().toString().contains("最近饭后胃胀、反酸"), 5000);
        assertFalse(ScreenSupport.texts().toString().contains("夜里咳嗽、胸闷"));
        Activity online = ScreenSupport.start(MDocOnlineActivity.class, extras());
        assertTrue(ScreenSupport.waitFor(() -> textsIn(ScreenSupport.find(online, "choicenes_rl")).contains("夜里咳嗽、胸闷")));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ConsultChoicePage page = new ConsultChoicePage(host);
        host.setContentView(page.getView());
        page.onSelected(0);
        ServerSupport.waitFor(() -> textsIn(page.getView()).contains("夜里咳嗽、胸闷"), 5000);
        assertTrue(textsIn(page.getView()).indexOf("夜里咳嗽") < textsIn(page.getView()).indexOf("最近饭后胃胀"));

        ScreenSupport.click(host, "tab_condition_1_ll");
        ServerSupport.waitFor(() -> rows(host, "dept_lv") > 0, 5000);
        pick(host, "dept_lv", "内科");
        pick(host, "dept_item_lv", "消化内科");
        ServerSupport.waitFor(() -> !textsIn(page.getView()).contains("夜里咳嗽、胸闷"), 5000);
        assertTrue(textsIn(page.getView()).contains("最近饭后胃胀、反酸"));

        ServerSupport.waitFor(() -> rows(host, "dept_lv") == 0, 5000);
        ScreenSupport.click(host, "tab_condition_2_ll");
        pick(host, "popup_lv", "胃溃疡");
        ServerSupport.waitFor(() -> textsIn(page.getView()).contains("暂无精选咨询"), 5000);
        assertFalse(textsIn(page.getView()).contains("最近饭后胃胀、反酸"));

        ScreenSupport.click(host, "tab_condition_1_ll");
        pick(host, "dept_lv", 0);
        ScreenSupport.click(host, "tab_condition_2_ll");
        pick(host, "popup_lv", 0);
        ScreenSupport.click(host, "tab_condition_3_ll");
        pick(host, "popup_lv", 1);
        ServerSupport.waitFor(() -> textsIn(page.getView()).contains("夜里咳嗽、胸闷"), 5000);
        assertTrue(textsIn(page.getView()).indexOf("最近饭后胃胀") < textsIn(page.getView()).indexOf("夜里咳嗽"));
    }

    /** The end of the featured consults brings their next page; the department filter drops down below the tabs. */
    @Test
    public void featuredConsultationsNextPageAndFilterHeight() throws Exception {
        ObjectNode featured = store.find("consult", "isChoice", "true").get(0);
        List<String> copies = new ArrayList<>();
        for (int i = 0; i < BaseApiTask.PAGE_SIZE; i++) {
            ObjectNode copy = featured.deepCopy();
            copy.remove("id");
            copies.add(store.insert("consult", copy).path("id").asText());
        }
        int total = store.find("consult", "isChoice", "true").size();
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ConsultChoicePage page = new ConsultChoicePage(host);
            host.setContentView(page.getView());
            page.onSelected(0);
            ListView lv = (ListView) ScreenSupport.find(host, "lv");
            ServerSupport.waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == BaseApiTask.PAGE_SIZE, 5000);
            Field listener = com.list.library.view.LoadMoreList.class.getDeclaredField("loadingListener");
            listener.setAccessible(true);
            ((com.list.library.listener.LoadingListener) listener.get(lv)).onLoading(false);
            ServerSupport.waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == total, 5000);
            assertEquals(total, lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());

            ScreenSupport.click(host, "tab_condition_1_ll");
            assertTrue(ScreenSupport.find(host, "dept_lv").getRootView().getHeight() > 0);
        } finally {
            for (String id : copies) {
                store.delete("consult", id);
            }
        }
    }

    /** A consult the doctor ended is rated from its details with dictionary tags; the rating shows in the doctor's reviews. */
    @Test
    public void evaluateAConsultation() throws Exception {
        ObjectNode consult = issue("腰疼三天，弯腰时更疼");
        OtherSide.acceptConsult(store, consult.get("id").asText());
        OtherSide.endConsult(store, consult.get("id").asText());
        Activity details = ScreenSupport.start(BriroLinDetailsActivity.class, extras("arg0", consult.get("id").asText()));
        ServerSupport.waitFor(() -> details.findViewById(brirolin.R.id.option_evaluate_tv).isShown(), 5000);
        ScreenSupport.click(details, "option_evaluate_tv");
        Activity evaluate = follow(details);
        assertEquals(BriroLinEvaluateActivity.class, evaluate.getClass());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("回复及时"), 5000);
        ((RatingBar) ScreenSupport.find(evaluate, "access_rb")).setRating(5);
        ScreenSupport.settle(100);
        clickText(evaluate, "回复及时");
        ScreenSupport.type(evaluate, "count_input_et", "医生很耐心");
        ScreenSupport.click(evaluate, "bar_right_tv");
        ServerSupport.waitFor(() -> "6".equals(consult.path("consultStatus").asText()), 5000);
        ObjectNode comment = store.find("comment", "commenteeId", "doc-101").stream()
                .filter(c -> consult.get("id").asText().equals(c.path("sysComment").path("moudleId").asText()))
                .findFirst().get();
        assertEquals("10", comment.path("sysComment").path("score").asText());
        assertEquals("回复及时,医生很耐心", comment.path("sysComment").path("content").asText());
        assertTrue(evaluate.isFinishing());
    }

    /** A low rating offers the complaint hint; orders of other modules are rated too. */
    @Test
    public void complaintHintAndOrderEvaluations() throws Exception {
        Activity order = ScreenSupport.start(BriroLinEvaluateActivity.class, extras("arg0", "-1", "arg1", "order-77", "arg2", "057901"));
        ((RatingBar) ScreenSupport.find(order, "access_rb")).setRating(1);
        ScreenSupport.click(order, "unfair_tv");
        ServerSupport.waitFor(() -> ScreenSupport.texts().toString().contains("0579-80000000"), 5000);
        ScreenSupport.click(order, "bar_right_tv");
        ServerSupport.waitFor(() -> order.isFinishing(), 5000);
        ObjectNode comment = store.find("comment", "patId", user.id).stream()
                .filter(c -> "order-77".equals(c.path("sysComment").path("moudleId").asText())).findFirst().get();
        assertEquals("ONLINE_OUTPATIENT", comment.path("sysComment").path("moudleType").asText());
        assertEquals("2", comment.path("sysComment").path("score").asText());

        Activity recipe = ScreenSupport.start(BriroLinEvaluateActivity.class, extras("arg0", "3", "arg1", "recipe-5"));
        ((RatingBar) ScreenSupport.find(recipe, "access_rb")).setRating(4);
        ScreenSupport.click(recipe, "bar_right_tv");
        ServerSupport.waitFor(() -> recipe.isFinishing(), 5000);
        assertEquals(PrescriptionSuccessPageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** What the server refuses: paying a free consult, answering a finished one, evaluating a running one. */
    @Test
    public void refusedRequests() throws Exception {
        ObjectNode consult = issue("手指关节肿痛");
        RecordingListener listener = new RecordingListener();
        brirolin.net.pay.PayTask pay = new brirolin.net.pay.PayTask(listener);
        pay.setPayInfo(consult.get("id").asText(), true);
        pay.request("1");
        ServerSupport.waitFor(listener::answered, 5000);
        assertEquals(6320, listener.what);
        assertEquals("该咨询无需支付", listener.msg);

        consult.put("consultStatus", "4");
        listener.reset();
        brirolin.net.manager.consult.SendMessagePresenter send = new brirolin.net.manager.consult.SendMessagePresenter(listener);
        send.bindConsult(consult.get("id").asText(), "ONE2ONEPIC");
        send.sendText("还在吗", "0", "TEXT");
        send.markSent("s1");
        ServerSupport.waitFor(listener::answered, 5000);
        assertEquals(704, listener.what);
        assertEquals("s1", listener.other);

        consult.put("consultStatus", "3");
        listener.reset();
        brirolin.net.manager.consult.EvaluatePresenter evaluate = new brirolin.net.manager.consult.EvaluatePresenter(listener);
        evaluate.evaluateWithType("ONE2ONEPIC", consult.get("id").asText(), 8, "");
        evaluate.execute();
        ServerSupport.waitFor(listener::answered, 5000);
        assertEquals(8031, listener.what);
        assertEquals("3", consult.path("consultStatus").asText());
    }

    private ObjectNode issue(String content) {
        ConsultIssueReq req = new ConsultIssueReq();
        req.docId = "doc-101";
        return issue(req, content);
    }

    /** Issues a consult as the app does (a doctor's consult, or a paid department one). */
    private ObjectNode issue(ConsultIssueReq req, String content) {
        req.consulterName = AccountSupport.NAME;
        req.consultContent = content;
        RecordingListener listener = new RecordingListener();
        ConsultIssueTask task = new ConsultIssueTask(listener);
        if (req.deptId != null) task.issuePlatformPic(req);
        else task.issueOneToOnePic(req);
        task.request();
        ServerSupport.waitFor(listener::answered, 5000);
        assertEquals(126, listener.what);
        for (ObjectNode consult : store.find("consult", "userId", user.id)) {
            if (content.equals(consult.path("consultContent").asText())) return consult;
        }
        throw new AssertionError("consult not kept: " + content);
    }

    static Map<String, String> extras(String... pairs) {
        Map<String, String> extras = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) extras.put(pairs[i], pairs[i + 1]);
        return extras;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the screen the last one opened, with its intent. */
    static Activity follow(Activity from) {
        Intent next = nextStarted();
        assertNotNull(next);
        Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        ScreenSupport.settle(500);
        return screen;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void clickItem(Activity screen, String listId, int position) {
        RecyclerView list = (RecyclerView) ScreenSupport.find(screen, listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ScreenSupport.settle(100);
    }

    /** Picks the row of a visible list (a popup's too) showing the text. */
    static void pick(Activity screen, String listId, String text) {
        ListView list = (ListView) ScreenSupport.find(screen, listId);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            String shown = item instanceof String ? (String) item : describe(item);
            if (text.equals(shown)) {
                pick(screen, listId, i);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + listId);
    }

    /** Rows of a shown list, 0 when none is shown. */
    static int rows(Activity screen, String listId) {
        try {
            return ((ListView) ScreenSupport.find(screen, listId)).getCount();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    static void pick(Activity screen, String listId, int position) {
        ListView list = (ListView) ScreenSupport.find(screen, listId);
        list.performItemClick(null, position, position);
        ScreenSupport.settle(300);
    }

    private static String describe(Object item) {
        try {
            return String.valueOf(item.getClass().getField("deptName").get(item));
        } catch (ReflectiveOperationException e) {
            return String.valueOf(item);
        }
    }

    /** The texts shown under a view, in layout order. */
    static String textsIn(View view) {
        StringBuilder texts = new StringBuilder();
        if (!view.isShown()) return "";
        if (view instanceof android.widget.TextView) texts.append(((android.widget.TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(textsIn(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    static void clickText(Activity screen, String text) {
        for (View root : ScreenSupport.windows()) {
            View view = findText(root, text);
            if (view != null) {
                view.performClick();
                ScreenSupport.settle(100);
                return;
            }
        }
        throw new AssertionError("no view showing " + text);
    }

    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
