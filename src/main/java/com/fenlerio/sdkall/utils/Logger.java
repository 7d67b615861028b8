/*
 * Debug-level logger gated by the public, mutable DEBUG flag, which starts true. Messages go out
 * under the fixed tag example_sdk, with the caller's tag added in brackets.
 */
package com.fenlerio.sdkall.utils;

import android.util.Log;

import java.lang.reflect.Array;

public class Logger {
	/**
	 * log tag.
	 */
	private static final String TAG = "example_sdk";
	
	public static boolean DEBUG = true;

	public static void d(String tag, Object message) {
		if (DEBUG) {
			String msg = null;
			
			if(message == null) {
				// A null message is logged as the bare word "null", without the tag prefix.
				msg = "null";
			} else if (message.getClass().isArray()) {
                StringBuilder builder = new StringBuilder();
                builder.append("[ ").append(tag).append(" ]  ");
                int length = Array.getLength(message);
                for (int i = 0; i < length; ++i) {
                    if (i != 0) {
                        builder.append("\n");
                    }
                    builder.append(Array.get(message, i));
                }
                msg = builder.toString();
			} else if (message instanceof Exception) {
				((Exception)message).printStackTrace();
				return;
			} else {
			    msg = "[ " + tag + " ]  " + message;
			}
			
			Log.d(TAG, msg);
		}
	}
	
	public static void d(String tag, String message, Throwable t) {
		if (DEBUG) {
			if(t == null) {
				// With no throwable this falls back to the Object overload, so arrays and null are
				// formatted there.
				d(tag, message);
			} else { 
				Log.d(TAG, message, t);
			}
		}
	}
}
