package com.fenlerio.sdkall.request;

public class TextUtil {

	/**
	 * The server's text with its line breaks and tabs removed, so that it parses as JSON.
	 */
	public static String string2Json(String text) {
		return text.replaceAll("[\r\n\t]", "");
	}
}
