/*
 * Base for data-access classes, giving subclasses the helper returned by
 * MediaDbHelper.getInstance.
 */
package com.media.db.media;

import android.content.Context;

import com.media.store.MediaDbHelper;

public class BaseDao {

	protected MediaDbHelper database;
	
	public BaseDao(Context context){
		database = MediaDbHelper.getInstance(context);
	}
}
