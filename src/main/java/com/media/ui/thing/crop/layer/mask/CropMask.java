package com.media.ui.thing.crop.layer.mask;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Darkens the picture outside the crop frame.
 */
public class CropMask {
    private Paint paint;

    public CropMask(int color) {
        paint = new Paint();
        paint.setColor(color);
    }

    public void draw(Canvas canvas, RectF frame, int width, int height) {
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
    }
}
