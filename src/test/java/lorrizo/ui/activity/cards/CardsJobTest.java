package lorrizo.ui.activity.cards;


import com.app.ui.activity.MainApplication;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mocr.ui.event.IDCardEvent;

import org.greenrobot.eventbus.EventBus;

import localserver.Store;
import lorrizo.CardsTestSupport;
import lorrizo.ui.card.CardListAdapter;
import lorrizo.net.visit.card.CardAddTask;
import lorrizo.net.req.cards.CardAddReq;
import modulebase.net.res.pat.IllPatRes;
import modulebase.utile.other.ActivityLauncher;
import support.RecordingListener;
import modulebase.ui.activity.ModuleApplication;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Managing patients: the list, adding one with an SMS code, its details, a change and deleting it;
 * verifying the self patient's ID card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class CardsJobTest {
    private Store store;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        AccountSupport.login();
        CardsTestSupport.clean(store);
    }

    @Test
    public void addPatientWithSmsCode() throws Exception {
        CardsActivity cards = ScreenSupport.start(CardsActivity.class, new HashMap<String, String>());
        CardsTestSupport.assertShows(AccountSupport.NAME);

        ScreenSupport.click(cards, "bar_right_tv");
        CardAddActivity add = CardsTestSupport.next(CardAddActivity.class);
        CardsTestSupport.assertShows("大陆身份证");
        ScreenSupport.type(add, "pat_name_et", "李华");
        ScreenSupport.type(add, "pat_idcard_et", "330108198512124525");
        CardsTestSupport.assertShows("女");
        submitWithSmsCode(add, "13800000003");
        ObjectNode added = store.first("commpat", "commpatIdcard", "330108198512124525");
        assertEquals("李华", added.path("commpatName").asText());
        assertEquals("13800000003", added.path("commpatMobile").asText());
        assertEquals("F", added.path("commpatGender").asText());
        CardsTestSupport.assertShows("李华");
    }

    @Test
    public void addPatientWithATaiwanPass() throws Exception {
        CardsActivity cards = ScreenSupport.start(CardsActivity.class, new HashMap<String, String>());
        ScreenSupport.click(cards, "bar_right_tv");
        CardAddActivity add = CardsTestSupport.next(CardAddActivity.class);
        CardsTestSupport.assertShows("大陆身份证");
        ScreenSupport.type(add, "pat_name_et", "陈明");
        ScreenSupport.fillTaiwanPass(add, "pat_card_type_tv", "pat_idcard_et", "H12345678", 1980, 6, 15);
        CardsTestSupport.assertShows("台湾居民来往大陆通行证");
        submitWithSmsCode(add, "13800000004");
        ObjectNode added = store.first("commpat", "commpatIdcard", "H12345678");
        assertEquals("陈明", added.path("commpatName").asText());
        assertEquals("TW", added.path("commpatIdcardType").asText());
        assertEquals("1980-06-15", new SimpleDateFormat("yyyy-MM-dd").format(added.path("commpatBirthday").asLong()));
    }

    /** A patient's document changed to a Taiwan pass takes the whole birth date picked. */
    @Test
    public void changeADocumentToATaiwanPass() throws Exception {
        ObjectNode row = CardsTestSupport.patient(store, "王芳", "330108198512124525");
        Intent intent = new Intent(ModuleApplication.appContext, CardUpdateActivity.class)
                .putExtra("bean", store.mapper().treeToValue(row, IllPatRes.class)).putExtra("arg0", "2");
        CardUpdateActivity update = Robolectric.buildActivity(CardUpdateActivity.class, intent).setup().get();
        ScreenSupport.settle(500);
        ScreenSupport.fillTaiwanPass(update, "pat_card_type_tv", "pat_idcard_et", "H12345679", 1985, 12, 12);
        ScreenSupport.click(update, "bar_right_tv");
        ServerSupport.waitFor(update::isFinishing, 10000);
        assertEquals("TW", row.path("commpatIdcardType").asText());
        assertEquals("1985-12-12", new SimpleDateFormat("yyyy-MM-dd").format(row.path("commpatBirthday").asLong()));
    }

    /** Types the phone, asks for a code, types the one sent and submits the new patient. */
    private void submitWithSmsCode(CardAddActivity add, String phone) throws Exception {
        ScreenSupport.type(add, "pat_phone_et", phone);
        ScreenSupport.click(add, "code_view");
        ServerSupport.waitFor(() -> store.first("captcha", "mobile", phone) != null, 5000);
        ScreenSupport.type(add, "pat_code_et", store.first("captcha", "mobile", phone).path("captcha").asText());
        ScreenSupport.click(add, "bar_right_tv");
        ServerSupport.waitFor(add::isFinishing, 10000);
    }

    @Test
    public void detailsRenameAndDelete() throws Exception {
        ObjectNode row = CardsTestSupport.patient(store, "王芳", "330108198512124525");
        CardsActivity cards = ScreenSupport.start(CardsActivity.class, new HashMap<String, String>());
        CardsTestSupport.assertShows("王芳");
        RecyclerView list = (RecyclerView) ScreenSupport.find(cards, "rc");
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        CardDetailsActivity details = CardsTestSupport.next(CardDetailsActivity.class);
        CardsTestSupport.assertShows("330108198512124525");
        ScreenSupport.click(details, "pat_name_tv");
        CardUpdateActivity update = CardsTestSupport.next(CardUpdateActivity.class);
        ScreenSupport.type(update, "pat_idcard_et", "王芳芳");
        ScreenSupport.click(update, "bar_right_tv");
        ServerSupport.waitFor(update::isFinishing, 10000);
        assertEquals("王芳芳", row.path("commpatName").asText());
        ScreenSupport.settle(300);
        assertEquals("王芳芳", CardsTestSupport.text(details, "pat_name_tv"));
        assertEquals("王芳芳", ((CardListAdapter) list.getAdapter()).getItem(1).commpatName);

        CardsTestSupport.clickOn(details, "bar_right_tv");
        ScreenSupport.click(details, "dialog_right_tv");
        ServerSupport.waitFor(details::isFinishing, 10000);
        assertEquals(null, store.get("commpat", row.path("id").asText()));
        ScreenSupport.settle(300);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void idCardPhotoVerifiesTheSelfPatient() throws Exception {
        IllPatRes self = ModuleApplication.instance.getUserPat().patRecord;
        ActivityLauncher.startActivity(CardDetailsActivity.class, self, "0");
        CardDetailsActivity details = CardsTestSupport.next(CardDetailsActivity.class);
        CardsTestSupport.assertShows("实名认证");

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "idcard.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        out.close();
        IDCardEvent event = new IDCardEvent();
        event.idCardPath = photo.getAbsolutePath();
        event.setTargets("CardDetailsActivity");
        EventBus.getDefault().post(event);

        CardsTestSupport.assertShows("已实名认证");
        assertTrue(store.get("commpat", self.id).path("authStatus").asBoolean());
    }

    /** The add service checks the SMS code and refuses a card number the user already has. */
    @Test
    public void addNeedsTheCodeAndANewCardNumber() throws Exception {
        CardAddReq req = new CardAddReq();
        req.commpatName = "李华";
        req.commpatIdcard = AccountSupport.IDCARD;
        req.commpatIdcardType = "CN";
        req.cid = "1";
        req.captcha = "000000";
        RecordingListener listener = new RecordingListener();
        CardAddTask task = new CardAddTask(listener);
        task.setParams(req);
        task.request();
        ServerSupport.waitFor(listener::answered, 10000);
        assertEquals(301, listener.what);
        assertEquals("验证码错误", listener.msg);

        ObjectNode captcha = store.newRecord();
        captcha.put("mobile", "13800000003");
        captcha.put("captcha", "123456");
        req.cid = store.insert("captcha", captcha).path("id").asText();
        req.captcha = "123456";
        listener.reset();
        task.request();
        ServerSupport.waitFor(listener::answered, 10000);
        assertEquals(301, listener.what);
        assertEquals("该证件号已添加", listener.msg);

        req.commpatIdcard = "330108198512124525";
        listener.reset();
        task.request();
        ServerSupport.waitFor(listener::answered, 10000);
        assertEquals(100, listener.what);
        assertEquals("女", ((IllPatRes) listener.obj).getPatGender());
        assertEquals("13800000003", ((IllPatRes) listener.obj).commpatMobile);
    }
}
