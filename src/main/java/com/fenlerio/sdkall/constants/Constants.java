/*
 * Holds one process-wide debug flag behind a lazily created singleton; destory drops the instance,
 * so the next getInstance starts again with logging off.
 */
package com.fenlerio.sdkall.constants;

public class Constants {

	private static Constants instance;
	private boolean logFlag = false;

	public static Constants getInstance() {
		if (instance == null) {
			instance = new Constants();
		}
		return instance;
	}

	public void setDebugModel(boolean debug) {
		logFlag = debug;
	}

	public boolean isLogFlag() {
		return logFlag;
	}

	public void destory() {
		instance = null;
	}
}
