/*
 * Wraps each page layout in a shared action bar with left, title and right text slots, a title
 * image and a divider. onInitView finds these views, hides the three text slots, applies any bar
 * colours requested before the views existed, and sets this activity as click listener. Clicks are
 * sent on by view id to hooks that subclasses override. The slot helpers pick a slot by type: 0
 * left, 1 title, 2 right.
 */
package brirolin.ui.actionbar;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.view.text.TextViewHelper;
import brirolin.R;
import modulebase.ui.activity.ModuleBaseActivity;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.GenderAvatarUtil;

/**
 * 带ActionBar的Activity
 */
public class TitleBarActivity extends ModuleBaseActivity implements View.OnClickListener {

    /**
     * 顶部布局
     */
    private TextView leftText, titleText, rightText;
    private View lineView;
    private ImageView titleImage;

    /**
     * 缓存颜色在左中右三个位置的设置
     */
    private int[] savedColors;

    /**
     * 默认黑色
     */
    protected void setDefaultBarColor() {
        // The arguments are the left, title and right text colours, then the bar background. This
        // gives dark grey text on a white bar.
        applyBarColors(
                0xFF333333,
                0xFF333333,
                0xFF333333,
                0xFFFFFFFF);
    }

    /**
     * 因为在这里对appbar进行处理，需要修改下面的setContentView()方法
     */
    @Override
    public void setContentView(int layoutResID, boolean hasInput) {
        // The page layout and hasInput go to the base class, which adds brirolin_action_bar around
        // them.
        super.setContentView(layoutResID, R.layout.brirolin_action_bar, hasInput);
    }

    /**
     * 因为在这里对appbar进行处理，需要修改下面的setContentView()方法
     */
    @Override
    public void setContentView(int layoutResID) {
        // Every overload wraps the page layout in brirolin_action_bar. The overloads without
        // hasInput pass false.
        super.setContentView(layoutResID, R.layout.brirolin_action_bar, false);
    }

    /**
     * 因为在这里对appbar进行处理，需要修改下面的setContentView()方法
     */
    @Override
    public void setContentView(View view, boolean hasInput) {
        // The View overloads wrap a ready-made view the same way as the layout id overloads.
        super.setContentView(view, R.layout.brirolin_action_bar, hasInput);
    }

    /**
     * 因为在这里对appbar进行处理，需要修改下面的setContentView()方法
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view, R.layout.brirolin_action_bar, false);
    }

    /**
     * 初始化标题栏控件
     */
    @Override
    protected void onInitView() {
        // These lookups must run before applySavedColors, because applyBarColors paints only once
        // all three text views are non-null.
        leftText = findViewById(R.id.bar_left_tv);
        titleText = findViewById(R.id.bar_title_tv);
        rightText = findViewById(R.id.bar_right_tv);
        lineView = findViewById(R.id.line_view);
        titleImage = findViewById(R.id.title_img_iv);
        // Each slot starts hidden. The setter methods make a slot visible again.
        leftText.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        applySavedColors();
        bindClickListeners();
    }

    /**
     * 绑定标题栏点击监听
     */
    protected void bindClickListeners() {
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        titleText.setOnClickListener(this);
    }

    /**
     * 应用已缓存的颜色数据
     */
    private void applySavedColors() {
        // Null means no colours were requested before the bar views were found.
        if (savedColors == null) {
            return;
        }
        applyBarColors(
                savedColors[0],
                savedColors[1],
                savedColors[2],
                savedColors[3]);
    }

    /**
     * 应用颜色
     */
    private void applyBarColors(int left, int center, int right, int color) {
        // barView comes from the base class. If any bar view is still missing, the four colours
        // are cached in savedColors for onInitView to apply. Otherwise they are applied at once.
        // The cache is not cleared after use.
        if (barView == null || leftText == null || titleText == null || rightText == null) {
            savedColors = new int[4];
            savedColors[0] = left;
            savedColors[1] = center;
            savedColors[2] = right;
            savedColors[3] = color;
        } else {
            barView.setBackgroundColor(color);
            leftText.setTextColor(left);
            titleText.setTextColor(center);
            rightText.setTextColor(right);
        }
    }

    @Override
    public void onClick(View v) {
        // Only views that have this activity as their listener arrive here.
        dispatchClick(v.getId());
    }

    /**
     * 点击事件分发
     */
    private void dispatchClick(int id) {
        if (id == R.id.bar_left_tv) {
            onLeftClick();
        } else if (id == R.id.bar_right_tv) {
            onRightClick();
        } else if (id == R.id.bar_title_tv) {
            onTitleClick();
        } else {
            // Any id other than the three bar slots goes to onOtherClick. This covers views in
            // subclasses that use this activity as their listener.
            onOtherClick(id);
        }
    }

    /**
     * 提供ID，不提供View，可通过findViewById获取view
     */
    protected void onOtherClick(int id) {
    }

    /**
     * 默认操作左键是back
     */
    protected void onLeftClick() {
        // By default the left slot acts as the back key.
        onBackPressed();
    }

    /**
     * 默认操作右键为自定义
     */
    protected void onRightClick() {
    }

    /**
     * 默认操作中间点击
     */
    protected void onTitleClick() {
    }

    protected void showLeftBack() {
        // Shows the back icon in the left slot with no text.
        setLeftText(R.mipmap.back);
    }

    protected void setLeftText(int res) {
        // Type 0 is the left slot. It gets the icon resource, empty text and style 0, and is then
        // shown even though the text is empty.
        setStyledText(0, res, "", 0);
        leftText.setVisibility(View.VISIBLE);
    }

    /**
     * type must be 0, 1 or 2. For any other value getTextView returns null.
     */
    protected void setTextAndColor(int type, int color, String str) {
        TextView tv = getTextView(type);

        tv.setText(str);
        tv.setTextColor(color);
        // A null or empty string hides the slot, so passing "" is how a slot is cleared.
        tv.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
    }

    protected void setText(int type, String str) {
        TextView tv = getTextView(type);
        tv.setText(str);
        tv.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
    }

    protected void setStyledText(int type, int res, String text, int style) {
        TextView tv = getTextView(type);
        // Unlike setText, this does not change the slot's visibility.
        TextViewHelper.setTextDrawable(this, tv, res, text, style);
    }

    /**
     * Maps 0, 1 and 2 to the left, title and right slots; any other value gives null.
     */
    private TextView getTextView(int type) {
        TextView tv = null;
        switch (type) {
            case 0:
                tv = leftText;
                break;
            case 1:
                tv = titleText;
                break;
            case 2:
                tv = rightText;
                break;
        }
        return tv;
    }

    protected void loadTitleImage(boolean visibleImage, String url, String gender) {
        // When hidden, the url and gender are ignored.
        if (!visibleImage) {
            titleImage.setVisibility(View.GONE);
            return;
        }
        titleImage.setVisibility(View.VISIBLE);
        // The placeholder avatar is chosen by gender, and url is loaded into the title image.
        ImageLoader.loadWithPlaceholder(this, url, GenderAvatarUtil.getDocHeadResIdByGender(gender), titleImage);
    }
}
