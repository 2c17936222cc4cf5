package mvideo.ui.activity.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import mvideo.R;
import mvideo.ui.t3video.manager.T3VideoManager;
import videoroom.RoomView;
import videoroom.VideoRoom;

/**
 * 视频诊间界面：显示房间画面，挂断时离开房间
 */
public class BaseVideoActivity extends Activity {
    protected RoomView roomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRoomUI();
    }

    protected void initRoomUI() {
        roomView = (RoomView) findViewById(R.id.room_view);
        VideoRoom room = T3VideoManager.getInstance(this).getRoom();
        if (room == null) {
            finish();
            return;
        }
        roomView.setRoom(room);
        roomView.setOnHangupListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        T3VideoManager.getInstance(this).leaveRoom();
        super.onDestroy();
    }
}
