package com.fenlerio.sdkall.entity;

/**
 * A channel's new registration, reported to the SDK server.
 */
public class RegData {
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
