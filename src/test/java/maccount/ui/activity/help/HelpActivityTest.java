package maccount.ui.activity.help;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class HelpActivityTest {

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        ServerSupport.start();
    }

    @Test
    public void aboutItemOpensItsText() throws Exception {
        Activity screen = start("1");
        assertTrue(ScreenSupport.texts().contains("隐私政策"));
        clickRow(screen, 2);
        MBaseWeb web = awaitWeb();
        assertEquals("隐私政策", web.title);
        Activity page = Robolectric.buildActivity(MBaseWebFlyActivity.class, lastIntent).setup().get();
        WebView view = page.findViewById(modulebase.R.id.web_view);
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("未经同意不会向第三方提供"));
    }

    @Test
    public void guideListComesFromTheServer() throws Exception {
        Activity screen = start("2");
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("门诊就诊流程"), 20000);
        clickRow(screen, 0);
        MBaseWeb web = awaitWeb();
        assertEquals(4, web.type);
        assertEquals("门诊就诊流程", web.contentTitle);
    }

    @Test
    public void userEvaluationOpensTheEvaluationPage() {
        Activity screen = Robolectric.buildActivity(UserEvaluationWebActivity.class).setup().get();
        WebView view = screen.findViewById(maccount.R.id.webFly);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(modulebase.net.config.AppUrls.getBaseUrl()));
    }

    private Intent lastIntent;

    private MBaseWeb awaitWeb() {
        ServerSupport.waitFor(() -> (lastIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20000);
        return (MBaseWeb) lastIntent.getSerializableExtra("bean");
    }

    private static Activity start(String mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class).putExtra("arg0", mode);
        return Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
    }

    private static void clickRow(Activity screen, int position) {
        ListView list = screen.findViewById(modulebase.R.id.lv);
        list.performItemClick(list.getChildAt(position), position, position);
        ScreenSupport.settle(300);
    }
}
