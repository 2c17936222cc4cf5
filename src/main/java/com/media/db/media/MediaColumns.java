/*
 * Holds the schema of the media table in one place: the column names, the create statement built
 * from them, and the cursor positions used to read each column back. The names feed both the
 * create statement and the insert and query code, and the index fields must match the order in
 * which the create statement lists the columns.
 */
package com.media.db.media;

public class MediaColumns {
	/**
	 * These names are not final, but createTableSql copies their values once when the class loads,
	 * so reassigning a name later would not change the table it creates.
	 */
	public static String tableName = "table_media";
	public static String idColumn = "id";
	public static String folderIdColumn = "folder_id";
	public static String folderNameColumn = "folder_name";
	public static String folderPathColumn = "folder_path";
	public static String fileIdColumn = "file_id";
	public static String imageNameColumn = "image_name";
	public static String mediaTypeColumn = "media_type";
	public static String fileTimeColumn = "file_time";
	public static String filePathColumn = "file_path";
	public static String fileSizeColumn = "file_size";
	
	public static String imageAngleColumn = "image_angle";
	public static String videoLengthColumn = "video_length";
	public static String videoTitleColumn = "video_title";
	public static String videoThumbnailsColumn = "video_thumbnails";
	
	public static String fileTypeColumn = "file_type";
	
	
	/**
	 * file_path is the primary key and is declared with no type, so two rows with the same path
	 * cannot coexist. file_time is declared long and image_angle and file_type int, while every
	 * other column is TEXT.
	 */
	public static final String createTableSql = "create table if not exists " + tableName
			+ "( " + idColumn + " TEXT" + 
			"," + folderIdColumn + " TEXT" + 
			"," + folderNameColumn + " TEXT" +
			"," + folderPathColumn + " TEXT" +
			"," + fileIdColumn + " TEXT" +
			"," + imageNameColumn + " TEXT" +
			"," + mediaTypeColumn + " TEXT" +
			"," + fileTimeColumn + " long" +
			"," + filePathColumn + " primary key" +
			"," + fileSizeColumn + " TEXT" +
			"," + imageAngleColumn + " int" +
			"," + videoLengthColumn + " TEXT" +
			"," + videoTitleColumn + " TEXT" +
			"," + videoThumbnailsColumn + " TEXT" +
			"," + fileTypeColumn + " int" +
			" )";

	/**
	 * Each index is the column's place in createTableSql, starting at 0, so reads through these
	 * indices are only right when a query selects all columns in table order. Adding or reordering
	 * a column means shifting every index after it.
	 */
	public static int idIndex = 0;
	public static int folderIdIndex = 1;
	public static int folderNameIndex = 2;
	public static int folderPathIndex = 3;
	public static int fileIdIndex = 4;
	public static int imageNameIndex = 5;
	public static int mediaTypeIndex = 6;
	public static int fileTimeIndex = 7;
	public static int filePathIndex = 8;
	public static int fileSizeIndex = 9;
	public static int imageAngleIndex = 10;
	public static int videoLengthIndex = 11;
	public static int videoTitleIndex = 12;
	public static int videoThumbnailsIndex = 13;
	public static int fileTypeIndex = 14;
}
