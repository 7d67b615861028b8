package com.fenlerio.sdkall.http.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkImpl {

	public static boolean isNetworkConnected(Context ctx) {
		NetworkInfo info = getActiveNetworkInfo(ctx);
		return info != null && info.isConnected();
	}

	/**
	 * The type name of the active network, such as "WIFI" or "MOBILE"; null when there is none.
	 */
	public static String getNetworkTypeName(Context ctx) {
		NetworkInfo info = getActiveNetworkInfo(ctx);
		return info == null ? null : info.getTypeName();
	}

	/** The active network, null when there is none. */
	public static NetworkInfo getActiveNetworkInfo(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
