package mhos;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dranodor.FindDoctorJobTest;
import mhos.ui.activity.HospitalDeptSearchActivity;
import mhos.ui.activity.dept.DeptIntroducedActivity;
import mhos.ui.activity.dept.DeptSearchActivity;
import mhos.ui.activity.registered.HosRegisterDocActivity;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Searching a hospital's departments (to the department's introduction) and its scheduled
 * doctors (to the doctor's booking screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class DeptSearchJobTest {

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        ServerSupport.start();
        HosScreens.loginPatient();
    }

    private static void search(EditText input, String text) {
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @After
    public void tearDown() {
        HosScreens.closeAll();
    }

    @Test
    public void departmentToIntroduction() throws Exception {
        DeptSearchActivity search = HosScreens.start(DeptSearchActivity.class, null, HosScreens.HOS_ID, "科室查询");
        search(search.getInputView(), "全科");
        assertTrue(HosScreens.shows(search, "全科门诊"));
        assertFalse(HosScreens.texts(search).contains("消化内科"));
        ListView list = (ListView) HosScreens.shown(search, "lv");
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity intro = HosScreens.next(search);
        assertTrue(intro instanceof DeptIntroducedActivity);
        assertTrue(HosScreens.shows(intro, "全科门诊"));
        HosScreens.shown(intro, "web_view_ll");
        // 咨询 lists the department's doctors
        ScreenSupport.click(intro, "consulting_tv");
        Activity query = HosScreens.next(intro);
        RecyclerView docs = (RecyclerView) HosScreens.shown(query, "doc_list_rv");
        assertTrue(ScreenSupport.waitFor(() -> docs.getAdapter().getItemCount() > 0));
        assertEquals("[陈静]", FindDoctorJobTest.names(docs).toString());
    }

    @Test
    public void doctorToBooking() throws Exception {
        HospitalDeptSearchActivity search = HosScreens.start(HospitalDeptSearchActivity.class, null, "1", HosScreens.HOS_ID, "市第一人民医院");
        search(search.getInputView(), "张伟");
        ListView list = (ListView) ScreenSupport.find(search, "lv");
        assertTrue(ScreenSupport.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
        assertTrue(HosScreens.shows(search, "张伟"));
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        Activity doctor = HosScreens.next(search);
        assertTrue(doctor instanceof HosRegisterDocActivity);
        assertTrue(HosScreens.shows(doctor, "骨科"));
    }
}
