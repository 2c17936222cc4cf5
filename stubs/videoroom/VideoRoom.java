// Stand-in for the video-call service (device and server pair): a room one joins and leaves, with remote members and mute.
package videoroom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoRoom {
    private static final Map<String, VideoRoom> ROOMS = new HashMap<>();

    private final String roomNo;
    private final List<String> remotes = new ArrayList<>();
    private boolean joined;
    private boolean muted;
    private Listener listener;

    private VideoRoom(String roomNo) {
        this.roomNo = roomNo;
    }

    /** The room with this number; the same object for everyone who names it. */
    public static synchronized VideoRoom get(String roomNo) {
        VideoRoom room = ROOMS.get(roomNo);
        if (room == null) {
            room = new VideoRoom(roomNo);
            ROOMS.put(roomNo, room);
        }
        return room;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public synchronized void join() {
        joined = true;
        changed();
    }

    public synchronized void leave() {
        joined = false;
        muted = false;
        changed();
    }

    public synchronized boolean isJoined() {
        return joined;
    }

    /** The other side (the doctor) enters the room. */
    public synchronized void addRemote(String name) {
        if (!remotes.contains(name)) remotes.add(name);
        changed();
    }

    public synchronized void removeRemote(String name) {
        remotes.remove(name);
        changed();
    }

    public synchronized List<String> getRemotes() {
        return new ArrayList<>(remotes);
    }

    public synchronized void setMuted(boolean muted) {
        this.muted = muted;
        changed();
    }

    public synchronized boolean isMuted() {
        return muted;
    }

    public synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    private void changed() {
        if (listener != null) listener.onRoomChanged(this);
    }

    public interface Listener {
        void onRoomChanged(VideoRoom room);
    }
}
