/*
 * Holds settings for the media picker. They cover how many items may be chosen, which are already
 * chosen, whether to crop, which media kinds to offer, a save path, a start index and a download
 * flag. Defaults are a /temp/pictures path, images and video both offered, no download, and a
 * maximum of 0 that reads as 1.
 */
package com.media.config.data;

import com.media.config.entity.MediaEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class DataImageOption extends DataConfigHolder implements Serializable {
	/**
	 * 最大数
	 */
	private int maxCount, imageIndex;
	/**
	 * 图片裁剪
	 */
	private boolean isCrop;
	/**
	 * 图片保存地址
	 */
	private String filePath;
	/**
	 * 已经选中
	 */
	private ArrayList<MediaEntity> options;

	private boolean isGainImg, isGainVideo, isDownload;

	public DataImageOption(DataConfig dataBuild) {
		super(dataBuild);
		filePath = "/temp/pictures";
		maxCount = 0;
		isGainImg = true;
		isGainVideo = true;
		isDownload = false;
	}


	public String getFilePath() {
		return filePath;
	}

	/**
	 * @return boolean[] {isGainImg, isGainVideo}
	 */
	public boolean[] getGainType() {
		// A new two-element array each call; changing it does not change the settings.
		boolean[] arrs = {isGainImg, isGainVideo};
		return arrs;
	}

	public int getImageIndex() {
		return imageIndex;
	}

	/**
	 * 获取图片最大数目
	 */
	public int getMaxCount() {
		// 0 is stored back as 1, so an unset maximum allows one item; negative values are returned
		// unchanged.
		if (maxCount == 0) {
			maxCount = 1;
		}
		return maxCount;
	}

	/**
	 * 已经选中图片
	 */
	public ArrayList<MediaEntity> getOptions() {
		// Created lazily and returned live, so callers adding to it change the stored selection.
		if (options == null) {
			options = new ArrayList<MediaEntity>();
		}
		return options;
	}

	public boolean isCrop() {
		return isCrop;
	}

	public boolean isDownload() {
		return isDownload;
	}

	public DataImageOption setCrop(boolean isCrop) {
		this.isCrop = isCrop;
		return this;
	}

	public DataImageOption setDownload(boolean isDownload) {
		this.isDownload = isDownload;
		return this;
	}

	public DataImageOption setFilePath(String path) {
		this.filePath = path;
		return this;
	}

	public DataImageOption setGainType(boolean isGainImg, boolean isGainVideo) {
		this.isGainImg = isGainImg;
		this.isGainVideo = isGainVideo;
		return this;
	}

	public DataImageOption setImageIndex(int imageIndex) {
		this.imageIndex = imageIndex;
		return this;
	}

	public DataImageOption setMaxCount(int maxCount) {
		this.maxCount = maxCount;
		return this;
	}

	/**
	 * 已经选中图片
	 */
	public DataImageOption setOptionPaths(ArrayList<String> optionss) {
		// Null or empty input keeps the current selection. Otherwise the selection is replaced by
		// entities carrying only filePathSource, in input order.
		if (optionss == null || optionss.size() == 0) {
			return this;
		}
		ArrayList<MediaEntity> options = new ArrayList<>();
		for (int i = 0; i < optionss.size(); i++) {
			MediaEntity entity = new MediaEntity();
			entity.filePathSource = optionss.get(i);
			options.add(entity);
		}
		this.options = options;
		return this;
	}

	/**
	 * 已经选中图片
	 */
	public DataImageOption setOptions(ArrayList<MediaEntity> options) {
		// Passing null clears the selection, and getOptions then starts a new empty list.
		this.options = options;
		return this;
	}
}
