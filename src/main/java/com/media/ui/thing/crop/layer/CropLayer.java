package com.media.ui.thing.crop.layer;

import android.content.Context;
import android.view.View;

import com.media.ui.thing.crop.layer.impl.RectCropShape;
import com.media.ui.thing.crop.layer.mask.CropMask;

/**
 * The layer drawn over the picture of a CropImageView: the crop frame and the mask around it.
 */
public abstract class CropLayer extends View {

    public CropLayer(Context context) {
        super(context);
    }

    public abstract void setMask(CropMask mask);

    public abstract void setShape(RectCropShape shape);

    public abstract RectCropShape getShape();
}
