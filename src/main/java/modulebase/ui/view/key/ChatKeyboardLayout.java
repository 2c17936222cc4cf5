package modulebase.ui.view.key;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import mbase.R;

/**
 * 聊天输入面板：文字、按住说话、更多功能（1图片，2拍摄）
 */
public class ChatKeyboardLayout extends LinearLayout implements View.OnClickListener, TextWatcher,
        View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    private EditText inputEt;
    private TextView voiceBtn, voiceSwitchTv, sendTv, moreTv;
    private View functionPanel;
    private KeyboardListener listener;
    private View rootView;
    private boolean keyboardShown;
    private MediaRecorder recorder;
    private File audioFile;
    private long recordStart;

    public ChatKeyboardLayout(Context context) {
        super(context);
        init(context);
    }

    public ChatKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.mbase_view_chat_keyboard, this, true);
        inputEt = (EditText) findViewById(R.id.chat_input_et);
        voiceBtn = (TextView) findViewById(R.id.chat_voice_btn);
        voiceSwitchTv = (TextView) findViewById(R.id.chat_voice_switch_tv);
        sendTv = (TextView) findViewById(R.id.chat_send_tv);
        moreTv = (TextView) findViewById(R.id.chat_more_tv);
        functionPanel = findViewById(R.id.chat_function_ll);
        inputEt.addTextChangedListener(this);
        voiceSwitchTv.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        moreTv.setOnClickListener(this);
        voiceBtn.setOnTouchListener(this);
        findViewById(R.id.chat_image_tv).setOnClickListener(this);
        findViewById(R.id.chat_camera_tv).setOnClickListener(this);
    }

    /**
     * @param rootView 用于检测软键盘显示的界面根布局
     */
    public void init(Activity activity, View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setOnKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * 禁止语音时隐藏语音切换
     */
    public void setVoiceForbid(boolean forbid) {
        voiceSwitchTv.setVisibility(forbid ? GONE : VISIBLE);
    }

    public void reset() {
        inputEt.setText("");
        showVoice(false);
        functionPanel.setVisibility(GONE);
    }

    /**
     * 收起软键盘和功能面板
     */
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);
        functionPanel.setVisibility(GONE);
    }

    /**
     * 返回键：面板打开时先收起面板
     */
    public boolean interceptBack() {
        if (functionPanel.getVisibility() == VISIBLE) {
            functionPanel.setVisibility(GONE);
            return true;
        }
        return false;
    }

    private void showVoice(boolean voice) {
        voiceBtn.setVisibility(voice ? VISIBLE : GONE);
        inputEt.setVisibility(voice ? GONE : VISIBLE);
        voiceSwitchTv.setText(voice ? "键盘" : "语音");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_voice_switch_tv) {
            closeKeyboard();
            showVoice(voiceBtn.getVisibility() != VISIBLE);
        } else if (id == R.id.chat_send_tv) {
            String text = inputEt.getText().toString();
            if (listener != null) {
                listener.onSendText(text);
            }
            inputEt.setText("");
        } else if (id == R.id.chat_more_tv) {
            closeKeyboard();
            functionPanel.setVisibility(functionPanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
        } else if (id == R.id.chat_image_tv && listener != null) {
            listener.onFunctionClick(1);
        } else if (id == R.id.chat_camera_tv && listener != null) {
            listener.onFunctionClick(2);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                voiceBtn.setText("松开发送");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                voiceBtn.setText("按住说话");
                stopRecord(event.getAction() == MotionEvent.ACTION_UP);
                return true;
        }
        return false;
    }

    private void startRecord() {
        try {
            audioFile = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recordStart = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            recorder = null;
        }
    }

    private void stopRecord(boolean send) {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
            send = false;
        }
        recorder.release();
        recorder = null;
        int seconds = (int) ((System.currentTimeMillis() - recordStart) / 1000);
        // Recordings under one second are dropped.
        if (send && seconds > 0 && listener != null) {
            listener.onSendByType(audioFile.getAbsolutePath(), seconds);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int height = rootView.getRootView().getHeight() - r.bottom;
        boolean shown = height > rootView.getRootView().getHeight() / 4;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (listener != null) {
                listener.onKeyboardStateChanged(shown, height);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        sendTv.setVisibility(s.length() > 0 ? VISIBLE : GONE);
        moreTv.setVisibility(s.length() > 0 ? GONE : VISIBLE);
        if (listener != null) {
            listener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface KeyboardListener {
        void onKeyboardStateChanged(boolean isVisible, int height);

        /**
         * @param event 1图片，2拍摄
         */
        void onFunctionClick(int event);

        void onTextChanged(CharSequence s, int start, int before, int count);

        /**
         * 语音：content为录音文件路径，type为秒数
         */
        void onSendByType(String content, int type);

        void onSendText(String content);
    }
}
