package mhos;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import brirolin.ui.activity.details.BriroLinDetailsActivity;
import brirolin.ui.activity.pay.PayConsultActivity;
import mhos.ui.activity.medical.MedicalDetailsActivity;
import mhos.ui.activity.medical.MedicalDocsActivity;
import mhos.ui.activity.medical.MedicalOperationActivity;
import mhos.ui.activity.medical.MedicalsActivity;
import modulebase.net.res.pat.IllPatRes;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertTrue;

/**
 * Physical-exam reports (list, details with advice and results, doctors who read them) and
 * surgery progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MedicalJobTest {
    private IllPatRes patient;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        ServerSupport.start();
        patient = HosScreens.loginPatient();
    }

    @After
    public void tearDown() {
        HosScreens.closeAll();
    }

    @Test
    public void examReportDetailsAndDoctors() throws Exception {
        MedicalsActivity exams = HosScreens.start(MedicalsActivity.class, patient, HosScreens.HOS_ID, "市第一人民医院");
        assertTrue(HosScreens.shows(exams, "轻度脂肪肝"));
        ListView lv = (ListView) ScreenSupport.find(exams, "lv");
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Activity details = HosScreens.next(exams);
        assertTrue(details instanceof MedicalDetailsActivity);
        assertTrue(HosScreens.shows(details, "低脂饮食"));
        assertTrue(HosScreens.shows(details, "检验科"));

        ScreenSupport.click(details, "medical_unscramble_tv");
        Activity docs = HosScreens.next(details);
        assertTrue(docs instanceof MedicalDocsActivity);
        assertTrue(HosScreens.shows(docs, "王明"));
        // 立即咨询 takes the doctor's picture-consult price (王明's, 20 less a discount of 20) to the report reading;
        // asked, the free reading opens with the patient's gender and age, which the ID card gives
        Activity reading = askForAReading(docs, 0, "(咨询费0元/10条)");
        assertTrue(reading instanceof BriroLinDetailsActivity);
        String age = ServerSupport.start().getStore().get("commpat", patient.id).path("commpatAge").asText();
        assertTrue(HosScreens.shows(reading, "男   " + age));
        // 陈静's costs 10 and goes on to its payment
        assertTrue(askForAReading(docs, 1, "(咨询费10元/10条)") instanceof PayConsultActivity);
    }

    private static Activity askForAReading(Activity docs, int row, String fee) throws Exception {
        ListView docList = (ListView) HosScreens.shown(docs, "lv");
        docList.performItemClick(docList.getChildAt(row), row, row);
        ScreenSupport.click(docs, "doc_consult_tv");
        Activity form = HosScreens.next(docs);
        assertTrue(HosScreens.shows(form, fee));
        ScreenSupport.click(form, "consult_pat_ll");
        ListView pats = (ListView) ScreenSupport.find(form, "lv");
        pats.performItemClick(pats.getChildAt(0), 0, 0);
        ScreenSupport.type(form, "consult_msg_et", "报告这项偏高要紧吗？");
        ScreenSupport.click(form, "submit_ll");
        assertTrue(ScreenSupport.waitFor(form::isFinishing));
        return HosScreens.next(form);
    }

    @Test
    public void surgeryProgress() throws Exception {
        MedicalOperationActivity operation = HosScreens.start(MedicalOperationActivity.class, patient, HosScreens.HOS_ID);
        assertTrue(HosScreens.shows(operation, "膝关节镜检查术"));
        assertTrue(HosScreens.shows(operation, "手术中"));
    }
}
