/*
 * Tells whether the active network from NetworkImpl is a connected Wi-Fi or mobile network; both
 * public checks go through one shared test.
 */
package org.cocos2dx.javascript.org.Engine.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenlerio.sdkall.http.network.NetworkImpl;

public class GameDotUtil {

    /** Whether a Wi-Fi network is connected. */
    public static boolean isWiFi(Context ctx) {
        return isConnected(ctx, ConnectivityManager.TYPE_WIFI);
    }

    /** Whether a mobile data network is connected. */
    public static boolean isMobileData(Context ctx) {
        return isConnected(ctx, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * False when there is no active network, when it is not connected, or when its type differs,
     * so a connected Wi-Fi network makes isMobileData false.
     */
    private static boolean isConnected(Context ctx, int type) {
        NetworkInfo info = NetworkImpl.getActiveNetworkInfo(ctx);
        return info != null && info.isConnected() && info.getType() == type;
    }
}
