/*
 * Tests the server-call layer. Api requests must reach their paths on the local server, and
 * JsonCallBack and JsonCallBack2 must route answers to the channel request by code. Setup launches
 * and inits the game, then replaces LSSdkManager.request with a recorder, so every answer becomes
 * a "name type code msg" string. The last test stores an exception log in preferences and builds
 * URLs with GetDataImpl.
 */
package com.fenlerio.sdkall.frame;

import static com.fenlerio.sdkall.frame.AppHarness.await;
import static com.fenlerio.sdkall.frame.AppHarness.requestsTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.fenlerio.sdkall.entity.ExceptionLog;
import com.fenlerio.sdkall.request.Api;
import com.fenlerio.sdkall.request.JsonCallBack;
import com.fenlerio.sdkall.request.JsonCallBack2;
import com.fenlerio.sdkall.response.Response;
import com.fenlerio.sdkall.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    private final List<String> answers = new ArrayList<>();
    private Activity activity;

    @Before
    public void launch() throws Exception {
        activity = AppHarness.launchGame().get();
        AppHarness.init();
        // Replaced only after init, so init's own answers go to the real request and this list
        // holds only what the tests send.
        LSSdkManager.request = AppHarness.answerRecorder(answers);
    }

    @Test
    public void balanceCostAndInAppReachTheirPathsAndAnswerThroughLoadData2() throws Exception {
        Api.create().checkBanlance(activity, new JSONObject().put("game_id", "1001"), 11);
        Api.create().requestCost(activity, new JSONObject().put("game_id", "1001"), 12);
        Api.create().isInApp(activity, new JSONObject().put("game_id", "1001"), 13);
        // Without game_id the server answers code 0, which goes to loadEmptyData2 instead of
        // loadData2.
        Api.create().isInApp(activity, new JSONObject(), 14);
        await(() -> answers.size() == 4);
        // Compared as sets, since the four answers come back from network threads in no fixed
        // order.
        assertEquals(new HashSet<>(Arrays.asList("loadData2 11 1 ok", "loadData2 12 1 ok", "loadData2 13 1 ok",
                "loadEmptyData2 14 0 game_id is required")), new HashSet<>(answers));
        assertEquals(1, requestsTo("Sdk/Poly/balance").size());
        assertEquals(1, requestsTo("Sdk/Poly/notify").size());
        // Both isInApp calls hit the same path; one request each is expected for the balance and
        // cost paths.
        assertEquals(2, requestsTo("Sdk/Payment/isInApp").size());
    }

    @Test
    public void callbacksRouteAnswersByCode() {
        // The JSON object is found inside surrounding text and whitespace. Code 1 routes to
        // loadData with type 4; code 0 and a failure (with code -1 and its message) route to
        // loadEmptyData.
        new JsonCallBack<String>(activity, Response.class, 4).onSuccess("x{\"code\":1,\n\"msg\":\"ok\"}\ty");
        new JsonCallBack<String>(activity, Response.class, 4).onSuccess("{\"code\":0,\"msg\":\"no\"}");
        new JsonCallBack<String>(activity, Response.class, 4).onFailure(new IOException(), "refused");
        // Text that is not JSON, a JSON array, and a callback built with no arguments produce no
        // answer, which the exact list below proves.
        new JsonCallBack<String>(activity, Response.class, 4).onSuccess("not json");
        // With no response class the answers go to the ...2 methods: code 1 to loadData2, any
        // other code (here 2) to loadEmptyData2.
        new JsonCallBack<String>(activity, null, 5).onSuccess("{\"code\":1,\"msg\":\"ok\"}");
        new JsonCallBack<String>(activity, null, 5).onSuccess("{\"code\":2,\"msg\":\"no\"}");
        new JsonCallBack2<String>(activity, Response.class, 6).onSuccess("{\"code\":1,\"msg\":\"ok\"}");
        new JsonCallBack2<String>(activity, Response.class, 6).onSuccess("{\"code\":0,\"msg\":\"no\"}");
        new JsonCallBack2<String>(activity, Response.class, 6).onFailure(new IOException(), "refused");
        new JsonCallBack2<String>(activity, Response.class, 6).onSuccess("[1]");
        new JsonCallBack<String>().onSuccess("{\"code\":1,\"msg\":\"ok\"}");
        // Compared as an ordered list, because these callbacks run directly on the test thread.
        assertEquals(Arrays.asList("loadData 4 1 ok", "loadEmptyData 4 0 no", "loadEmptyData 4 -1 refused",
                "loadData2 5 1 ok", "loadEmptyData2 5 2 no",
                "loadData2 6 1 ok", "loadEmptyData2 6 0 no", "loadEmptyData2 6 -1 refused"), answers);
    }

    @Test
    public void getDataImplKeepsExceptionsAndBuildsUrls() throws Exception {
        GetDataImpl data = GetDataImpl.getIntance(activity);
        ExceptionLog log = new ExceptionLog();
        log.msg = "boom";
        data.saveExceptionAndDevicesPropertiesToXML(log);
        // The log is stored as JSON under file "exception", key "exception_MSG"; the message sits
        // at s.a beside the device properties.
        JSONObject saved = new JSONObject(SharedPreferencesUtils.getString(activity, "exception", "exception_MSG"));
        assertEquals("boom", saved.getJSONObject("s").getString("a"));
        assertEquals("com.fenlerio.sdkall", saved.getJSONObject("properties").getString("packageName"));

        String url = data.getUrl("/p", 3);
        assertTrue(url.startsWith("/p?"));
        // The query order is not fixed, so the text after "/p?" is split on "&" and compared as a
        // set.
        assertEquals(new HashSet<>(Arrays.asList("requestId=3", "a=1", "b=1")),
                new HashSet<>(Arrays.asList(url.substring(3).split("&"))));
        HashMap<String, Object> query = new HashMap<>();
        query.put("k", "v");
        // An empty or null map gives the bare path, with no "?".
        assertEquals("/p?k=v", data.getUrl("/p", query));
        assertEquals("/p", data.getUrl("/p", new HashMap<>()));
        assertEquals("/p", data.getUrl("/p", null));
    }
}
