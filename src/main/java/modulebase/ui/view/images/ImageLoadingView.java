package modulebase.ui.view.images;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * 图片加上传中的进度遮罩
 */
public class ImageLoadingView extends FrameLayout {
    private ImageView imageView;
    private ProgressBar progressBar;
    private ImagePath image;

    public ImageLoadingView(Context context) {
        super(context);
        init(context);
    }

    public ImageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public ImagePath getImage() {
        return image;
    }

    public void setImage(ImagePath image) {
        this.image = image;
    }

    /**
     * 显示上传中
     */
    public void startLoading() {
        progressBar.setVisibility(View.VISIBLE);
        imageView.setAlpha(0.5f);
    }

    /**
     * 结束上传中
     */
    public void stopLoading() {
        progressBar.setVisibility(View.GONE);
        imageView.setAlpha(1f);
    }
}
