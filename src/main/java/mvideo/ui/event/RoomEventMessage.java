package mvideo.ui.event;

import modulebase.ui.event.LoginEvent;

/**
 * 视频房间事件
 */
public class RoomEventMessage extends LoginEvent {
    public String roomId;//房间id（会诊id）
}
