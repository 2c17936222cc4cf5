package lorrizo.ui.activity.cards.his;

import com.app.ui.activity.MainApplication;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.Store;
import lorrizo.CardsTestSupport;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.ModuleApplication;
import modulebase.utile.other.ActivityLauncher;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Hospital accounts of a patient: binding the hospital's record, opening a new account, and a
 * hospital that opens none online.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class HosCardJobTest {
    private Store store;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        AccountSupport.login();
        CardsTestSupport.clean(store);
        store.get("hospital", "057901").put("isAddUser", "1");
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The patient's hospital list; taps "添加" at the app's hospital. */
    private CardHisHosActivity openHospital(IllPatRes patient) throws Exception {
        ActivityLauncher.startActivity(CardHisHosActivity.class, patient);
        CardHisHosActivity hospitals = CardsTestSupport.next(CardHisHosActivity.class);
        CardsTestSupport.assertShows("市第一人民医院");
        RecyclerView list = laidOut((RecyclerView) ScreenSupport.find(hospitals, "view_rv"));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(lorrizo.R.id.add_hos_tv).performClick();
        ScreenSupport.settle(1000);
        return hospitals;
    }

    @Test
    public void bindTheHospitalRecord() throws Exception {
        IllPatRes self = ModuleApplication.instance.getUserPat().patRecord;
        openHospital(self);
        CardHisHosDetailsActivity details = CardsTestSupport.next(CardHisHosDetailsActivity.class);
        CardsTestSupport.assertShows("A10001");
        CardsTestSupport.assertShows("JZ20002");

        RecyclerView cards = laidOut((RecyclerView) ScreenSupport.find(details, "hos_card_rv"));
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(lorrizo.R.id.card_bound_tv).performClick();
        ServerSupport.waitFor(() -> store.first("hosCard", "patientid", "P10001") != null, 10000);
        ObjectNode card = store.first("hosCard", "patientid", "P10001");
        assertEquals(self.id, card.path("commpatId").asText());
        assertEquals("057901", card.path("orgid").asText());
        CardsTestSupport.assertShows("解绑");

        // the hospital's number of the second record is not the patient's phone: no binding
        laidOut(cards).findViewHolderForAdapterPosition(1).itemView.findViewById(lorrizo.R.id.card_bound_tv).performClick();
        ScreenSupport.settle(500);
        CardsTestSupport.assertShows("患者手机号与医院预留号码不匹配，请前往医院窗口修改预留号码！");
        assertEquals(null, store.first("hosCard", "patientid", "P10002"));
    }

    @Test
    public void openANewHospitalAccount() throws Exception {
        ObjectNode row = CardsTestSupport.patient(store, "李华", "330108198512124525");
        IllPatRes patient = store.mapper().treeToValue(row, IllPatRes.class);
        CardHisHosActivity hospitals = openHospital(patient);
        CardsTestSupport.assertShows("该就诊人没有在医院建过档，需要新建医院账号，才能使用该功能");
        ScreenSupport.click(hospitals, "dialog_right_tv");

        CardNewHosAccActivity create = CardsTestSupport.next(CardNewHosAccActivity.class);
        ScreenSupport.click(create, "card_number_type_tv");
        ListView types = (ListView) ScreenSupport.find(create, "card_lv");
        assertEquals(2, types.getAdapter().getCount());
        types.performItemClick(null, 1, 1);
        ScreenSupport.settle(300);
        CardsTestSupport.assertShows("就诊卡");
        ScreenSupport.click(create, "confirm_new_tv");

        ServerSupport.waitFor(() -> store.first("hosCard", "commpatId", patient.id) != null, 10000);
        ObjectNode card = store.first("hosCard", "commpatId", patient.id);
        assertEquals("4", card.path("medcardtype").asText());
        ObjectNode his = store.first("hisPatient", "patientid", card.path("patientid").asText());
        assertEquals("330108198512124525", his.path("idcard").asText());
        CardsTestSupport.assertShows(card.path("patientid").asText());
    }

    @Test
    public void hospitalWithoutOnlineAccounts() throws Exception {
        store.get("hospital", "057901").put("isAddUser", "0");
        ObjectNode row = CardsTestSupport.patient(store, "李华", "330108198512124525");
        openHospital(store.mapper().treeToValue(row, IllPatRes.class));
        CardsTestSupport.next(CardHisNotAllowActivity.class);
        CardsTestSupport.assertShows("抱歉，该医院暂不支持在线建档，请前往医院窗口或自助机办理");
        CardsTestSupport.assertShows("市第一人民医院");
        assertTrue(store.find("hosCard", "commpatId", row.path("id").asText()).isEmpty());
    }
}
