/*
 * Host hooks for deleting, displaying and saving images; DataConfig forwards onImageDelete and
 * onImageLoading to it and skips them when none is set.
 */
package com.media.config.data;

import android.content.Context;
import android.widget.ImageView;

import com.media.config.entity.MediaEntity;

import java.io.Serializable;

public interface OnImageLoaderListener extends Serializable{

	public boolean onImageDelete(Context context, MediaEntity entity);

	public void onImageLoading(Context context, String path, ImageView iv);

	public boolean onImageSave(Context context, String path, OnImageBackListener onImageBackListener);
}
