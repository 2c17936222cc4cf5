package mvideo.ui.t3video.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import modulebase.utile.other.ToastUtil;
import mvideo.ui.activity.video.T3RoomPortraitActivity;
import videoroom.VideoRoom;

/**
 * 视频诊间：进入、离开房间，静音
 */
public class T3VideoManager {
    private static T3VideoManager instance;
    private final Context context;
    private VideoRoom room;

    private T3VideoManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized T3VideoManager getInstance(Context context) {
        if (instance == null) {
            instance = new T3VideoManager(context);
        }
        return instance;
    }

    /**
     * 进入房间并打开视频界面，roomId用于匹配房间事件
     */
    public void enterRoom(Activity activity, String roomNo, String roomId) {
        if (TextUtils.isEmpty(roomNo)) {
            ToastUtil.showToast("房间不存在");
            return;
        }
        if (room != null && room != VideoRoom.get(roomNo)) {
            room.leave();
        }
        room = VideoRoom.get(roomNo);
        room.join();
        Intent intent = new Intent(activity, T3RoomPortraitActivity.class);
        intent.putExtra("arg0", roomId);
        activity.startActivity(intent);
    }

    public VideoRoom getRoom() {
        return room;
    }

    public void setMuted(boolean muted) {
        if (room != null) room.setMuted(muted);
    }

    public void leaveRoom() {
        if (room == null) return;
        room.leave();
        room = null;
    }
}
