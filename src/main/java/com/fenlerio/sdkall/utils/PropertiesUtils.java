/*
 * Looks up one key in game_config.properties from the app's assets, loading the file again on each
 * call.
 */
package com.fenlerio.sdkall.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {
    /**
     *
     * @param ctx
     * 返回一个指定的值
     *
     */

    public static String getProerties(Context ctx,String key) {
        // read properties
        Properties property = new Properties();
        String value = "";
        InputStream is;
        try {
            is = ctx.getAssets().open("game_config.properties");
            property.load(is);
            // getProperty gives null for a missing key. A missing asset or a read error leaves the
            // empty string.
            value = property.getProperty(key);
            is.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return value;
    }
}
