/*
 * Takes a snapshot of device and app facts once, in the constructor, from an Android Context:
 * identifiers via Utils, screen metrics, package name and version, network type and a combined
 * device string. buildJson then writes those fields under their own names into a fresh JSON
 * object, together with the static sdkVersion and the constant sdkType. parseJson does nothing, so
 * data in this class only flows out. Everything is read at construction, so a new instance is
 * needed to pick up later changes such as a network switch.
 */
package com.fenlerio.sdkall.entity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.fenlerio.sdkall.http.network.NetworkImpl;
import com.fenlerio.sdkall.interfaces.JsonParseInterface;
import com.fenlerio.sdkall.utils.SDKLog;
import com.fenlerio.sdkall.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceProperties extends JsonParseInterface{
	public static final String sdkType = "0";	//sdk的标识
	/**
	 * This is static and not final, so one value is shared by every instance, and changing it
	 * affects all later buildJson calls and log lines.
	 */
	public static String sdkVersion = "1.1.0";
	public String phoneMac = "";
	
	/**
	 * Holds the API level as text; for example, SDK_INT 30 becomes "30".
	 */
	public String sysVersion = String.valueOf(Build.VERSION.SDK_INT);
	public String phoneModel = Build.MODEL;
	public String imei;
	
	public String gameVersionName;
	public String gameVersionNo;
	public int densityDpi;
	public int displayScreenWidth;
	public int displayScreenHeight;
	
	
	public String networkInfo;
	public String packageName;
	public String deviceParams;
	
	public String currentUUID;
	
	
	
	public DeviceProperties(Context ctx) {
		imei = Utils.getIMEI(ctx);
		currentUUID = Utils.getAndroidId(ctx);
		Log.d("QianYou", "SDK版本  -->"+sdkVersion);
		
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		densityDpi = dm.densityDpi;
		
		Log.d("QianYou", "orientation"+"----->"+ctx.getResources().getConfiguration().orientation);
		Log.d("QianYou", "orientation_portrait"+"----->"+ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// width is always the shorter side, height the longer one
		if(dm.widthPixels > dm.heightPixels){
			// For example, a 2400x1080 landscape display gives displayScreenWidth 1080 and
			// displayScreenHeight 2400, the same as in portrait, so the stored values don't depend
			// on the current rotation.
			displayScreenWidth = dm.heightPixels;
			displayScreenHeight= dm.widthPixels;
		}else{
			displayScreenWidth = dm.widthPixels;
			displayScreenHeight= dm.heightPixels;
		}
		packageName = ctx.getPackageName();
		Log.d("QianYou", "应用程序包名-->"+packageName);
		
		PackageManager packageManager = ctx.getPackageManager();
		PackageInfo packageInfo;
		try {
			// Looks up the app's own package; if the lookup throws, the exception is only printed
			// and gameVersionName and gameVersionNo stay null.
			packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
			gameVersionName = packageInfo.versionName;
			gameVersionNo = String.valueOf(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		phoneMac = Utils.getStringIPAdress(ctx);
		networkInfo = NetworkImpl.getNetworkTypeName(ctx);
		// Replacing null with "unknown" keeps networkInfo set when NetworkImpl can't name the
		// network type.
		if(networkInfo == null){
			networkInfo = "unknown";
		}
		
		deviceParams = getDeviceParams(ctx);
		
		SDKLog.p("sdkVersion", sdkVersion);
		SDKLog.p("phoneModel", phoneModel);
		SDKLog.p("phoneMac", phoneMac);
		SDKLog.p("sysVersion", sysVersion);
		SDKLog.p("networkInfo", networkInfo);
		
	}
	
	/**
	 * Appends the IMEI and then, only when Wi-Fi connection info and a MAC address are available,
	 * that MAC, with no separator between them. A null imei is appended by StringBuilder as the
	 * text "null".
	 */
	private String getDeviceParams(Context mCtx) {
		StringBuilder sBuilder = new StringBuilder();
		
		sBuilder.append(imei);
		
		WifiManager wifi = (WifiManager)mCtx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi == null ? null : wifi.getConnectionInfo();
		if(wifiInfo != null){
			String macAddress = wifiInfo.getMacAddress();
			if(macAddress != null){
				sBuilder.append(macAddress);
			}
		}
		
		return sBuilder.toString();
	}



	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();

			put("sdkVersion", sdkVersion);
			put("phoneModel",phoneModel);
			put("imei", imei);
			put("gameVersionName", gameVersionName);
			put("gameVersionNo", gameVersionNo);
			put("densityDpi", densityDpi);
			put("displayScreenWidth", displayScreenWidth);
			put("displayScreenHeight", displayScreenHeight);
			put("networkInfo", networkInfo);
			put("packageName", packageName);
			put("deviceParams", deviceParams);
			put("sdkType", sdkType);
			put("sysVersion", sysVersion);
			put("phoneMac", phoneMac);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// This is reached only after a put throws JSONException, so callers get null instead of a
		// partly filled object.
		return null;
	}
	@Override
	public void parseJson(JSONObject json) {
	}

	@Override
	public String toString() {
		return "DeviceProperties [sdkVersion=" + sdkVersion + ", phoneModel=" + phoneModel + ", imei=" + imei
				+ ", gameVersionName " + gameVersionName + ", gameVersionNo=" + gameVersionNo + ", densityDpi="
				+ densityDpi + ", displayScreenWidth=" + displayScreenWidth + ", displayScreenHeight="
				+ displayScreenHeight + ", networkInfo=" + networkInfo + ", packageName=" + packageName
				+ ", deviceParams=" + deviceParams + ", currentUUID=" +  ""  + ", currentDouId=" + "" + ", sdkType=" + sdkType + ", sysVersion=" + sysVersion
				+ "phoneMac="+ phoneMac+ "]";
	}

	@Override
	public String getShortName() {
		return "properties";
	}
	

}
