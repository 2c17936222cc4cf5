/*
 * Callback receiving a type code and a file path string.
 */
package com.media.config.data;

import java.io.Serializable;

public interface OnImageBackListener extends Serializable{
	public void onImgBack(int type,String file);
}
