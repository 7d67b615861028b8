package com.fenlerio.sdkall.request;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import com.fenlerio.sdkall.utils.LogUtil;

/**
 * Reads the SDK server's answers into response objects.
 */
public class JsonUtil {
	private static final Gson GSON = new Gson();

	/**
	 * An object of cls filled from the JSON text, or null when the text is not JSON of that shape.
	 */
	public static <T> T read2Object(String text, Class<T> cls) {
		try {
			return GSON.fromJson(text, cls);
		} catch (JsonParseException e) {
			LogUtil.log("read2Object fail: " + e.getMessage());
			return null;
		}
	}
}
