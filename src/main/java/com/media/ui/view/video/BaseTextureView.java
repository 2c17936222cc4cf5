package com.media.ui.view.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView base for the camera previews and the video player: hands the surface events to
 * the subclass, keeps an aspect ratio when one is set, and scales a video of a given size into
 * the view (crop, fit or stretch). transformMatrix is the matrix last applied.
 */
public class BaseTextureView extends TextureView {

    protected Matrix transformMatrix;
    private int ratioWidth;
    private int ratioHeight;

    public BaseTextureView(Context context) {
        super(context);
        setSurfaceListener();
    }

    public BaseTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceListener();
    }

    public BaseTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceListener();
    }

    public void setSurfaceListener() {
        setSurfaceTextureListener(new SurfaceListener());
    }

    protected void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    protected boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    protected void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    protected void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * The view measures itself to width:height inside the space it gets.
     */
    public void setAspectRatio(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    /**
     * A video played on this view is fitted into it.
     */
    public void setVideoSize(int width, int height) {
        setFitMatrix(width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (ratioWidth == 0 || ratioHeight == 0 || width == 0 || height == 0) {
            return;
        }
        if (width < height * ratioWidth / ratioHeight) {
            setMeasuredDimension(width, width * ratioHeight / ratioWidth);
        } else {
            setMeasuredDimension(height * ratioWidth / ratioHeight, height);
        }
    }

    /**
     * 裁剪：填满视图，超出部分不显示
     */
    protected void setCropMatrix(int videoWidth, int videoHeight) {
        float scale = Math.max(getWidth() / (float) videoWidth, getHeight() / (float) videoHeight);
        applyScale(videoWidth * scale, videoHeight * scale);
    }

    /**
     * 适应：完整显示，留边
     */
    protected void setFitMatrix(int videoWidth, int videoHeight) {
        float scale = Math.min(getWidth() / (float) videoWidth, getHeight() / (float) videoHeight);
        applyScale(videoWidth * scale, videoHeight * scale);
    }

    /**
     * 拉伸：充满视图
     */
    protected void setStretchMatrix(int videoWidth, int videoHeight) {
        applyScale(getWidth(), getHeight());
    }

    private void applyScale(float shownWidth, float shownHeight) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // The texture is drawn stretched over the view, so the matrix scales it to the shown size
        // around the view's centre.
        Matrix matrix = new Matrix();
        matrix.setScale(shownWidth / width, shownHeight / height, width / 2f, height / 2f);
        transformMatrix = matrix;
        setTransform(matrix);
    }

    class SurfaceListener implements SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            BaseTextureView.this.onSurfaceTextureAvailable(surface, width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            BaseTextureView.this.onSurfaceTextureSizeChanged(surface, width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return BaseTextureView.this.onSurfaceTextureDestroyed(surface);
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            BaseTextureView.this.onSurfaceTextureUpdated(surface);
        }
    }
}
