/*
 * Provides an activity base whose title bar uses the doctor-tag layout. It offers left, title and
 * right text slots that start hidden and are shown through the setBar helpers. Bar colours
 * requested before the views exist are kept in savedColors and applied in onInitView. Taps on the
 * left slot go back, taps on the right slot go to onBarRightClick, and a tap on the title goes to
 * onBarItemClick.
 */
package dranodor.ui.titlebar;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.view.text.TextViewHelper;
import modulebase.ui.activity.ModuleBaseActivity;
import dranodor.R;

/**
 * 描述 带医生标签的标题栏
 */
public class DocTitleBarActivity extends ModuleBaseActivity implements View.OnClickListener {
    private TextView leftTextView, titleTextView, rightTextView;
    private TextView docTagTextView;
    /**
     * Pending colours in the order left, title, right, bar background; stays null unless
     * applyColors runs before the bar views exist.
     */
    private int[] savedColors;

    /**
     * Safe to call before setContentView: the colours are then saved and applied once onInitView
     * runs.
     */
    protected void setDefaultColors() {
        applyColors(0xff333333, 0xff333333, 0xff3b9dff, 0xffffffff);
    }

    @Override
    public void setContentView(int contentView, boolean autoTitle) {//自定义title
        // Every overload swaps in the doc-tag bar layout; the overloads that take no autoTitle
        // pass false.
        super.setContentView(contentView, R.layout.action_bar_doc_tag, autoTitle);
    }

    @Override
    public void setContentView(int contentView) {//自定义title
        super.setContentView(contentView, R.layout.action_bar_doc_tag, false);
    }

    @Override
    public void setContentView(View view, boolean autoTitle) {//自定义title
        super.setContentView(view, R.layout.action_bar_doc_tag, autoTitle);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view, R.layout.action_bar_doc_tag, false);
    }

    @Override
    protected void onInitView() {
        leftTextView = (TextView) findViewById(R.id.bar_left_tv);
        titleTextView = (TextView) findViewById(R.id.bar_title_tv);
        rightTextView = (TextView) findViewById(R.id.bar_right_tv);
        docTagTextView = (TextView) findViewById(R.id.bar_doc_tag_tv);
        // All four slots start hidden; setBarText, or showBackButton for the left slot, makes them
        // visible again.
        leftTextView.setVisibility(View.GONE);
        titleTextView.setVisibility(View.GONE);
        rightTextView.setVisibility(View.GONE);
        docTagTextView.setVisibility(View.GONE);
        // Colours must be applied after the views are looked up, because applyColors only writes
        // to views that are non-null.
        applySavedColors();
        setClickListeners();
    }

    protected void setClickListeners() {
        leftTextView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        titleTextView.setOnClickListener(this);
    }

    private void applySavedColors() {
        // Null means no colour request arrived before the views were initialised.
        if (savedColors == null)
            return;
        applyColors(savedColors[0], savedColors[1], savedColors[2], savedColors[3]);
    }

    private void applyColors(int left, int title, int right, int bar) {
        // barView comes from the superclass; if it or any slot is still null, the colours are
        // stored instead, and a later call replaces earlier saved values.
        if (barView != null && leftTextView != null && titleTextView != null && rightTextView != null) {
            barView.setBackgroundColor(bar);
            leftTextView.setTextColor(left);
            titleTextView.setTextColor(title);
            rightTextView.setTextColor(right);
        } else {
            // 视图尚未初始化，先保存颜色，initView 时再应用
            savedColors = new int[4];
            savedColors[0] = left;
            savedColors[1] = title;
            savedColors[2] = right;
            savedColors[3] = bar;
        }
    }

    @Override
    public void onClick(View v) {
        // The title slot has no branch of its own, so its tap reaches onBarItemClick with the
        // title's id.
        int id = v.getId();
        if (id == R.id.bar_left_tv) {
            onBackPressed();
        } else if (id == R.id.bar_right_tv) {
            onBarRightClick();
        } else {
            onBarItemClick(id);
        }
    }

    /**
     * Empty hooks for subclasses to override.
     */
    protected void onBarItemClick(int viewId) {

    }

    protected void onBarRightClick() {

    }

    protected void showBackButton() {
        // Sets the back icon as the left drawable with empty text; visibility is set separately
        // because setBarTextStyle does not change it.
        setBarTextStyle(0, R.drawable.back, "", 0);
        leftTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 位置排版
     *
     * @param location
     * @param text
     */
    protected void setBarText(int location, String text) {
        TextView textView = getBarView(location);
        textView.setText(text);
        // Null or empty text hides the slot, so passing "" removes a slot from the bar.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    protected void setBarTextStyle(int location, int left, String text, int right) {
        TextView textView = getBarView(location);
        TextViewHelper.setTextAndDrawables(this, textView, left, text, right);
    }

    /**
     * Location must be 0, 1 or 2 (left, title, right); any other value returns null, which callers
     * then use directly.
     */
    private TextView getBarView(int location) {
        TextView textView = null;
        if (location == 0)
            textView = leftTextView;
        else if (location == 1)
            textView = titleTextView;
        else if (location == 2)
            textView = rightTextView;
        return textView;
    }
}
