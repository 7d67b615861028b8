/*
 * Drives AllMainRequest through the running game: SDK init, login, pay, registration, order and
 * login reports, restart, update checks and APK downloads. Each test starts from
 * AppHarness.launchGame, sends commands or channel callbacks, and then waits on the main looper
 * for what the game got. These are the onSdkResult scripts, the requests the local SDK server
 * recorded, toasts, dialogs and started intents. Download tests fetch a fixed random APK from one
 * local file server, and the installed file must match it byte for byte.
 */
package com.fenlerio.sdkall.frame;

import static com.fenlerio.sdkall.frame.AppHarness.await;
import static com.fenlerio.sdkall.frame.AppHarness.awaitResult;
import static com.fenlerio.sdkall.frame.AppHarness.idleFor;
import static com.fenlerio.sdkall.frame.AppHarness.init;
import static com.fenlerio.sdkall.frame.AppHarness.login;
import static com.fenlerio.sdkall.frame.AppHarness.request;
import static com.fenlerio.sdkall.frame.AppHarness.requestsTo;
import static com.fenlerio.sdkall.frame.AppHarness.results;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlerio.sdkall.LSManager;
import com.fenlerio.sdkall.entity.Args;
import com.fenlerio.sdkall.entity.CallbackInfo;
import com.fenlerio.sdkall.entity.LSPayInfo;
import com.fenlerio.sdkall.entity.LSPlatform;
import com.fenlerio.sdkall.entity.RegData;
import com.fenlerio.sdkall.entity.SdkInitInfo;
import com.fenlerio.sdkall.entity.Session;
import com.hy.sdk.HYSDK;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.cocos2dx.javascript.org.Engine.Util.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AllMainRequestTest {
    /**
     * Seed 7 fills these 150,000 bytes the same way on every run, so the downloaded file can be
     * compared with them exactly.
     */
    private static final byte[] APK = new byte[150_000];
    private static String fileServer;
    private AppActivity activity;

    static {
        new Random(7).nextBytes(APK);
    }

    @Before
    public void launch() throws Exception {
        activity = AppHarness.launchGame().get();
        // Static and started only once, so every test in the class downloads from the same server
        // and port.
        if (fileServer == null) {
            fileServer = AppHarness.serve(APK);
        }
    }

    /** Waits for the install intent of a downloaded APK and checks the file it names. */
    private void awaitInstallOfTheApk() throws Exception {
        // The install intent is started from a download thread's answer, so the main looper has to
        // run until it appears.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's URI path names the saved file, and its whole content must equal APK.
        assertArrayEquals(APK, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void payChecksTheProductThenTheLoginAndLoginWaitsForInit() {
        List<String> events = new ArrayList<>();
        SdkInitInfo info = new SdkInitInfo();
        info.setCtx(activity);
        LSManager.getInstace().init(info, AppHarness.listener(events));
        LSManager.getInstace().login();
        LSPayInfo payInfo = new LSPayInfo();
        LSManager.getInstace().pay(payInfo);
        payInfo.setProductId("gem_60");
        LSManager.getInstace().pay(payInfo);
        assertEquals("[onLogin -21, onPay -31, onPay -33]", events.toString());
    }

    @Test
    public void regSuccessReportsTheRegistration() throws Exception {
        init();
        RegData regData = new RegData();
        regData.setUserId("u-55");
        request().regSuccess(regData);
        await(() -> !requestsTo("Sdk/Poly/Register").isEmpty());
        JSONObject sent = new JSONObject(requestsTo("Sdk/Poly/Register").get(0).body);
        assertEquals("u-55", sent.getString("sdk_uid"));
        // user_type and game_id were never set on regData, yet the report must carry "4" and
        // "1001".
        assertEquals("4", sent.getString("user_type"));
        assertEquals("1001", sent.getString("game_id"));
    }

    @Test
    public void requestOrderIdGetsAnOrderThenPaysThroughTheChannel() throws Exception {
        login();
        LSPayInfo payInfo = new LSPayInfo();
        payInfo.setProductId("gem_60");
        payInfo.setMoney("6.00");
        payInfo.setRoleId("r-7");
        request().requestOrderId(payInfo);
        await(() -> !results("sdkcmd_pay").isEmpty());
        // This is the first order request recorded; its fields come from payInfo, with number
        // fixed at "1".
        JSONObject sent = new JSONObject(requestsTo("Sdk/Poly/order").get(0).body);
        assertEquals("gem_60", sent.getString("goods_id"));
        assertEquals("6.00", sent.getString("money"));
        assertEquals("r-7", sent.getString("player_id"));
        assertEquals("1", sent.getString("number"));
        // The channel is then asked to pay for the same product, and the game gets code "1" for
        // sdkcmd_pay.
        assertEquals("[singlePay {proItemid=gem_60}]", HYSDK.calls.toString());
        assertEquals("1", results("sdkcmd_pay").get(0).optString(1));
    }

    @Test
    public void loginDataSentToTheServerKeepsTheFixedKeys() throws Exception {
        init();
        Args args = new Args();
        args.args = "{\"uid\":\"u-9\",\"token\":\"t-9\",\"game_id\":\"999\",\"extra\":\"x\"}";
        request().checkTokenByServer(args);
        await(() -> !results("sdkcmd_login").isEmpty());
        JSONObject sent = new JSONObject(requestsTo("Sdk/Poly/Login").get(0).body);
        // The args ask for game_id "999", but the sent body keeps "1001"; an unknown key such as
        // "extra" passes through unchanged.
        assertEquals("1001", sent.getString("game_id"));
        assertEquals("1", sent.getString("sub_game_id"));
        assertEquals("4", sent.getString("user_type"));
        assertEquals("x", sent.getString("extra"));
        assertEquals("u-9", new JSONObject(results("sdkcmd_login").get(0).getString(2)).getString("userId"));

        // This is the second login path. The uuid comes from the args, while deviceid comes from
        // the device properties' IMEI.
        args.args = "{\"uid\":\"u-10\",\"token\":\"t-10\",\"uuid\":\"from-args\"}";
        request().submitHuaWeiLoginData2Server(args);
        await(() -> results("sdkcmd_login").size() == 2);
        sent = new JSONObject(requestsTo("Sdk/Poly/Login").get(1).body);
        assertEquals("from-args", sent.getString("uuid"));
        assertEquals(GetDataImpl.mDeviceProperties.imei, sent.getString("deviceid"));
    }

    @Test
    public void aLoginTheServerRefusesAnswersOne() throws Exception {
        init();
        Args args = new Args();
        // The args carry a token but no uid, and the game is expected to get code "1" for
        // sdkcmd_login.
        args.args = "{\"token\":\"t-9\"}";
        request().checkTokenByServer(args);
        assertEquals("1", awaitResult("sdkcmd_login").optString(1));
    }

    @Test
    public void channelLoginsReachTheGameOnceAndAsLogins() throws Exception {
        init();
        CallbackInfo callback = new CallbackInfo();
        callback.platform_id = "";
        request().getTargetsdkListener().onLoginSuccess(callback);
        // idleFor rather than await, because exactly one result is asserted: await would stop at
        // the first result and miss a later duplicate.
        idleFor(100);
        assertEquals(1, results("sdkcmd_login").size());
        assertEquals("1", results("sdkcmd_login").get(0).optString(1));

        Session session = new Session();
        session.platformUserId = "u-4";
        LSPlatform platform = new LSPlatform();
        platform.platformId = "1";
        // A self-platform login with platform id "1" gives a second login result, with code "0"
        // and the session's user id, and must not be reported as a logout.
        request().getTargetsdkListener().onSelfPlatformLoginSuccess(session, platform);
        await(() -> results("sdkcmd_login").size() == 2);
        assertEquals("0", results("sdkcmd_login").get(1).optString(1));
        assertEquals("u-4", new JSONObject(results("sdkcmd_login").get(1).getString(2)).getString("userId"));
        assertTrue(results("sdkcmd_logout").isEmpty());
    }

    @Test
    public void restartGameLogsOutAndSchedulesTheRestart() throws Exception {
        login();
        // The delay is 1000 ms; the logout answer and the toast text come before the restart.
        request().restartGame("正在重启", 1000);
        assertEquals("0", awaitResult("sdkcmd_logout").optString(1));
        assertEquals("正在重启", ShadowToast.getTextOfLatestToast());
        // The restart (System.exit) waits on the main looper's clock, which no one here moves on;
        // Robolectric drops it with the looper's queue after the test.
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
    }

    @Test
    public void newerServerVersionOffersAnUpdateThatDownloadsAndInstalls() throws Exception {
        init();
        LSPlatform platform = new LSPlatform();
        // The server's versionCode "2" is newer than the running game's, which sets the updating
        // flag and opens a dialog.
        platform.versionCode = "2";
        platform.updateUri = fileServer + "/game.apk";
        request().checkGameUpdate(platform);
        assertTrue(AllMainRequest.updating);
        // Searches the latest dialog's view tree for the button with this text and clicks it,
        // which must start the download from the local server.
        View update = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新");
        update.performClick();
        awaitInstallOfTheApk();
    }

    @Test
    public void sameServerVersionGoesOnWithInit() throws Exception {
        init();
        LSPlatform platform = new LSPlatform();
        // With an equal versionCode no dialog is opened; init goes on instead, so a second
        // sdkcmd_init result appears and updating stays false.
        platform.versionCode = "1";
        request().checkGameUpdate(platform);
        await(() -> results("sdkcmd_init").size() == 2);
        assertFalse(AllMainRequest.updating);
    }

    @Test
    public void doDownloadShowsItsProgressThenInstalls() throws Exception {
        init();
        request().doDownload(fileServer + "/update.apk");
        awaitInstallOfTheApk();
        // After the install, the progress dialog's progress must equal the total byte count,
        // 150,000.
        assertEquals(APK.length, request().downloadProgressDialog.getProgress(), 0);
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doDownloadWithoutStorageShowsNoProgress() throws Exception {
        init();
        // With external storage unmounted the download stops before it starts: only a toast is
        // shown and the progress dialog is never created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        request().doDownload(fileServer + "/update.apk");
        assertEquals("找不到存储路径", ShadowToast.getTextOfLatestToast());
        assertNull(request().downloadProgressDialog);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text; returns null when
     * none in the tree matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
