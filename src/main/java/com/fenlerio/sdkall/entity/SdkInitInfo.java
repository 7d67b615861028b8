/*
 * Bundles an Android Context with a debug flag that stays false until setDebug(true) is called.
 */
package com.fenlerio.sdkall.entity;

import android.content.Context;

public class SdkInitInfo {
	private Context mCtx;
	private boolean debug = false;
	
	public Context getCtx() {
		return mCtx;
	}
	public void setCtx(Context ctx) {
		this.mCtx = ctx;
	}
	public boolean isDebug() {
		return debug;
	}
	public void setDebug(boolean debug) {
		this.debug = debug;
	}
	
}
