/*
 * Carries the login result; Gson fills it by field name from a LoginResponse's data, so renaming a
 * field changes the JSON key it reads, and toString lists all eleven fields.
 */
package com.fenlerio.sdkall.entity;

/**
 * The login result handed to the game, filled from the SDK server's login answer.
 */
public class CallbackInfo {
	/**
	 * An int, so a missing key leaves it at 0.
	 */
	public int statusCode;
	public String user_id;
	public String user_name;
	public String platform_id;
	public String timestamp;
	public String sign;
	public String desc;
	public String code;
	public String platformUsername;
	public String token;
	public String is_reg;

	@Override
	public String toString() {
		return "CallbackInfo [statusCode=" + statusCode + ", user_id=" + user_id + ", user_name=" + user_name
				+ ", platform_id=" + platform_id + ", timestamp=" + timestamp + ", sign=" + sign + ", desc=" + desc
				+ ", code=" + code + ", platformUsername=" + platformUsername + ", token=" + token + ", is_reg="
				+ is_reg + "]";
	}
}
