/*
 * Status panel laid over a content area. It shows exactly one of three centred children: a spinner
 * with loading text, an empty image, or a message with an optional top icon. setEmptyImage builds
 * these children through initViews, and setLoadingState switches between them, so the children
 * must exist before any state method runs. The loading flag is set on entering the loading state
 * and cleared by the others. It blocks repeated reloads and clicks while a load is in progress.
 * Clicks on the image or message are routed by the inherited reloadType and reloadListener.
 */
package modulebase.ui.view.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.library.baseui.view.loading.BaseLoadingView;

import modulebase.R;

/**
 * 状态界面采样RelativeLayout
 */
public class LoadingStateView extends BaseLoadingView {

    private final int initialState = -1;
    /**
     * Light grey used behind both the whole panel and the empty image, so the image blends in.
     */
    private int backgroundColor = 0xfff1f1f1;
    private ImageView emptyImage;
    private LinearLayout loadingLayout;
    /**
     * Drawable id given to setEmptyImage. It is stored before initViews so the image is built with
     * it.
     */
    private int emptyImageRes;
    private TextView messageView;
    /**
     * True from startLoading or reload until stopLoading, showEmptyImage, setLoadingEmpty or
     * showMessage. It gates reload() and clicks.
     */
    private boolean loading;

    public LoadingStateView(Context context) {
        super(context);
    }

    @Override
    public void startLoading() {
        loading = true;
        setLoadingState(1);
    }

    @Override
    public void stopLoading() {
        // Only clears the flag. The spinner stays visible until another state is set.
        loading = false;
    }

    @Override
    public void showEmptyImage() {
        loading = false;
        setLoadingState(2);
    }

    /**
     * Stores the empty drawable and builds the child views that setLoadingState depends on.
     */
    public void setEmptyImage(Context context, int textColor, int reloadDrawable, int emptyDrawable) {
        this.emptyImageRes = emptyDrawable;
        initViews(context);
    }

    private void initViews(Context context) {
        // 状态介面背景。
        this.setBackgroundColor(backgroundColor);
        // 初始化LayoutParams，用来约束子视图的摆放位置。
        RelativeLayout.LayoutParams params;

        // 初始化加载状态的布局。
        loadingLayout = new LinearLayout(getContext());
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingLayout.setGravity(Gravity.CENTER);
        // 加载状态的进度圈。
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.base_loading_progress));
        loadingLayout.addView(progressBar);
        // 加载状态的文本提示语。
        TextView tips = new TextView(getContext());
        tips.setText("正在加载...");
        tips.setTextSize(14f);
        tips.setTextColor(0xff666666);
        // The 40 px top padding separates the text from the spinner above it.
        tips.setPadding(0, 40, 0, 0);
        loadingLayout.addView(tips);
        // 居中展示。
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // All three children share the centre of the panel, and only their visibility decides
        // which one shows.
        addView(loadingLayout, params);

        //初始化emptyImage及约束参数。
        emptyImage = new ImageView(context);
        emptyImage.setImageResource(emptyImageRes);
        emptyImage.setBackgroundColor(backgroundColor);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(emptyImage, params);
        emptyImage.setOnClickListener(new ReloadClickListener());

        // 其他信息提示视图。比如：暂时没有数据哦~ 亲~
        messageView = new TextView(context);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xff999999);
        messageView.setTextSize(14f);
        messageView.setLineSpacing(6, 1);
        messageView.setCompoundDrawablePadding(10);
        messageView.setOnClickListener(new ReloadClickListener());
        addView(messageView, params);
    }

    @Override
    public void reload() {
        // While loading, repeated calls do nothing, so one load is not started twice.
        if (loading) {
            return;
        }
        loading = true;
        setLoadingState(1);
    }

    @Override
    public void setLoadingEmpty(int reloadFlag) {
        // The base class handles reloadFlag first, then this view switches to the empty image.
        super.setLoadingEmpty(reloadFlag);
        loading = false;
        setLoadingState(2);
    }

    @Override
    public void showMessage(@DrawableRes int resId, String message, int reloadFlag) {
        super.showMessage(resId, message, reloadFlag);
        // With resId 0 the compound drawable is left as it was.
        if (resId != 0) {
            Drawable drawable = getContext().getResources().getDrawable(resId);
            // setCompoundDrawables draws nothing without bounds, so they are set here from the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            messageView.setCompoundDrawables(null, drawable, null, null);
        }
        messageView.setText(message);
        loading = false;
        setLoadingState(3);
    }

    private void setLoadingState(int state) {
        // Codes: 1 shows the spinner, 2 the empty image and 3 the message. Any other value changes
        // nothing.
        switch (state) {
            case 1://加载状态。
                messageView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            case 2://空状态。
                messageView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                break;
            case 3://错误状态。
                messageView.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 点击重新加载的点击事件监听。
     */
    class ReloadClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // A click on the message is ignored when reloadType is 0, while a click on the empty
            // image still reloads.
            if (view == messageView && reloadType == 0) return;
            if (loading) return;
            // A reloadType above 1 hands the click straight to the listener without showing the
            // spinner. Types 0 and 1 first switch to loading through reload(), then notify the
            // listener if one is set.
            if (reloadType > 1) {
                reloadListener.onReload(reloadType);
            } else {
                reload();
                if (reloadListener == null) return;
                reloadListener.onReload(reloadType);
            }
        }
    }
}
