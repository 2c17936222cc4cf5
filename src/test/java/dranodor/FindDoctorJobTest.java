package dranodor;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.doc.MDocQueryActivity;
import dranodor.ui.activity.doc.MDocScanActivity;
import dranodor.ui.activity.doc.MDocSearchActivity;
import modulebase.net.res.doc.DocRes;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding a doctor: the doctor list with its hot departments, a search by name, a doctor's QR code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class FindDoctorJobTest {

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        ServerSupport.start();
    }

    /** Names of the doctors the list holds. */
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object doc : ((BaseRecyclerAdapter<?>) list.getAdapter()).getData()) {
            names.add(((DocRes) doc).docName);
        }
        return names;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    static void clickRow(RecyclerView list, int position) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ScreenSupport.settle(300);
    }

    @Test
    public void hotDepartmentFiltersTheDoctorList() throws Exception {
        Activity query = ScreenSupport.start(MDocQueryActivity.class, new HashMap<String, String>());
        RecyclerView docs = (RecyclerView) ScreenSupport.find(query, "doc_list_rv");
        assertTrue(ScreenSupport.waitFor(() -> names(docs).contains("李华")));
        assertTrue(names(docs).contains("王明"));

        // The filter labelled 科室 offers the departments.
        assertFalse(ScreenSupport.texts().contains("全部科室"));
        for (int i = 0; i < 4; i++) {
            TextView tab = (TextView) ScreenSupport.find(query, "tab_condition_" + i + "_tv");
            if ("科室".equals(tab.getText().toString())) ScreenSupport.click(query, "tab_condition_" + i + "_tv");
        }
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("全部科室")));

        RecyclerView hotDepts = (RecyclerView) ScreenSupport.find(query, "hot_department_rv");
        clickRow(hotDepts, 1); // 呼吸内科
        assertTrue(ScreenSupport.waitFor(() -> !names(docs).contains("王明")));
        assertEquals("[李华]", names(docs).toString());
    }

    @Test
    public void searchByNameOpensTheCard() throws Exception {
        MDocSearchActivity search = ScreenSupport.start(MDocSearchActivity.class, new HashMap<String, String>());
        EditText input = (EditText) ScreenSupport.find(search, "compile_et");
        input.setText("王明");
        // The keyboard's action key, which sends the action the input asks for.
        input.onEditorAction(input.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        RecyclerView results = (RecyclerView) ScreenSupport.find(search, "doc_list_rv");
        assertTrue(ScreenSupport.waitFor(() -> results.getAdapter().getItemCount() > 0));
        assertTrue(ScreenSupport.texts().contains("王明"));
        assertFalse(ScreenSupport.texts().contains("李华"));

        clickRow(results, 0);
        Intent card = shadowOf(search).getNextStartedActivity();
        assertEquals(MDocCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("doc-101", card.getStringExtra("arg0"));
    }

    /** Without an account, back to the top of a doctor's card stays on the card. */
    @Test
    public void backToTopOfACardAsksNoLogin() throws Exception {
        Map<String, String> extras = new HashMap<>();
        extras.put("arg0", "doc-101");
        Activity card = ScreenSupport.start(MDocCardActivity.class, extras);
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("王明")));
        ScreenSupport.forgetStarted();
        card.findViewById(R.id.return_top_tv).performClick();
        ScreenSupport.settle(300);
        assertEquals(null, shadowOf(card).getNextStartedActivity());
    }

    @Test
    public void unknownNameShowsNoResult() throws Exception {
        MDocSearchActivity search = ScreenSupport.start(MDocSearchActivity.class, new HashMap<String, String>());
        EditText input = (EditText) ScreenSupport.find(search, "compile_et");
        input.setText("无此医生");
        input.onEditorAction(input.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("暂未搜索到相关结果")));
        // 取消 beside the input closes the search
        ScreenSupport.click(search, "bar_right_tv");
        assertTrue(search.isFinishing());
    }

    /** A camera frame whose luminance plane shows the QR code of the text. */
    static byte[] qrFrame(String text, int size) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void scanningADoctorsCodeOpensTheCard() throws Exception {
        Map<String, String> none = new HashMap<>();
        MDocScanActivity scan = ScreenSupport.start(MDocScanActivity.class, none);
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(300, 300);
        camera.setParameters(parameters);
        scan.surfaceCreated(null);
        scan.onPreviewFrame(qrFrame("QR-doc-102", 300), camera);
        assertTrue(ScreenSupport.waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null));
        Intent card = shadowOf(scan).getNextStartedActivity();
        assertEquals(MDocCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("doc-102", card.getStringExtra("arg0"));
    }
}
