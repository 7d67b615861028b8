/*
 * Thin helpers over private SharedPreferences. Each call opens the named preferences file and
 * reads or writes a single key, and writes are made synchronously through commit. The constants
 * name the preference files and keys that callers pass in. Getters return fixed defaults for an
 * absent key: false, "", 0 and 0L.
 */
package com.fenlerio.sdkall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPreferencesUtils {
	
	public static final String PLATFORMINFO_FILE = "token_refersh_time"; //存储有效时间，以及刷新次数
	
	
	//登录时间
	public static final String LOGINTIME_FILE = "loginTime";
	//退出时间
	public static final String LOGOUTTIME_FILE = "logoutTime";
	//在线时间
	public static final String ONLINE_FILE = "onLineTime";
	
	//MAC 地址
	public static final String MAC_FILE = "mac_file";
	public static final String MAC_key = "mac_key";

	//豆id imsi value
	public static final String XML_DOUID_IMSI_DQ = "dq";

	//异常信息
	public static final String EXCEPTION_FILE="exception";
	public static final String EXCEPTION_FLAG_KEY="exception_flag";
	public static final String EXCEPTION_MAG_KEY="exception_MSG";
	
	//查询防连摸
	public static final String QUERYADDICTION_FILE="queryaddiction";

	public static final String KEY_REPEAT_TIME = "repeat_time"; //重复id 出现的次数
	public static final String KEY_DOU_ID = "di";

	public static final String KEY_IMSI = "imsi";

	public static boolean  getBoolean (Context context,String file,String key){
		// A key stored with a different type makes getBoolean throw ClassCastException. The same
		// holds for the other getters.
		SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, false);
	}
	
	public static String  getString (Context context,String file,String key){
		SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		// Since setString never stores an empty value, "" here means the key was never written.
		return sharedPreferences.getString(key, "");
	}
	
	public static int  getInt (Context context,String file,String key){
		SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, 0);
	}

	/**
	 * commit blocks until the write reaches disk, and its boolean result is discarded.
	 */
	public static void setBoolean (Context context,String file,String key,boolean value){
		context.getSharedPreferences(file, Context.MODE_PRIVATE)
			.edit()
			.putBoolean(key, value).commit();
	}
	
	public static void setInt (Context context,String file,String key,int value){
		context.getSharedPreferences(file, Context.MODE_PRIVATE)
			.edit()
			.putInt(key, value).commit();
	}
	
	public static void setString (Context context,String file,String key,String value){
		// A null or empty value is ignored and the earlier value stays in place, so this method
		// cannot clear a key.
		if(TextUtils.isEmpty(value)) {
			return;
		}
		
		context.getSharedPreferences(file, Context.MODE_PRIVATE)
			.edit()
			.putString(key, value).commit();
	}

	public static void setLong (Context context,String file,String key,long value){
		context.getSharedPreferences(file, Context.MODE_PRIVATE)
				.edit()
				.putLong(key, value).commit();
	}

	public static long  getLong (Context context,String file,String key){
		SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		// Returns 0 for an absent key, the same as a stored 0.
		return sharedPreferences.getLong(key, 0);
	}
}
