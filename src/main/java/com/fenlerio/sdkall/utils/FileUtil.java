/*
 * Sets up a folder on external storage named after the app's package, with a "Debug" subfolder
 * inside it, and hands out the path of a debug.txt file in that subfolder. The setup runs once, in
 * the static block, before any method is used. getLogFile reads mLogDir as that setup left it. If
 * storage is not mounted or the context lookup throws, both folder fields stay null, and File then
 * resolves debug.txt against a null parent as a bare relative name. readFile shares no state with
 * the rest of the class.
 */
package com.fenlerio.sdkall.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class FileUtil {

    public static final String LOG_FILE = "Debug";  //  日志log根目录

    public static final String LOG_FILE_NAME = "debug.txt";
    public static String DEBUGLOG = "debugLog";
    private static File mRootDir= null; //  项目根目录
    private static File mLogDir=null;   //  项目LOG文件根目录


    static {
        // Runs once per class load, so storage that is mounted later is not picked up.
        initDirector();
    }


    /**
     * 初始化数据
     */
    private static void initDirector(){
        // Without mounted external storage, both mRootDir and mLogDir stay null.
        if(!(isSDKIn())){
            LogUtil.log("SD card is not in This phone");
            return;
        }
        try {
            // Needs ContextUtil to hold a context already. Any exception here leaves mRootDir null
            // and stops the setup.
            mRootDir = new File(Environment.getExternalStorageDirectory(),ContextUtil.getInstance().getmCtx().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Calls mkdir when the path is missing or is a plain file. mkdir creates only one level,
        // so the storage root must already exist.
        if(!(mRootDir.exists()&&!mRootDir.isFile())){
            if(!(mRootDir.mkdir())){
                LogUtil.log("创建sdkall目录失败");
                return;
            }
        }

        // LOG 文件夹
        mLogDir = new File(mRootDir,FileUtil.LOG_FILE);
        if(!(mLogDir.exists() && !mLogDir.isFile())){
            if(mLogDir.mkdir()){
                // This is the last step either way, so the return only skips the failure log.
                return;
            }else{
                LogUtil.log("创建Log目录失败");
            }
        }
    }

    /**
     * sd卡是否存在
     * @return
     */
    public static boolean isSDKIn(){
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
    }

    /**
     * Gives the absolute path of debug.txt and creates an empty file if none exists. It returns
     * null when createNewFile reports false, and an IOException from createNewFile passes to the
     * caller.
     */
    public static String getLogFile() throws IOException{
        File file = new File(mLogDir,LOG_FILE_NAME);

        if(file.isFile() && file.exists()){
            return file.getAbsolutePath();
        }else{

            if(file.createNewFile()){
                return file.getAbsolutePath();
            }else{
                LogUtil.log("创建Log.txt失败");
            }
        }
        return null;
    }

    /**
     * Reads each line as key=value, splitting on every '=', so "a=b=c" stores "a" mapped to "b". A
     * line with no '=' fails at index 1. Any exception, including a missing file, returns null
     * rather than a partial map. A later line with the same key overwrites the earlier one.
     */
    public static HashMap<String, String> readFile(String filePath){
        HashMap<String , String> linkHashMap = new HashMap<String, String>();
        try {
            FileInputStream inputStream = new FileInputStream(filePath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while((line=reader.readLine())!=null){
                // Each raw line, value included, goes to LogUtil and shows in the log when logging
                // is on.
                LogUtil.log(line);
                String key = line.split("=")[0];
                String value = line.split("=")[1];
                linkHashMap.put(key,value);
            }
            reader.close();
        } catch (Exception e) {
            return null;
        }
        return linkHashMap;
    }
}
