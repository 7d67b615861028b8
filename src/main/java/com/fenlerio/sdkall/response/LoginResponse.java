/*
 * A Response whose data object is read into a CallbackInfo, exposed read-only.
 */
package com.fenlerio.sdkall.response;

import com.fenlerio.sdkall.entity.CallbackInfo;

public class LoginResponse extends Response {
	private CallbackInfo data;

	public CallbackInfo getData() {
		return data;
	}
}
