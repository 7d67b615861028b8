package com.fenlerio.sdkall.interfaces;

import android.app.Activity;

/**
 * A channel's request: every call LSSdkManager forwards to it, and the restart callback.
 */
public interface ISdkInterface extends ISdkOpenInterface {
	void onReStart(Activity activity);
}
