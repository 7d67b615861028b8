/*
 * Acts as the single entry point a game calls into: each public call is logged, checked against
 * the shared static instance and request, and then forwarded to the ISdkInterface held in request.
 * That request is never built here directly. init, onNewIntent and initRequest construct
 * com.fenlerio.sdkall.LSManager by reflection and then rely on that having filled request. init
 * must therefore run first with an Activity context, and until then most calls return without
 * effect. sdkDestroy clears request, and a later onPause or onStop clears instance so that
 * getInstace builds a fresh manager.
 */
package com.fenlerio.sdkall.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.fenlerio.sdkall.constants.Constants;
import com.fenlerio.sdkall.entity.LSPayInfo;
import com.fenlerio.sdkall.entity.RoleInfos;
import com.fenlerio.sdkall.entity.SdkInitInfo;
import com.fenlerio.sdkall.interfaces.ISdkInterface;
import com.fenlerio.sdkall.interfaces.ISdkOpenInterface;
import com.fenlerio.sdkall.listener.SDKListener;
import com.fenlerio.sdkall.response.Response;
import com.fenlerio.sdkall.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;

public class LSSdkManager implements ISdkOpenInterface {
	public static final String TAG = LSSdkManager.class.getSimpleName();
	/**
	 * Shared by every manager object: each constructor call sets it, onPause and onStop clear it
	 * once request is gone, and most forwarding methods check it.
	 */
	public static LSSdkManager instance;
	/**
	 * Set only by init from the init info's context, and read by installShareUtilApk for its
	 * assets and to start the installer.
	 */
	protected static Activity mCtx;// 当前上下文
	/**
	 * Backing implementation that every call forwards to; it is filled from outside this class,
	 * and sdkDestroy resets it to null.
	 */
	protected static ISdkInterface request;
	public static int platformId;

	protected LSSdkManager()
	{
		// Every construction, including a subclass's, replaces the shared instance, so the last
		// object built wins.
		instance = this;	
	}

	/**
	 * The constructor itself stores the new object, so after this call instance refers to whatever
	 * is returned.
	 */
	public static LSSdkManager getInstace() {
		if (instance == null) {
			return new LSSdkManager();
		} else {
			return instance;
		}
	}

	@Override
	public void init(final SdkInitInfo initInfo, final SDKListener sdkListener) {
		// A missing info or listener only logs and returns, so the caller never gets an onInit
		// callback; a missing context is reported through onInit with -13.
		if(initInfo == null){
			Log.e(TAG, "initInfo == null ");
			return ;
		}
		
		if(sdkListener == null){
			Log.e(TAG, "sdkListener == null ");
			return ;
		}
		
		if(initInfo.getCtx() == null){
			sdkListener.onInit(-13);
			Log.e(TAG, "initInfo's context == null ");
			return ;
		}
		
		if (initInfo.isDebug()) {
			Constants.getInstance().setDebugModel(true);
		} else {
			Constants.getInstance().setDebugModel(false);
		}
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException here, after the debug flag has already been set.
		mCtx=(Activity)initInfo.getCtx();
		
		// A repeated init while request is still set skips construction and reuses the existing
		// request.
		if(request == null)
		{			
			try {
				Log.e(TAG, "==========================Class.forName init LSManager 1=========================");
			// setAccessible allows a non-public no-arg constructor; any failure, such as a missing
			// class or a throwing constructor, is only logged and falls through to the null check
			// below.
			Constructor c = Class.forName("com.fenlerio.sdkall.LSManager").getDeclaredConstructor();
			c.setAccessible(true);
			c.newInstance();
			
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "==================Exception in init LSManager 2 =====================");
				Log.e(TAG, "Exception in init LSManager = "+e.getMessage());
			}
		}
		
		Log.e(TAG, "--------------------- LSManager init -------------------------");
		// Turns a failed or ineffective reflective construction into an immediate
		// NullPointerException rather than a silent no-op.
		if(request == null){
			throw new NullPointerException("reuqest == null because  please newinstance sdkReqest in LSManager()");
		}
		request.init(initInfo, sdkListener);
		
	}

	@Override
	public void login() {
		LogUtil.log("client call: sdkLogin()");
		// instance is set as soon as any manager is built, so this mainly fires when a reference
		// is used after onPause or onStop has cleared it.
		if (instance == null) {
			LogUtil.log("=== LSSdkManager:login() istance is null ===");
			throw new IllegalStateException("please init instance frist ");
			
		}
		// Before init or after sdkDestroy the call is dropped silently.
		if(request == null) return;
		request.login();
	}

	@Override
	public void logout() {
		LogUtil.log("client call: sdkLogout()");
		if (instance == null)
			throw new IllegalStateException("please init instance frist ");
		if(request == null) return;
		request.logout();
	}

	@Override
	public void pay(LSPayInfo payInfo) {
		LogUtil.log("client call: sdkPay()");
		if (instance == null)
			throw new IllegalStateException("please init instance frist ");
		if(request == null) return;
		request.pay(payInfo);
	}

	@Override
	public void sdkExit() {
		LogUtil.log("client call: sdkExit()");
		if (instance == null)
			throw new IllegalStateException("please init instance frist ");
		if(request == null) return;
		request.sdkExit();
	}

	@Override
	public void sdkRoleInfo(RoleInfos roleinfos) {
		// roleinfos is logged before any check, so a null argument throws NullPointerException
		// even when the SDK was never initialised.
		LogUtil.log("client call: sdkRoleInfo()    GameRoleInfo:"
				+ roleinfos.toString());
		if (instance == null)
			throw new IllegalStateException("please init instance frist ");
		if(request == null) return;
		request.sdkRoleInfo(roleinfos);
		
	}

	@Override
	public void showServerList() {
		LogUtil.log("client call: showServerList()");
		if (instance == null)
			throw new IllegalStateException("please init instance frist ");
		if(request == null) return;
		request.showServerList();
	}

	@Override
	public void checkServer(String serverId) {
		LogUtil.log("client call: checkServer()");
		if (instance == null)
			throw new IllegalStateException("please init instance frist ");
		if(request == null) return;
		request.checkServer(serverId);
	}

	@Override
	public void showUserCenter() {
		LogUtil.log("client call: showUserCenter()");
		if (instance == null)
			throw new IllegalStateException("please init instance frist ");
		if(request == null) return;
		request.showUserCenter();
	}

	@Override
	public void cs() {
		LogUtil.log("client call: cs()");
		if (instance == null)
			throw new IllegalStateException("please init instance frist ");
		if(request == null) return;
		request.cs();
	}

	@Override
	public void share(String celebrate) {
		LogUtil.log("client call: share()");
		if (instance == null)
			throw new IllegalStateException("please init instance frist ");
		if(request == null) return;
		request.share(celebrate);
	}

	@Override
	public void getInternationalProductList() {
		LogUtil.log("client call: getInternationalProductList()");
		if (instance == null)
			throw new IllegalStateException("please init instance frist ");
		if(request == null) return;
		request.getInternationalProductList();
		
	}

	@Override
	public void event(String eventId, Map<String, Object> attrs) {
		LogUtil.log("client call: event()");
		if (instance == null)
			throw new IllegalStateException("please init instance frist ");
		if(request == null) return;
		request.event(eventId, attrs);
	}

	@Override
	public void sdkSwitchUser() {
		if (instance == null)
			throw new IllegalStateException("please init instance frist ");
		LogUtil.log("IXXwanSdkAllManager->sdkSwitchUser()");
		if(request == null) return;
		request.sdkSwitchUser();
	}

	@Override
	public void sdkDestroy() {
		LogUtil.log("client call: sdkDestroy()");
		if (instance == null)
			throw new IllegalStateException("please init instance frist ");
		// Nulling request makes later forwarders no-ops and lets the next onPause or onStop clear
		// instance.
		if(request != null)
		{
			request.sdkDestroy();
			request = null;
		}
		
	}

	// Activity 生命周期 start
	@Override
	public void onResume(Activity activity) {
		LogUtil.log("client call: onResume() ");
		// Unlike the other forwarders, resume and start tolerate a missing instance and simply
		// return.
		if (instance == null) {
			Log.d("QianYou", "instance == null");
			return;
		}

		if(request == null) return;
		request.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		LogUtil.log("client call: onPause() ");
	
		// A null request here means init never succeeded or sdkDestroy ran; clearing instance
		// makes the next getInstace build a new manager, and stale references then throw in the
		// checked methods.
		if(request == null){
			Log.d("QianYou", "onPause---- After sdkDestroy ");
			instance = null;
			return;
		}
		

		request.onPause(activity);
	}

	@Override
	public void onStart(Activity activity) {
		LogUtil.log("client call: onStart() ");
		if (instance == null) {
			Log.d("QianYou", "instance == null");
			return;
		}

		if(request == null) return;
		request.onStart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		LogUtil.log("client call: onStop() ");
		
		if (request == null) {
			Log.d("QianYou", "onStop---- After sdkDestroy ");
			instance = null;
			return;
		}

		request.onStop(activity);
		
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		if (instance == null)
			throw new IllegalStateException("please init instance frist ");
		
		if(request == null) return;
		request.onActivityResult(activity, requestCode, resultCode, data);

	}

	@Override
	public void onNewIntent(Activity activity,Intent intent) {
		if (instance == null)
			throw new IllegalStateException("please init instance frist ");
		// Rebuilds the request the same way init does when none exists, but the rebuilt request is
		// not passed through init here.
		if(request == null){
			try {
				Log.e(TAG, "========================== onNewIntent Class.forName init LSManager 1=========================");
			    Constructor c = Class.forName("com.fenlerio.sdkall.LSManager").getDeclaredConstructor();
			c.setAccessible(true);
			c.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "==================Exception in init LSManager 2 =====================");
				Log.e(TAG, "Exception in init LSManager = "+e.getMessage());
			}
			
			
		}
		
		if(request == null){
			throw new NullPointerException("reuqest == null because  please newinstance sdkReqest in LSManager()");
		}
		request.onNewIntent(activity,intent);
		
	}

	@Override
	public void setcurrentmCtx(Activity activity) {
		if (instance == null)
			throw new IllegalStateException("please init instance frist ");
		
		if(request == null) return;
		request.setcurrentmCtx(activity);
	}

	/** 检测包是否存在 **/
	private boolean isApkInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		// Flag 0 requests basic package info only; the loop keeps scanning after a match and
		// compares names case-insensitively, and an empty list yields false.
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);
		for (int j = 0; j < pinfo.size(); j++) {
			if (pinfo.get(j).packageName.equalsIgnoreCase(packageName))
				installed = true;
		}
		return installed;
	}

	/** 安装工具包 **/
	private void installShareUtilApk() {
		AssetManager am = mCtx.getAssets();
		try {
			// Copies the bundled asset to a fixed path on external storage, replacing any earlier
			// copy, then asks the system to open it as a package archive.
			InputStream is = am.open("Lib_MiwanShareUtil.apk");
			
			if(is==null) return;

			String filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/mi/MiwanShareUtil.apk";
			File removeFile = new File(filePath);
			// 移掉临时文件
			if (removeFile.exists()) {
				removeFile.delete();
			}

			File file = new File(filePath);
			try {
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				byte[] temp = new byte[1024];
				int i = 0;
				// read returns -1 at end of stream, which ends the loop; each pass writes only the
				// i bytes actually read, so a 2500-byte asset becomes writes of 1024, 1024 and
				// 452.
				while ((i = is.read(temp)) > 0) {
					fos.write(temp, 0, i);
				}
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Reached whether or not the copy above succeeded, because the inner catch only logs.
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			// The package-archive MIME type routes this file URI to the system's package
			// installer.
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			mCtx.startActivity(intent);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public void loadEmptyData(int type, Response response) {
		// The data loaders check only request, not instance, so they forward on any manager object
		// while a request exists.
		if(request == null) return;
		request.loadEmptyData(type, response);
		
	}

	@Override
	public void loadData(int type, Response response) {
		if(request == null) return;
		request.loadData(type, response);
		
	}
	@Override
	public void loadEmptyData2(int type, Response response) {
		if(request == null) return;
		request.loadEmptyData2(type, response);
		
	}

	@Override
	public void loadData2(int type, Response response) {
		if(request == null) return;
		request.loadData2(type, response);
		
	}
	
	@Override
	public String getGameAppId(){
		// There is no null check here, so calling this before init succeeds or after sdkDestroy
		// throws NullPointerException.
		return request.getGameAppId();
	}
	
	
	/**
	 * Unlike init, this constructs LSManager unconditionally, even when a request already exists,
	 * and it never throws when construction fails.
	 */
	public void initRequest(){
		try {
			Log.e(TAG, "==========================Class.forName init LSManager 1=========================");
		Constructor c = Class.forName("com.fenlerio.sdkall.LSManager").getDeclaredConstructor();
		c.setAccessible(true);
		c.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "==================Exception in init LSManager 2 =====================");
			Log.e(TAG, "Exception in init LSManager = "+e.getMessage());
		}
	}
	
}
