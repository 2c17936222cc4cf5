package evnelia;

import com.app.ui.activity.MainApplication;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.media.config.entity.MediaEntity;

import evnelia.net.manager.continuation.ContinuationApi;
import evnelia.net.payment.ApplyPayTask;
import evnelia.net.req.continuation.AddContinuationReq;
import evnelia.net.request.prescription.order.TakeMedicineRequest;
import evnelia.net.res.continuation.ContinuationsRes;
import evnelia.ui.activity.ContinuationDeptActivity;
import evnelia.ui.activity.ContinuationMainActivity;
import evnelia.ui.activity.apply.ApplySuccessActivity;
import evnelia.ui.activity.apply.HisPresActivity;
import evnelia.ui.activity.apply.OuterCourtActivity;
import evnelia.ui.activity.pay.PayContinuationActivity;
import evnelia.ui.activity.prescription.ConfOrdersPresActivity;
import evnelia.ui.activity.prescription.me.MePreActivity;
import evnelia.ui.activity.prescription.me.MePreDetailsActivity;
import localserver.AccountServices;
import localserver.OtherSide;
import localserver.Payments;
import localserver.Store;
import lorrizo.ui.activity.express.ExpressAddrOptionActivity;
import mgeneral.ui.activity.ContinuedRecordActivity;
import modulebase.data.doc.DeptsMinorBean;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.ImagePickActivity;
import modulebase.ui.activity.ModuleApplication;
import support.AccountSupport;
import support.RecordingListener;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The repeat-prescription and my-prescription jobs through their screens and the local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class PresJobsTest {
    private Store store;
    private UserPat user;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        user = AccountSupport.login();
        for (ObjectNode row : store.find("continuation", "userId", user.id)) {
            store.delete("continuation", row.get("id").asText());
        }
        // the prescription orders as the doctors issued them
        try (InputStream in = getClass().getResourceAsStream("/localserver/pres.json")) {
            for (JsonNode order : store.mapper().readTree(in).path("recipeOrder")) {
                store.delete("recipeOrder", order.get("id").asText());
                store.insert("recipeOrder", (ObjectNode) order);
            }
        }
        for (ObjectNode address : store.find("address", "userId", user.id)) {
            store.delete("address", address.get("id").asText());
        }
    }

    @After
    public void tearDown() {
        com.alipay.sdk.app.PayTask.setPaid(false);
    }

    /** Repeat of a hospital prescription: hospital, patient card, history, details, the application, its record. */
    @Test
    public void renewAHistoryPrescription() throws Exception {
        bindHospitalCard();
        Activity main = ScreenSupport.start(ContinuationMainActivity.class, extras());
        ScreenSupport.click(main, "consul_dept_price_tv");
        ScreenSupport.click(main, "fast_consult_rl");
        Activity hospitals = follow();
        assertTrue(ScreenSupport.texts().contains("市第一人民医院"));
        clickRow(hospitals, "lv", 0, "item_rl");
        Activity apply = follow();
        assertTrue(ScreenSupport.texts().contains("P10001(市民卡)"));
        ScreenSupport.click(apply, "tvNext");
        ScreenSupport.click(apply, "his_pres_rl");
        Activity history = follow();
        assertTrue(ScreenSupport.texts().contains("慢性胃炎"));
        ((ListView) ScreenSupport.find(history, "lv")).performItemClick(null, 0, 0);
        Activity details = follow();
        assertTrue(ScreenSupport.texts().contains("奥美拉唑肠溶胶囊"));

        ScreenSupport.click(details, "application_renewal_tv");
        ServerSupport.waitFor(() -> !store.find("continuation", "userId", user.id).isEmpty(), 5000);
        ObjectNode repeat = store.find("continuation", "userId", user.id).get(0);
        assertEquals("INSIDE", repeat.path("replyType").asText());
        assertEquals("APPLYING", repeat.path("replyStatus").asText());
        assertEquals("CF20240001", repeat.path("previousPrescriptionNo").asText());
        assertEquals("ch-1", repeat.path("hosId").asText());
        Activity success = follow();
        assertEquals(ApplySuccessActivity.class, success.getClass());
        ScreenSupport.settle(500);
        assertEquals(repeat.get("id").asText(), items(main.findViewById(id(main, "lv")), ContinuationsRes.class).get(0).id);

        ScreenSupport.click(success, "cbApplyContinuation");
        follow();
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("请耐心等待医生处理，医生可能会联系您。"), 5000);
        assertTrue(ScreenSupport.texts().contains("申请中"));
    }

    /** A repeat of a hospital prescription at a hospital that charges goes on to paying, the waiting dialog closed. */
    @Test
    public void renewAHistoryPrescriptionThatCosts() throws Exception {
        bindHospitalCard();
        store.get("bookHos", "ch-1").put("conPrice", "500");
        try {
            Intent intent = new Intent(ModuleApplication.appContext, HisPresActivity.class)
                    .putExtra("bean", user.patRecord).putExtra("arg0", "057901").putExtra("arg1", "ch-1");
            Activity history = Robolectric.buildActivity(HisPresActivity.class, intent).setup().get();
            ServerSupport.waitFor(() -> ScreenSupport.texts().contains("慢性胃炎"), 5000);
            ((ListView) ScreenSupport.find(history, "lv")).performItemClick(null, 0, 0);
            Activity details = follow();
            ScreenSupport.click(details, "application_renewal_tv");
            assertEquals(PayContinuationActivity.class, follow().getClass());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            store.get("bookHos", "ch-1").put("conPrice", "0");
        }
    }

    /** Repeat from a photo of an outside prescription at a hospital that charges: upload, apply, pay. */
    @Test
    public void renewFromAPhotoAndPay() throws Exception {
        Intent intent = new Intent(ModuleApplication.appContext, OuterCourtActivity.class);
        intent.putExtra("bean", user.patRecord);
        intent.putExtra("arg0", "ch-2");
        OuterCourtActivity court = Robolectric.buildActivity(OuterCourtActivity.class, intent).setup().get();
        ScreenSupport.click(court, "cbNext");
        assertEquals("请选择图片上传", ShadowToast.getTextOfLatestToast());
        assertTrue(nextStarted() == null);

        int uploads = store.all("atta").size();
        Method upload = ImagePickActivity.class.getDeclaredMethod("uploadMedia", List.class);
        upload.setAccessible(true);
        upload.invoke(court, Collections.singletonList(photo()));
        ServerSupport.waitFor(() -> store.all("atta").size() > uploads, 5000);
        ScreenSupport.settle(500);
        ScreenSupport.type(court, "etRemarks", "降压药快吃完了");
        ScreenSupport.click(court, "cbNext");
        Activity apply = follow();
        ScreenSupport.click(apply, "cbNext");
        ServerSupport.waitFor(() -> !store.find("continuation", "userId", user.id).isEmpty(), 5000);
        ObjectNode repeat = store.find("continuation", "userId", user.id).get(0);
        assertEquals("EXTERNAL", repeat.path("replyType").asText());
        assertEquals("WAITPAY", repeat.path("replyStatus").asText());
        assertEquals("降压药快吃完了", repeat.path("remark").asText());
        assertEquals(1, repeat.path("attaIdList").size());

        Activity pay = follow();
        assertEquals(PayContinuationActivity.class, pay.getClass());
        assertTrue(ScreenSupport.texts().contains("￥5"));
        com.alipay.sdk.app.PayTask.setPaid(true);
        ScreenSupport.click(pay, "pay_tv");
        Intent next = waitForStarted();
        assertEquals(ApplySuccessActivity.class.getName(), next.getComponent().getClassName());
        // paid once the payment provider confirms it
        assertEquals("WAITPAY", repeat.path("replyStatus").asText());
        assertTrue(Payments.confirm(store, "continuation", repeat.get("id").asText()));
        assertEquals("APPLYING", repeat.path("replyStatus").asText());
    }

    /** A repeat for an illness: the departments and illnesses open the doctors of the department. */
    @Test
    public void chooseTheDepartmentOfAnIllness() throws Exception {
        Activity depts = ScreenSupport.start(ContinuationDeptActivity.class, extras());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("哮喘"), 5000);
        assertTrue(ScreenSupport.texts().containsAll(java.util.Arrays.asList("消化内科", "呼吸内科", "骨科", "慢性胃炎")));
        android.view.ViewGroup tags = (android.view.ViewGroup) ScreenSupport.find(depts, "tgl_disease_item");
        View tag = null;
        for (int i = 0; i < tags.getChildCount(); i++) {
            if ("哮喘".equals(textOf(tags.getChildAt(i)))) tag = tags.getChildAt(i);
        }
        assertNotNull(tag);
        tag.performClick();
        ScreenSupport.settle(300);
        Intent next = nextStarted();
        assertEquals("dranodor.ui.activity.doc.MDocQueryActivity", next.getComponent().getClassName());
        DeptsMinorBean dept = (DeptsMinorBean) next.getSerializableExtra("bean");
        assertEquals("sd-hxnk", dept.deptCode);
        assertEquals("呼吸内科", dept.deptName);
    }

    /** The records of the user's repeats, all and by state. */
    @Test
    public void seeTheRepeatRecords() throws Exception {
        addRepeat("APPLYING", 1000);
        addRepeat("CANCEL", 2000);
        Activity records = ScreenSupport.start(ContinuedRecordActivity.class, extras());
        ServerSupport.waitFor(() -> pageRows(records, 3).size() == 1, 5000);
        assertEquals("CANCEL", pageRows(records, 3).get(0).replyStatus);
        assertEquals(2, pageRows(records, 0).size());
        assertEquals("CANCEL", pageRows(records, 0).get(0).replyStatus);
        assertEquals("APPLYING", pageRows(records, 1).get(0).replyStatus);
    }

    /** Delivery: my prescriptions, one waiting for a choice, the address and courier, payment. */
    @Test
    public void haveThePrescribedDrugsDelivered() throws Exception {
        addAddress();
        MePreActivity mine = ScreenSupport.start(MePreActivity.class, extras());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("全部(3)"), 5000);
        RecyclerView orders = (RecyclerView) ScreenSupport.find(mine, "view_rv");
        assertEquals(3, orders.getAdapter().getItemCount());
        layout(orders);
        // the row's buttons keep their layout's background, so their words show on it
        TextView home = orders.findViewHolderForAdapterPosition(1).itemView.findViewById(id(mine, "home_cb"));
        assertTrue(home.isShown());
        assertNotEquals(home.getCurrentTextColor(), ((ColorDrawable) home.getBackground()).getColor());
        orders.findViewHolderForAdapterPosition(1).itemView.performClick();
        ScreenSupport.settle(300);
        Activity details = follow();
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("胃溃疡") || ScreenSupport.texts().contains("诊断：胃溃疡"), 5000);
        ScreenSupport.click(details, "home_cb");
        Activity confirm = follow();
        assertEquals(ConfOrdersPresActivity.class, confirm.getClass());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("顺丰速运"), 5000);
        ScreenSupport.click(confirm, "payment_tv");
        ObjectNode order = store.get("recipeOrder", "ro-2");
        ServerSupport.waitFor(() -> "LOGISTICS".equals(order.path("takeMode").asText()), 5000);
        assertEquals(1200, order.path("logisticsPrice").asInt());
        assertEquals(7450 + 1200, order.path("totalPrice").asInt());
        assertEquals("人民路100号", order.path("onlineShipping").path("shippingAddress").asText());

        Activity pay = follow();
        com.alipay.sdk.app.PayTask.setPaid(true);
        ScreenSupport.click(pay, "pay_tv");
        Intent next = waitForStarted();
        assertEquals(MePreDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ro-2", next.getStringExtra("arg0"));
        assertTrue(Payments.confirm(store, "recipeOrder", "ro-2"));
        assertEquals("WAITTAKE", order.path("status").asText());

        // the pharmacy sends the drugs off; the patient confirms receipt
        OtherSide.shipOrder(store, "ro-2");
        Activity shipped = ScreenSupport.start(MePreDetailsActivity.class, extras("arg0", "ro-2"));
        ServerSupport.waitFor(() -> isShown(shipped, "receiving_cb"), 5000);
        ScreenSupport.click(shipped, "receiving_cb");
        ScreenSupport.click(shipped, "dialog_right_tv");
        ServerSupport.waitFor(() -> "COMPLETE".equals(order.path("status").asText()), 5000);
    }

    /** An address picked for another screen's order, while the repeat page is open, is not taken for a repeat there. */
    @Test
    public void anAddressPickedForAnotherOrderPassesTheRepeatPage() throws Exception {
        addAddress();
        store.find("address", "userId", user.id).get(0).put("latitude", "29.08").put("longitude", "119.65");
        ScreenSupport.start(ContinuationMainActivity.class, extras());
        ScreenSupport.Failures failures = new ScreenSupport.Failures(ContinuationMainActivity.class);
        EventBus.getDefault().register(failures);
        try {
            Activity option = ScreenSupport.start(ExpressAddrOptionActivity.class, extras());
            ScreenSupport.click(option, "addr_option_tv");
            assertTrue(option.isFinishing());
            assertEquals(0, failures.count);
        } finally {
            EventBus.getDefault().unregister(failures);
        }
    }

    /** Pick-up at a pharmacy nearby: one lacks a drug, the other is chosen; then the drugs are taken. */
    @Test
    public void collectThePrescribedDrugsAtAPharmacy() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity details = ScreenSupport.start(MePreDetailsActivity.class, extras("arg0", "ro-2"));
        ScreenSupport.click(details, "self_taking_cb");
        Activity map = follow();
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("百草堂药店"), 5000);
        ListView pharmacies = (ListView) ScreenSupport.find(map, "pharmacy_lv");
        assertEquals("康康大药房（人民路店）", textOf(pharmacies.getAdapter().getView(0, null, pharmacies)).split("\n")[0]);

        pharmacies.performItemClick(null, 1, 1);
        ServerSupport.waitFor(() -> isShown(map, "unselect_tv"), 5000);
        ScreenSupport.click(map, "unselect_tv");
        assertEquals("该药店缺药，请选择其他药店", ShadowToast.getTextOfLatestToast());

        pharmacies.performItemClick(null, 0, 0);
        ServerSupport.waitFor(() -> isShown(map, "select_tv"), 5000);
        ScreenSupport.click(map, "select_tv");
        ScreenSupport.click(map, "dialog_right_tv");
        ObjectNode order = store.get("recipeOrder", "ro-2");
        ServerSupport.waitFor(() -> "WAITTAKE".equals(order.path("status").asText()), 5000);
        assertEquals("SELF", order.path("takeMode").asText());
        assertEquals("ph-1", order.path("takeHosId").asText());

        // the pharmacy hands the drugs out; the patient confirms having taken them
        OtherSide.shipOrder(store, "ro-2");
        Activity shown = follow();
        ServerSupport.waitFor(() -> isShown(shown, "take_medicine_cb"), 5000);
        assertTrue(ScreenSupport.texts().contains("康康大药房（人民路店）"));
        ScreenSupport.click(shown, "take_medicine_cb");
        ScreenSupport.click(shown, "dialog_right_tv");
        ServerSupport.waitFor(() -> "COMPLETE".equals(order.path("status").asText()), 5000);
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("已完成"), 5000);
    }

    /** A Chinese recipe: the decoction fee (per dose × doses) counts only while decoction is chosen. */
    @Test
    public void decoctionFeeCountsOnlyWhenChosen() throws Exception {
        addAddress();
        Intent intent = new Intent(ModuleApplication.appContext, ConfOrdersPresActivity.class);
        intent.putExtra("bean", order("ro-3"));
        Activity confirm = Robolectric.buildActivity(ConfOrdersPresActivity.class, intent).setup().get();
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("￥105.00") || ScreenSupport.texts().contains("￥105"), 5000);
        String withFee = textOf(ScreenSupport.find(confirm, "total_amount_tv"));
        ((android.widget.RadioButton) ScreenSupport.find(confirm, "radio_button2")).setChecked(true);
        String withoutFee = textOf(ScreenSupport.find(confirm, "total_amount_tv"));
        assertTrue(withFee, withFee.contains("150.6"));
        assertTrue(withoutFee, withoutFee.contains("45.6"));

        ScreenSupport.click(confirm, "payment_tv");
        ObjectNode order = store.get("recipeOrder", "ro-3");
        ServerSupport.waitFor(() -> "LOGISTICS".equals(order.path("takeMode").asText()), 5000);
        assertEquals(0, order.path("decoctingPrice").asInt());
        assertEquals(3360 + 1200, order.path("totalPrice").asInt());
    }

    /** What a request lacks or an order's state forbids comes back as the server's error. */
    @Test
    public void refusedRequestsShowTheServersMessage() throws Exception {
        RecordingListener listener = new RecordingListener();
        ContinuationApi add = new ContinuationApi(listener);
        AddContinuationReq req = new AddContinuationReq();
        req.compatId = user.patRecord.id;
        req.hosId = "ch-2";
        add.setAddContinuation(req, "EXTERNAL");
        add.request();
        ServerSupport.waitFor(listener::answered, 5000);
        assertEquals(301, listener.what);
        assertEquals("请上传处方照片", listener.msg);

        listener.reset();
        TakeMedicineRequest take = new TakeMedicineRequest(listener);
        take.setPrescriptionId("ro-2");
        take.request();
        ServerSupport.waitFor(listener::answered, 5000);
        assertEquals(128, listener.what);
        assertEquals("该处方不能确认取药", listener.msg);

        listener.reset();
        ApplyPayTask pay = new ApplyPayTask(listener);
        pay.setOrderId("ro-2");
        pay.request("1");
        ServerSupport.waitFor(listener::answered, 5000);
        assertEquals(101, listener.what);
        assertEquals("请先选择配送到家", listener.msg);
        assertEquals("AUDIT", store.get("recipeOrder", "ro-2").path("status").asText());
    }

    // ------------------------------------------------------------------ helpers

    /** The self patient's card at the hospital, as the card binding job leaves it. */
    private void bindHospitalCard() {
        ObjectNode self = AccountServices.selfPatient(store, user.id);
        if (!store.find("hosCard", "commpatId", self.get("id").asText()).isEmpty()) return;
        ObjectNode card = store.newRecord();
        card.put("userId", user.id);
        card.put("commpatId", self.get("id").asText());
        card.put("orgid", "057901");
        card.put("patientid", "P10001");
        card.put("medcardno", "A10001");
        card.put("medcardtype", "2");
        card.put("hosName", "市第一人民医院");
        store.insert("hosCard", card);
    }

    /** A delivery address of the user, as the address job leaves it. */
    private void addAddress() {
        ObjectNode address = store.newRecord();
        address.put("userId", user.id);
        address.put("name", "测试用户");
        address.put("mobile", "13800000001");
        address.put("areaCode", "330702");
        address.put("areaName", "浙江省金华市婺城区");
        address.put("address", "人民路100号");
        address.put("isDefault", true);
        store.insert("address", address);
    }

    /** A repeat the user applied for earlier, in the state the doctor left it. */
    private void addRepeat(String status, long time) {
        ObjectNode repeat = store.newRecord();
        repeat.put("userId", user.id);
        repeat.put("replyType", "EXTERNAL");
        repeat.put("replyStatus", status);
        repeat.put("replyTime", time);
        repeat.put("hosId", "ch-2");
        repeat.put("commpatName", "测试用户");
        store.insert("continuation", repeat);
    }

    private evnelia.net.res.prescriptions.RecipeOrderRes order(String id) throws Exception {
        return store.mapper().convertValue(store.get("recipeOrder", id), evnelia.net.res.prescriptions.RecipeOrderRes.class);
    }

    private static MediaEntity photo() throws Exception {
        File file = File.createTempFile("prescription", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaEntity entity = new MediaEntity();
        entity.filePathSource = file.getPath();
        entity.filePath = file.getPath();
        return entity;
    }

    /** The repeats listed on one tab of the records page. */
    private static List<ContinuationsRes> pageRows(Activity records, int tab) {
        androidx.viewpager.widget.ViewPager outer = (androidx.viewpager.widget.ViewPager) ScreenSupport.find(records, "view_pager");
        modulebase.ui.adapter.TabPagerAdapter pages = (modulebase.ui.adapter.TabPagerAdapter) outer.getAdapter();
        View fast = pages.pages.get(0).getView();
        androidx.viewpager.widget.ViewPager inner = fast.findViewById(records.getResources().getIdentifier("view_pager", "id", records.getPackageName()));
        View page = ((modulebase.ui.adapter.TabPagerAdapter) inner.getAdapter()).pages.get(tab).getView();
        return items(page.findViewById(records.getResources().getIdentifier("lv", "id", records.getPackageName())), ContinuationsRes.class);
    }

    private static <T> List<T> items(View list, Class<T> type) {
        Adapter adapter = ((ListView) list).getAdapter();
        List<T> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) items.add(type.cast(adapter.getItem(i)));
        }
        return items;
    }

    private static String textOf(View view) {
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String child = textOf(group.getChildAt(i));
                if (child.isEmpty()) continue;
                if (text.length() > 0) text.append("\n");
                text.append(child);
            }
        }
        return text.toString();
    }

    private static boolean isShown(Activity screen, String idName) {
        try {
            return ScreenSupport.find(screen, idName) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 1600);
    }

    private static int id(Activity screen, String idName) {
        return screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
    }

    static void clickRow(Activity screen, String listId, int position, String rowId) {
        ListView list = (ListView) ScreenSupport.find(screen, listId);
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(screen.getResources().getIdentifier(rowId, "id", screen.getPackageName())).performClick();
        ScreenSupport.settle(300);
    }

    static Map<String, String> extras(String... pairs) {
        Map<String, String> extras = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) extras.put(pairs[i], pairs[i + 1]);
        return extras;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent waitForStarted() {
        Intent[] next = new Intent[1];
        ServerSupport.waitFor(() -> (next[0] = nextStarted()) != null, 5000);
        assertNotNull(next[0]);
        return next[0];
    }

    static Activity follow() throws Exception {
        Intent next = waitForStarted();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ScreenSupport.settle(500);
        return screen;
    }
}
