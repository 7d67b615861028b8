/*
 * Keeps one string in imei.txt, inside an imei_text folder on external storage: saveImei writes it
 * and getImeiFromFile reads it back. Both methods resolve the folder through getDir and create the
 * folder and an empty file if they are absent. Reading before any save therefore finds an empty
 * file and yields null. Every exception is printed and swallowed.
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

public class ImeiUtils {
	
    /**
     * 返回路径
     * @param context
     * @return
     */
	@SuppressLint("NewApi")
	public static String getDir(Context context) {
	    // This root-level path is used only when external storage is not mounted.
	    String pathName = "/imei_text";
	    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
	        pathName = Environment.getExternalStorageDirectory().getPath() + "/imei_text";
	    } else {
	        LogUtil.log("%%%%%%%%%% 没有读写的权限 %%%%%%%%");

	    }
	    LogUtil.log("pathName ====>>" + pathName);
	    return pathName;
	}
	
	/**
	 * 保存Imei
	 * @param context
	 * @param imei
	 */
	public static void saveImei(Context context, String imei) {
	    try {
	        File dir = new File(getDir(context));
	        if (!dir.exists()) {
	            dir.mkdirs();// 创建文件夹
	            LogUtil.log("======== saveImei file not found=======");
	        }
	        File imeiFile = new File(getDir(context), "imei.txt");
	        if (!imeiFile.exists()) {
	            imeiFile.createNewFile();
	        }

	        // 写到文件
	        FileOutputStream fos = new FileOutputStream(imeiFile);
	        // FileOutputStream opens without append, so each save replaces the stored value.
	        // getBytes uses the platform default charset.
	        fos.write(imei.getBytes());
	        fos.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	/**
	 * 从文件中获取Imei
	 * @param context
	 * @return
	 */
	public static String getImeiFromFile(Context context) {
	    try {
	        File dir = new File(getDir(context));
	        if (!dir.exists()) {
	            dir.mkdirs();// 创建文件夹
	            LogUtil.log("======== create file 1=======");
	        }
	        File imeiFile = new File(getDir(context), "imei.txt");
	        if (!imeiFile.exists()) {
	            imeiFile.createNewFile();
	        }

	        // 从文件读取
	        FileInputStream fis = new FileInputStream(imeiFile);
	        BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
	        // Only the first line is returned and later lines are ignored. An empty file gives
	        // null.
	        String line = reader.readLine();
	        if (line == null) {
	            reader.close();
	            return null;
	        }
	        fis.close();
	        reader.close();
	        return line;
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    // Reached after any exception, so a failed read and an absent value both give null.
	    return null;
	}
}
