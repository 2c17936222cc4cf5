package veltera;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.wxapi.WXPayEntryActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import localserver.Payments;
import localserver.Store;
import mmine.MineScreens;
import modulebase.net.res.pat.UserPat;
import support.AccountSupport;
import support.RecordingListener;
import support.ScreenSupport;
import support.ServerSupport;
import veltera.net.physical.OrderSubmitRequest;
import veltera.net.res.order.OrderComboVo;
import veltera.ui.activity.order.HealthyOrderDetailsActivity;
import veltera.ui.activity.order.HealthyOrderListActivity;
import veltera.ui.activity.organiztion.HealthyOrganizationListActivity;
import veltera.ui.activity.physical.HealthyPhysicalComboAffirmActivity;
import veltera.ui.activity.physical.HealthyPhysicalComboDetailsActivity;
import veltera.ui.activity.physical.HealthyPhysicalCenterActivity;
import veltera.ui.activity.physical.HealthyPhysicalPayActivity;
import veltera.ui.adapter.base.MonthAdapter;
import veltera.ui.adapter2.PhysicalComboAdapter;
import veltera.ui.bean.DateEntity;

import static mmine.MineScreens.extras;
import static mmine.MineScreens.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Booking a check-up package and managing the check-up orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class CheckupJobTest {
    private Store store;
    private UserPat user;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        user = AccountSupport.login();
        for (ObjectNode row : store.find("hcOrder", "userId", user.id)) {
            store.delete("hcOrder", row.get("id").asText());
        }
    }

    @After
    public void tearDown() throws Exception {
        MineScreens.release();
        com.alipay.sdk.app.PayTask.setPaid(false);
    }

    /** Centre, package, a day with places left, the confirmation and the WeChat payment; the booking takes a place. */
    @Test
    public void bookACheckUpPackage() throws Exception {
        Activity centres = ScreenSupport.start(HealthyOrganizationListActivity.class, extras());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("市一医院健康体检中心"), 5000);
        assertTrue(!ScreenSupport.texts().contains("宁波慈康体检中心"));
        clickRow(centres, "organization_list_rv", 0);
        Activity centre = follow();
        assertEquals(HealthyPhysicalCenterActivity.class, centre.getClass());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("入职基础套餐"), 5000);
        RecyclerView packages = (RecyclerView) ScreenSupport.find(centre, "plan_list_rv");
        assertEquals(2, ((PhysicalComboAdapter) packages.getAdapter()).getData().size());
        clickRow(centre, "plan_list_rv", 0);
        Activity details = follow();
        assertEquals(HealthyPhysicalComboDetailsActivity.class, details.getClass());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("体检机构: 市一医院健康体检中心"), 5000);

        ScreenSupport.click(details, "combo_physical_appointment_tv");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        if (tomorrow.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            ScreenSupport.click(details, "next_month");
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(tomorrow.getTime());
        GridView days = (GridView) ScreenSupport.find(details, "list");
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("余2"), 5000);
        List<DateEntity> cells = ((MonthAdapter) days.getAdapter()).getItems();
        for (int i = 0; i < cells.size(); i++) {
            if (day.equals(cells.get(i).date)) days.performItemClick(null, i, i);
        }
        ScreenSupport.click(details, "ok");
        Activity affirm = follow();
        assertEquals(HealthyPhysicalComboAffirmActivity.class, affirm.getClass());
        assertTrue(ScreenSupport.texts().contains("体检机构: 市一医院健康体检中心"));
        ScreenSupport.click(affirm, "combo_affirm_select_gam_ll");
        ScreenSupport.click(affirm, "option_item_1_tv");
        ScreenSupport.click(affirm, "combo_affirm_pay_tv");
        ServerSupport.waitFor(() -> store.first("hcOrder", "userId", user.id) != null, 5000);
        ObjectNode order = store.first("hcOrder", "userId", user.id);
        assertEquals("cb-1_" + day, order.path("numId").asText());
        assertEquals("UNMARRIED", order.path("maritalStatus").asText());
        assertEquals("WAIT_PAY", order.path("orderStatus").asText());
        assertEquals(user.patRecord.id, order.path("compatId").asText());

        Activity pay = follow();
        assertEquals(HealthyPhysicalPayActivity.class, pay.getClass());
        ScreenSupport.click(pay, "pay_wx_rl");
        ScreenSupport.click(pay, "pay_tv");
        ServerSupport.waitFor(() -> !ShadowLog.getLogsForTag("==>微信请求").isEmpty(), 5000);
        assertEquals("WAIT_PAY", order.path("orderStatus").asText());
        assertTrue(Payments.confirm(store, "hcOrder", order.get("id").asText()));
        PayResp paid = new PayResp();
        paid.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(paid);
        ServerSupport.waitFor(pay::isFinishing, 5000);
        assertEquals("WAIT_CHECK", order.path("orderStatus").asText());

        ScreenSupport.click(details, "combo_physical_appointment_tv");
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("余1"), 5000);
        assertTrue(ScreenSupport.texts().contains("余1"));
    }

    /** The booking calendar steps forward into next year's months and back again. */
    @Test
    public void aMonthOfNextYearCanBeSteppedBackTo() {
        Activity details = ScreenSupport.start(HealthyPhysicalComboDetailsActivity.class, extras("arg0", "cb-1"));
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("体检机构: 市一医院健康体检中心"), 5000);
        ScreenSupport.click(details, "combo_physical_appointment_tv");
        for (int i = 0; i < 12; i++) {
            ScreenSupport.click(details, "next_month");
        }
        ScreenSupport.click(details, "front_month");
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, 11);
        String shown = "当前月份：" + new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(month.getTime());
        assertTrue(ScreenSupport.texts().contains(shown));
    }

    /** An unpaid order is listed, shown without a pay time, cancelled with a reason from its details, then deleted and gone from the list. */
    @Test
    public void cancelAndDeleteAnOrder() throws Exception {
        OrderComboVo booked = book();
        Activity orders = ScreenSupport.start(HealthyOrderListActivity.class, extras());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("入职基础套餐"), 5000);
        clickRow(orders, "view_rv", 0);
        Activity details = follow();
        assertEquals(HealthyOrderDetailsActivity.class, details.getClass());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("取消支付"), 5000);
        assertTrue(ScreenSupport.texts().contains("支付时间:"));
        ScreenSupport.click(details, "order_details_cancelpay_tv");
        ScreenSupport.type(details, "cancel_et", "临时有事");
        ScreenSupport.click(details, "determine_tv");
        ObjectNode order = store.get("hcOrder", booked.id);
        ServerSupport.waitFor(() -> "CANCEL".equals(order.path("orderStatus").asText()), 5000);
        assertEquals("临时有事", order.path("cancelReason").asText());

        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("删除订单"), 5000);
        ScreenSupport.click(details, "order_details_delete_order_tv");
        ScreenSupport.click(details, "determine_tv");
        ServerSupport.waitFor(() -> order.path("deleted").asBoolean(), 5000);
        RecyclerView list = (RecyclerView) ScreenSupport.find(orders, "view_rv");
        ServerSupport.waitFor(() -> list.getAdapter().getItemCount() == 0, 5000);
    }

    /** A day's places are used up by bookings; one more is refused with the server's reason. */
    @Test
    public void aFullDayCannotBeBooked() {
        book();
        book();
        RecordingListener listener = new RecordingListener();
        OrderSubmitRequest request = new OrderSubmitRequest(listener);
        request.setOrderInfo(user.patRecord.id, "cb-1_" + tomorrow(), "", "已婚");
        request.request();
        ServerSupport.waitFor(listener::answered, 5000);
        assertEquals(90036, listener.what);
        assertEquals("该日期号源已约满", listener.msg);
    }

    /** A booking made through the app's own submit task, for tomorrow. */
    private OrderComboVo book() {
        RecordingListener listener = new RecordingListener();
        OrderSubmitRequest request = new OrderSubmitRequest(listener);
        request.setOrderInfo(user.patRecord.id, "cb-1_" + tomorrow(), "", "已婚");
        request.request();
        ServerSupport.waitFor(listener::answered, 5000);
        assertEquals(90035, listener.what);
        return (OrderComboVo) listener.obj;
    }

    private static String tomorrow() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(tomorrow.getTime());
    }

    private static void clickRow(Activity screen, String listId, int position) {
        RecyclerView list = (RecyclerView) ScreenSupport.find(screen, listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ScreenSupport.settle(300);
    }
}
