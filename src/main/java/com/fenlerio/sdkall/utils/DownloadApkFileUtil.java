/*
 * Writes an input stream to a file whose path is relative to the external storage root captured at
 * construction. writeToSDFromInput creates the directory and the file, copies the stream in 4 KB
 * chunks while reporting the running byte count, and then reports completion. The optional
 * messager receives code 1 for each chunk and code 2 at the end.
 */
package com.fenlerio.sdkall.utils;

import android.content.Context;
import android.os.Environment;

import com.fenlerio.sdkall.frame.AllMainRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  作用：下载文件的sd帮助类
 */

public class DownloadApkFileUtil {
	
	private String SDPATH;
	
	AllMainRequest.DownloadFileMessager messager = null;
	
	
	public DownloadApkFileUtil(AllMainRequest.DownloadFileMessager messager){
		if(messager!=null){
			this.messager = messager;
		}
		SDPATH = Environment.getExternalStorageDirectory()+"/";
	}
	
	public File createSdFile(String desFileName){
		File file = new File(SDPATH + desFileName);
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public File createSDDir(String dirName){

		File dir = new File(SDPATH + dirName);
		// mkdir creates one level only, so the parent of path must already exist; its result is
		// ignored.
		dir.mkdir();

		return dir;
	}

	/**
	 * 判断SD卡上的文件是否存在
	 */
	public boolean isFileExist(String fileName) {

		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	/**
	 *
	 * @param path sd 开始的相对路径
	 */
	public File writeToSDFromInput(Context context, String path,String fileName,
			InputStream input) {

		File desFile = null;

		// 创建SD卡目录
		createSDDir(path);
		desFile = createSdFile(path+fileName);

		OutputStream output = null;

		try {
			output = new FileOutputStream(desFile);
			/** 每次向硬盘数据时开辟的缓冲区 */
			byte buffer[] = new byte[4 * 1024];
			/** 每次读取到到的数据长度 */
			int temp;
			int size = 0;

			while ((temp = input.read(buffer)) != -1) {
				// Progress is cumulative: with full 4096-byte reads of a 10000-byte body the
				// reports are 4096, 8192 and 10000.
				size+=temp;
				if(messager!=null){
					messager.sendMsg(1, size);
				}
				output.write(buffer, 0, temp);
			}
			output.flush();
		} catch (FileNotFoundException e) {
			// The partial file is removed and null is returned, which callers treat as failure.
			desFile.delete();
			desFile = null;
			e.printStackTrace();
		} catch (IOException e) {
			desFile.delete();
			desFile = null;
			e.printStackTrace();
		}finally{
			try {
				if (output != null) {
					output.close();
				}
				// The input is closed here in every case, so callers must not reuse it.
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if(messager!=null && desFile!=null){
			messager.sendMsg(2, 0);   //写完成
		}
		
		return desFile;
	}
}
