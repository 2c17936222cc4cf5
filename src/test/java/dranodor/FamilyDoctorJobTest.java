package dranodor;

import com.app.ui.activity.MainActivity;
import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import dranodor.net.res.article.PatContract;
import dranodor.ui.activity.family.MechanismsActivity;
import dranodor.ui.activity.family.team.TeamApplyServiceActivity;
import dranodor.ui.activity.family.team.TeamConDetActivity;
import dranodor.ui.activity.family.team.TeamDetailsActivity;
import dranodor.ui.activity.family.team.TeamOrdersActivity;
import dranodor.ui.activity.family.team.TeamOrdersDetailsActivity;
import dranodor.ui.activity.family.team.TeamSucceedActivity;
import dranodor.ui.home.DocHomeFragment;
import dranodor.ui.model.form.FormItem;
import localserver.AccountServices;
import localserver.OtherSide;
import localserver.Store;
import modulebase.ui.activity.ModuleApplication;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Family doctor: signing with a team, then asking the signed team for a service, which is cancelled, or
 * taken on, served and rated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class FamilyDoctorJobTest {
    private Store store;
    private ObjectNode self;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        String patId = AccountSupport.login().id;
        self = AccountServices.selfPatient(store, patId);
        for (ObjectNode contract : store.find("teamContract", "compatId", self.path("id").asText())) {
            store.delete("teamContract", contract.path("id").asText());
        }
        for (ObjectNode order : store.find("teamOrder", "compatId", self.path("id").asText())) {
            store.delete("teamOrder", order.path("id").asText());
        }
    }

    private TeamDetailsActivity openTeam(String idcard) {
        PatContract pat = new PatContract();
        pat.compatId = self.path("id").asText();
        pat.contractName = AccountSupport.NAME;
        pat.contractGender = "M";
        pat.contractAge = "34";
        pat.contractMobile = AccountSupport.PHONE;
        pat.contractIdcard = idcard;
        pat.contractIdcardType = "CN";
        Intent intent = new Intent(ModuleApplication.appContext, TeamDetailsActivity.class);
        intent.putExtra("bean", pat);
        intent.putExtra("arg0", "team-1");
        TeamDetailsActivity team = Robolectric.buildActivity(TeamDetailsActivity.class, intent).setup().get();
        ScreenSupport.settle(500);
        return team;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signWithATeam() throws Exception {
        TeamDetailsActivity team = openTeam(AccountSupport.IDCARD);
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("西湖家庭医生团队")));

        ScreenSupport.click(team, "apply_contract_tv");
        assertNull(store.first("teamContract", "compatId", self.path("id").asText()));
        ScreenSupport.click(team, "select_tv");
        ScreenSupport.click(team, "apply_contract_tv");
        assertTrue(ScreenSupport.waitFor(() -> store.first("teamContract", "compatId", self.path("id").asText()) != null));
        ObjectNode contract = store.first("teamContract", "compatId", self.path("id").asText());
        assertEquals("WAITCONTRACT", contract.path("contractStatus").asText());
        assertEquals("team-1", contract.path("teamId").asText());
        assertTrue(contract.path("serveIds").size() > 0);
        Intent next = shadowOf(team).getNextStartedActivity();
        assertEquals(TeamSucceedActivity.class.getName(), next.getComponent().getClassName());

        // the team approves: a service of the contract is asked for
        OtherSide.approveContract(store, contract.path("id").asText());
        PatContract pat = new PatContract();
        pat.compatId = self.path("id").asText();
        Intent intent = new Intent(ModuleApplication.appContext, TeamConDetActivity.class).putExtra("bean", pat);
        TeamConDetActivity services = Robolectric.buildActivity(TeamConDetActivity.class, intent).setup().get();
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("申请服务")));
        RecyclerView list = services.findViewById(R.id.rc);
        FindDoctorJobTest.layout(list);
        TextView applyTv = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.apply_service_tv);
        float back = Color.luminance(((BitmapDrawable) applyTv.getBackground()).getBitmap().getPixel(0, 0));
        assertTrue((back + 0.05f) / (Color.luminance(applyTv.getCurrentTextColor()) + 0.05f) > 2); // its blue text reads
        applyTv.performClick(); // 健康体检, at the centre
        Intent intent2 = shadowOf(services).getNextStartedActivity();
        Activity apply = Robolectric.buildActivity(TeamApplyServiceActivity.class, intent2).setup().get();
        ((TextView) ScreenSupport.find(apply, "expected_time_tv")).setText("2030-01-02 09:30");
        ScreenSupport.click(apply, "submission_service_cb");
        assertTrue(ScreenSupport.waitFor(() -> store.first("teamOrder", "compatId", self.path("id").asText()) != null));
        assertEquals("WAIT_AUDIT", store.first("teamOrder", "compatId", self.path("id").asText()).path("serveStatus").asText());
    }

    @Test
    public void noContractForSomeoneElsesCard() throws Exception {
        TeamDetailsActivity team = openTeam("110101198001010011");
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("西湖家庭医生团队")));
        ScreenSupport.click(team, "select_tv");
        ScreenSupport.click(team, "apply_contract_tv");
        assertTrue(ScreenSupport.waitFor(() -> "就诊人不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(store.first("teamContract", "contractIdcard", "110101198001010011"));
    }

    @Test
    public void askTheSignedTeamForAServiceAndCancelIt() throws Exception {
        ObjectNode contract = store.newRecord();
        contract.put("compatId", self.path("id").asText());
        contract.put("teamId", "team-1");
        contract.put("contractStatus", "CONTRACT");
        store.insert("teamContract", contract);

        Map<String, String> extras = new HashMap<>();
        extras.put("arg0", self.path("id").asText());
        extras.put("arg1", "ts-2");
        extras.put("arg2", "HOSPITAL");
        Activity apply = ScreenSupport.start(TeamApplyServiceActivity.class, extras);
        // the picker gives the date, then the time
        ScreenSupport.click(apply, "expected_time_tv");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 0, 2);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenSupport.settle(300);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenSupport.settle(300);
        assertEquals("2030-01-02 09:30", ((TextView) ScreenSupport.find(apply, "expected_time_tv")).getText().toString());
        ScreenSupport.type(apply, "remarks_et", "血压复查");
        ScreenSupport.click(apply, "submission_service_cb");
        assertTrue(ScreenSupport.waitFor(() -> store.first("teamOrder", "compatId", self.path("id").asText()) != null));
        ObjectNode order = store.first("teamOrder", "compatId", self.path("id").asText());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2030-01-02 09:30").getTime(), order.path("hopeTime").asLong());
        assertEquals("血压复查", order.path("remark").asText());
        assertEquals("WAIT_AUDIT", order.path("serveStatus").asText());
        assertTrue(ScreenSupport.waitFor(() -> shadowOf(apply).peekNextStartedActivity() != null));
        Intent next = shadowOf(apply).getNextStartedActivity();
        assertEquals(TeamOrdersDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.path("id").asText(), next.getStringExtra("arg0"));

        extras.clear();
        extras.put("arg0", order.path("id").asText());
        Activity details = ScreenSupport.start(TeamOrdersDetailsActivity.class, extras);
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.find(details, "service_cancel_tv").isShown()));
        ScreenSupport.click(details, "service_cancel_tv");
        ScreenSupport.click(details, "dialog_left_tv");
        assertTrue(ScreenSupport.waitFor(() -> "CANCEL".equals(store.get("teamOrder", order.path("id").asText()).path("serveStatus").asText())));
        assertEquals("PAT", store.get("teamOrder", order.path("id").asText()).path("cancelUserType").asText());
    }

    private ObjectNode askedFor() {
        ObjectNode order = store.newRecord();
        order.put("userId", self.path("patId").asText());
        order.put("compatId", self.path("id").asText());
        order.put("teamId", "team-1");
        order.put("detailId", "ts-2");
        order.put("serveName", "健康体检");
        order.put("hopeTime", System.currentTimeMillis());
        order.put("createTime", System.currentTimeMillis());
        order.put("serveStatus", "WAIT_AUDIT");
        return store.insert("teamOrder", order);
    }

    private Activity details(String orderId) {
        Map<String, String> extras = new HashMap<>();
        extras.put("arg0", orderId);
        return ScreenSupport.start(TeamOrdersDetailsActivity.class, extras);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The team takes the order on and serves it; the patient rates it from its details, which then show the rating. */
    @Test
    public void theTeamServesAnOrderAndThePatientRatesIt() throws Exception {
        String id = askedFor().path("id").asText();
        OtherSide.acceptTeamOrder(store, id, "doc-101");
        Activity waiting = details(id);
        assertTrue(ScreenSupport.waitFor(() -> "待服务".equals(text(waiting, R.id.status_tv))));
        assertEquals("王明", text(waiting, R.id.doc_name_tv));
        assertTrue(text(waiting, R.id.service_code_tv).contains(store.get("teamOrder", id).path("serveCode").asText()));
        waiting.finish();

        OtherSide.finishTeamOrder(store, id, "血压平稳，继续服药", "一月后复查", ServerSupport.start().getBaseUrl() + "ad/launch.png");
        Activity served = details(id);
        assertTrue(ScreenSupport.waitFor(() -> "待评价".equals(text(served, R.id.status_tv))));
        assertEquals("服务小结：血压平稳，继续服药", text(served, R.id.summary_content_tv));
        assertEquals("备注：一月后复查", text(served, R.id.summary_remarks_tv));
        assertEquals(1, ((ViewGroup) served.findViewById(R.id.summary_images_il)).getChildCount());
        ScreenSupport.click(served, "service_evaluate_tv");
        Activity evaluate = ScreenSupport.follow(served, 1000);
        ((RatingBar) ScreenSupport.find(evaluate, "access_rb")).setRating(4);
        ScreenSupport.settle(100);
        ScreenSupport.type(evaluate, "count_input_et", "医生很细心");
        ScreenSupport.click(evaluate, "bar_right_tv");
        assertTrue(ScreenSupport.waitFor(() -> "已评价".equals(text(served, R.id.status_tv))));
        assertEquals("医生很细心", text(served, R.id.evaluates_context_tv));
        assertEquals(4f, ((RatingBar) served.findViewById(R.id.doc_grade_rb)).getRating(), 0f);
        assertTrue(store.all("comment").stream().anyMatch(c -> id.equals(c.path("sysComment").path("moudleId").asText())));
    }

    /** An order the team has taken on is cancelled with a reason, which its details then show. */
    @Test
    public void cancelATakenOnServiceWithAReason() throws Exception {
        String id = askedFor().path("id").asText();
        OtherSide.acceptTeamOrder(store, id, "doc-101");
        Activity details = details(id);
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.find(details, "service_cancel_tv").isShown()));
        ScreenSupport.click(details, "service_cancel_tv");
        ScreenSupport.type(details, "cancel_et", "临时出差");
        ScreenSupport.click(details, "determine_tv");
        assertTrue(ScreenSupport.waitFor(() -> "已取消".equals(text(details, R.id.status_tv))));
        assertEquals("临时出差", text(details, R.id.status_info_tv));
        assertEquals("临时出差", store.get("teamOrder", id).path("refuseReason").asText());
    }

    /** The reason typed when a taken-on order is cancelled from the list goes with the cancel. */
    @Test
    public void cancelATakenOnServiceFromTheOrderListWithAReason() throws Exception {
        String id = askedFor().path("id").asText();
        OtherSide.acceptTeamOrder(store, id, "doc-101");
        PatContract pat = new PatContract();
        pat.compatId = self.path("id").asText();
        Intent intent = new Intent(ModuleApplication.appContext, TeamOrdersActivity.class).putExtra("bean", pat);
        TeamOrdersActivity list = Robolectric.buildActivity(TeamOrdersActivity.class, intent).setup().get();
        assertTrue(ScreenSupport.waitFor(() -> list.findViewById(R.id.service_cancel_tv) != null));
        ScreenSupport.click(list, "service_cancel_tv");
        ScreenSupport.type(list, "cancel_et", "临时出差");
        ScreenSupport.click(list, "determine_tv");
        assertTrue(ScreenSupport.waitFor(() -> "CANCEL".equals(store.get("teamOrder", id).path("serveStatus").asText())));
        assertEquals("临时出差", store.get("teamOrder", id).path("refuseReason").asText());
    }

    @Test
    public void cancelAServiceFromTheOrderList() throws Exception {
        ObjectNode order = askedFor();

        PatContract pat = new PatContract();
        pat.compatId = self.path("id").asText();
        Intent intent = new Intent(ModuleApplication.appContext, TeamOrdersActivity.class).putExtra("bean", pat);
        TeamOrdersActivity list = Robolectric.buildActivity(TeamOrdersActivity.class, intent).setup().get();
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("待审核")));
        ScreenSupport.click(list, "service_cancel_tv");
        ScreenSupport.click(list, "dialog_left_tv");
        assertTrue(ScreenSupport.waitFor(() -> "CANCEL".equals(store.get("teamOrder", order.path("id").asText()).path("serveStatus").asText())));
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("已取消")));
    }

    /** Picking an area for the centres names the area on the area bar. */
    @Test
    public void pickAnAreaOfTheCentres() throws Exception {
        ObjectNode city = store.newRecord();
        city.put("areaName", "宁波市");
        city.putArray("subSysArea").addObject().put("id", "330203").put("areaName", "海曙区");
        store.insert("serveArea", city);
        try {
            PatContract pat = new PatContract();
            pat.compatId = self.path("id").asText();
            Intent intent = new Intent(ModuleApplication.appContext, MechanismsActivity.class).putExtra("bean", pat);
            MechanismsActivity centres = Robolectric.buildActivity(MechanismsActivity.class, intent).setup().get();
            assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("西湖社区卫生服务中心")));
            // the areas arrive after the centres; till then the bar only says there are none
            assertTrue(ScreenSupport.waitFor(() -> {
                ScreenSupport.click(centres, "address_tv");
                return ScreenSupport.texts().contains("宁波市");
            }));
            ((ListView) ScreenSupport.find(centres, "area_lv")).performItemClick(null, 1, 1);
            ScreenSupport.settle(500);
            assertEquals("上城区", ((TextView) ScreenSupport.find(centres, "address_tv")).getText().toString());
        } finally {
            store.delete("serveArea", city.path("id").asText());
        }
    }

    /** A team's answer to an application that comes after a logout passes the home page. */
    @Test
    public void anApplicationAnsweredAfterALogoutPassesTheHomePage() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ScreenSupport.settle(500);
        controller.newIntent(new Intent(ModuleApplication.appContext, MainActivity.class).putExtra("arg0", "2"));
        ScreenSupport.settle(300);
        ScreenSupport.Failures failures = new ScreenSupport.Failures(DocHomeFragment.class);
        EventBus.getDefault().register(failures);
        try {
            // what the team's screen sends when an application succeeds
            FormItem answer = new FormItem();
            answer.type = 4;
            answer.setTargets(DocHomeFragment.class);
            EventBus.getDefault().post(answer);
            assertEquals(0, failures.count);
        } finally {
            EventBus.getDefault().unregister(failures);
        }
    }
}
