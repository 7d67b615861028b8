/*
 * Downloads a URL into a file under the external storage root, and skips the transfer when the
 * target already exists. download opens the stream with a 10-second connect timeout, reports
 * progress through the messager and keeps the written file for getDownloadedFile. directDownload
 * does the same without a messager or a timeout. Both hand the stream to
 * DownloadApkFileUtil.writeToSDFromInput, which writes and closes it, and both return -1 on
 * failure, 0 when written and 1 when the file is already present.
 */
package com.fenlerio.sdkall.utils;

import android.content.Context;

import com.fenlerio.sdkall.frame.AllMainRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *  作用：apk 下载 或者是其他文件的下载
 *
 */

public class ApkDownloader {

	private URL url = null;

	AllMainRequest.DownloadFileMessager messager = null;
	
	File downloadedFile  =null;
	
	public ApkDownloader(AllMainRequest.DownloadFileMessager messager){
		this.messager = messager;
	}

	/**
	 * @return -1 下载出错  0 下载完成  1 已经存在
	 */
	public  int download(Context context,String urlStr,String downLoadPath,String apkName) {
		
		
		DownloadApkFileUtil fileUtil = new DownloadApkFileUtil(messager);
		
		// downLoadPath is relative to the external storage root, since isFileExist prefixes it.
		boolean isExist = fileUtil.isFileExist(downLoadPath+apkName);
		
		if(isExist){
			// Code 2 marks completion, so a listener treats an existing file as finished; this
			// path needs a non-null messager.
			messager.sendMsg(2, 0);
			return 1;
		}
		
		InputStream input = null;
		try {
			input = getInputStreamFromUrl(context, urlStr);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if(input == null){
			return -1;
		}
		
		File dir = fileUtil.writeToSDFromInput(context, downLoadPath,apkName, input);
        
		if(dir == null){
			return -1;
		}
		
		// Updated only on success, so a failed call leaves the previous value.
		downloadedFile = dir;
    	
		return 0;
	}
	
	/**
	 * @return -1 下载出错  0 下载完成  1 已经存在
	 */
	public static int directDownload(Context context,String urlStr,String downLoadPath,String apkName) {
		
		DownloadApkFileUtil fileUtil = new DownloadApkFileUtil(null);
		
		boolean isExist = fileUtil.isFileExist(downLoadPath+apkName);
		
		if(isExist){
			return 1;
		}
		
		InputStream input = null;
		try {
			input = staticGetInputStreamFromUrl(context, urlStr);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(input == null){
			return -1;
		}
		
		File dir = fileUtil.writeToSDFromInput(context, downLoadPath,apkName, input);
        
		if(dir == null){
			return -1;
		}

		return 0;
	}
	
	
	public static InputStream staticGetInputStreamFromUrl(Context context, String urlStr) throws IOException {
		URL url = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();		
		InputStream inputStream = conn.getInputStream();
		return inputStream;
	}
	
	public InputStream getInputStreamFromUrl(Context context, String urlStr) throws IOException {
		url = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10*1000);
		InputStream inputStream = conn.getInputStream();
		// Code 0 carries the total size; HttpURLConnection gives -1 when the server sends no
		// length.
		messager.sendMsg(0,conn.getContentLength());
		return inputStream;
	}

	public File getDownloadedFile() {
		return downloadedFile;
	}
}
