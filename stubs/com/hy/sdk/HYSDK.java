/*
 * Stand-in for the channel SDK HYSDK (sign-in, billing and store service), which cannot be had
 * here. It answers every registered receiver on the main thread: start succeeds, login signs in a
 * new guest, payments are unpaid unless a test calls payNextSuccessfully(), and the calls that
 * only open the channel's screens are remembered in calls.
 */
package com.hy.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.service.CallbackReceiver;
import com.gh.sdk.share.ShareFacebookContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class HYSDK {
    public static final int PAY_NOT_PAID = 1001;
    private static final String PRODUCTS = "[{\"productId\":\"gem_60\",\"price\":\"0.99\",\"currency\":\"USD\"},"
            + "{\"productId\":\"gem_300\",\"price\":\"4.99\",\"currency\":\"USD\"}]";

    private static final List<CallbackReceiver> receivers = new CopyOnWriteArrayList<>();
    /** The calls made, one line each: the method's name and its arguments. */
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    private static boolean payNextSuccessfully;

    public static void addCallbackReceiver(Context ctx, CallbackReceiver receiver) {
        receivers.add(receiver);
    }

    public static void removeCallbackReceiver(Context ctx, CallbackReceiver receiver) {
        receivers.remove(receiver);
    }

    public static void start(Activity activity) {
        answer(l -> l.onSDKStart(true));
    }

    public static void login(Activity activity) {
        User user = new User("guest-" + UUID.randomUUID().toString().substring(0, 8),
                UUID.randomUUID().toString(), UUID.randomUUID().toString());
        answer(l -> l.onSDKLogin(user, new Server()));
    }

    /** Test-only: the next payment succeeds. */
    public static void payNextSuccessfully() {
        payNextSuccessfully = true;
    }

    public static void singlePay(Context ctx, Map<String, String> params) {
        remember("singlePay " + params);
        boolean paid = payNextSuccessfully;
        payNextSuccessfully = false;
        answer(l -> l.onSDKPay(paid, paid ? 0 : PAY_NOT_PAID));
    }

    public static void newRoleName(Activity activity, String roleId, String roleName) {
        remember("newRoleName " + roleId + " " + roleName);
    }

    public static void saveRoleName(Activity activity, String roleId, String roleName, String roleLevel) {
        remember("saveRoleName " + roleId + " " + roleName + " " + roleLevel);
    }

    public static void serverList(Context ctx, Map<String, String> params) {
        remember("serverList " + params);
    }

    public static void checkServer(Context ctx, Map<String, String> params) {
        remember("checkServer " + params);
        answer(l -> l.onSDKCheckServer(new GHServer(true, params.get("serverCode"))));
    }

    public static void memberCenter(Context ctx) {
        remember("memberCenter");
    }

    /** Plays the player logging out in the member center. */
    public static void logoutInMemberCenter() {
        answer(l -> l.onSDKMemberCenterLogout());
    }

    public static void cs(Context ctx) {
        remember("cs");
    }

    public static void facebookShare(Context ctx, ShareFacebookContent content) {
        remember("facebookShare " + content.getLinkUrl());
        answer(l -> l.onSDKFacebookShare(!TextUtils.isEmpty(content.getLinkUrl())));
    }

    public static void getInternationalProductList(Context ctx) {
        answer(l -> l.onSDKInternationalProductList(PRODUCTS));
    }

    public static void event(Activity activity, String name, Map<String, Object> params) {
        remember("event " + name + " " + params);
    }

    private static void remember(String call) {
        Log.d("HYSDK", call);
        calls.add(call);
    }

    private static void answer(Consumer<CallbackReceiver.OnSDKListener> callback) {
        List<CallbackReceiver> targets = new ArrayList<>(receivers);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (CallbackReceiver receiver : targets) {
                callback.accept(receiver.listener);
            }
        });
    }
}
