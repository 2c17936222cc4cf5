package mroom.ui.activity.waiting;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import brirolin.ui.activity.evaluate.BriroLinEvaluateActivity;
import localserver.OtherSide;
import localserver.Store;
import modulebase.net.res.pat.UserPat;
import mroom.RoomSupport;
import mroom.ui.activity.order.MRoomOrderActivity;
import mvideo.ui.activity.video.T3RoomPortraitActivity;
import support.ScreenSupport;
import videoroom.VideoRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Waiting for a video visit and joining it: the waiting room, the video room, the doctor coming in,
 * mute and hang up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class VideoVisitTest {
    private Store store;
    private UserPat user;

    @Before
    public void setUp() throws Exception {
        store = RoomSupport.store();
        user = RoomSupport.loginWithCard();
    }

    @Test
    public void waitThenJoinTheVideoRoom() throws Exception {
        ObjectNode order = RoomSupport.book("doc-102", 0);
        RoomSupport.signIn(order);
        MRoomWaitingActivity waiting = RoomSupport.start(MRoomWaitingActivity.class, null,
                "d-hxnk", "doc-102", order.path("id").asText(), "0", user.id);
        RoomSupport.waitShown(order.path("bookNo").asText() + "号");
        ScreenSupport.click(waiting, "enter_video_cb");

        org.robolectric.android.controller.ActivityController<? extends Activity> screen = RoomSupport.nextController(waiting);
        Activity portrait = screen.get();
        assertEquals(T3RoomPortraitActivity.class, portrait.getClass());
        assertEquals("WAITING_INTOVIDEO", order.path("waitingStatus").asText());
        VideoRoom room = VideoRoom.get("R" + order.path("id").asText());
        assertTrue(room.isJoined());
        RoomSupport.waitShown("等待医生进入诊间");

        room.addRemote("李华医生");
        RoomSupport.waitShown("李华医生");
        RoomSupport.waitShown("静音");
        ScreenSupport.settle(100);
        RoomSupport.clickText(portrait, "静音");
        assertTrue(room.isMuted());
        RoomSupport.clickText(portrait, "挂断");
        assertTrue(portrait.isFinishing());
        screen.pause().stop().destroy();
        assertFalse(room.isJoined());

        // the doctor ends the visit: the order list offers its evaluation
        OtherSide.endVisit(store, order.path("id").asText());
        MRoomOrderActivity list = ScreenSupport.start(MRoomOrderActivity.class, new HashMap<>());
        RoomSupport.waitShown("去评价");
        ((RecyclerView) ScreenSupport.find(list, "view_rv")).getChildAt(0).findViewById(mroom.R.id.order_state_card).performClick();
        Activity evaluate = RoomSupport.next(list);
        assertEquals(BriroLinEvaluateActivity.class, evaluate.getClass());
        ((RatingBar) ScreenSupport.find(evaluate, "access_rb")).setRating(4);
        ScreenSupport.click(evaluate, "bar_right_tv");
        assertTrue(ScreenSupport.waitFor(() -> "12".equals(order.path("orderState").asText())));
        assertEquals("8", order.path("evaluationScore").asText());
    }

    @Test
    public void onlySignedInVisitsEnterTheRoom() throws Exception {
        ObjectNode order = RoomSupport.book("doc-102", 2);
        MRoomWaitingActivity waiting = RoomSupport.start(MRoomWaitingActivity.class, null,
                "d-hxnk", "doc-102", order.path("id").asText(), "0", user.id);
        ScreenSupport.click(waiting, "enter_video_cb");
        ScreenSupport.settle(1000);
        assertEquals("请先签到候诊", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, RoomSupport.nextName(waiting));
        assertFalse(VideoRoom.get("R" + order.path("id").asText()).isJoined());
    }
}
