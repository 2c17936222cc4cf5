/*
 * Holds the image of the last view handed over for a transition, kept as a drawable from an
 * ImageView or else as the view's drawing-cache bitmap, in one shared instance created on first
 * use.
 */
package com.media.log;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class ViewImageCache {
	private Drawable drawable = null;
	private Bitmap bitmap = null;
	private ImageCacheCallback listener;

	public interface ImageCacheCallback {

	}

	private static ViewImageCache instance;
	
	public static ViewImageCache getInstance() {
		if (instance == null)
			instance = new ViewImageCache();
		return instance;
	}
	
	public void cacheView(View view, String fileImgUrl) {
		listener = null;
		if (view instanceof ImageView) {
			drawable = ((ImageView) view).getDrawable();
		}
		// The drawing cache is used only when no drawable was found; enabling it first lets
		// getDrawingCache build the bitmap.
		if (drawable == null) {
			view.setDrawingCacheEnabled(true);
			bitmap = view.getDrawingCache();
		}
		if(drawable != null)
			LogUtils.log("设置______图片 dw=" + drawable.getIntrinsicWidth() + " dw1=" + drawable.getMinimumWidth());
		if(bitmap != null)
			LogUtils.log("设置______图片 w:"+bitmap.getWidth() + " h:"+bitmap.getHeight());
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Drawable getDrawable2() {
		return drawable;
	}

	/**
	 * Drops both cached images.
	 */
	public void clear() {
		bitmap = null;
		drawable = null;
	}
}
