package com.fenlerio.sdkall.response;

/**
 * The SDK server's answer: {"code":..,"msg":..,"data":{..}}; code 1 is success.
 */
public class Response {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
