package com.media.ui.thing.crop.layer.impl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A rectangular crop frame with the ratio outputWidth:outputHeight; the cropped picture is saved
 * at outputWidth x outputHeight.
 */
public class RectCropShape {
    private int outputWidth;
    private int outputHeight;
    private Paint borderPaint;

    public RectCropShape(int outputWidth, int outputHeight) {
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3);
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    /**
     * The largest frame of this ratio that fits the view less a margin of a tenth of its width,
     * centred.
     */
    public RectF getFrame(int viewWidth, int viewHeight) {
        float margin = viewWidth / 10f;
        float maxWidth = viewWidth - 2 * margin;
        float maxHeight = viewHeight - 2 * margin;
        float width = maxWidth;
        float height = width * outputHeight / outputWidth;
        if (height > maxHeight) {
            height = maxHeight;
            width = height * outputWidth / outputHeight;
        }
        float left = (viewWidth - width) / 2;
        float top = (viewHeight - height) / 2;
        return new RectF(left, top, left + width, top + height);
    }

    public void draw(Canvas canvas, RectF frame) {
        canvas.drawRect(frame, borderPaint);
    }
}
