/*
 * Abstract base for MidInterface: its default initApp only writes a log line, and its onTerminate
 * does nothing.
 */
package com.fenlerio.sdkall.sdk.activity;

import android.app.Application;

import com.fenlerio.sdkall.utils.LogUtil;

public abstract class AppMain implements MidInterface {
    public AppMain() {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void initApp(Application application) {
        LogUtil.log("======>>>AppMain initApp");
    }

}
