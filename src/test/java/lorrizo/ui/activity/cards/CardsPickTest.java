package lorrizo.ui.activity.cards;

import com.app.ui.activity.MainApplication;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.Store;
import lorrizo.CardsTestSupport;
import modulebase.net.res.pat.HospitalCard;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.ModuleApplication;
import modulebase.utile.other.ActivityLauncher;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * How other forms pick a patient and its hospital card through CardsBaseActivity (here in the
 * card binding screen, one of its subclasses): the patients, each with its hospitals and the
 * cards at the form's hospital.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class CardsPickTest {
    private Store store;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        AccountSupport.login();
        CardsTestSupport.clean(store);
    }

    @Test
    public void patientsWithTheirCardsAtTheHospital() throws Exception {
        IllPatRes self = ModuleApplication.instance.getUserPat().patRecord;
        ObjectNode card = store.newRecord();
        card.put("userId", self.patId);
        card.put("commpatId", self.id);
        card.put("orgid", "057901");
        card.put("patientid", "P10001");
        card.put("medcardno", "A10001");
        card.put("medcardtype", "2");
        card.put("hosName", "市第一人民医院");
        store.insert("hosCard", card);
        CardsTestSupport.patient(store, "李华", "330108198512124525");

        ActivityLauncher.startActivity(CardBoundRoomActivity.class, self);
        CardBoundRoomActivity form = CardsTestSupport.next(CardBoundRoomActivity.class);
        form.setOperateType(1);
        form.requestCards("057901");
        ServerSupport.waitFor(() -> form.hospitalVisits != null, 10000);

        assertEquals(2, form.cards.size());
        assertEquals("1", form.cards.get(0).hosPatCount);
        assertEquals("0", form.cards.get(1).hosPatCount);
        assertEquals(self.id, form.currentRecord.id);
        HospitalCard first = form.currentRecord.hospitalCardList.get(0);
        assertEquals(first.patientid, form.currentRecord.recordNumber);
        assertEquals(first.medcardno, form.currentRecord.medcardno);
        boolean bound = false;
        for (HospitalCard held : form.currentRecord.hospitalCardList) {
            bound |= "P10001".equals(held.patientid) && "A10001".equals(held.medcardno) && "2".equals(held.hosPatidType);
        }
        assertTrue(bound);
        assertEquals(null, form.cards.get(1).hospitalCardList);
    }
}
