package com.media.ui.thing.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.media.ui.thing.crop.layer.CropLayer;
import com.media.ui.thing.crop.layer.impl.RectCropShape;

/**
 * 图片裁剪视图：图片在固定的裁剪框下拖动、缩放，getCroppedImage取出框内的部分。
 * With restrict set, the picture always covers the whole frame.
 */
public class CropImageView extends FrameLayout {
    private static final float MAX_SCALE = 5f;

    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private CropLayer layerView;
    private boolean restrict;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public CropImageView(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new DragListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetMatrix();
    }

    public void setLayerView(CropLayer layerView) {
        if (this.layerView != null) {
            removeView(this.layerView);
        }
        this.layerView = layerView;
        addView(layerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        resetMatrix();
    }

    public void setRestrict(boolean restrict) {
        this.restrict = restrict;
        resetMatrix();
    }

    /**
     * The part of the picture under the frame, at the shape's output size when a shape is set.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF rect = new RectF(getCropRect());
        inverse.mapRect(rect);
        int left = Math.max(0, Math.round(rect.left));
        int top = Math.max(0, Math.round(rect.top));
        int right = Math.min(bitmap.getWidth(), Math.round(rect.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(rect.bottom));
        if (right <= left || bottom <= top) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        RectCropShape shape = layerView == null ? null : layerView.getShape();
        if (shape == null) {
            return cropped;
        }
        return Bitmap.createScaledBitmap(cropped, shape.getOutputWidth(), shape.getOutputHeight(), true);
    }

    private RectF getCropRect() {
        if (layerView == null || getWidth() == 0) {
            return new RectF(0, 0, getWidth(), getHeight());
        }
        RectCropShape shape = layerView.getShape();
        if (shape == null) {
            return new RectF(0, 0, getWidth(), getHeight());
        }
        return shape.getFrame(getWidth(), getHeight());
    }

    /**
     * Fits the picture to the frame (covering it when restricted, inside the view otherwise),
     * centred on the frame.
     */
    private void resetMatrix() {
        matrix.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        RectF frame = getCropRect();
        float scale = getMinScale(frame);
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
                frame.centerY() - bitmap.getHeight() * scale / 2);
        invalidate();
    }

    private float getMinScale(RectF frame) {
        if (restrict) {
            return Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        }
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    private float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * With restrict, moves the picture back so that it covers the frame.
     */
    private void checkBounds() {
        if (!restrict) {
            return;
        }
        RectF frame = getCropRect();
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        float dx = 0, dy = 0;
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    class DragListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scaleDetector.isInProgress()) {
                return false;
            }
            matrix.postTranslate(-distanceX, -distanceY);
            checkBounds();
            invalidate();
            return true;
        }
    }

    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = getScale();
            float minScale = getMinScale(getCropRect());
            float target = Math.max(minScale, Math.min(minScale * MAX_SCALE, scale * detector.getScaleFactor()));
            matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
            checkBounds();
            invalidate();
            return true;
        }
    }
}
