/*
 * Reads and writes rows of the media table through the helper inherited from BaseDao. A query
 * turns each row into a MediaEntity by position, newest file time first. It can also match rows
 * against a cache map keyed by file path, and it always passes the resulting cache list to
 * MediaListCache. Inserts build one literal SQL statement per entity, doubling any quotes, and
 * hand the whole batch to the helper.
 */
package com.media.db.media;

import android.content.Context;
import android.database.Cursor;

import com.media.config.entity.MediaEntity;
import com.media.scan.FolderInfo;
import com.media.scan.MediaListCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaDao extends BaseDao {

	/**
	 * Created on the first getInstance call from the context given then; contexts passed to later
	 * calls are ignored.
	 */
	private static MediaDao instance;
	
	public MediaDao(Context context) {
		super(context);
	}

	public static MediaDao getInstance(Context context){
		if(instance == null){
			instance = new MediaDao(context);
		}
		return instance;
	}
	
	/**
	 * Reads every column except id by its fixed index. inFolderIndex is the row's position in the
	 * query result.
	 */
	private MediaEntity readEntity(Cursor cursor , int inFolderIndex){
		MediaEntity entity = new MediaEntity();
		entity.folderId = cursor.getString(MediaColumns.folderIdIndex);
		entity.folderName = cursor.getString(MediaColumns.folderNameIndex);
		entity.folderPath = cursor.getString(MediaColumns.folderPathIndex);
		entity.fileId = cursor.getString(MediaColumns.fileIdIndex);
		entity.imageName = cursor.getString(MediaColumns.imageNameIndex);
		entity.mediaType = cursor.getString(MediaColumns.mediaTypeIndex);
		entity.fileTime = cursor.getLong(MediaColumns.fileTimeIndex);
		entity.filePathSource = cursor.getString(MediaColumns.filePathIndex);
		entity.fileSize = cursor.getString(MediaColumns.fileSizeIndex);
		entity.imageAngle = cursor.getInt(MediaColumns.imageAngleIndex);
		entity.videoLength = cursor.getString(MediaColumns.videoLengthIndex);
		entity.videoTitle = cursor.getString(MediaColumns.videoTitleIndex);
		entity.videoThumbnails = cursor.getString(MediaColumns.videoThumbnailsIndex);
		entity.fileType = cursor.getInt(MediaColumns.fileTypeIndex);
		entity.inFolderindex = inFolderIndex;
		return entity;
	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeSql(String value){
		// A null value stays null. For example, it's becomes it''s.
		return value == null ? null : value.replace("'", "''");
	}
	
	public List<MediaEntity> queryMedia(FolderInfo folderInfo){
		// Even with no cache map, this still hands MediaListCache an empty list, replacing
		// whatever it held.
		return queryMediaWithCache(folderInfo,null);
	}
	
	
	public List<MediaEntity> queryMediaWithCache(FolderInfo folderInfo,HashMap<String, MediaEntity> cacheMap){
		String fileTypeSelection = null;
		// Type 1 filters on file type and folder path; for example, path /a gives file_type = 1
		// and folder_path = '/a'. Type 2 filters on file type only. Any other type leaves the
		// selection null, so every row is returned.
		switch(folderInfo.type){
		case 1:
			StringBuilder builder = new StringBuilder();
			builder.append(MediaColumns.fileTypeColumn)
			.append(" = ")
			.append(folderInfo.type)
			.append(" and ")
			.append(MediaColumns.folderPathColumn)
			.append(" = '")
			.append(escapeSql(folderInfo.path))
			.append("'");
			fileTypeSelection = builder.toString();
			break;
		case 2:
			StringBuilder builder2 = new StringBuilder();
			builder2.append(MediaColumns.fileTypeColumn)
			.append(" = ")
			.append(folderInfo.type);
			fileTypeSelection = builder2.toString();
			break;
		}
		
		// Null columns selects every column in table order, which readEntity's positional reads
		// depend on.
		Cursor cursor = database.query(MediaColumns.tableName, null, fileTypeSelection, null, null, null, MediaColumns.fileTimeColumn+" DESC");
		List<MediaEntity> entityList = new ArrayList<MediaEntity>();
		ArrayList<MediaEntity> cacheList = new ArrayList<MediaEntity>();
		if(cursor != null){
			int index = 0;
			while(cursor.moveToNext()){
				MediaEntity mediaEntity = readEntity(cursor,index);
				// On a match, the cached entity takes the row's position and is removed from the
				// caller's map. That way only unmatched entries are left afterwards. The returned
				// list still gets the freshly read entity, not the cached one.
				if(cacheMap != null && cacheMap.size() > 0){
					MediaEntity cacheEntity = cacheMap.get(mediaEntity.filePathSource);
					if(cacheEntity != null){
						cacheEntity.inFolderindex = mediaEntity.inFolderindex;
						cacheList.add(cacheEntity);
						cacheMap.remove(mediaEntity.filePathSource);
					}
				}
				entityList.add(mediaEntity);
				index++;
			}
			cursor.close();
		}
		// Cached entries with no matching row are marked -1. They go after the matched ones, in
		// HashMap iteration order.
		if(cacheMap != null && cacheMap.size() > 0){
			for(String key:cacheMap.keySet()){
				MediaEntity entity = cacheMap.get(key);
				entity.inFolderindex = -1;
				cacheList.add(entity);
			}
		}
		MediaListCache.getInstance().setEntities(cacheList);
		return entityList;
	}
	
	
	public void clearTable(){
		// Deletes every row but keeps the table.
		database.delete(MediaColumns.tableName, null, null);
	}
	
	public void insertMedia(List<MediaEntity> mediaList){
		insertMedia(mediaList, "");
	}
	public void insertMedia(List<MediaEntity> mediaList,String listName) {
		List<String> sqlList = new ArrayList<String>();
		// The id column gets the entity's position in this list, so ids start again at 0 on every
		// call.
		for(int i = 0 ; i < mediaList.size() ; ++i){
			MediaEntity entity = mediaList.get(i);
			// folderId alone becomes SQL null when it is null. The numeric fields are written
			// unquoted.
			String sql = " insert into " + MediaColumns.tableName
					+ "(" + MediaColumns.idColumn + 
					"," + MediaColumns.folderIdColumn + 
					"," + MediaColumns.folderNameColumn + 
					"," + MediaColumns.folderPathColumn + 
					"," + MediaColumns.fileIdColumn + 
					"," + MediaColumns.imageNameColumn + 
					"," + MediaColumns.mediaTypeColumn + 
					"," + MediaColumns.fileTimeColumn + 
					"," + MediaColumns.filePathColumn + 
					"," + MediaColumns.fileSizeColumn + 
					"," + MediaColumns.imageAngleColumn + 
					"," + MediaColumns.videoLengthColumn + 
					"," + MediaColumns.videoTitleColumn + 
					"," + MediaColumns.videoThumbnailsColumn + 
					"," + MediaColumns.fileTypeColumn +") values(" +
					i+  "," +
					(entity.folderId == null ? "null" : "'"+escapeSql(entity.folderId)+"'") +  "," +
					"'"+escapeSql(entity.folderName)+"'" +  "," +
					"'"+escapeSql(entity.folderPath)+"'" +  "," +
					"'"+escapeSql(entity.fileId)+"'" +  "," +
					"'"+escapeSql(entity.imageName)+"'" +  "," +
					"'"+escapeSql(entity.mediaType)+"'" +  "," +
					entity.fileTime +  "," +
					"'"+escapeSql(entity.filePathSource)+"'" +  "," +
					"'"+escapeSql(entity.fileSize)+"'" +  "," +
					
					entity.imageAngle +  "," +
					"'"+escapeSql(entity.videoLength)+"'" +  "," +
					"'"+escapeSql(entity.videoTitle)+"'" +  "," +
					"'"+escapeSql(entity.videoThumbnails)+"'" +  "," +
					entity.fileType +
					")";
			sqlList.add(sql);
		}
		// An empty list never reaches executeBatch.
		if(sqlList.size() == 0){
			return;
		}
		// listName is passed through unchanged; the no-name overload sends an empty string.
		database.executeBatch(sqlList, listName);
	}
	
}
