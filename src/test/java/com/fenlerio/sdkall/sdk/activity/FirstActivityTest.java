/*
 * Tests FirstActivity, the launch screen. When permissions are missing, it asks for six of them
 * with request code 5, and one second after the answer it starts the "com.game.maina" action and
 * finishes. A denied answer only adds a toast, and when everything is already granted it skips the
 * request and goes straight on. The game activity must be what that action resolves to.
 */
package com.fenlerio.sdkall.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import org.cocos2dx.javascript.org.Engine.Util.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    /** Asks the permissions with code 5, answers them, and returns the intent started a second later. */
    private Intent answerPermissions(int... grants) {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(first).getLastRequestedPermission();
        assertEquals(5, asked.requestCode);
        assertEquals(6, asked.requestedPermissions.length);
        // Robolectric records a permission request as a started activity with this action, which
        // has to be taken off the queue before the next intent can be read.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(first).getNextStartedActivity().getAction());
        first.onRequestPermissionsResult(5, asked.requestedPermissions, grants);
        // Idling to 999 ms must start nothing, and 1 ms more must start the intent and finish the
        // activity, pinning the delay at exactly 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(first).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(first.isFinishing());
        return shadowOf(first).getNextStartedActivity();
    }

    @Test
    public void grantedPermissionsLeadIntoTheGameActivity() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LSApplication);
        // 0 is PackageManager.PERMISSION_GRANTED, and -1 below is PERMISSION_DENIED.
        Intent main = answerPermissions(0, 0, 0, 0, 0, 0);
        assertEquals("com.game.maina", main.getAction());
        assertEquals(AppActivity.class.getName(),
                app.getPackageManager().resolveActivity(main, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
    }

    @Test
    public void deniedPermissionShowsToastAndStillGoesOn() {
        // Denying the second permission shows a toast, yet the game intent still follows.
        Intent main = answerPermissions(0, -1, 0, 0, 0, 0);
        assertEquals("请开启悬浮窗权限", ShadowToast.getTextOfLatestToast());
        assertEquals("com.game.maina", main.getAction());
    }

    @Test
    public void permissionsAlreadyGrantedGoStraightOn() {
        Application app = RuntimeEnvironment.getApplication();
        // These are the six permissions the launch screen asks for; with all of them granted no
        // request is made.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CHANGE_NETWORK_STATE", "android.permission.CHANGE_WIFI_STATE",
                "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE");
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertNull(shadowOf(first).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("com.game.maina", shadowOf(first).getNextStartedActivity().getAction());
    }
}
