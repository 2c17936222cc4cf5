/*
 * Serializable record of one media file's path, folder, size, type, time, video details and image
 * angle, held in public fields with no logic.
 */
package com.media.config.entity;

import java.io.Serializable;

/**
 * 文件实体类
 */

public class MediaEntity implements Serializable {
    public String fileId;
    public String filePath;
    public String filePathSource;
    public String folderName;
    public String folderId;
    public String folderPath;
    public String fileSize;
    public int fileType;
    public long fileTime;
    public String videoTitle;
    public String videoThumbnails;
    public String videoLength;
    public String imageName;
    public int inFolderindex;//在文件夹中的位置
    public int imageAngle;
    public String mediaType;
    /**
     * A new entity starts with isDelete set to true.
     */
    public boolean isDelete = true;


}
