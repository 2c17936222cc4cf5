package mvideo.ui.activity.video;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.Store;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.ModuleApplication;
import mroom.RoomSupport;
import support.ScreenSupport;
import videoroom.VideoRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Entering a video consult's room from its id: the user's own consult only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ConsultVideoTest {
    private Store store;
    private UserPat user;

    @Before
    public void setUp() throws Exception {
        store = RoomSupport.store();
        user = RoomSupport.loginWithCard();
    }

    private MVideoInActivity open(String consultId) {
        Intent intent = new Intent(ModuleApplication.appContext, MVideoInActivity.class);
        intent.putExtra("consultId", consultId);
        MVideoInActivity activity = Robolectric.buildActivity(MVideoInActivity.class, intent).setup().get();
        ScreenSupport.settle(800);
        return activity;
    }

    @Test
    public void theConsultRoomOpensForItsOwnerOnly() throws Exception {
        ObjectNode consult = store.newRecord();
        consult.put("userId", user.id);
        consult.put("consultType", "VIDEO");
        store.insert("consult", consult);
        String id = consult.path("id").asText();
        MVideoInActivity entry = open(id);
        Activity room = RoomSupport.next(entry);
        assertEquals(T3RoomPortraitActivity.class, room.getClass());
        assertTrue(VideoRoom.get("C" + id).isJoined());
        assertTrue(entry.isFinishing());

        consult.put("userId", "someone-else");
        ObjectNode other = store.newRecord();
        other.put("userId", "someone-else");
        store.insert("consult", other);
        MVideoInActivity refused = open(other.path("id").asText());
        assertNull(RoomSupport.nextName(refused));
        assertFalse(VideoRoom.get("C" + other.path("id").asText()).isJoined());
    }
}
