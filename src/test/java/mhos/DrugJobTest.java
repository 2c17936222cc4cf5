package mhos;

import com.app.ui.activity.MainApplication;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import localserver.Store;
import mhos.ui.activity.drug.DrugDetailsActivity;
import mhos.ui.activity.drug.DrugSearchActivity;
import mhos.ui.activity.drug.DrugsActivity;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Drug lookup: the catalogue, a search by name or pinyin initials, a drug's details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class DrugJobTest {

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
    public void catalogueSearchAndDetails() throws Exception {
        DrugsActivity drugs = HosScreens.start(DrugsActivity.class, null);
        assertTrue(HosScreens.shows(drugs, "板蓝根颗粒"));
        assertTrue(HosScreens.shows(drugs, "奥美拉唑肠溶胶囊"));

        // a first search of more than a page, then another one
        Store store = ServerSupport.start().getStore();
        List<String> added = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            added.add(store.insert("hosDrug", store.newRecord().put("drugName", "奥美拉唑片" + i)).get("id").asText());
        }
        DrugSearchActivity search = HosScreens.start(DrugSearchActivity.class, null);
        EditText input = search.getInputView();
        input.setText("奥美拉唑");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        boolean found = HosScreens.shows(search, "奥美拉唑肠溶胶囊");
        for (String id : added) {
            store.delete("hosDrug", id);
        }
        assertTrue(found);
        input.setText("blg");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(HosScreens.shows(search, "板蓝根颗粒"));
        assertFalse(HosScreens.texts(search).contains("奥美拉唑肠溶胶囊"));

        RecyclerView list = (RecyclerView) ScreenSupport.find(search, "recycle");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        DrugDetailsActivity details = (DrugDetailsActivity) HosScreens.next(search);
        assertTrue(HosScreens.shows(details, "板蓝根颗粒"));
        assertTrue(HosScreens.shows(details, "规格：10g*20袋"));
    }

    @Test
    public void searchWithoutMatchSaysSo() throws Exception {
        DrugSearchActivity search = HosScreens.start(DrugSearchActivity.class, null);
        EditText input = search.getInputView();
        input.setText("不存在的药");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(HosScreens.shows(search, "暂未搜索到相关结果"));
    }
}
