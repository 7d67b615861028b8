/*
 * Splash screen that, on Android 6.0 and later, asks at runtime for whichever of the listed
 * permissions are not yet granted. After a one-second delay it launches the activity for action
 * com.game.maina and closes itself. onCreate either makes the request or calls goMain straight
 * away. When a request is made, onRequestPermissionsResult matches the answers against the denied
 * array saved by onCreate. It then calls goMain whether or not everything was granted, showing a
 * toast first if anything was refused.
 */
package com.fenlerio.sdkall.sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenlerio.sdkall.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FirstActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Permissions found missing in onCreate and sent in the request; set only when a request is
     * made, and read back in onRequestPermissionsResult.
     */
    private String[] denied;
    /**
     * Permissions checked at startup; the splash moves on no matter which of them end up granted.
     */
    private static String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A plain white layout is the only content, shown during the check and the one-second
        // delay.
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams paramsLay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setLayoutParams(paramsLay);
        setContentView(linearLayout);

        // Below API 23 permissions are granted at install, so there is nothing to request at
        // runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Collect the permissions not yet granted and request them
            LogUtil.log("--------------requestPermissions-----------");

            List<String> list = new ArrayList<String>();
            for (int i = 0; i < permissions.length; i++) {

                int permissionCheck = PermissionChecker.checkSelfPermission(this, permissions[i]);
                if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                    list.add(permissions[i]);
                }
            }
            // The list is copied into denied so the result callback can match answers by name; 5
            // is the request code that callback checks for.
            if (list.size() != 0) {
                LogUtil.log("list.size: " + list.size());
                denied = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    denied[i] = list.get(i);
                }
                LogUtil.log("-------------- requestPermissions start -----------");
                ActivityCompat.requestPermissions(this, denied, 5);
            } else {
                goMain();
            }
        } else {
            LogUtil.log("--------------don't need requestPermissions-----------");
            goMain();
        }

    }

    private void goMain() {
        // The Handler is created on the main thread here, so the launch runs there after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.log("---- onSplashStop ----");
                Intent intent = new Intent();
                // Implicit intent: if no activity declares this action, startActivity throws
                // ActivityNotFoundException.
                intent.setAction("com.game.maina");

                startActivity(intent);
                // finish removes the splash, so Back from the started screen does not return here.
                finish();

            }
        }, 1000);
    }





    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Inside this method, permissions is the parameter holding the system's answered list, not the
     * static field, and grantResults[j] is the answer for permissions[j].
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.log("----- onRequestPermissionsResult ---" + "requestCode-->>" + requestCode);
        if (requestCode == 5) {
            boolean isneedclose = false;

            // Each denied name is looked up in the answered list; break leaves only the inner
            // loop, and once isneedclose is true nothing sets it back to false.
            for (int i = 0; i < denied.length; i++) {
                String key = denied[i];
                LogUtil.log("----- onRequestPermissionsResult 0 ---");
                for (int j = 0; j < permissions.length; j++) {
                    LogUtil.log("----- onRequestPermissionsResult 1 ---");
                    if (permissions[j].equals(key)) {
                        LogUtil.log("----- onRequestPermissionsResult 2 ---");
                        if (grantResults[j] != PackageManager.PERMISSION_GRANTED) {
                            LogUtil.log("----- onRequestPermissionsResult 3 ---");
                            isneedclose = true;
                            break;
                        }
                    }
                }
            }
            // Both branches call goMain, so a refusal only adds a toast and the app continues
            // either way.
            if (isneedclose) {
                Toast.makeText(FirstActivity.this, "请开启悬浮窗权限", Toast.LENGTH_SHORT).show();
                goMain();
            } else {
                LogUtil.log("----- onRequestPermissionsResult 5 ---");
                goMain();
            }
        }
    }
}
