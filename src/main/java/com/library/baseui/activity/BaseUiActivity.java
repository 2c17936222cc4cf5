package com.library.baseui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.library.baseui.utile.keyboard.KeyboardManager;
import com.library.baseui.view.loading.BaseLoadingView;
import com.library.baseui.view.text.TextViewHelper;
import com.list.library.R;

import java.io.Serializable;

/**
 * Root of the screens: the page layout below a title bar (left back text, centre title, right
 * option text, bottom line), an optional loading state view over the page, the intent extras,
 * the keyboard and a main-thread handler.
 */
public class BaseUiActivity extends AppCompatActivity implements View.OnClickListener {

    protected View barView;
    protected BaseLoadingView loadingView;
    private Handler handler;

    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, false);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, false);
    }

    /**
     * @param showLoading true to cover the page with the loading view until loadingSucceed
     */
    public void setContentView(int layoutResID, boolean showLoading) {
        setContentView(layoutResID, R.layout.baseui_action_bar, showLoading);
    }

    public void setContentView(View view, boolean showLoading) {
        setContentView(view, R.layout.baseui_action_bar, showLoading);
    }

    protected void setContentView(int layoutResID, int barLayoutId, boolean showLoading) {
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(view, barLayoutId, showLoading);
    }

    protected void setContentView(View view, int barLayoutId, boolean showLoading) {
        RelativeLayout root = new RelativeLayout(this);
        barView = LayoutInflater.from(this).inflate(barLayoutId, root, false);
        if (barView.getId() == View.NO_ID) {
            barView.setId(R.id.baseui_bar_view);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, barView.getId());
        // The page comes first, so that an id that the page shares with the bar finds the page's view.
        root.addView(view, lp);
        root.addView(barView);
        super.setContentView(root);
        initBarClick();
        onInitView();
        contentView(root);
        if (showLoading) {
            loadingInit(root);
        }
    }

    /**
     * Called once the page and its bar are in place.
     */
    protected void contentView(RelativeLayout root) {
    }

    /**
     * Called once the page and its bar are in place, before contentView.
     */
    protected void onInitView() {
    }

    // ---------------------------------------------------------------- title bar

    private void initBarClick() {
        View left = barView.findViewById(R.id.bar_left_tv);
        View right = barView.findViewById(R.id.bar_right_tv);
        if (left != null) {
            left.setOnClickListener(this);
        }
        if (right != null) {
            right.setOnClickListener(this);
        }
    }

    private TextView getBarText(int position) {
        if (barView == null) {
            return null;
        }
        int id = position == 0 ? R.id.bar_left_tv : (position == 2 ? R.id.bar_right_tv : R.id.bar_title_tv);
        return (TextView) barView.findViewById(id);
    }

    /**
     * @param position 0 left, 1 centre, 2 right
     */
    public void setBarTvText(int position, String text) {
        TextView tv = getBarText(position);
        if (tv == null) {
            return;
        }
        tv.setText(text);
        tv.setVisibility(View.VISIBLE);
    }

    public void setBarTvText(int position, int color, String text) {
        setBarTvText(position, text);
        TextView tv = getBarText(position);
        if (tv != null) {
            tv.setTextColor(color);
        }
    }

    /**
     * The default bar: white, dark texts.
     */
    public void setBarColor() {
        if (barView == null) {
            return;
        }
        barView.setBackgroundColor(0xFFFFFFFF);
        for (int i = 0; i < 3; i++) {
            TextView tv = getBarText(i);
            if (tv != null) {
                tv.setTextColor(0xFF333333);
            }
        }
    }

    public void setBarBack() {
        setBarBack(R.drawable.back);
    }

    public void setBarBack(int drawableRes) {
        TextView tv = getBarText(0);
        if (tv == null) {
            return;
        }
        TextViewHelper.setTextDrawable(this, tv, drawableRes, "", 0);
        tv.setVisibility(View.VISIBLE);
    }

    public void setBarLineShow(boolean show) {
        if (barView == null) {
            return;
        }
        View line = barView.findViewById(R.id.line_view);
        if (line != null) {
            line.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void barViewGone() {
        if (barView != null) {
            barView.setVisibility(View.GONE);
        }
    }

    public void barViewShow() {
        if (barView != null) {
            barView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The left bar text: back by default.
     */
    protected void onBackBar() {
        finish();
    }

    /**
     * The right bar text.
     */
    protected void option() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bar_left_tv) {
            onBackBar();
        } else if (id == R.id.bar_right_tv) {
            option();
        } else {
            onClick(id);
        }
    }

    protected void onClick(int id) {
    }

    // ---------------------------------------------------------------- loading state

    protected int[] getLoadingImg() {
        return new int[]{0, 0, 0};
    }

    /**
     * Puts the loading view over the page; subclasses make it.
     */
    protected void loadingInit(RelativeLayout root) {
    }

    /**
     * Loads the page's data; also run on reload and on pull to refresh.
     */
    protected void doRequest() {
    }

    public void loadingSucceed() {
        if (loadingView == null) {
            return;
        }
        loadingView.stopLoading();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * @param isEmpty    true shows the empty state with the icon and text instead of the page
     * @param canRefresh whether a tap on the empty state loads again
     */
    public void loadingSucceed(boolean isEmpty, int iconRes, String text, boolean canRefresh) {
        if (!isEmpty) {
            loadingSucceed();
            return;
        }
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showMessage(iconRes, text, canRefresh ? 1 : 0);
    }

    public void loadingFailed() {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showEmptyImage();
    }

    public void loadingRest() {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
    }

    public class ResetLoadingListener implements BaseLoadingView.OnResetLoadingListener {
        @Override
        public void onReload(int reloadType) {
            doRequest();
        }
    }

    // ---------------------------------------------------------------- intent

    public String getStringExtra(String key) {
        return getIntent().getStringExtra(key);
    }

    public Serializable getObjectExtra(String key) {
        return getIntent().getSerializableExtra(key);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        refreshIntent(intent);
    }

    protected void refreshIntent(Intent intent) {
    }

    // ---------------------------------------------------------------- keyboard, handler, input

    public void setInputMethod(boolean show, View edit) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || edit == null) {
            return;
        }
        if (show) {
            edit.requestFocus();
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    BaseUiActivity.this.handleMessage(msg);
                }
            };
        }
        return handler;
    }

    protected void handleMessage(Message msg) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        KeyboardManager.getInstance().setActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Text watcher for search and input boxes; hands the changes to onTextChanged.
     */
    public class BaseSearchBar implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            BaseUiActivity.this.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            BaseUiActivity.this.afterTextChanged(s);
        }
    }

    protected void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    protected void afterTextChanged(Editable s) {
    }
}
