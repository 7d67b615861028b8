/*
 * Looks up resource ids by name and type in the context's package through Resources.getIdentifier.
 * An unknown name gives 0, with no fallback and no logging.
 */
package com.fenlerio.sdkall.utils;

import android.content.Context;

/**
 * 资源工具类
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String layout){
        return  context.getResources().getIdentifier(layout, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String str){
        return  context.getResources().getIdentifier(str, "string", context.getPackageName());
    }

    public static int getDrawableId(Context context, String drawable){
        return  context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
    }

    public static int getStyleId(Context context, String style){
        return  context.getResources().getIdentifier(style, "style", context.getPackageName());
    }
    
    public static int getId(Context context, String id){
        // Looks up the id type, the ids given to views in layouts.
        return  context.getResources().getIdentifier(id, "id", context.getPackageName());
    }
    
    public static int getColorId(Context context, String color){
    	return context.getResources().getIdentifier(color, "color", context.getPackageName());
    }
}
