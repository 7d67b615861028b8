/*
 * Holds one process-wide Context: the first init call creates the instance and later calls are
 * ignored, so getInstance returns null before init or after destory.
 */
package com.fenlerio.sdkall.utils;

import android.content.Context;

/**
 * 
 *  作用：持有全局的 context
 */

public class ContextUtil {
	
	private static ContextUtil instance;
	private Context mCtx;
	
	private ContextUtil(Context context ){
		this.mCtx = context;
	}
	
	public static ContextUtil getInstance(){
		
		return instance;
	}
	
	public static void init(Context ctx){
		if(instance ==null){
			instance = new ContextUtil(ctx);
		}
	}
	
	public Context getmCtx() {
		return mCtx;
	}
	public void setmCtx(Context mCtx) {
		this.mCtx = mCtx;
	}
	
	public void destory(){
		instance = null;
		mCtx = null;
	}
}
