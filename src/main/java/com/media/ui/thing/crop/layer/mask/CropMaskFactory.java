package com.media.ui.thing.crop.layer.mask;

public class CropMaskFactory {

    /**
     * 半透明黑色遮罩
     */
    public static CropMask create() {
        return new CropMask(0x99000000);
    }
}
