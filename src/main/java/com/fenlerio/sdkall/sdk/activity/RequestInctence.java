/*
 * Lazily created single RequestInctence whose initApp logs once through AppMain and once itself;
 * LSApplication calls it at startup.
 */
package com.fenlerio.sdkall.sdk.activity;

import android.app.Application;

import com.fenlerio.sdkall.utils.LogUtil;

public class RequestInctence extends AppMain {

    private static RequestInctence instance;

    public static RequestInctence getInstance() {
        LogUtil.log("------- RequestInctence getInstance -------");
        // Built on the first call only; every later call returns the same object.
        if (instance == null) {
            instance = new RequestInctence();
        }
        return instance;
    }

    public RequestInctence() {

    }

    @Override
    public void initApp(Application application) {
        super.initApp(application);

        LogUtil.log("=======>>RequestInctence initApp()");
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
