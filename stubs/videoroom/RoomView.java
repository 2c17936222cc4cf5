// Stand-in for the video-call service's room view: the local picture, the remote picture and the mute and hang-up buttons.
package videoroom;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RoomView extends FrameLayout implements VideoRoom.Listener {
    private final TextView remoteView, localView, muteButton, hangupButton;
    private VideoRoom room;

    public RoomView(Context context) {
        this(context, null);
    }

    public RoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        remoteView = label(context, 0xFF2B3A4A);
        addView(remoteView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        localView = label(context, 0xFF3B9DFF);
        LayoutParams lp = new LayoutParams(dp(110), dp(150), Gravity.TOP | Gravity.RIGHT);
        lp.setMargins(0, dp(20), dp(15), 0);
        addView(localView, lp);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        muteButton = label(context, 0xFF666666);
        hangupButton = label(context, 0xFFE84A4A);
        hangupButton.setText("挂断");
        buttons.addView(muteButton, new LinearLayout.LayoutParams(dp(90), dp(44)));
        LinearLayout.LayoutParams hp = new LinearLayout.LayoutParams(dp(90), dp(44));
        hp.leftMargin = dp(40);
        buttons.addView(hangupButton, hp);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, dp(100), Gravity.BOTTOM));
        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (room != null) room.setMuted(!room.isMuted());
            }
        });
    }

    private TextView label(Context context, int color) {
        TextView view = new TextView(context);
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        view.setTextSize(14);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setRoom(VideoRoom room) {
        this.room = room;
        room.setListener(this);
        show();
    }

    public void setBackground(int resId) {
        remoteView.setBackgroundResource(resId);
    }

    public void setOnHangupListener(OnClickListener listener) {
        hangupButton.setOnClickListener(listener);
    }

    @Override
    public void onRoomChanged(VideoRoom room) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
    }

    private void show() {
        if (room == null) return;
        remoteView.setText(room.getRemotes().isEmpty() ? "等待医生进入诊间" : room.getRemotes().get(0));
        localView.setText(room.isJoined() ? "本人" : "");
        muteButton.setText(room.isMuted() ? "取消静音" : "静音");
    }
}
