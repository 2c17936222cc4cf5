package com.library.baseui.view.code;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The "get code" button: a tap asks the listener to send a code; once sent it counts down a
 * minute before it can be tapped again.
 */
public class BaseCodeView extends TextView implements View.OnClickListener {

    private static final int COUNT_SECONDS = 60;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * [0] while it can be tapped, [1] while counting down
     */
    private int[] textColors;
    private int[] bgIcons;
    private int seconds;
    protected OnRequestCodeListener codeListener;
    private OnCountDownListener countDownListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds--;
            if (seconds <= 0) {
                stopCountdown();
                return;
            }
            showCount();
            handler.postDelayed(this, 1000);
        }
    };

    public BaseCodeView(Context context) {
        this(context, null);
    }

    public BaseCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
        updateView();
    }

    public void setOnRequestCode(OnRequestCodeListener codeListener) {
        this.codeListener = codeListener;
    }

    public void setOnCountDownListener(OnCountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public void setTextColors(int[] textColors) {
        this.textColors = textColors;
        updateView();
    }

    public void setBgIcons(int[] bgIcons) {
        this.bgIcons = bgIcons;
        updateView();
    }

    public boolean isCounting() {
        return seconds > 0;
    }

    /**
     * Shows the view for its state: "get code" while it can be tapped, the seconds left otherwise.
     */
    public void updateView() {
        int state = isCounting() ? 1 : 0;
        if (textColors != null && textColors.length > state) {
            setTextColor(textColors[state]);
        }
        if (bgIcons != null && bgIcons.length > state) {
            setBackgroundResource(bgIcons[state]);
        }
        if (isCounting()) {
            setText(seconds + "秒后重新获取");
        } else {
            setText("获取验证码");
        }
    }

    public void startCountdown() {
        handler.removeCallbacks(tick);
        seconds = COUNT_SECONDS;
        if (countDownListener != null) {
            countDownListener.onCountDownStart();
        }
        showCount();
        handler.postDelayed(tick, 1000);
    }

    public void stopCountdown() {
        handler.removeCallbacks(tick);
        seconds = 0;
        updateView();
        if (countDownListener != null) {
            countDownListener.onCountDownFinish();
        }
    }

    private void showCount() {
        updateView();
        if (codeListener != null) {
            codeListener.onCountDown(seconds);
        }
        if (countDownListener != null) {
            countDownListener.onCountDown(getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (isCounting() || codeListener == null) {
            return;
        }
        codeListener.onRequestCode(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isCounting()) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public interface OnRequestCodeListener {

        /**
         * The button was tapped: check the phone and send the code.
         */
        void onRequestCode(BaseCodeView view);

        default void onRequestFailed(int type) {
        }

        default void onVerifyResult(boolean success, Object result) {
        }

        default void onCountDown(int seconds) {
        }
    }

    public interface OnCountDownListener {

        void onCountDownStart();

        void onCountDown(String text);

        void onCountDownFinish();
    }
}
