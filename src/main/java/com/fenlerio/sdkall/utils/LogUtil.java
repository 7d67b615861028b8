/*
 * Writes a message at error level under the tag "-ZJJ-", but only when Constants' log flag is on.
 */
package com.fenlerio.sdkall.utils;

import android.util.Log;

import com.fenlerio.sdkall.constants.Constants;

public class LogUtil {
	
	public static final String TAG = "-ZJJ-";

	public static void log(String str) {
		if(Constants.getInstance().isLogFlag()) {
			Log.e(TAG, str);
		}
	}
	
}
