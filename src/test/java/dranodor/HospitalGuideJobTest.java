package dranodor;

import com.app.ui.activity.MainApplication;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import com.galnonix.ui.activity.MMapActivity;

import dranodor.net.res.hos.YyghYyxx;
import dranodor.ui.activity.hos.HospitaBlocksActivity;
import dranodor.ui.activity.hos.HospitaDetailsActivity;
import dranodor.ui.activity.hos.HospitaFloorsActivity;
import dranodor.ui.activity.hos.HospitalsActivity;
import modulebase.ui.activity.ModuleApplication;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hospital guide: a hospital's buildings and the rooms on their floors; a hospital's page and its
 * map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class HospitalGuideJobTest {

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        ServerSupport.start();
    }

    private static Activity open(Class<? extends Activity> cls, String arg0) {
        Map<String, String> extras = new HashMap<>();
        extras.put("arg0", arg0);
        return ScreenSupport.start(cls, extras);
    }

    private static void clickHospital(ListView list, String orgid) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (orgid.equals(((YyghYyxx) list.getAdapter().getItem(i)).orgid)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no hospital " + orgid);
    }

    @Test
    public void findARoomInAHospital() throws Exception {
        Activity hospitals = open(HospitalsActivity.class, "2");
        ListView list = (ListView) ScreenSupport.find(hospitals, "lv");
        assertTrue(ScreenSupport.waitFor(() -> list.getAdapter().getCount() > 0));
        clickHospital(list, "057901");
        Intent blocksIntent = shadowOf(hospitals).getNextStartedActivity();
        assertEquals(HospitaBlocksActivity.class.getName(), blocksIntent.getComponent().getClassName());

        Activity blocks = open(HospitaBlocksActivity.class, blocksIntent.getStringExtra("arg0"));
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("住院楼")));
        ListView blockList = (ListView) ScreenSupport.find(blocks, "lv");
        blockList.performItemClick(null, 0, 0);
        Intent floorsIntent = shadowOf(blocks).getNextStartedActivity();
        assertEquals(HospitaFloorsActivity.class.getName(), floorsIntent.getComponent().getClassName());

        open(HospitaFloorsActivity.class, floorsIntent.getStringExtra("arg0"));
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("消化内科诊室")));
        assertTrue(ScreenSupport.texts().contains("挂号收费处"));
        assertFalse(ScreenSupport.texts().contains("内科病区"));
    }

    @Test
    public void hospitalPageOpensItsMap() throws Exception {
        shadowOf((Application) ModuleApplication.appContext).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity details = open(HospitaDetailsActivity.class, "057901");
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().toString().contains("三级甲等综合医院")));

        ScreenSupport.click(details, "hos_map_rl");
        Intent map = shadowOf(details).getNextStartedActivity();
        assertEquals(MMapActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getSerializableExtra("bean") != null);
    }
}
