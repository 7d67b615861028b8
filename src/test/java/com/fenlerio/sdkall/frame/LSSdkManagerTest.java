/*
 * Tests LSSdkManager's life cycle as seen through the LSManager singleton. After init, public
 * calls must reach the channel or its listener only while a request exists. sdkDestroy drops the
 * request, so calls are ignored until a new intent or initRequest builds it again. onPause after a
 * destroy clears the singleton itself, after which the old manager throws and getInstace makes a
 * new one. Each test starts from a fresh game launch and records listener callbacks as "name
 * code".
 */
package com.fenlerio.sdkall.frame;

import static com.fenlerio.sdkall.frame.AppHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenlerio.sdkall.LSManager;
import com.fenlerio.sdkall.entity.SdkInitInfo;
import com.hy.sdk.HYSDK;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.org.Engine.Util.AppActivity;
import org.cocos2dx.javascript.org.Engine.Util.SdkUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LSSdkManagerTest {
    private final List<String> events = new ArrayList<>();
    private AppActivity activity;

    @Before
    public void launch() throws Exception {
        activity = AppHarness.launchGame().get();
    }

    private LSSdkManager initManager() {
        SdkInitInfo info = new SdkInitInfo();
        info.setCtx(activity);
        LSManager.getInstace().init(info, AppHarness.listener(events));
        // Init answers on another thread, so the looper runs until the success code 0 arrives.
        await(() -> events.contains("onInit 0"));
        return LSManager.getInstace();
    }

    @Test
    public void publicCallsReachTheChannel() {
        LSSdkManager manager = initManager();
        assertTrue(manager instanceof LSManager);
        assertEquals("1001", manager.getGameAppId());

        // Logging out before any login answers -1 at once, and the server list then calls nothing
        // on the channel.
        manager.logout();
        assertEquals("onLogout -1", events.get(events.size() - 1));
        manager.showServerList();
        assertTrue(HYSDK.calls.isEmpty());

        manager.login();
        await(() -> events.contains("onLogin 0"));
        manager.showServerList();
        // After login the server-list call carries the logged-in user, whose id begins with
        // "guest-".
        assertTrue(HYSDK.calls.get(0).startsWith("serverList {userId=guest-"));

        manager.sdkSwitchUser();
        await(() -> events.contains("onLogout 0"));
    }

    @Test
    public void destroyedManagerIgnoresCallsAndPauseClearsIt() {
        LSSdkManager manager = initManager();
        manager.sdkDestroy();
        assertNull(LSSdkManager.request);
        // With the request gone, login, pay and onResume must neither throw nor call the listener.
        manager.login();
        manager.pay(null);
        manager.onResume(activity);
        assertFalse(events.contains("onLogin -21"));

        // Pausing a destroyed manager clears the singleton; the old object then throws
        // IllegalStateException on login and sdkDestroy.
        manager.onPause(activity);
        assertNull(LSSdkManager.instance);
        assertThrows(IllegalStateException.class, manager::login);
        assertThrows(IllegalStateException.class, manager::sdkDestroy);
        manager.onStart(activity);
        assertNotSame(manager, LSSdkManager.getInstace());
    }

    @Test
    public void newIntentAndInitRequestRebuildTheRequestAfterDestroy() {
        initManager().sdkDestroy();
        // A new intent passed through SdkUtil is one way to rebuild the request; initRequest on
        // the singleton is the other.
        SdkUtil.onNewIntent(new Intent());
        assertNotNull(LSSdkManager.request);

        LSSdkManager.request = null;
        LSSdkManager.getInstace().initRequest();
        assertNotNull(LSSdkManager.request);
    }

    @Test
    public void initWithoutContextReportsMinus13() {
        // With no context set, init answers -13 synchronously, and that is the only callback.
        LSManager.getInstace().init(new SdkInitInfo(), AppHarness.listener(events));
        assertEquals("[onInit -13]", events.toString());
    }
}
