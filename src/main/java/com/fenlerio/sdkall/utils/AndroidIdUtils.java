/*
 * Stores a string in the file andid.txt under an imei_text folder on external storage and reads
 * its first line back. getDir picks the folder, and falls back to the bare path /imei_text when
 * storage is not mounted. saveAndroidId appends text to the file. getIdFromFile first creates the
 * folder and an empty file if either is absent, so a missing file yields null.
 */
package com.fenlerio.sdkall.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 *    作用：在sd卡上保存和读取 android id
 */

public class AndroidIdUtils {

	@SuppressLint("NewApi")
	public static String getDir(Context context){
		// Returned unchanged when external storage is not mounted.
		String dir = "/imei_text";
		boolean available =  Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if(available){
			dir =  Environment.getExternalStorageDirectory().getPath()+dir;
		}else {			
			LogUtil.log("%%%%%%%%%% 没有读写的权限2 %%%%%%%%");
		}
		return dir;
	}

	/**
	 * 数据追加写到sd卡
	 * @param scoreUser 要写入的内容
	 */
	public static void saveAndroidId(Context context,String scoreUser) {
		try {
			File fileDir = new File(getDir(context));
			if (!fileDir.exists()) {
				fileDir.mkdirs();
				LogUtil.log("======== saveUser file not found=======");
			}
			File file = new File(getDir(context), "andid.txt");
			if (!file.exists()) {
				file.createNewFile();
			}
			// True opens the file in append mode, so earlier content is kept and getIdFromFile
			// still returns only the first line.
			FileOutputStream out = new FileOutputStream(file, true);
			byte[] buff = scoreUser.getBytes();
			out.write(buff);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public static String getIdFromFile(Context context){
		try {
			File fileDir = new File(getDir(context));
			if (!fileDir.exists()) {
				fileDir.mkdirs();
				LogUtil.log("======== create file 1=======");
			}
			File file = new File(getDir(context), "andid.txt");
			if (!file.exists()) {
				file.createNewFile();
			}

			FileInputStream inputStream = new FileInputStream(file);
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			// Only the first line is read; an empty file gives null.
			String oneLine = bufferedReader.readLine();
			if(oneLine == null){
				bufferedReader.close();
				return null;
			}
			inputStream.close();
			bufferedReader.close();
			return oneLine;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}

}
