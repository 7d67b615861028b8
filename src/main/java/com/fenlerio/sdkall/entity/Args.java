package com.fenlerio.sdkall.entity;

/**
 * Login parameters sent to the SDK server, as the text of a JSON object.
 */
public class Args {
	public String args;
}
