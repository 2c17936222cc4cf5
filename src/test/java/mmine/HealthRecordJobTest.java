package mmine;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.Store;
import mmine.net.res.record.RecordVoRes;
import mmine.ui.activity.health.MMineGlucoseDetectionActivity;
import mmine.ui.activity.health.MMineMyRecordDetailsActivity;
import mmine.ui.activity.health.MMineMyRecordListActivity;
import mmine.ui.activity.health.MMinePressureDetectionActivity;
import mmine.ui.activity.health.MMineStartRecordActivity;
import mmine.ui.activity.record.MMineRecordDetailActivity;
import mmine.ui.activity.record.MMineRecordHistoryActivity;
import mmine.ui.activity.record.MMineRecordsActivity;
import mmine.ui.adapter.RecordHistoryAdapter;
import mmine.ui.adapter.health.HealthRecordAdapter;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.view.edit.MaxEditextLayout;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static mmine.MineScreens.extras;
import static mmine.MineScreens.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The health record and the self-monitoring of vital signs, through their screens and the local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class HealthRecordJobTest {
    private Store store;
    private UserPat user;
    private String compatId;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        user = AccountSupport.login();
        compatId = user.patRecord.id;
        for (String table : new String[]{"healthCheck", "medicalHistory"}) {
            for (ObjectNode row : store.find(table, "compatId", compatId)) {
                store.delete(table, row.get("id").asText());
            }
        }
        store.delete("medicalInfo", compatId);
    }

    /** A treatment record added and a history text written show on the record's pages and stay on the server. */
    @After
    public void tearDown() throws Exception {
        MineScreens.release();
    }

    @Test
    public void keepTheHealthRecord() throws Exception {
        Activity records = ScreenSupport.start(MMineRecordsActivity.class, extras());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("姓名：" + user.patRecord.commpatName), 5000);
        assertTrue(ScreenSupport.texts().contains("去记录"));

        ScreenSupport.click(records, "record_add_tv");
        Activity add = follow();
        assertEquals(MMineRecordDetailActivity.class, add.getClass());
        ScreenSupport.type(add, "record_context_et", "胃镜提示慢性浅表性胃炎");
        ScreenSupport.click(add, "bar_right_tv");
        ServerSupport.waitFor(() -> store.first("medicalHistory", "compatId", compatId) != null, 5000);
        assertEquals("胃镜提示慢性浅表性胃炎", store.first("medicalHistory", "compatId", compatId).path("medContent").asText());
        RecordHistoryAdapter adapter = (RecordHistoryAdapter) ((RecyclerView) ScreenSupport.find(records, "rv")).getAdapter();
        ServerSupport.waitFor(() -> adapter.getData().size() == 1, 5000);
        List<RecordVoRes> shown = adapter.getData();
        assertEquals("胃镜提示慢性浅表性胃炎", shown.get(0).medicalHistory.medContent);
        assertTrue(shown.get(0).canOper);

        ScreenSupport.click(records, "history_past_ll");
        Activity history = follow();
        assertEquals(MMineRecordHistoryActivity.class, history.getClass());
        ((MaxEditextLayout) ScreenSupport.find(history, "max_editext_layout")).getEditText().setText("高血压病史5年");
        ScreenSupport.click(history, "bar_right_tv");
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("高血压病史5年"), 5000);
        assertEquals("高血压病史5年", store.get("medicalInfo", compatId).path("pastHistory").asText());
    }

    /** Blood pressure logged, shown graded on its screen and chart, listed with its details, and deleted from the list. */
    @Test
    public void monitorBloodPressure() throws Exception {
        Activity start = ScreenSupport.start(MMineStartRecordActivity.class, extras("arg0", "3002", "arg1", compatId));
        ScreenSupport.type(start, "shrink_et", "150");
        ScreenSupport.type(start, "diastole_et", "95");
        ScreenSupport.click(start, "submit_tv");
        ServerSupport.waitFor(() -> store.first("healthCheck", "compatId", compatId) != null, 5000);
        ObjectNode check = store.first("healthCheck", "compatId", compatId);
        assertEquals("SYSTOLIC_PRESSURE:150,DIASTOLIC_PRESSURE:95", check.path("checkResult").asText());
        assertEquals("偏高", check.path("status").asText());
        assertTrue(start.isFinishing());

        Activity pressure = ScreenSupport.start(MMinePressureDetectionActivity.class, extras("arg0", compatId));
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("偏高"), 5000);
        assertTrue(ScreenSupport.texts().contains("收缩: 150mmHg"));
        assertTrue(ScreenSupport.texts().contains("舒张: 95mmHg"));
        LineChart chart = (LineChart) ScreenSupport.find(pressure, "line_chart");
        ServerSupport.waitFor(() -> chart.getData() != null, 5000);
        LineData data = chart.getData();
        assertEquals(3, data.getDataSetCount());
        assertEquals(150f, data.getDataSetByIndex(1).getEntryForIndex(0).getY(), 0.01);
        assertEquals(95f, data.getDataSetByIndex(2).getEntryForIndex(0).getY(), 0.01);

        ScreenSupport.click(pressure, "my_record");
        Activity list = follow();
        assertEquals(MMineMyRecordListActivity.class, list.getClass());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("150"), 5000);
        ListView rows = (ListView) ScreenSupport.find(list, "list");
        MineScreens.row(rows, 0).findViewById(MineScreens.id(list, "item_content")).performClick();
        Activity details = follow();
        assertEquals("150", beside(details, "收缩mmHg (高压)"));
        assertEquals("95", beside(details, "舒张mmHg (低压)"));
        MineScreens.row(rows, 0).findViewById(MineScreens.id(list, "item_del")).performClick();
        ServerSupport.waitFor(() -> store.first("healthCheck", "compatId", compatId) == null, 5000);
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("暂无记录，快去测量吧"), 5000);
        HealthRecordAdapter adapter = (HealthRecordAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        assertTrue(adapter.getData().isEmpty());
    }

    /** Blood sugar after a meal: the state picked in the dialog names the reading, which is graded, drawn and opened from the list. */
    @Test
    public void monitorBloodSugar() throws Exception {
        Activity start = ScreenSupport.start(MMineStartRecordActivity.class, extras("arg0", "3003", "arg1", compatId));
        ScreenSupport.click(start, "sugar_status");
        ScreenSupport.click(start, "dialog_item2");
        assertTrue(ScreenSupport.texts().contains("餐后1小时"));
        ScreenSupport.type(start, "sugar_et", "8.5");
        ScreenSupport.click(start, "submit_tv");
        ServerSupport.waitFor(() -> store.first("healthCheck", "compatId", compatId) != null, 5000);
        ObjectNode check = store.first("healthCheck", "compatId", compatId);
        assertEquals("POSTPRANDIAL_1HOUR_BLOOD_SUGAR:8.5", check.path("checkResult").asText());
        assertEquals("餐后1小时血糖", check.path("itemName").asText());
        assertEquals("偏高", check.path("status").asText());

        Activity glucose = ScreenSupport.start(MMineGlucoseDetectionActivity.class, extras("arg0", compatId));
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("8.5mmol/L"), 5000);
        LineChart chart = (LineChart) ScreenSupport.find(glucose, "line_chart");
        ServerSupport.waitFor(() -> chart.getData() != null, 5000);
        assertEquals(8.5f, chart.getData().getDataSetByIndex(1).getEntryForIndex(0).getY(), 0.01);

        ScreenSupport.click(glucose, "my_record");
        Activity list = follow();
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("偏高"), 5000);
        MineScreens.row((ListView) ScreenSupport.find(list, "list"), 0).findViewById(MineScreens.id(list, "item_content")).performClick();
        Activity details = follow();
        assertEquals(MMineMyRecordDetailsActivity.class, details.getClass());
        assertEquals("餐后1小时血糖", beside(details, "测量状态"));
        assertEquals("8.5", beside(details, "血糖值mmol/L"));
    }

    /** What a record's details screen shows beside one of its two labels. */
    private static String beside(Activity details, String label) {
        for (String item : new String[]{"item_measure_item1", "item_measure_item2"}) {
            TextView labelView = (TextView) ScreenSupport.find(details, item);
            if (label.equals(labelView.getText().toString())) {
                return ((TextView) ((ViewGroup) labelView.getParent()).getChildAt(1)).getText().toString();
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** A reading with a value missing is not sent; a complete one is graded by its BMI and heads the record. */
    @Test
    public void gradeWeightByBmi() throws Exception {
        Activity start = ScreenSupport.start(MMineStartRecordActivity.class, extras("arg0", "3001", "arg1", compatId));
        ScreenSupport.type(start, "height_et", "170");
        ScreenSupport.click(start, "submit_tv");
        assertEquals("请输入完整的参数", ShadowToast.getTextOfLatestToast());
        assertTrue(store.find("healthCheck", "compatId", compatId).isEmpty());

        ScreenSupport.type(start, "weight_et", "80");
        ScreenSupport.click(start, "submit_tv");
        ServerSupport.waitFor(() -> store.first("healthCheck", "compatId", compatId) != null, 5000);
        assertEquals("超重", store.first("healthCheck", "compatId", compatId).path("status").asText());

        ScreenSupport.start(MMineRecordsActivity.class, extras());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("80Kg/超重"), 5000);
        assertTrue(ScreenSupport.texts().contains("80Kg/超重"));
    }
}
