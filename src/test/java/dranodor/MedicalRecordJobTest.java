package dranodor;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import dranodor.ui.activity.recordfolder.MedicalRecordDetailsActivity;
import dranodor.ui.activity.recordfolder.MedicalRecordFolderActivity;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.ModuleApplication;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Medical record folder: a patient's records and one record's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MedicalRecordJobTest {

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        ServerSupport.start();
    }

    @Test
    public void readARecordOfThePatient() throws Exception {
        IllPatRes self = AccountSupport.login().patRecord;
        Intent intent = new Intent(ModuleApplication.appContext, MedicalRecordFolderActivity.class);
        intent.putExtra("bean", self);
        Activity folder = Robolectric.buildActivity(MedicalRecordFolderActivity.class, intent).setup().get();
        ListView list = (ListView) ScreenSupport.find(folder, "lv");
        assertTrue(ScreenSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        assertTrue(ScreenSupport.texts().toString().contains("消化内科"));

        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(folder).getNextStartedActivity();
        assertEquals(MedicalRecordDetailsActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(MedicalRecordDetailsActivity.class, open).setup();
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("慢性胃炎")));
        assertTrue(ScreenSupport.texts().contains("清淡饮食，按时服药"));
        List<String> texts = ScreenSupport.texts();
        int present = texts.indexOf("现病史");
        assertEquals(Arrays.asList("现病史", "饭后上腹隐痛", "既往史", "无", "过敏史", "无"), texts.subList(present, present + 6));
    }
}
