package com.fenlerio.sdkall.utils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class JsonMapHelper {

	/**
	 * A map of the object's keys to their values.
	 */
	public static HashMap<String, Object> parseJSONObject(JSONObject json) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (Iterator<String> iter = json.keys(); iter.hasNext();) {
			String key = iter.next();
			map.put(key, json.opt(key));
		}
		return map;
	}
}
