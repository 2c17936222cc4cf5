/*
 * Gates error-level logging behind a static flag that starts off, so nothing is logged until
 * setDebugEnabled(true) is called.
 */
package com.media.log;

import android.util.Log;

public class LogUtils {
	private static boolean debugEnabled = false;
	
	public static void setDebugEnabled(boolean isDebug){
		debugEnabled = isDebug;
	}
	
	public static void log(Object logMsg){
		if(!debugEnabled)
			return;
		Log.e("ImageLog",String.valueOf(logMsg));
	}

	public static void log(String logTag, Object logMsg){
		if(!debugEnabled)
			return;
		Log.e("ImageLog_" + logTag, String.valueOf(logMsg));
	}
}
