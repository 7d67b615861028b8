/*
 * A Response whose data object is read into a Session, exposed read-only.
 */
package com.fenlerio.sdkall.response;

import com.fenlerio.sdkall.entity.Session;

public class SignInfoResponse extends Response {
	private Session data;

	public Session getData() {
		return data;
	}
}
