package mmine;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import localserver.AccountServices;
import localserver.Payments;
import localserver.Store;
import mmine.ui.activity.mailing.ApplyDetailsActivity;
import mmine.ui.activity.mailing.CaseApplyActivity;
import mmine.ui.activity.mailing.CopyApplyActivity;
import mmine.ui.activity.mailing.MyApplyListActivity;
import mmine.ui.activity.mailing.OrderDetailsActivity;
import mmine.ui.activity.mailing.PayMailActivity;
import mmine.ui.activity.mailing.SubmitSuccessfullyActivity;
import mmine.ui.activity.pay.MMinePayRecordActivity;
import modulebase.net.res.pat.UserPat;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static mmine.MineScreens.extras;
import static mmine.MineScreens.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Ordering a copy of a hospital record by mail, paying or cancelling it, and the payment history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MailingJobTest {
    private Store store;
    private UserPat user;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        user = AccountSupport.login();
        for (ObjectNode row : store.find("sendApply", "userId", user.id)) {
            store.delete("sendApply", row.get("id").asText());
        }
    }

    @After
    public void tearDown() throws Exception {
        MineScreens.release();
        com.alipay.sdk.app.PayTask.setPaid(false);
    }

    /** Purpose and content chosen, the form sent for pick-up, paid from the list; the payment shows in the history. */
    @Test
    public void applyPayAndSeeThePayment() throws Exception {
        ObjectNode apply = submitApplication();
        assertEquals("WAITPAY", apply.path("applyStatus").asText());
        assertEquals(1000, apply.path("copyFee").asInt());
        assertEquals(0, apply.path("expressFee").asInt());

        Activity list = ScreenSupport.start(MyApplyListActivity.class, extras());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("待支付"), 5000);
        MineScreens.row((ListView) ScreenSupport.find(list, "rlMyApplication"), 0)
                .findViewById(MineScreens.id(list, "order_type_pay_tv")).performClick();
        Activity order = follow();
        assertEquals(OrderDetailsActivity.class, order.getClass());
        assertTrue(ScreenSupport.texts().contains("窗口自取"));
        ScreenSupport.click(order, "tvPayment");
        Activity pay = follow();
        assertEquals(PayMailActivity.class, pay.getClass());
        com.alipay.sdk.app.PayTask.setPaid(true);
        ScreenSupport.click(pay, "pay_tv");
        assertEquals(MyApplyListActivity.class.getName(), MineScreens.waitForStarted().getComponent().getClassName());
        assertEquals("WAITPAY", apply.path("applyStatus").asText());
        assertTrue(Payments.confirm(store, "sendApply", apply.get("id").asText()));
        assertEquals("PAID", apply.path("applyStatus").asText());

        ScreenSupport.start(MMinePayRecordActivity.class, extras());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("市第一人民医院病案室"), 5000);
        assertTrue(ScreenSupport.texts().contains("￥10"));
        assertTrue(ScreenSupport.texts().contains("病历邮寄"));
    }

    /** Paid from its details screen, the application returns to those details, which still show it. */
    @Test
    public void payFromTheDetails() throws Exception {
        submitApplication();
        Activity list = ScreenSupport.start(MyApplyListActivity.class, extras());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("待支付"), 5000);
        ListView rows = (ListView) ScreenSupport.find(list, "rlMyApplication");
        rows.performItemClick(MineScreens.row(rows, 0), 0, 0);
        Activity details = follow();
        assertEquals(ApplyDetailsActivity.class, details.getClass());
        ScreenSupport.click(details, "order_type_pay_tv");
        ScreenSupport.click(follow(), "tvPayment");
        Activity pay = follow();
        com.alipay.sdk.app.PayTask.setPaid(true);
        ScreenSupport.click(pay, "pay_tv");
        assertSame(details, ScreenSupport.reopen(details, MineScreens.waitForStarted()));
        assertEquals("ZY20240001", ((TextView) details.findViewById(MineScreens.id(details, "tvHosNumber"))).getText().toString());
    }

    /** An application cancelled from the list is cancelled on the server and can no longer be paid. */
    @Test
    public void cancelAnApplication() throws Exception {
        ObjectNode apply = submitApplication();
        Activity list = ScreenSupport.start(MyApplyListActivity.class, extras());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("待支付"), 5000);
        MineScreens.row((ListView) ScreenSupport.find(list, "rlMyApplication"), 0)
                .findViewById(MineScreens.id(list, "order_cancel_apply_tv")).performClick();
        ScreenSupport.settle(300);
        assertTrue(ScreenSupport.texts().contains("确定取消病历复印申请吗？"));
        ScreenSupport.click(list, "dialog_right_tv");
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("已取消"), 5000);
        assertEquals("CANCEL", apply.path("applyStatus").asText());
    }

    /** Without an ID number the form first sends the user to complete it; back on the form, the patient shows. */
    @Test
    public void idNumberCompletedFromTheFormFillsThePatient() throws Exception {
        ObjectNode account = AccountServices.account(store, user.id);
        account.put("patIdcard", "");
        try {
            user = AccountSupport.login();
            ActivityController<CopyApplyActivity> form = Robolectric.buildActivity(CopyApplyActivity.class).setup();
            ScreenSupport.click(form.get(), "dialog_right_tv");
            form.pause();
            Activity edit = follow();
            ServerSupport.waitFor(() -> ScreenSupport.texts().stream().anyMatch(text -> text.startsWith("请填写您的")), 10000);
            ScreenSupport.type(edit, "id_card_et", "330102198506150024");
            ScreenSupport.click(edit, "submit_in_button");
            ServerSupport.waitFor(edit::isFinishing, 20000);
            form.resume();
            TextView name = form.get().findViewById(MineScreens.id(form.get(), "tvName"));
            assertEquals(user.patRecord.commpatName, name.getText().toString());
        } finally {
            AccountServices.setIdentity(store, account, AccountSupport.IDCARD, "CN", null, null);
        }
    }

    /** The copy application as a user fills it in, sent for pick-up at the window. */
    private ObjectNode submitApplication() throws Exception {
        Activity purposes = ScreenSupport.start(CaseApplyActivity.class, extras("arg0", "3307830001"));
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("保险理赔"), 5000);
        RecyclerView purposeList = (RecyclerView) ScreenSupport.find(purposes, "rclPurpose");
        for (int i = 0; i < purposeList.getChildCount(); i++) {
            android.widget.TextView item = purposeList.getChildAt(i).findViewById(MineScreens.id(purposes, "tvPurpose"));
            if ("保险理赔".equals(item.getText().toString())) item.performClick();
        }
        ScreenSupport.settle(300);
        ScreenSupport.type(purposes, "etRemarksText", "用于商业保险理赔");
        ScreenSupport.click(purposes, "tvNext");
        Activity form = follow();
        assertEquals(CopyApplyActivity.class, form.getClass());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains(user.patRecord.commpatName), 5000);
        assertTrue(ScreenSupport.texts().contains("请如实填写住院信息，并上传就诊人身份证正反面照片。"));
        ScreenSupport.click(form, "tvWindow");
        ScreenSupport.type(form, "etHosNum", "ZY20240001");
        ScreenSupport.click(form, "tvNext");
        ServerSupport.waitFor(() -> store.first("sendApply", "userId", user.id) != null, 5000);
        Activity done = follow();
        assertEquals(SubmitSuccessfullyActivity.class, done.getClass());
        assertTrue(ScreenSupport.texts().contains("医院将在3个工作日内审核，审核通过后按您选择的方式寄出或通知取件。"));
        ObjectNode apply = store.first("sendApply", "userId", user.id);
        assertEquals("[\"保险理赔\"]", apply.path("copyPurpose").asText());
        assertTrue(apply.path("copyContent").asText().contains("诊断证明"));
        assertEquals("TAKE", apply.path("appointmentType").asText());
        assertEquals("ZY20240001", apply.path("hospitalizedNo").asText());
        return apply;
    }
}
