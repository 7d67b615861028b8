/*
 * A Response whose data object is read into a ChargeResult, exposed read-only.
 */
package com.fenlerio.sdkall.response;

import com.fenlerio.sdkall.entity.ChargeResult;

public class PayResponse extends Response {
	private ChargeResult data;

	public ChargeResult getData() {
		return data;
	}
}
