/*
 * Test harness that rebuilds the game as a fresh process would: it clears static singletons,
 * restarts the local SDK server, launches AppActivity, and registers onSdkResult as the script
 * hook. Tests then call init or login, and read what the game got by parsing the scripts recorded
 * in Cocos2dxJavascriptJavaBridge.evaluated and the requests kept by SdkServer. await and idleFor
 * let the main looper run in real time, so answers posted from network threads are delivered.
 * Proxies record listener and channel callbacks as strings, and two small HTTP servers serve
 * content either whole and by range, or broken off partway.
 */
package com.fenlerio.sdkall.frame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.fenlerio.sdkall.interfaces.ISdkInterface;
import com.fenlerio.sdkall.listener.SDKListener;
import com.fenlerio.sdkall.response.Response;
import com.fenlerio.sdkall.sdk.request.HeYueRequest;
import com.fenlerio.sdkall.utils.ContextUtil;
import com.fenlerio.sdkall.utils.PropertiesUtils;
import com.hy.sdk.HYSDK;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.org.Engine.Util.AppActivity;
import org.cocos2dx.javascript.org.Engine.Util.SdkUtil;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import sdkserver.SdkServer;

/** Starts the game as a new process would have it, and waits for what it posts. */
public final class AppHarness {

    /** A new process on a device with its storage mounted: the SDK's singletons cleared, the server
     * stand-in up, AppActivity running. */
    public static ActivityController<AppActivity> launchGame() throws Exception {
        // Mounted storage comes first, because download and device-id code read external storage
        // while the activity starts up.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Static fields outlive a single test in the same JVM. These private ones are reset
        // through reflection so that no instance or init flag from an earlier test leaks into the
        // launch below.
        setStatic(HeYueRequest.class, "instance", null);
        setStatic(GetDataImpl.class, "instance", null);
        setStatic(ContextUtil.class, "instance", null);
        setStatic(SdkUtil.class, "_initSdkFlag", false);
        setStatic(SdkUtil.class, "_initSdkFinished", false);
        LSSdkManager.instance = null;
        LSSdkManager.request = null;
        AllMainRequest.updating = false;
        ((List<?>) getStatic(HYSDK.class, "receivers")).clear();
        HYSDK.calls.clear();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        // The server listens on the URL from the SDK's own properties, so the game's requests
        // reach it unchanged; the recorded requests are cleared after the start.
        SdkServer.start(PropertiesUtils.getProerties(RuntimeEnvironment.getApplication(), "sdk_server_url"));
        SdkServer.requests.clear();
        // setup() runs the activity through create, start and resume, so the SDK has been wired up
        // by the time this returns.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // Registered after launch, so every later result reaches the game as a script starting
        // "onSdkResult(", which is what results() filters on.
        SdkUtil.registerListenFunc("onSdkResult");
        return game;
    }

    public static AllMainRequest request() {
        return (AllMainRequest) LSSdkManager.request;
    }

    /** sdkcmd_init, answered. */
    public static void init() throws Exception {
        // An empty argument is enough to start init; awaitResult blocks until the game has its
        // answer.
        SdkUtil.visitCmd("sdkcmd_init", "");
        awaitResult("sdkcmd_init");
    }

    /** init, then sdkcmd_login, answered; returns the login result. */
    public static JSONArray login() throws Exception {
        init();
        SdkUtil.visitCmd("sdkcmd_login", "");
        return awaitResult("sdkcmd_login");
    }

    /** The [cmd, code, msg] of each onSdkResult script the game got for cmd, oldest first. */
    public static List<JSONArray> results(String cmd) {
        // Keeps only onSdkResult calls, turns each into a JSON array, and keeps those whose first
        // element equals cmd, in the order they were evaluated.
        return Cocos2dxJavascriptJavaBridge.evaluated.stream().filter(s -> s.startsWith("onSdkResult("))
                .map(AppHarness::arguments).filter(a -> a.optString(0).equals(cmd)).collect(Collectors.toList());
    }

    private static JSONArray arguments(String script) {
        try {
            // Takes the text between the first "(" and the last character and wraps it in
            // brackets. For example, onSdkResult("a","1","m") becomes ["a","1","m"]; text that is
            // not JSON fails the test.
            return new JSONArray("[" + script.substring(script.indexOf('(') + 1, script.length() - 1) + "]");
        } catch (JSONException e) {
            throw new AssertionError("not a call with JSON string arguments: " + script, e);
        }
    }

    public static JSONArray awaitResult(String cmd) {
        await(() -> !results(cmd).isEmpty());
        List<JSONArray> got = results(cmd);
        // Returns the newest result, so after repeated commands it is the answer to the latest
        // one.
        return got.get(got.size() - 1);
    }

    public static List<SdkServer.Request> requestsTo(String path) {
        return SdkServer.requests.stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    /** Runs the main thread until done holds; fails after 10 s. */
    public static void await(BooleanSupplier done) {
        // The deadline is wall-clock time, and each round runs the looper for about 20 ms, so a
        // condition that never holds fails after about 10 s.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idleFor(20);
        }
    }

    /** Runs the main thread for ms of real time, so that answers of other threads arrive. */
    public static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        // A do-while, so the looper is idled at least once even for ms of 0. Sleeping 10 ms
        // between idles gives other threads time to post their answers.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** An SDKListener noting each callback as "name code". */
    public static SDKListener listener(List<String> events) {
        return (SDKListener) Proxy.newProxyInstance(SDKListener.class.getClassLoader(),
                new Class<?>[] {SDKListener.class}, (proxy, method, args) -> {
                    // Notes the method name with its last argument, e.g. onPay with code -31
                    // becomes "onPay -31"; every call returns null.
                    events.add(method.getName() + " " + args[args.length - 1]);
                    return null;
                });
    }

    /** A channel request noting each server answer handed to it as "name type code msg". */
    public static ISdkInterface answerRecorder(List<String> events) {
        return (ISdkInterface) Proxy.newProxyInstance(ISdkInterface.class.getClassLoader(),
                new Class<?>[] {ISdkInterface.class}, (proxy, method, args) -> {
                    // Records only two-argument calls whose second argument is a Response; every
                    // other call is ignored and returns null.
                    if (args != null && args.length == 2 && args[1] instanceof Response) {
                        Response response = (Response) args[1];
                        events.add(method.getName() + " " + args[0] + " " + response.getCode() + " " + response.getMsg());
                    }
                    return null;
                });
    }

    /** Serves content at every path of a local server, whole or by byte range; returns its address. */
    public static String serve(byte[] content) throws IOException {
        // Port 0 lets the system pick a free port, and the address returned carries it.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int start = 0;
            int end = content.length - 1;
            if (range != null) {
                // Expects "bytes=start-end" with both bounds. For "bytes=100-199", start is 100
                // and end is 199, so 100 bytes are sent with status 206 instead of 200.
                String[] bounds = range.substring("bytes=".length()).split("-");
                start = Integer.parseInt(bounds[0]);
                end = Integer.parseInt(bounds[1]);
            }
            exchange.sendResponseHeaders(range == null ? 200 : 206, end - start + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content, start, end - start + 1);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answers once with content, then breaks the connection off before the length it announced. */
    public static String serveBrokenOff(byte[] content) throws IOException {
        // A backlog of 1 on loopback; the thread below takes exactly one connection.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                socket.getInputStream().read(new byte[4096]);
                OutputStream out = socket.getOutputStream();
                // Announces twice the content's length but sends the content only once, so the
                // client sees the body end early.
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + content.length * 2 + "\r\n\r\n").getBytes());
                out.write(content);
                out.flush();
                Thread.sleep(300);
                // Zero linger makes the close at the end of the try send a reset instead of an
                // orderly end. The 300 ms sleep lets the client read what was sent first.
                socket.setSoLinger(true, 0);
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }).start();
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on cls itself, and setAccessible opens
        // private ones.
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static Object getStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
