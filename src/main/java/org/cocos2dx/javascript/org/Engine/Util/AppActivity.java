/*
 * The game's Cocos activity. On create it keeps the application context in a static field and
 * registers itself with SdkUtil. Each lifecycle callback, activity result and new intent is
 * forwarded to SdkUtil after the superclass has handled it. getAPKExpansionFilesInfo is static and
 * reads that static context, so it works only after an AppActivity has been created.
 */
package org.cocos2dx.javascript.org.Engine.Util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.File;

/**
 * The game's activity. It hands itself to SdkUtil and forwards its lifecycle there.
 */
public class AppActivity extends Cocos2dxActivity {

    private static Context sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept rather than the activity, so the static field does not
        // hold on to the activity after it is destroyed.
        sContext = getApplicationContext();
        SdkUtil.initAppInstance(this);
    }

    /**
     * The path of the main APK expansion file, main.<versionCode>.<packageName>.obb in the app's
     * OBB folder on shared storage (Android/obb/<packageName>), when it is there; else empty text.
     */
    public static String getAPKExpansionFilesInfo() {
        try {
            String packageName = sContext.getPackageName();
            int versionCode = sContext.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
            File obb = new File(obbDir, "main." + versionCode + "." + packageName + ".obb");
            // A missing file, or a directory at that path, yields empty text, so callers test for
            // empty text rather than null.
            return obb.isFile() ? obb.getAbsolutePath() : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkUtil.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkUtil.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkUtil.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkUtil.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkUtil.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkUtil.onNewIntent(intent);
    }
}
