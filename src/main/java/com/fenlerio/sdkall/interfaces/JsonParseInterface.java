package com.fenlerio.sdkall.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the entities that are written to and read from JSON through the json field.
 */
public abstract class JsonParseInterface {
	protected transient JSONObject json;

	public abstract JSONObject buildJson();

	public abstract void parseJson(JSONObject json);

	public abstract String getShortName();

	/** Writes every key, an unset value as JSON null. */
	protected void put(String key, Object value) throws JSONException {
		json.put(key, value == null ? JSONObject.NULL : value);
	}

	/** null for an absent or null key. */
	protected String getString(String key) {
		return json.isNull(key) ? null : json.optString(key);
	}

	protected int getInt(String key, int defaultValue) {
		return json.optInt(key, defaultValue);
	}

	protected double getDouble(String key, double defaultValue) {
		return json.optDouble(key, defaultValue);
	}
}
