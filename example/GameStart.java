import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import com.fenlerio.sdkall.sdk.activity.FirstActivity;
import com.fenlerio.sdkall.utils.PropertiesUtils;
import com.hy.sdk.HYSDK;

import java.time.Duration;
import java.util.Arrays;

import org.cocos2dx.javascript.org.Engine.Util.SdkUtil;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import sdkserver.SdkServer;

/**
 * Starts the app as Android would, under Robolectric, and plays the Cocos game's part: it registers
 * its listener and sends the SDK commands, printing each result the game receives and each request
 * the SDK server stand-in got. Run it with: mvn -q test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        // 1. The SDK server stand-in, at the address the app is set to; the device's storage is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        SdkServer.start(PropertiesUtils.getProerties(app, "sdk_server_url"));

        // 2. The launcher activity asks for its permissions; the user grants them all.
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(first).getLastRequestedPermission();
        System.out.println("FirstActivity asks (code " + asked.requestCode + "): " + Arrays.toString(asked.requestedPermissions));
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        first.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent main = shadowOf(first).getNextStartedActivity();
        ResolveInfo resolved = app.getPackageManager().resolveActivity(main, PackageManager.MATCH_DEFAULT_ONLY);
        System.out.println("intent " + main.getAction() + " starts " + resolved.activityInfo.name);
        Robolectric.buildActivity(Class.forName(resolved.activityInfo.name).asSubclass(Activity.class), main).setup();

        // 3. The game's part.
        SdkUtil.registerListenFunc("onSdkResult");
        send("sdkcmd_init", "");
        send("sdkcmd_login", "");
        send("sdkcmd_pay", "{\"productId\":\"gem_60\"}");
        String role = "{\"gameUserName\":\"Aria\",\"gameUserId\":\"r-1001\",\"roleLevel\":\"1\",\"serverName\":\"S1\","
                + "\"serverId\":\"1\",\"registerTime\":\"1765950000\",\"guild_name\":\"\"}";
        send("sdkcmd_register_analytics", role);
        send("sdkcmd_login_analytics", role);
        send("sdkcmd_share", "{\"shareLink\":\"https://example.com/invite\"}");
        send("hy_sdk_cmd_check_server", "{\"serverId\":\"1\"}");
        send("hy_sdk_cmd_int_product_lst", "");
        send("hy_sdk_cmd_user_center", "");
        System.out.println("the player logs out in the member center");
        HYSDK.logoutInMemberCenter();
        settle();
        send("hy_sdk_cs", "");
        send("hy_sdk_cmd_custom_event", "{\"key\":\"tutorial_done\",\"value\":\"{\\\"step\\\":3}\"}");

        System.out.println("channel SDK calls: " + HYSDK.calls);
        System.out.println("the game received " + Cocos2dxJavascriptJavaBridge.evaluated.size() + " results");
        System.out.println("the SDK server got " + SdkServer.requests.size() + " requests");
    }

    private static void send(String cmd, String msg) throws Exception {
        System.out.println("game -> visitCmd(" + cmd + ", " + msg + ")");
        SdkUtil.visitCmd(cmd, msg);
        settle();
    }

    /** Lets the main thread run what the SDK, its server and the channel post to it, for a moment. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
