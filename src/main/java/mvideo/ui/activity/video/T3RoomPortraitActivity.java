/*
 * A portrait version of the video room screen that sets its own layout and background and listens
 * on EventBus for room events. The room id comes from the "arg0" extra. An event aimed at this
 * class for the same room clears that room's notification. The screen registers with the bus in
 * onCreate and unregisters in onDestroy, so events reach it only while it exists.
 */
package mvideo.ui.activity.video;

import android.os.Bundle;
import android.util.Log;

import modulebase.db.notify.ConsultNotifier;
import mvideo.R;
import mvideo.ui.event.RoomEventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 人像界面
 */
public class T3RoomPortraitActivity extends BaseVideoActivity {
    private String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getIntent().getStringExtra("arg0");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initRoomUI() {
        Log.i("RoomPortraitActivity", "initRoomUI,");
        // The layout is set before super.initRoomUI, and roomView is used only after that call.
        setContentView(R.layout.activity_portrait);
        super.initRoomUI();
        roomView.setBackground(R.drawable.bg_portrait);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RoomEventMessage message) {
        // Events aimed at other classes are ignored. Matching events are handled on the main
        // thread.
        if (!message.isTarget(this.getClass())) return;
        String roomId = message.roomId;
        // Events for a different room are ignored. The event's roomId must be non-null for this
        // comparison.
        if (roomId.equals(this.roomId))
            ConsultNotifier.clearNotify(this, roomId);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
