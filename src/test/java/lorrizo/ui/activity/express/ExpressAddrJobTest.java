package lorrizo.ui.activity.express;

import com.app.ui.activity.MainApplication;
import android.Manifest;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashMap;

import com.galnonix.ui.activity.AddrOptionMapActivity;
import com.galnonix.ui.activity.AddrOptionSearchActivity;
import localserver.Store;
import lorrizo.ui.event.ExpressAddrEvent;
import lorrizo.CardsTestSupport;
import modulebase.net.appversion.AreaVersionManager;
import modulebase.ui.activity.ModuleApplication;
import support.AccountSupport;
import support.RecordingListener;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Delivery addresses: create one (its place picked on the map), change it, delete it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ExpressAddrJobTest {
    private Store store;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        AccountSupport.login();
        CardsTestSupport.clean(store);
        RecordingListener areas = new RecordingListener();
        new AreaVersionManager(areas).checkAreaVersion();
        ServerSupport.waitFor(areas::answered, 10000);
    }

    /**
     * The place of the address picked as a new user does: the location permission asked for and
     * granted, the map opened, a place searched by keyword; the form being typed gets it.
     */
    private static void pickPlace(ExpressAddrCreateActivity create) throws Exception {
        ScreenSupport.click(create, "user_addr_tv");
        ShadowActivity.PermissionsRequest asked = shadowOf(create).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] grants = new int[asked.requestedPermissions.length];
        create.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, grants);
        AddrOptionMapActivity map = CardsTestSupport.next(AddrOptionMapActivity.class);
        assertTrue(ScreenSupport.waitFor(() -> "金华市".equals(CardsTestSupport.text(map, "addr_city_tv"))));
        ScreenSupport.click(map, "addr_search_ll");
        AddrOptionSearchActivity search = CardsTestSupport.next(AddrOptionSearchActivity.class);
        ScreenSupport.type(search, "search_ed", "江南");
        ListView places = (ListView) ScreenSupport.find(search, "lv");
        assertTrue(ScreenSupport.waitFor(() -> places.getAdapter().getCount() > 0));
        ScreenSupport.settle(100);
        places.performItemClick(places.getChildAt(0), 0, 0);
        assertSame(create, ScreenSupport.reopen(create, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    @Test
    public void createChangeAndDelete() throws Exception {
        ExpressAddrsActivity addrs = ScreenSupport.start(ExpressAddrsActivity.class, new HashMap<String, String>());
        CardsTestSupport.assertShows("暂无收货地址，点击新建地址");
        ScreenSupport.click(addrs, "bar_right_tv");

        ExpressAddrCreateActivity create = CardsTestSupport.next(ExpressAddrCreateActivity.class);
        ScreenSupport.type(create, "user_name_et", "张三");
        ScreenSupport.type(create, "user_phone_et", "13800000009");
        pickPlace(create);
        assertEquals("张三", CardsTestSupport.text(create, "user_name_et"));
        ScreenSupport.type(create, "user_addr_details_et", "八一北街56号");
        ScreenSupport.click(create, "set_default_address_iv");
        ScreenSupport.click(create, "user_commit_tv");
        ServerSupport.waitFor(create::isFinishing, 10000);
        ObjectNode address = store.first("address", "userId", ModuleApplication.instance.getUserPat().id);
        assertEquals("330702", address.path("areaCode").asText());
        assertEquals("浙江省金华市婺城区", address.path("areaName").asText());
        assertTrue(address.path("isDefault").asBoolean());
        String latitude = address.path("latitude").asText();
        assertFalse(latitude.isEmpty());
        CardsTestSupport.assertShows("联系人：张三   13800000009");

        ListView list = addrs.findViewById(card.res.R.id.lv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(card.res.R.id.update_address_tv).performClick();
        ExpressAddrCreateActivity edit = CardsTestSupport.next(ExpressAddrCreateActivity.class);
        ScreenSupport.type(edit, "user_phone_et", "13800000010");
        ScreenSupport.click(edit, "user_commit_tv");
        ServerSupport.waitFor(edit::isFinishing, 10000);
        assertEquals("13800000010", address.path("mobile").asText());
        assertEquals(latitude, address.path("latitude").asText());
        CardsTestSupport.assertShows("联系人：张三   13800000010");

        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(card.res.R.id.update_address_tv).performClick();
        ExpressAddrCreateActivity delete = CardsTestSupport.next(ExpressAddrCreateActivity.class);
        CardsTestSupport.clickOn(delete, "bar_right_tv");
        ScreenSupport.click(delete, "dialog_right_tv");
        ServerSupport.waitFor(delete::isFinishing, 10000);
        assertEquals(null, store.get("address", address.path("id").asText()));
        CardsTestSupport.assertShows("暂无收货地址，点击新建地址");
    }

    /** A wrong phone is refused on the screen; a place the area list lacks is refused by the server. */
    @Test
    public void phoneAndAreaAreChecked() throws Exception {
        ExpressAddrCreateActivity create = ScreenSupport.start(ExpressAddrCreateActivity.class, new HashMap<String, String>());
        ScreenSupport.type(create, "user_name_et", "张三");
        ScreenSupport.type(create, "user_phone_et", "1380000");
        ScreenSupport.click(create, "user_commit_tv");
        assertEquals("请输入手机号码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        ScreenSupport.type(create, "user_phone_et", "13800000009");
        RecordingListener listener = new RecordingListener();
        lorrizo.net.manager.express.ExpressAddrTask task = new lorrizo.net.manager.express.ExpressAddrTask(listener);
        task.save("张三", "13800000009", "999999", "文三路100号", "浙江省 杭州市 西湖区", null, null, false);
        ServerSupport.waitFor(listener::answered, 10000);
        assertEquals(301, listener.what);
        assertEquals("未找到地区：999999", listener.msg);
        assertTrue(store.find("address", "userId", ModuleApplication.instance.getUserPat().id).isEmpty());
    }

    /** What a form that asked for an address receives. */
    public static class Receiver {
        ExpressAddrEvent event;

        @Subscribe
        public void onEvent(ExpressAddrEvent event) {
            if (event.isTarget("ConfOrdersPresActivity")) this.event = event;
        }
    }

    /** Another form picks an address: the default one is marked; one without coordinates must be changed first. */
    @Test
    public void pickAnAddress() throws Exception {
        String userId = ModuleApplication.instance.getUserPat().id;
        ObjectNode plain = store.newRecord();
        plain.put("userId", userId);
        plain.put("name", "张三");
        plain.put("mobile", "13800000009");
        plain.put("areaName", "浙江省杭州市西湖区");
        plain.put("location", "浙江省 杭州市 西湖区");
        plain.put("address", "文三路100号");
        plain.put("isDefault", true);
        store.insert("address", plain);
        ObjectNode placed = plain.deepCopy();
        placed.remove("id");
        placed.put("isDefault", false);
        placed.put("address", "文二路8号");
        placed.put("latitude", "30.27");
        placed.put("longitude", "120.13");
        store.insert("address", placed);

        ExpressAddrOptionActivity option = ScreenSupport.start(ExpressAddrOptionActivity.class, new HashMap<String, String>());
        CardsTestSupport.assertShows("确定");
        ScreenSupport.click(option, "addr_option_tv");
        CardsTestSupport.assertShows("抱歉该地址无经纬度信息，无法使用, 请修改地址");
        ScreenSupport.click(option, "dialog_left_tv");

        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        ListView list = (ListView) ScreenSupport.find(option, "lv");
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.performItemClick(list.getChildAt(1), 1, 1);
        ScreenSupport.click(option, "addr_option_tv");
        EventBus.getDefault().unregister(receiver);
        assertEquals(3, receiver.event.type);
        assertEquals("文二路8号", receiver.event.expressAddr.address);
        assertTrue(option.isFinishing());
    }
}
