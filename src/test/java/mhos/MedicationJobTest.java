package mhos;

import com.app.ui.activity.MainApplication;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mhos.net.res.medication.HisPrescriptionRes;
import mhos.ui.activity.medication.MedicalDrugsDetailsActivity;
import mhos.ui.activity.medication.MedicationActivity;
import mhos.ui.activity.medication.MedicationDetailsActivity;
import modulebase.net.res.pat.IllPatRes;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertTrue;

/**
 * Medication: the patient's prescriptions, one prescription's drugs, and the drug list the
 * hospital keeps for a prescription number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MedicationJobTest {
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
    public void prescriptionsAndDrugs() throws Exception {
        MedicationActivity list = HosScreens.start(MedicationActivity.class, patient, HosScreens.HOS_ID);
        assertTrue(HosScreens.shows(list, "处方号：P6001"));
        RecyclerView rc = (RecyclerView) ScreenSupport.find(list, "rc");
        rc.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity drugs = HosScreens.next(list);
        assertTrue(drugs instanceof MedicalDrugsDetailsActivity);
        assertTrue(HosScreens.shows(drugs, "铝碳酸镁咀嚼片"));

        HisPrescriptionRes prescription = new HisPrescriptionRes();
        prescription.prescriptionno = "P6001";
        MedicationDetailsActivity details = HosScreens.start(MedicationDetailsActivity.class, prescription, HosScreens.HOS_ID);
        assertTrue(HosScreens.shows(details, "每日三次，每次1g"));
    }
}
