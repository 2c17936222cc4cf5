package com.app.ui.activity;

import com.baidu.aip.fp.IdCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brirolin.ui.consult.ConsultMePager;
import dranodor.ui.activity.doc.MDocOnlineActivity;
import information.ui.fragment.InformationPlateFragment;
import maccount.ui.activity.account.MAccountRegisterDataActivity;
import modulebase.ui.activity.ModuleApplication;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Screens and pages looked up by name for the other modules.
 */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void lookupByName() throws Exception {
        ScreenSupport.resetPrefs();
        ServerSupport.start();
        ModuleApplication application = (ModuleApplication) RuntimeEnvironment.getApplication();
        assertTrue(application instanceof MainApplication);
        assertEquals(MainActivity.class, application.getActivityClass("MainActivity"));
        assertEquals(MAccountRegisterDataActivity.class, application.getActivityClass("MAccountSubmitDataActivity"));
        assertEquals(MDocOnlineActivity.class, application.getActivityClass("ConsultationOnlineActivity"));
        assertEquals(IdCardActivity.class, application.getActivityClass("IdCardActivity"));
        assertNull(application.getActivityClass("mainactivity"));
        assertNull(application.getActivityClass(null));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(application.openPage(main, "MDocQueryConsultMePager") instanceof ConsultMePager);
        assertTrue(application.openPage(main, "InformationPager", null, "HOS") instanceof InformationPlateFragment);
        assertNull(application.openPage(main, "NoSuchPager"));
    }
}
