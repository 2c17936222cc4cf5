package brirolin.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import brirolin.R;

/**
 * 视频咨询底部面板：视频安排提示、进入/测试视频、客服，以及剩余条数内的文字和图片回复。
 * 动作：0发送文字 1图片 2释放选图 3客服电话 4视频
 */
public class VideoChatKeyboardLayout extends LinearLayout implements View.OnClickListener {
    private TextView hintTv, typeTv, unavailableTv;
    private View inputLl;
    private EditText inputEt;
    private Activity activity;
    private boolean unavailable;
    private VideoKeyboardCallback callback;

    public VideoChatKeyboardLayout(Context context) {
        super(context);
        init(context);
    }

    public VideoChatKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.brirolin_view_video_keyboard, this, true);
        hintTv = (TextView) findViewById(R.id.video_hint_tv);
        typeTv = (TextView) findViewById(R.id.video_type_tv);
        unavailableTv = (TextView) findViewById(R.id.video_unavailable_tv);
        inputLl = findViewById(R.id.video_input_ll);
        inputEt = (EditText) findViewById(R.id.video_input_et);
        typeTv.setOnClickListener(this);
        findViewById(R.id.video_service_tv).setOnClickListener(this);
        findViewById(R.id.video_image_tv).setOnClickListener(this);
        findViewById(R.id.video_send_tv).setOnClickListener(this);
    }

    public void setViewInit(Activity activity) {
        this.activity = activity;
    }

    public void setOnVideoKeyboardListener(VideoKeyboardCallback callback) {
        this.callback = callback;
    }

    public void setVideoHint(CharSequence hint) {
        hintTv.setText(hint);
    }

    public void setVideoTypeHint(String text) {
        typeTv.setText(text);
        typeTv.setVisibility(VISIBLE);
    }

    /**
     * 视频已结束：只剩回复
     */
    public void setVideoEnded() {
        typeTv.setVisibility(GONE);
    }

    public void setUnavailableHint(String hint) {
        unavailableTv.setText(hint);
    }

    /**
     * 不可回复时收起输入，显示提示
     */
    public void setUnavailable(boolean unavailable) {
        this.unavailable = unavailable;
        inputLl.setVisibility(unavailable ? GONE : VISIBLE);
        unavailableTv.setVisibility(unavailable ? VISIBLE : GONE);
    }

    public void hideInput() {
        closeSoftInput();
        setUnavailable(true);
    }

    /**
     * 软键盘打开时返回键先收起软键盘
     */
    public boolean handleBackPressed() {
        if (!unavailable && inputEt.hasFocus()) {
            closeSoftInput();
            inputEt.clearFocus();
            return true;
        }
        return false;
    }

    private void closeSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.video_send_tv) {
            String text = inputEt.getText().toString();
            if (text.trim().length() == 0) {
                return;
            }
            inputEt.setText("");
            callback.onVideoAction(0, text);
        } else if (id == R.id.video_image_tv) {
            callback.onVideoAction(1, "");
        } else if (id == R.id.video_service_tv) {
            callback.onVideoAction(3, "");
        } else if (id == R.id.video_type_tv) {
            callback.onVideoAction(4, "");
        }
    }

    public interface VideoKeyboardCallback {
        void onVideoAction(int actionType, String content);
    }
}
