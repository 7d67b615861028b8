/*
 * Signs request JSON by hashing its key=value pairs in sorted key order, with the app key
 * appended.
 */
package com.fenlerio.sdkall.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MD5Utils {

	/**
	 * The request's sign: lower-case hex MD5 of "k1=v1&k2=v2..." over the keys other than "sign" in
	 * sorted order, followed by the app key.
	 */
	public static String getSignString(String appKey, JSONObject json) {
		List<String> keys = new ArrayList<String>();
		for (Iterator<String> iter = json.keys(); iter.hasNext();) {
			String key = iter.next();
			if (!"sign".equals(key)) {
				keys.add(key);
			}
		}
		// Sorting makes the sign independent of key order: {"b":2,"a":1} with app key K hashes
		// "a=1&b=2K".
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			// opt returns the value as stored, so a JSON null is written as "null" and a nested
			// object as its JSON text.
			sb.append(key).append("=").append(json.opt(key));
		}
		sb.append(appKey);
		return md5(sb.toString());
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from printing as ffffff.., so each byte
				// gives exactly two digits and the sign is 32 characters long.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
