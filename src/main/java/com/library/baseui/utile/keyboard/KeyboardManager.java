package com.library.baseui.utile.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;

/**
 * Hides the soft keyboard of the screen in front, e.g. before another screen opens.
 */
public class KeyboardManager {

    private static KeyboardManager instance;
    private WeakReference<Activity> current;

    public static synchronized KeyboardManager getInstance() {
        if (instance == null) {
            instance = new KeyboardManager();
        }
        return instance;
    }

    /**
     * The screen now in front.
     */
    public void setActivity(Activity activity) {
        current = activity == null ? null : new WeakReference<>(activity);
    }

    public void hideKeyboard() {
        Activity activity = current == null ? null : current.get();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
