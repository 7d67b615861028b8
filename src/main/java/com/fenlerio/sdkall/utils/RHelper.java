/*
 * Finds resource ids by name in the context's own package through Resources.getIdentifier, which
 * returns 0 when no resource matches. Most of the getters return that 0 unchanged. The string,
 * drawable and colour getters replace a 0 with a fallback id and log the miss.
 */
package com.fenlerio.sdkall.utils;

import android.content.Context;

/**
 *  获取布局、资源帮助类
 */
public class RHelper {

    public static int getLayoutResIDByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout",
                context.getPackageName());
    }

    public static int getIdResIDByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "id",
                context.getPackageName());
    }

    public static int getStringResIDByName(Context context, String name) {
        // A missing name falls back to p2y9y_sdk_error_default. If that resource is also absent,
        // the result is still 0.
        int id = getId(context, name, "string");
        if(id == 0){
            id = getId(context, "p2y9y_sdk_error_default", "string");
            LogUtil.log("string资源缺失");
        }

        return id;
    }

    public static int getStyleResIDByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "style",
                context.getPackageName());
    }

    public static int getDrawableResIDByName(Context context, String name) {
        int id = getId(context, name, "drawable");
        /**
         * 如果未定义的id设定默认的p2y9y_sdk_botton_loginlogo
         */
        if(id == 0){
            // A missing name is replaced by this drawable. If it is also absent, 0 is returned.
            id = getId(context, "p2y9y_sdk_botton_loginlogo", "drawable");
            LogUtil.log("drawable资源缺失");
        }

        return id;
    }

    public static int getRawResIDByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "raw",
                context.getPackageName());
    }

    public static int getAnimResIDByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim",
                context.getPackageName());
    }

    public static int getArrayResIDByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "array",
                context.getPackageName());
    }

    public static int getStyleableResIDByName(Context context, String name) {
        // Looks up the attr type, so the result is an attribute id.
        return context.getResources().getIdentifier(name, "attr",
                context.getPackageName());
    }

    /**
     * On a miss this returns the id of the system's red colour resource.
     */
    public static int getColorResIDByName(Context context, String name) {
        int id = getId(context, name, "color");
        if(id == 0){
            // This id belongs to the framework package rather than the app's, and it resolves
            // through any app Resources object.
            id = android.R.color.holo_red_light;
            LogUtil.log("color资源缺失");
        }
        return id;
    }

    public static int getDimenResIDByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "dimen",
                context.getPackageName());
    }

    /**
     *获取对应Id，找不到返回0
     * @param context
     * @param resource
     * @param type
     * @return
     */
    private static int getId(Context context, String resource, String type){
        // Shared by the string, drawable and colour getters so that each can test for 0 and
        // substitute its fallback.
        return context.getResources().getIdentifier(resource, type, context.getPackageName());
    }

}
