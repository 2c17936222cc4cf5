/*
 * Holds crop request settings, set through chained setters: the crop frame proportion
 * (aspectX:aspectY), the saved image size (outputX by outputY), a width and height, and source and
 * system image paths. Defaults are a square 600:600 frame saved at 600 by 600, with width and
 * height 0.
 */
package com.media.config.data;

import java.io.Serializable;

public class DataCrop extends DataConfigHolder implements Serializable {
	private int width, height, outputX, outputY,aspectX,aspectY;

	private String imagePath, sysImagePath;

	/**
	 * The config is handed to the superclass; both paths start null.
	 */
	public DataCrop(DataConfig dataBuild) {
		super(dataBuild);
		outputX = 600;
		outputY = 600;
		aspectX = 600;
		aspectY = 600;
		width = 0;
		height = 0;
	}


	public int getAspectX() {
		return this.aspectX;
	}

	public int getAspectY() {
		return this.aspectY;
	}

	public int getHeight() {
		return this.height;
	}

	public String getImagePath() {
		return this.imagePath;
	}

	public int getOutputX() {
		return this.outputX;
	}

	public int getOutputY() {
		return this.outputY;
	}

	public String getSysImagePath() {
		return sysImagePath;
	}

	public int getWidth() {
		return this.width;
	}

	/**
	 * aspectX和aspectY设置裁剪框的比例，
	 * outputX和outputY设置保存的图片的大小
	 */
	public DataCrop setAspectX(int w) {
		this.aspectX = w;
		return this;
	}

	public DataCrop setAspectY(int h) {
		this.aspectY = h;
		return this;
	}

	public DataCrop setHeight(int height) {
		this.height = height;
		return this;
	}

	public DataCrop setImagePath(String imagePath) {
		this.imagePath = imagePath;
		return this;
	}

	public DataCrop setOutputX(int w) {
		this.outputX = w;
		return this;
	}

	public DataCrop setOutputY(int h) {
		this.outputY = h;
		return this;
	}

	/**
	 * Unlike the other setters this one returns nothing, so it cannot be chained.
	 */
	public void setSysImagePath(String sysImagePath) {
		this.sysImagePath = sysImagePath;
	}

	public DataCrop setWidth(int width) {
		this.width = width;
		return this;
	}
}
