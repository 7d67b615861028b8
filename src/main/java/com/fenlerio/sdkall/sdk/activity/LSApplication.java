/*
 * Application class that, at process start and after the framework's own setup, hands itself to
 * the RequestInctence singleton's initApp.
 */
package com.fenlerio.sdkall.sdk.activity;

import android.app.Application;

public class LSApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        
        RequestInctence.getInstance().initApp(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
