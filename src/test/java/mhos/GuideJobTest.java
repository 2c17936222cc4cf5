package mhos;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mhos.ui.activity.guide.HosGuideActivity;
import mhos.ui.activity.guide.HosGuideComplicationActivity;
import mhos.ui.activity.guide.HosGuideDeptActivity;
import mhos.ui.activity.guide.HosGuideSymptomActivity;
import mhos.ui.activity.registered.HospitalGuideDeptsActivity;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Smart triage: a body part (after age and sex), its symptoms, the complications picked, the
 * departments they point to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class GuideJobTest {

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        ServerSupport.start();
    }

    @After
    public void tearDown() {
        HosScreens.closeAll();
    }

    @Test
    public void partSymptomComplicationDepartment() throws Exception {
        HosGuideActivity guide = HosScreens.start(HosGuideActivity.class, null);
        ScreenSupport.click(guide, "part_belly_tv");
        ScreenSupport.type(guide, "age_et", "34");
        ScreenSupport.click(guide, "confirm_tv");
        Activity symptoms = HosScreens.next(guide);
        assertTrue(symptoms instanceof HosGuideSymptomActivity);
        assertTrue(HosScreens.shows(symptoms, "腹痛"));

        ListView lv = (ListView) ScreenSupport.find(symptoms, "lv");
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Activity complications = HosScreens.next(symptoms);
        assertTrue(complications instanceof HosGuideComplicationActivity);
        assertTrue(HosScreens.shows(complications, "饭后上腹部疼痛"));
        assertTrue(HosScreens.shows(complications, "消化内科"));

        ((CheckBox) HosScreens.shown(complications, "complication_cb")).setChecked(true);
        ScreenSupport.click(complications, "next_tv");
        Activity depts = HosScreens.next(complications);
        assertTrue(depts instanceof HosGuideDeptActivity);
        assertTrue(HosScreens.shows(depts, "消化内科"));

        HosScreens.shown(depts, "hos_ll").performClick();
        ScreenSupport.settle(300);
        Activity bookable = HosScreens.next(depts);
        assertTrue(bookable instanceof HospitalGuideDeptsActivity);
        assertTrue(HosScreens.shows(bookable, "市第一人民医院"));
        // the department picked stays marked in the list
        ListView bookableList = (ListView) ScreenSupport.find(bookable, "lv");
        bookableList.performItemClick(null, 0, 0);
        TextView picked = bookableList.getAdapter().getView(0, null, bookableList).findViewById(mhos.R.id.dept_name_tv);
        assertEquals(0xFF80ACFF, picked.getCurrentTextColor());
    }

    @Test
    public void noComplicationPickedStaysOnScreen() throws Exception {
        mhos.net.res.guide.SymptomRes symptom = new mhos.net.res.guide.SymptomRes();
        symptom.id = "sym-3";
        symptom.symName = "咳嗽";
        symptom.partId = "3";
        HosGuideComplicationActivity complications = HosScreens.start(HosGuideComplicationActivity.class, symptom);
        assertTrue(HosScreens.shows(complications, "咳痰、气喘"));
        ScreenSupport.click(complications, "next_tv");
        assertTrue(org.robolectric.Shadows.shadowOf(complications).getNextStartedActivity() == null);
    }
}
