package com.media.scan;

/*
  图片文件夹实体信息
 */
public class FolderInfo {

    public String name; // 文件夹名
    public String path; // 文件夹路径
    public String coverPath; // 封面路径（第一张图片或视频缩略图）
    /**
     * For the type -1 entry this holds the raw query total, which includes rows the image scan
     * skipped.
     */
    public int count; // 文件数量
    public int type;   // 文件类型，-1代表全部，1代表图片文件夹，2代表所有视频
}
