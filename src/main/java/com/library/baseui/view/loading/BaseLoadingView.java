package com.library.baseui.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The state view laid over a page while it loads: loading, empty or failed, and message. A tap
 * on it reloads through the reset listener with the reload type last set.
 */
public abstract class BaseLoadingView extends RelativeLayout {

    /**
     * 0: a tap on the message does nothing; 1: it shows loading and reloads; above 1: handed to
     * the listener as it is.
     */
    protected int reloadType;
    protected OnResetLoadingListener reloadListener;

    public BaseLoadingView(Context context) {
        super(context);
    }

    public BaseLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void startLoading();

    public abstract void stopLoading();

    public abstract void showEmptyImage();

    public abstract void reload();

    public void setLoadingEmpty(int reloadType) {
        this.reloadType = reloadType;
    }

    public void showMessage(int resId, String message, int reloadType) {
        this.reloadType = reloadType;
    }

    public void setOnResetLoagding(OnResetLoadingListener listener) {
        this.reloadListener = listener;
    }

    public interface OnResetLoadingListener {
        void onReload(int reloadType);
    }
}
