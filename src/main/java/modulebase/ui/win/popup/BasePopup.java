/*
 * Base for popup windows. The constructor calls the subclass's initLayout, which usually goes
 * through inflateContent to set the content view, a full-width wrap-content size, the animation,
 * focus, a transparent background and this class as dismiss listener. The show methods lower the
 * host activity window to alpha 0.5 and onDismiss restores 1; both are skipped when dimming is
 * off. On Android N and later, drop-down shows first resize the popup to span from the anchor's
 * bottom to the bottom of the screen.
 */
package modulebase.ui.win.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import mbase.R;

/**
 * PopupWindow基类
 *
 * 可使用布局id，或直接设置布局
 * 默认背景变暗、关闭时执行背景恢复
 */
public abstract class BasePopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    //activity为弹窗依赖
    protected Activity activity;

    //内容
    protected View contentView;

    //返回监听
    protected PopupBackListener callback;

    /**
     * Its initializer runs before the constructor body, so the two-argument constructor sets it
     * before initLayout runs.
     */
    private boolean dimEnabled = true;//true-背景变暗

    public BasePopup(Activity activity) {
        this.activity = activity;
        // initLayout runs before any subclass constructor body or field initializer, so subclasses
        // must not rely on their own initialized fields inside it.
        initLayout();
    }

    //设置布局文件是否需要背景变暗
    public BasePopup(Activity activity, boolean dimEnabled) {
        this.activity = activity;
        this.dimEnabled = dimEnabled;
        initLayout();
    }

    /**
     * 获取布局或设置布局
     */
    protected abstract void initLayout();

    /**
     * 使用布局id初始化布局
     */
    protected void inflateContent(int resId) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout_width and layout_height from the XML are
        // not applied; applySize sets the popup size instead.
        View view = inflater.inflate(resId, null);

        attachContent(view);
    }

    /**
     * 填入内容view
     */
    protected void attachContent(View view) {
        initView(view);
    }

    private void initView(View view) {
        contentView = view;
        setContentView(view);

        applySize();
        applyAnimation();

        setFocusable(true);// 设置可获得焦点
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Registering itself is what lets onDismiss restore the window alpha. A subclass that
        // calls setOnDismissListener again replaces this.
        setOnDismissListener(this);
    }

    /**
     * 默认的窗口尺寸
     */
    protected void applySize() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 设置弹出窗体的宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置弹出窗体的高
    }

    /**
     * 默认的窗口动画
     */
    protected void applyAnimation() {
        setAnimationStyle(R.style.PopupAnimation);
    }

    /**
     * 获取控件
     */
    protected View findContentView(int id) {
        return contentView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 在pView下方显示
     */
    public void showDropDown(View pView) {
        showAsDropDown(pView);
        setWindowAlpha(activity, 0.5f);
    }

    /**
     * 在pView的指定位置显示
     */
    public void showDropDownAt(View pView, int xoff, int yoff) {
        showAsDropDown(pView, xoff, yoff);
        setWindowAlpha(activity, 0.5f);
    }

    /**
     * 在parent上按gravity显示
     */
    public void showAtGravity(View parent, int gravity) {
        // Only this path calls onShown; the drop-down variants do not.
        showAtLocation(parent, gravity, 0, 0);
        setWindowAlpha(activity, 0.5f);
        onShown();
    }

    /**
     * 在页面内容区按gravity显示
     */
    public void showCenter(int gravity) {
        showAtGravity(activity.findViewById(android.R.id.content), gravity);
    }

    /**
     * 显示后回调
     */
    protected void onShown() {

    }

    /**
     * 更改背景
     */
    private void setWindowAlpha(Activity context, float alpha) {
        if(!dimEnabled){
            return;//不更改背景变暗
        }
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        // Changes the whole activity window's alpha rather than adding a dim layer, and it stays
        // changed until onDismiss sets it back to 1.
        params.alpha = alpha;//这里透明度范围在0~1之间
        context.getWindow().setAttributes(params);
    }


    /**
     * 全面屏界面 控制PopWindow全面屏高度问题
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // The height is the screen height minus the anchor's bottom edge, e.g. 1920 - 600 =
            // 1320 px, so the popup fills the space below the anchor.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * 全面屏界面 控制PopWindow全面屏高度问题
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // The anchor's context must be an Activity or this cast throws.
            Activity activity = (Activity) anchor.getContext();
            Rect mRect = new Rect();
            // This overload uses the window's visible display frame instead of the raw screen
            // height. For example, an 1800 px frame and an anchor bottom of 500 give 1300 px.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mRect);// 屏幕高度
            int height = mRect.height() - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff);//显示下拉位置
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(activity, 1f);
    }


    public void setCallback(PopupBackListener callback) {
        this.callback = callback;
    }

    /**
     * 返回接口
     */
    public interface PopupBackListener{
        public void onPopupBack(int callbackCode, int resultCode, Object popBack);
    }
}
