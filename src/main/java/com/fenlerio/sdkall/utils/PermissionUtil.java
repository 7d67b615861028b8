/*
 * Asks at runtime for storage, phone-state and filesystem-mount permissions, choosing what to
 * request from what is not yet granted. Every request uses request code 100, so the Activity's
 * permission-result callback receives that code. The result arrives asynchronously; this method
 * does not wait for it.
 */
package com.fenlerio.sdkall.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {


	public void checkPermission(Activity act) {
		//6.0才用动态权限
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			LogUtil.log("------------ checkPermission 1--------------");
			Boolean needWriteStorage = ContextCompat.checkSelfPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
			Boolean needReadPhone = ContextCompat.checkSelfPermission(act, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
			LogUtil.log("------------ checkPermission 2--------------");
			boolean needUMF = ContextCompat.checkSelfPermission(act, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS) != PackageManager.PERMISSION_GRANTED;
			boolean needExtern = ContextCompat.checkSelfPermission(act, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
			LogUtil.log("------------ checkPermission 3--------------");
			//如果没某一个权限
			if (needWriteStorage && needReadPhone) {
				ActivityCompat.requestPermissions(act, new String[]{
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_PHONE_STATE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,Manifest.permission.READ_EXTERNAL_STORAGE,},
						100);
				LogUtil.log("------------ checkPermission 4--------------");
			} else if (needWriteStorage) {
				ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
				// The return only skips the final log line.
				return;
			} else if (needReadPhone) {
				ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
				LogUtil.log("------------ checkPermission 5--------------");
			}else if (needUMF) {
				ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,}, 100);
			}else if (needExtern) {
				ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,}, 100);
				LogUtil.log("------------ checkPermission 6--------------");
			}

			LogUtil.log("------------ checkPermission 7--------------");
		}
	}
}
