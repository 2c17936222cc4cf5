/*
 * Base screen for full-screen image previews: it builds a top bar, toggles a full-screen mode that
 * hides that bar, and closes itself with result codes and extras that the caller reads back.
 * onCreate loads the shared DataConfig, so subclasses must call super.onCreate before initBar.
 * initBar must in turn run before getOptionView or getCounterView, which look inside barView
 * according to barMode. Clicks on the default bar's back and option texts go to onBackPressed and
 * onOptionClick, other clicks routed here go to onViewClicked, and page selections go to
 * onPageChanged; these are hooks for subclasses. When a child screen finishes with a selection or
 * crop result, this screen finishes with the same kind of result.
 */
package com.media.ui.activity.media;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.medialib.resources.R;
import com.media.config.data.DataConfig;
import com.media.config.data.OnActionBarListener;
import com.media.config.entity.MediaEntity;
import com.media.log.LogUtils;
import com.media.scan.MediaListCache;
import com.media.ui.view.StatusBarHelper;

import java.util.ArrayList;

public class ImagePreviewBaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to 0 when the built-in bar layout is used and to 1 when the OnActionBarListener supplied
     * the bar. getOptionView and getCounterView switch on it to know where to find their text
     * views.
     */
    private int barMode;
    protected View barView = null;
    /**
     * True while the bar is hidden; toggleChrome flips it on each call.
     */
    protected boolean fullscreen;
    protected DataConfig config;

    /**
     * Forwards only page selection to onPageChanged and ignores scroll events; subclasses attach
     * it to their ViewPager.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            onPageChanged(arg0);
        }
    }

    public void onOptionClick() {
    }

    /**
     * Changes the alpha of the whole window, from 0 for fully transparent to 1 for opaque.
     */
    protected void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    protected void onViewClicked(int id) {
    }

    protected void toggleFullscreen(View contentView) {
        // Only the top bar is animated here, because no bottom view is passed.
        toggleChrome(contentView, barView, null);
    }

    protected void toggleChrome(View contentView, View topView, View bottomView) {
        // Not full screen maps to case 1, which hides the chrome, and full screen maps to case 2,
        // which shows it. For example, a first tap with fullscreen false sets it true, slides the
        // top bar out and hides the status bar; a second tap reverses all of this.
        switch (fullscreen ? 2 : 1) {
            case 1:
                fullscreen = true;
                if (topView != null) {
                    topView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_out));
                    topView.setVisibility(View.GONE);
                }
                if (bottomView != null) {
                    bottomView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
                    bottomView.setVisibility(View.GONE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The status bar is hidden only on API 16 and later; on older versions only
                    // the passed views are hidden.
                    contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
                break;
            case 2:
                fullscreen = false;
                if (topView != null) {
                    topView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_in));
                    topView.setVisibility(View.VISIBLE);
                }
                if (bottomView != null) {
                    bottomView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
                    bottomView.setVisibility(View.VISIBLE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Replaces the FULLSCREEN flag, so the status bar comes back while the content
                    // still lays out as if the status bar were hidden.
                    contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                break;
        }
    }

    /**
     * type is handed to the listener so it can pick a bar for the calling screen; the default
     * layout ignores it.
     */
    protected void initBar(LinearLayout layout, int type) {
        OnActionBarListener actionBarListener = config.getOnActionBarListener();
        if (actionBarListener != null) {
            barMode = 1;
            // The listener may return null, in which case the default bar below is used and
            // barMode is reset to 0.
            barView = actionBarListener.getBarView(this, type);
        }

        if (barView == null) {
            barMode = 0;
            // Inflated with no parent; addView below attaches it to layout.
            barView = LayoutInflater.from(this).inflate(R.layout.media_bar_image_option, null);
            TextView backTv = (TextView) barView.findViewById(R.id.bar_back_tv);
            backTv.setOnClickListener(this);
            TextView titleTv = (TextView) barView.findViewById(R.id.bar_title_tv);
            TextView optionTv = (TextView) barView.findViewById(R.id.bar_option_tv);
            optionTv.setOnClickListener(this);
            // Subclasses fill in the title and option texts here. It runs only for the default
            // bar, never for a bar supplied by the listener.
            setupBar(backTv, titleTv, optionTv);
        }
        layout.addView(barView);
    }

    public void setupBar(TextView backTv, TextView titleTv, TextView optionTv) {
    }

    /**
     * TASK_IMAGE_CROP_COMPLETE_RES carries the path under "arg0", the same key onActivityResult
     * reads, so a path can be relayed through several previews.
     */
    protected void finishWithPath(String path) {
        Intent intent = new Intent();
        intent.putExtra("arg0", path);
        setResult(DataConfig.TASK_IMAGE_CROP_COMPLETE_RES, intent);
        finish();
    }

    /**
     * Result 2 with the list under "result". finishWithSelection uses the same key with
     * TASK_IMAGE_OPTION_COMPLETE_RES.
     */
    protected void finishWithEntities(ArrayList<MediaEntity> entities) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", entities);
        intent.putExtras(bundle);
        setResult(2, intent);
        finish();
    }

    /**
     * Returns the option text of whichever bar initBar built, or null if barMode is 1 and the
     * listener is no longer set.
     */
    protected TextView getOptionView() {
        switch (barMode) {
            case 0:
                return (TextView) barView.findViewById(R.id.bar_option_tv);
            case 1:
                OnActionBarListener actionBarListener = config.getOnActionBarListener();
                if (actionBarListener != null) {
                    return actionBarListener.getOptionView(barView);
                }
        }
        return null;
    }

    protected void onPageChanged(int index) {
    }

    /**
     * In the default bar the back text doubles as the page counter, so this returns bar_back_tv;
     * subclasses write "n/total" into it.
     */
    protected TextView getCounterView() {
        switch (barMode) {
            case 0:
                return (TextView) barView.findViewById(R.id.bar_back_tv);
            case 1:
                OnActionBarListener actionBarListener = config.getOnActionBarListener();
                if (actionBarListener != null) {
                    return actionBarListener.getBackView(barView);
                }
        }
        return null;
    }

    protected void setupStatusBar() {
        // Lollipop and KitKat both end up with FLAG_TRANSLUCENT_STATUS set, through different
        // calls. Older versions use StatusBarHelper to make the status bar translucent and
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
        } else {
            StatusBarHelper mStatusbarHelper = new StatusBarHelper(this);
            mStatusbarHelper.setTranslucent(true);
            mStatusbarHelper.setColor(Color.TRANSPARENT);
        }
    }

    protected void finishWithCancel() {
        // No data Intent is set, so the caller sees only the cancel code.
        setResult(DataConfig.TASK_IMAGE_CNCEL_RES, null);
        finish();
    }

    protected void finishWithSelection() {
        // The result is whatever list MediaListCache holds at this moment, not a list owned by
        // this screen.
        ArrayList<MediaEntity> entities = MediaListCache.getInstance().getEntities();
        // Logs the selected count; the list is returned with the completion code even when it is
        // empty.
        LogUtils.log("选中的数量_" + entities.size());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", entities);
        intent.putExtras(bundle);
        setResult(DataConfig.TASK_IMAGE_OPTION_COMPLETE_RES, intent);
        finish();
    }

    protected void finishWithCompletion() {
        // TASK_IMAGE_OPTION_COMPLETE_RES with null data; a receiver reading "result" must allow for a
        // missing Intent.
        setResult(DataConfig.TASK_IMAGE_OPTION_COMPLETE_RES, null);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("onActivityResult", "onActivityResult");
        // A child finishing with TASK_IMAGE_OPTION_COMPLETE_RES or TASK_IMAGE_CROP_COMPLETE_RES
        // closes this screen too, passing the result up. Other codes are ignored. For the crop,
        // data is read without a null check.
        switch (resultCode) {
            case DataConfig.TASK_IMAGE_OPTION_COMPLETE_RES:
                finishWithSelection();
                break;
            case DataConfig.TASK_IMAGE_CROP_COMPLETE_RES:
                String path = data.getStringExtra("arg0");
                finishWithPath(path);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back text goes through onBackPressed, so any subclass override of back handling also
        // applies to the bar button.
        if (id == R.id.bar_back_tv) {
            onBackPressed();
        } else if (id == R.id.bar_option_tv) {
            onOptionClick();
        } else {
            onViewClicked(v.getId());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here. initBar, getOptionView and getCounterView use this field, so it must be
        // set before they run.
        config = DataConfig.getBuild();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
