/*
 * Stand-in for the channel SDK (see com.hy.sdk.HYSDK): the receiver of its answers.
 */
package com.gh.sdk.service;

import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;

public class CallbackReceiver {
    public final OnSDKListener listener;

    public CallbackReceiver(OnSDKListener listener) {
        this.listener = listener;
    }

    public interface OnSDKListener {
        void onSDKMemberCenterLogout();

        void onSDKLogin(User user, Server server);

        void onSDKStart(boolean success);

        void onSDKInternationalProductList(String products);

        void onSDKFacebookShare(boolean success);

        void onSDKCheckServer(GHServer server);

        void onSDKPay(boolean paySuccess, int errorCode);
    }
}
