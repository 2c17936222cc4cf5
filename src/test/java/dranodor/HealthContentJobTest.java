package dranodor;

import com.app.ui.activity.MainActivity;
import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.library.baseui.utile.media.MediaPlayerManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import dranodor.ui.activity.article.MDocArtSearchActivity;
import dranodor.net.res.know.DocKnowRes;
import dranodor.ui.activity.know.MDocKnowDetailActivity;
import dranodor.ui.activity.know.MDocKnowPlateActivity;
import dranodor.ui.knowledge.KnowledgeListAdapter;
import information.ui.activity.InformationDetailsActivity;
import information.ui.activity.InformationsActivity;
import localserver.Store;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Health content: the news plates with a news item's page, the article search, and a like on a
 * doctor's knowledge talk chosen on the knowledge plate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class HealthContentJobTest {

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        ServerSupport.start();
    }

    @Test
    public void readANewsItemOfAPlate() throws Exception {
        InformationsActivity plates = ScreenSupport.start(InformationsActivity.class, new HashMap<String, String>());
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("夏季养生小常识")));
        assertTrue(ScreenSupport.texts().contains("疾病预防"));
        assertFalse(ScreenSupport.texts().contains("流感季如何预防"));

        RecyclerView list = (RecyclerView) ScreenSupport.find(plates, "rc");
        FindDoctorJobTest.clickRow(list, 0);
        Intent open = shadowOf(plates).getNextStartedActivity();
        assertEquals(InformationDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("nw-1", open.getStringExtra("arg1"));

        Map<String, String> extras = new HashMap<>();
        extras.put("arg0", open.getStringExtra("arg0"));
        extras.put("arg1", open.getStringExtra("arg1"));
        Activity details = ScreenSupport.start(InformationDetailsActivity.class, extras);
        WebView web = (WebView) ScreenSupport.find(details, "web_view");
        assertTrue(ScreenSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("夏季养生小常识") && html.contains("夏季注意补水"));
    }

    @Test
    public void searchArticlesByDoctorOrTitle() throws Exception {
        Activity search = ScreenSupport.start(MDocArtSearchActivity.class, new HashMap<String, String>());
        EditText input = (EditText) ScreenSupport.find(search, "compile_et");
        input.setText("李华");
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("哮喘患者如何过冬")));
        assertFalse(ScreenSupport.texts().contains("胃炎患者的饮食注意事项"));

        input.setText("幽门");
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("幽门螺杆菌要不要治")));
        assertFalse(ScreenSupport.texts().contains("哮喘患者如何过冬"));
    }

    /** The home page's plate popup and its plate tabs each open the plate they name. */
    @Test
    public void openAKnowledgePlateFromTheHomePage() throws Exception {
        List<ObjectNode> modules = ServerSupport.start().getStore().all("knowModule");
        Activity main = ScreenSupport.start(MainActivity.class, new HashMap<String, String>());
        ScreenSupport.click(main, "mdoc_know_more_iv");
        ((ViewGroup) ScreenSupport.find(main, "tab_layout")).getChildAt(1).performClick();
        assertEquals(modules.get(1).path("id").asText(), shadowOf(main).getNextStartedActivity().getStringExtra("arg0"));
        ((TabLayout) ScreenSupport.find(main, "view_pager_indicator")).getTabAt(1).select();
        assertEquals(modules.get(0).path("id").asText(), shadowOf(main).getNextStartedActivity().getStringExtra("arg0"));
    }

    @Test
    public void likeAKnowledgeTalkOnce() throws Exception {
        Store store = ServerSupport.start().getStore();
        String patId = AccountSupport.login().id;
        for (ObjectNode like : store.find("knowLike", "patId", patId)) {
            store.delete("knowLike", like.path("id").asText());
        }
        int likes = store.get("knowledge", "kn-2").path("likes").asInt();
        Activity plates = ScreenSupport.start(MDocKnowPlateActivity.class, new HashMap<String, String>());
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("胃镜检查前要做哪些准备")));
        RecyclerView talks = (RecyclerView) ScreenSupport.find(plates, "rc");
        List<DocKnowRes> rows = ((KnowledgeListAdapter) talks.getAdapter()).getData();
        int row = 0;
        while (!"kn-2".equals(rows.get(row).snsKnowledge.id)) row++;
        FindDoctorJobTest.clickRow(talks, row);
        Map<String, String> extras = new HashMap<>();
        extras.put("arg0", shadowOf(plates).getNextStartedActivity().getStringExtra("arg0"));
        Activity talk = ScreenSupport.start(MDocKnowDetailActivity.class, extras);
        TextView praise = (TextView) ScreenSupport.find(talk, "msg_praise_tv");
        assertTrue(ScreenSupport.waitFor(() -> String.valueOf(likes).equals(praise.getText().toString())));

        ScreenSupport.click(talk, "msg_praise_tv");
        assertTrue(ScreenSupport.waitFor(() -> String.valueOf(likes + 1).equals(praise.getText().toString())));
        assertEquals(1, store.find("knowLike", "patId", patId).size());
        assertEquals(likes + 1, store.get("knowledge", "kn-2").path("likes").asInt());
        assertTrue(praise.isSelected());

        ScreenSupport.click(talk, "msg_praise_tv");
        assertEquals("您已点赞", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.find("knowLike", "patId", patId).size());
    }

    /** Playing a talk animates its play button and counts a listen on the server. */
    @Test
    public void playAKnowledgeTalk() throws Exception {
        Store store = ServerSupport.start().getStore();
        Map<String, String> extras = new HashMap<>();
        extras.put("arg0", "kn-2");
        Activity talk = ScreenSupport.start(MDocKnowDetailActivity.class, extras);
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("胃镜检查前要做哪些准备")));
        int listens = store.get("knowledge", "kn-2").path("readNum").asInt();

        ScreenSupport.click(talk, "mag_voice_il");
        assertTrue(ScreenSupport.waitFor(() -> store.get("knowledge", "kn-2").path("readNum").asInt() == listens + 1));
        assertTrue(((AnimationDrawable) ((ImageView) ScreenSupport.find(talk, "voice_play_iv")).getDrawable()).isRunning());
    }

    /** A talk paused and played again while it still loads plays once it has loaded. */
    @Test
    public void pauseAndPlayATalkWhileItLoads() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 1000));
        // a device's player fails a start while it prepares
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Map<String, String> extras = new HashMap<>();
        extras.put("arg0", "kn-2");
        Activity talk = ScreenSupport.start(MDocKnowDetailActivity.class, extras);
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("胃镜检查前要做哪些准备")));

        ScreenSupport.click(talk, "mag_voice_il");
        ScreenSupport.click(talk, "mag_voice_il");
        ScreenSupport.click(talk, "mag_voice_il");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(MediaPlayerManager.getInstance().isPlaying());
        assertEquals("正在播放", ((TextView) ScreenSupport.find(talk, "voice_play_msg_tv")).getText().toString());
    }
}
