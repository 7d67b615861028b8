/*
 * Robolectric tests that drive SdkUtil mainly through visitCmd, with a fresh game activity for
 * each test, and check three things: the answers read back through AppHarness, the HTTP requests
 * it records per server path, and the lines the HYSDK stub keeps in its calls list. Most commands
 * are sent and then awaited, because the channel stub and the HTTP stub both answer through the
 * main looper. Some tests call init() or login() from AppHarness first, because several commands
 * answer differently before init or login has finished.
 */
package org.cocos2dx.javascript.org.Engine.Util;

import static com.fenlerio.sdkall.frame.AppHarness.await;
import static com.fenlerio.sdkall.frame.AppHarness.awaitResult;
import static com.fenlerio.sdkall.frame.AppHarness.idleFor;
import static com.fenlerio.sdkall.frame.AppHarness.init;
import static com.fenlerio.sdkall.frame.AppHarness.login;
import static com.fenlerio.sdkall.frame.AppHarness.request;
import static com.fenlerio.sdkall.frame.AppHarness.requestsTo;
import static com.fenlerio.sdkall.frame.AppHarness.results;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Process;

import com.fenlerio.sdkall.frame.AppHarness;
import com.hy.sdk.HYSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilTest {
    /**
     * Role report shared by the analytics tests. Tests derive variants by swapping the role id r-7
     * for r-8, or by renaming the guild_name key so that the report lacks that field.
     */
    private static final String ROLE = "{\"gameUserName\":\"Aria\",\"gameUserId\":\"r-7\",\"roleLevel\":\"12\","
            + "\"serverName\":\"S1\",\"serverId\":\"3\",\"registerTime\":\"1765950000\",\"guild_name\":\"\"}";

    /**
     * Kept so tests can drive the activity's lifecycle themselves, for example pause, stop and
     * destroy, to check what SdkUtil does when the game ends.
     */
    private ActivityController<AppActivity> game;

    @Before
    public void launch() throws Exception {
        game = AppHarness.launchGame();
    }

    /**
     * Waits for the answer to cmd and returns its element 1, which the tests read as the status
     * code: "0" for success, "1" for failure. Element 2 carries the payload, as in
     * loginChecksTheTokenAndAnswersTheUser.
     */
    private static String code(String cmd) {
        return awaitResult(cmd).optString(1);
    }

    /**
     * Each call goes only to the listener registered last. Before any registration the script
     * calls onSdkResult; after registerListenFuncID(7) it calls 7; after the Unity registration it
     * calls a JSON object holding the function and class names. Each listener is followed by the
     * quoted cmd, code and data, and the data's inner quotes are escaped, so {"a":"b"} appears as
     * {\"a\":\"b\"}.
     */
    @Test
    public void eachRegisteredListenerReceivesResults() {
        SdkUtil.cmdRespon("sdkcmd_custom", "0", "{\"a\":\"b\"}");
        SdkUtil.registerListenFuncID(7);
        SdkUtil.cmdResult("sdkcmd_custom", "1", "");
        SdkUtil.registerUnityListenFuncID("onResult", "GameManager");
        SdkUtil.cmdResult("sdkcmd_custom", "2", "");
        assertEquals(Arrays.asList("onSdkResult(\"sdkcmd_custom\",\"0\",\"{\\\"a\\\":\\\"b\\\"}\")",
                "7(\"sdkcmd_custom\",\"1\",\"\")",
                "{\"listenFunctionName\":\"onResult\",\"listenClassName\":\"GameManager\"}(\"sdkcmd_custom\",\"2\",\"\")"),
                Cocos2dxJavascriptJavaBridge.evaluated);
    }

    @Test
    public void initInstallsThenAnswersZeroAndAtOnceAfterwards() throws Exception {
        SdkUtil.visitCmd("sdkcmd_init", "");
        assertEquals("0", code("sdkcmd_init"));
        // The install request carries game_id "1001", sub_game_id 1 as a number, and a sign that
        // is exactly 32 characters long.
        JSONObject sent = new JSONObject(requestsTo("Sdk/Install/index").get(0).body);
        assertEquals("1001", sent.getString("game_id"));
        assertEquals(1, sent.getInt("sub_game_id"));
        assertEquals(32, sent.getString("sign").length());

        // Once init has finished, a second init answers again without another install request:
        // there are two results but still one request.
        SdkUtil.visitCmd("sdkcmd_init", "");
        assertEquals(2, results("sdkcmd_init").size());
        assertEquals(1, requestsTo("Sdk/Install/index").size());
    }

    @Test
    public void initInProgressIsIgnoredAndAFailedInitStartsOver() throws Exception {
        SdkUtil.visitCmd("sdkcmd_init", "");
        SdkUtil.visitCmd("sdkcmd_init", "");
        // Calls SdkUtil's own listener directly, standing in for a failed init. The second visit
        // above was ignored while the first was in progress, so it sent no request.
        SdkUtil.mListener.onInit(-1);
        assertEquals("1", code("sdkcmd_init"));
        // After a failure, init is no longer marked in progress, so this visit sends a second
        // install request. That makes two in all; the ignored visit added none.
        SdkUtil.visitCmd("sdkcmd_init", "");
        await(() -> results("sdkcmd_init").size() == 3);
        assertEquals(2, requestsTo("Sdk/Install/index").size());
    }

    @Test
    public void initWithoutNetworkShowsTheNetworkDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) game.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, init shows a dialog that cannot be dismissed (its message asks
        // the player to turn the network on and log in again) and never calls the install
        // endpoint.
        shadowOf(cm).setActiveNetworkInfo(null);
        SdkUtil.visitCmd("sdkcmd_init", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您當前的網絡不可用，請打開網絡重新登入游戲", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(requestsTo("Sdk/Install/index").isEmpty());
    }

    @Test
    public void loginChecksTheTokenAndAnswersTheUser() throws Exception {
        JSONArray result = login();
        assertEquals("0", result.getString(1));
        JSONObject user = new JSONObject(result.getString(2));
        JSONObject sent = new JSONObject(requestsTo("Sdk/Poly/Login").get(0).body);
        // The user returned to the game echoes the uid and token that were sent to Sdk/Poly/Login,
        // with platform_id "1" and statusCode 0. The loop below checks only that the other keys
        // are present, not their values.
        assertEquals(sent.getString("uid"), user.getString("userId"));
        assertEquals(sent.getString("token"), user.getString("token"));
        assertEquals("1", user.getString("platform_id"));
        assertEquals(0, user.getInt("statusCode"));
        for (String key : new String[] {"nickName", "timestamp", "sign", "desc", "code", "platformUsername", "is_reg"}) {
            assertTrue(key, user.has(key));
        }
    }

    @Test
    public void loginBeforeInitIsDoneAnswersOne() throws Exception {
        // The init is not awaited, so login arrives while init is still running. It answers "1"
        // and sends no login request.
        SdkUtil.visitCmd("sdkcmd_init", "");
        SdkUtil.visitCmd("sdkcmd_login", "");
        assertEquals("1", code("sdkcmd_login"));
        assertTrue(requestsTo("Sdk/Poly/Login").isEmpty());
    }

    @Test
    public void payIsPaidOnlyWhenTheStorePays() throws Exception {
        login();
        // The HYSDK stub reports a payment as unpaid unless payNextSuccessfully was called first.
        // So the first pay answers "1" and the second answers "0". Both are passed on to singlePay
        // with the product under proItemid.
        SdkUtil.visitCmd("sdkcmd_pay", "{\"productId\":\"gem_60\"}");
        assertEquals("1", code("sdkcmd_pay"));
        HYSDK.payNextSuccessfully();
        SdkUtil.visitCmd("sdkcmd_pay", "{\"productId\":\"gem_60\"}");
        await(() -> results("sdkcmd_pay").size() == 2);
        assertEquals("0", results("sdkcmd_pay").get(1).optString(1));
        assertEquals(Arrays.asList("singlePay {proItemid=gem_60}", "singlePay {proItemid=gem_60}"), HYSDK.calls);
    }

    @Test
    public void payWithoutProductOrLoginAnswersOneAndWithoutKeyNothing() throws Exception {
        // Only init has run, so there is no login. An unknown user or an empty productId each
        // answer "1"; an absent productId key gives no answer at all, which is why there are two
        // results for three visits. No call reaches the store. The idle period gives a late answer
        // the chance to show up.
        init();
        SdkUtil.visitCmd("sdkcmd_pay", "{\"productId\":\"gem_60\"}");
        SdkUtil.visitCmd("sdkcmd_pay", "{\"productId\":\"\"}");
        SdkUtil.visitCmd("sdkcmd_pay", "{}");
        idleFor(200);
        assertEquals(2, results("sdkcmd_pay").size());
        assertEquals("1", results("sdkcmd_pay").get(0).optString(1));
        assertEquals("1", results("sdkcmd_pay").get(1).optString(1));
        assertTrue(HYSDK.calls.isEmpty());
    }

    @Test
    public void roleReportsReachTheServerAndTheChannel() throws Exception {
        String userId = new JSONObject(login().getString(2)).getString("userId");
        SdkUtil.visitCmd("sdkcmd_register_analytics", ROLE);
        await(() -> !requestsTo("Sdk/Install/player").isEmpty());
        // The register report maps roleLevel to level, gameUserId to player_id, gameUserName to
        // player_name and serverId to game_server_id. It takes user_id from the login, and it also
        // passes the id and name to newRoleName.
        JSONObject sent = new JSONObject(requestsTo("Sdk/Install/player").get(0).body);
        assertEquals("1001", sent.getString("game_id"));
        assertEquals(1, sent.getInt("sub_game_id"));
        assertEquals("12", sent.getString("level"));
        assertEquals("r-7", sent.getString("player_id"));
        assertEquals("Aria", sent.getString("player_name"));
        assertEquals("3", sent.getString("game_server_id"));
        assertEquals(userId, sent.getString("user_id"));
        assertTrue(HYSDK.calls.contains("newRoleName r-7 Aria"));

        // The login report goes to Sdk/Login/player and to saveRoleName with the level, and is
        // followed by an online report carrying the new role id r-8.
        SdkUtil.visitCmd("sdkcmd_login_analytics", ROLE.replace("r-7", "r-8"));
        await(() -> !requestsTo("Sdk/Login/player").isEmpty());
        assertTrue(HYSDK.calls.contains("saveRoleName r-8 Aria 12"));
        await(() -> requestsTo("Sdk/Install/online").stream().anyMatch(r -> r.body.contains("\"player_id\":\"r-8\"")));
    }

    @Test
    public void onlineReportsDoNotPileUpAndEndWithTheSdk() throws Exception {
        login();
        SdkUtil.visitCmd("sdkcmd_login_analytics", ROLE);
        SdkUtil.visitCmd("sdkcmd_login_analytics", ROLE);
        await(() -> requestsTo("Sdk/Login/player").size() == 2);
        // Two login reports were sent, then the activity is destroyed. No online report reaches
        // the server even after six seconds.
        game.pause().stop().destroy();
        idleFor(6000);
        assertTrue(requestsTo("Sdk/Install/online").isEmpty());
    }

    @Test
    public void levelUpAndIncompleteReportsReachNobody() throws Exception {
        login();
        // Level-up reports send nothing. A register report without guild_name is dropped as well:
        // no player request and no channel call.
        SdkUtil.visitCmd("sdkcmd_uplevel_analytics", ROLE);
        SdkUtil.visitCmd("sdkcmd_register_analytics", ROLE.replace("\"guild_name\"", "\"guild\""));
        idleFor(300);
        assertTrue(requestsTo("Sdk/Install/player").isEmpty());
        assertTrue(requestsTo("Sdk/Login/player").isEmpty());
        assertTrue(HYSDK.calls.isEmpty());
    }

    @Test
    public void checkServerAfterLoginAnswersZeroAndAnEmptyIdNothing() throws Exception {
        login();
        // An empty serverId gives no answer. A numeric serverId 3 is passed to checkServer as
        // serverCode=3 and answers "0".
        SdkUtil.visitCmd("hy_sdk_cmd_check_server", "{\"serverId\":\"\"}");
        idleFor(100);
        assertTrue(results("hy_sdk_cmd_check_server").isEmpty());
        SdkUtil.visitCmd("hy_sdk_cmd_check_server", "{\"serverId\":3}");
        assertEquals("0", code("hy_sdk_cmd_check_server"));
        assertTrue(HYSDK.calls.get(0).startsWith("checkServer ") && HYSDK.calls.get(0).contains("serverCode=3"));
    }

    @Test
    public void shareAnswersZero() throws Exception {
        init();
        SdkUtil.visitCmd("sdkcmd_share", "{\"shareLink\":\"https://example.com/invite\"}");
        assertEquals("0", code("sdkcmd_share"));
        assertEquals("facebookShare https://example.com/invite", HYSDK.calls.get(0));
    }

    @Test
    public void productListAnswersTheStoreList() throws Exception {
        init();
        // The answer's payload is the store's product list as a JSON array text. It is parsed here
        // to read the first product, gem_60.
        SdkUtil.visitCmd("hy_sdk_cmd_int_product_lst", "");
        JSONArray result = awaitResult("hy_sdk_cmd_int_product_lst");
        assertEquals("0", result.getString(1));
        assertEquals("gem_60", new JSONArray(result.getString(2)).getJSONObject(0).getString("productId"));
    }

    @Test
    public void logoutInTheMemberCenterAnswersLogout() throws Exception {
        login();
        // The user center only opens memberCenter. The logout answer arrives when the stub plays
        // the player logging out there, and it comes under sdkcmd_logout, not under the command
        // that opened the center.
        SdkUtil.visitCmd("hy_sdk_cmd_user_center", "");
        assertEquals(Arrays.asList("memberCenter"), HYSDK.calls);
        HYSDK.logoutInMemberCenter();
        assertEquals("0", code("sdkcmd_logout"));
    }

    @Test
    public void customerServiceAndCustomEventReachTheChannel() throws Exception {
        init();
        SdkUtil.visitCmd("hy_sdk_cs", "");
        // The event's value arrives as JSON text and reaches the channel as a map, so {"step":3}
        // is logged as {step=3}.
        SdkUtil.visitCmd("hy_sdk_cmd_custom_event", "{\"key\":\"tutorial_done\",\"value\":\"{\\\"step\\\":3}\"}");
        assertEquals(Arrays.asList("cs", "event tutorial_done {step=3}"), HYSDK.calls);
    }

    @Test
    public void exitConfirmedDestroysTheSdkAndKillsTheProcess() throws Exception {
        init();
        SdkUtil.exitGame();
        // Confirming the exit kills the process. The check that request() then gives null, while a
        // declined exit below leaves it non-null, is how these tests tell that the SDK was
        // destroyed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertNull(request());
    }

    @Test
    public void exitDeclinedLetsTheGameGoOn() throws Exception {
        init();
        SdkUtil.exitGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您是否確定退出遊戲？", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertNotNull(request());
    }

    @Test
    public void destroyingTheActivityDestroysTheSdk() throws Exception {
        init();
        // Destroying the activity alone has the same effect: afterwards, a share command reaches
        // no channel call.
        game.pause().stop().destroy();
        assertNull(request());
        SdkUtil.visitCmd("sdkcmd_share", "{\"shareLink\":\"https://example.com/invite\"}");
        idleFor(100);
        assertTrue(HYSDK.calls.isEmpty());
    }

    @Test
    public void engineHelpers() throws Exception {
        // Only the msg field of the JSON is copied. Without msg, a JSONException escapes to the
        // caller.
        SdkUtil.copyToClipboard("{\"msg\":\"CODE-42\"}");
        ClipboardManager clipboard = (ClipboardManager) game.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertThrows(JSONException.class, () -> SdkUtil.copyToClipboard("{}"));

        assertEquals("true", SdkUtil.getUseSdk());

        // Empty while no expansion file exists. Once the file main.1.<package>.obb exists under
        // Android/obb/<package>, its absolute path is returned.
        assertEquals("", SdkUtil.getAPKExpansionFilesInfo());
        File obb = new File(Environment.getExternalStorageDirectory(),
                "Android/obb/com.fenlerio.sdkall/main.1.com.fenlerio.sdkall.obb");
        obb.getParentFile().mkdirs();
        assertTrue(obb.createNewFile());
        assertEquals(obb.getAbsolutePath(), SdkUtil.getAPKExpansionFilesInfo());

        // unixtimestamp prints the given tag followed directly by a millisecond time, so
        // System.out is swapped out to capture that line. The finally block restores the stream
        // even if the call throws, so later output is not lost.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        long before = System.currentTimeMillis();
        try {
            SdkUtil.unixtimestamp("now");
        } finally {
            System.setOut(out);
        }
        // The text after "now" must lie between the clock readings taken before and after the
        // call, which confirms it is in milliseconds.
        long stamp = Long.parseLong(printed.toString().trim().substring("now".length()));
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis());
    }
}
