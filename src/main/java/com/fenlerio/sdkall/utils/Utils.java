package com.fenlerio.sdkall.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class Utils {

	/**
	 * The application's meta-data value as text, null when it is absent.
	 */
	public static String getMeTaData(Context ctx, String name) {
		try {
			Bundle metaData = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(name);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Like getMeTaData, but "-1" when the value is absent.
	 */
	public static String getNOXMeTaData(Context ctx, String name) {
		String value = getMeTaData(ctx, name);
		return value == null ? "-1" : value;
	}

	public static int getIntNoXMeTaData(Context ctx, String name) {
		return Integer.parseInt(getNOXMeTaData(ctx, name));
	}

	public static boolean getbooleanMeTaData(Context ctx, String name) {
		return Boolean.parseBoolean(getMeTaData(ctx, name));
	}

	/**
	 * The system's Android id; where it gives none, one made once and kept on storage.
	 */
	public static String getAndroidId(Context ctx) {
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			id = AndroidIdUtils.getIdFromFile(ctx);
			if (TextUtils.isEmpty(id)) {
				id = UUID.randomUUID().toString();
				AndroidIdUtils.saveAndroidId(ctx, id);
			}
		}
		return id;
	}

	/**
	 * The device id; where the system gives none, one made once and kept on storage.
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getIMEI(Context ctx) {
		String imei = null;
		try {
			imei = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			LogUtil.log("getDeviceId fail: " + e.getMessage());
		}
		if (TextUtils.isEmpty(imei)) {
			imei = ImeiUtils.getImeiFromFile(ctx);
			if (TextUtils.isEmpty(imei)) {
				imei = UUID.randomUUID().toString();
				ImeiUtils.saveImei(ctx, imei);
			}
		}
		return imei;
	}

	/**
	 * The device's first IPv4 address other than loopback, "" when it has none.
	 */
	public static String getStringIPAdress(Context ctx) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
