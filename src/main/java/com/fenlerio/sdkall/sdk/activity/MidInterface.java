package com.fenlerio.sdkall.sdk.activity;

import android.app.Application;

/**
 * The process-level hook the application calls.
 */
public interface MidInterface {
	void initApp(Application application);

	void onTerminate();
}
