package maccount.ui.activity.complaints;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.media.MediaTestSupport;
import com.media.ui.activity.media.MediaOptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import localserver.Store;
import maccount.R;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MComplaintsActivityTest {
    private Store store;
    private String userId;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        userId = AccountSupport.login().id;
    }

    /** A complaint about another hospital with two pictures from the gallery is submitted, listed and shown. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void complaintIsSubmittedListedAndShown() throws Exception {
        MediaTestSupport.reset();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        MediaTestSupport.addImage(MediaTestSupport.picture(camera, "photo0.jpg"), 200);
        MediaTestSupport.addImage(MediaTestSupport.picture(camera, "photo2.jpg"), 100);
        Activity list = Robolectric.buildActivity(MComplaintsActivity.class).setup().get();
        ScreenSupport.click(list, "complaints_tv");
        Activity add = Robolectric.buildActivity(MComplaintsAddActivity.class, nextStarted()).setup().get();
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("服务态度"), 20000);
        ScreenSupport.type(add, "respondent_et", "挂号窗口");
        ScreenSupport.type(add, "content_et", "排队两小时无人处理");
        ScreenSupport.type(add, "phone_number_et", "13800000002");
        ViewGroup images = (ViewGroup) ScreenSupport.find(add, "images_view");
        images.getChildAt(images.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        MediaOptionActivity grid = Robolectric.buildActivity(MediaOptionActivity.class, pick.intent).setup().get();
        RecyclerView cells = grid.findViewById(com.mediakit.res.R.id.image_rv);
        MediaTestSupport.waitForCells(cells, 2);
        cells.getChildAt(0).findViewById(com.mediakit.res.R.id.item_image_select_iv).performClick();
        cells.getChildAt(1).findViewById(com.mediakit.res.R.id.item_image_select_iv).performClick();
        ScreenSupport.click(grid, "bar_option_tv");
        int uploads = store.all("atta").size();
        shadowOf(add).receiveResult(pick.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        ServerSupport.waitFor(() -> store.all("atta").size() == uploads + 2, 20000);
        // another hospital: its types come, the form stays
        ScreenSupport.click(add, "mechanism_select_tv");
        ListView hospitals = (ListView) ScreenSupport.find(add, "listview");
        hospitals.performItemClick(hospitals.getAdapter().getView(1, null, hospitals), 1, 1);
        ScreenSupport.settle(1500);
        ScreenSupport.click(add, "bar_right_tv");
        ServerSupport.waitFor(add::isFinishing, 20000);

        List<ObjectNode> saved = store.find("suggestion", "userId", userId);
        ObjectNode complaint = saved.get(saved.size() - 1);
        assertEquals("COMPLAINT", complaint.path("appealType").asText());
        assertEquals("服务态度", complaint.path("suggestType").asText());
        assertEquals("市中医院", complaint.path("hosName").asText());
        assertEquals(2, complaint.path("attas").size());
        ViewGroup rows = list.findViewById(R.id.view_rv);
        ServerSupport.waitFor(() -> rows.getChildCount() > 0 && "排队两小时无人处理".equals(
                ((TextView) rows.getChildAt(0).findViewById(R.id.complaints_content_tv)).getText().toString()), 20000);
        rows.getChildAt(0).performClick();
        Intent details = nextStarted();
        assertEquals(complaint.path("id").asText(), details.getStringExtra("arg0"));
        Robolectric.buildActivity(MComplaitsDetailsActivity.class, details).setup();
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("被投诉人：挂号窗口"), 20000);
        assertTrue(ScreenSupport.texts().contains("所选机构：市中医院"));
    }

    @Test
    public void complaintWithoutContentOrPhoneIsRefused() throws Exception {
        int before = store.find("suggestion", "userId", userId).size();
        Activity add = Robolectric.buildActivity(MComplaintsAddActivity.class).setup().get();
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("服务态度"), 20000);
        ScreenSupport.click(add, "bar_right_tv");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ScreenSupport.type(add, "content_et", "建议增加停车位");
        ScreenSupport.type(add, "phone_number_et", "1380000");
        ScreenSupport.click(add, "bar_right_tv");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(before, store.find("suggestion", "userId", userId).size());
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
