package com.media.ui.thing.crop.layer.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.media.ui.thing.crop.layer.CropLayer;
import com.media.ui.thing.crop.layer.mask.CropMask;

public class CropLayerView extends CropLayer {
    private CropMask mask;
    private RectCropShape shape;

    public CropLayerView(Context context) {
        super(context);
    }

    @Override
    public void setMask(CropMask mask) {
        this.mask = mask;
        invalidate();
    }

    @Override
    public void setShape(RectCropShape shape) {
        this.shape = shape;
        invalidate();
    }

    @Override
    public RectCropShape getShape() {
        return shape;
    }

    private RectF getCropRect() {
        if (shape == null) {
            return new RectF(0, 0, getWidth(), getHeight());
        }
        return shape.getFrame(getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF frame = getCropRect();
        if (mask != null) {
            mask.draw(canvas, frame, getWidth(), getHeight());
        }
        if (shape != null) {
            shape.draw(canvas, frame);
        }
    }
}
