/*
 * Holds settings for a photo or video capture request, set through chained setters. They cover the
 * capture type, recording time, screen orientation, crop and Camera2 flags, and the system image
 * and video paths.
 */
package com.media.config.data;

import java.io.Serializable;

public class DataTake extends DataConfigHolder implements Serializable {
	private int typeTake, recordVideoTime, screenOrientation;
	private boolean isCrop, isCamera2;
	private String sysImagePath, sysVideoPath;

	/**
	 * recordVideoTime starts at -1 and screenOrientation at 1; typeTake is 0 and both flags are
	 * false until set.
	 */
	public DataTake(DataConfig dataBuild) {
		super(dataBuild);
		recordVideoTime = -1;
		screenOrientation = 1;
	}

	public int getRecordVideoTime() {
		return recordVideoTime;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	public String getSysImagePath() {
		return sysImagePath;
	}

	public String getSysVideoPath() {
		return sysVideoPath;
	}

	public int getTypeTake() {
		return this.typeTake;
	}

	public boolean isCamera2() {
		return isCamera2;
	}

	public boolean isCrop() {
		return isCrop;
	}

	public DataTake setCamera2(boolean camera2) {
		isCamera2 = camera2;
		return this;
	}

	public DataTake setCrop(boolean isCrop) {
		this.isCrop = isCrop;
		return this;
	}

	/**
	 * 设置录像时长
	 */
	public DataTake setRecordVideoTime(int recordVideoTime) {
		this.recordVideoTime = recordVideoTime;
		return this;
	}

	public DataTake setScreenOrientation(int screenOrientation) {
		this.screenOrientation = screenOrientation;
		return this;
	}

	/**
	 * The two path setters return nothing and cannot be chained.
	 */
	public void setSysImagePath(String sysImagePath) {
		this.sysImagePath = sysImagePath;
	}

	public void setSysVideoPath(String sysVideoPath) {
		this.sysVideoPath = sysVideoPath;
	}

	/**
	 * 设置类型
	 */
	public DataTake setTypeTake(int typeTake) {
		this.typeTake = typeTake;
		return this;
	}
}
