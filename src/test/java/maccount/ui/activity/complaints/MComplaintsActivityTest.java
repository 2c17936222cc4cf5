package maccount.ui.activity.complaints;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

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

    @Test
    public void complaintIsSubmittedListedAndShown() throws Exception {
        Activity list = Robolectric.buildActivity(MComplaintsActivity.class).setup().get();
        ScreenSupport.click(list, "complaints_tv");
        Activity add = Robolectric.buildActivity(MComplaintsAddActivity.class, nextStarted()).setup().get();
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("服务态度"), 20000);
        ScreenSupport.type(add, "respondent_et", "挂号窗口");
        ScreenSupport.type(add, "content_et", "排队两小时无人处理");
        ScreenSupport.type(add, "phone_number_et", "13800000002");
        ScreenSupport.click(add, "bar_right_tv");
        ServerSupport.waitFor(add::isFinishing, 20000);

        List<ObjectNode> saved = store.find("suggestion", "userId", userId);
        ObjectNode complaint = saved.get(saved.size() - 1);
        assertEquals("COMPLAINT", complaint.path("appealType").asText());
        assertEquals("服务态度", complaint.path("suggestType").asText());
        assertEquals("市第一人民医院", complaint.path("hosName").asText());
        ViewGroup rows = list.findViewById(R.id.view_rv);
        ServerSupport.waitFor(() -> rows.getChildCount() > 0 && "排队两小时无人处理".equals(
                ((TextView) rows.getChildAt(0).findViewById(R.id.complaints_content_tv)).getText().toString()), 20000);
        rows.getChildAt(0).performClick();
        Intent details = nextStarted();
        assertEquals(complaint.path("id").asText(), details.getStringExtra("arg0"));
        Robolectric.buildActivity(MComplaitsDetailsActivity.class, details).setup();
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("被投诉人：挂号窗口"), 20000);
        assertTrue(ScreenSupport.texts().contains("所选机构：市第一人民医院"));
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
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
