/*
 * Adapter that connects the AllMainRequest framework to the HYSDK game SDK. A single instance
 * registers one CallbackReceiver with HYSDK when built. The framework's calls for init, login,
 * pay, roles, servers, share and events are forwarded to HYSDK, and the receiver's callbacks turn
 * SDK results into calls on the target listener. Login runs in two stages: onSDKLogin keeps the
 * user, builds a JSON body with user and device ids and passes it to checkTokenByServer; loadData2
 * or loadEmptyData2 then reports success or failure from a Response. Several methods cast mCtx to
 * Activity, so the context given on first creation must be an Activity.
 */
package com.fenlerio.sdkall.sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.service.CallbackReceiver;
import com.gh.sdk.share.ShareFacebookContent;
import com.gh.sdk.util.GHToast;
import com.hy.sdk.HYSDK;
import com.fenlerio.sdkall.entity.Args;
import com.fenlerio.sdkall.entity.CallbackInfo;
import com.fenlerio.sdkall.entity.ChargeResult;
import com.fenlerio.sdkall.entity.LSPayInfo;
import com.fenlerio.sdkall.entity.RoleInfos;
import com.fenlerio.sdkall.frame.AllMainRequest;
import com.fenlerio.sdkall.listener.OnThirdSdkListener;
import com.fenlerio.sdkall.response.LoginResponse;
import com.fenlerio.sdkall.response.Response;
import com.fenlerio.sdkall.utils.LogUtil;
import com.fenlerio.sdkall.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HeYueRequest extends AllMainRequest {
    /**
     * Shared instance created by getInstance.
     */
    private static HeYueRequest instance;
    /**
     * Holds the JSON body of the latest token check; set in checkToken.
     */
    private Args loginArgs;
    /**
     * User from the last onSDKLogin; null until then, and showServerList and checkServer do
     * nothing while it is null.
     */
    private User ghUser;
    private String uid;
    private String token;
    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore the argument.
     */
    public static HeYueRequest getInstance(Context context) {
        LogUtil.log("------- QuanYouRequest getInstance -------");
        if (instance == null) {
            instance = new HeYueRequest(context);
        }
        return instance;
    }

    private HeYueRequest(Context context) {
        super(context);
        loginArgs = new Args();
        // callbackReceiver is declared below, but as an instance field initializer it is built
        // after super(context) and before this body runs, so the receiver registered here is not
        // null.
        HYSDK.addCallbackReceiver(context, callbackReceiver);
    }

    /**
     * Each callback forwards an SDK result to the listener returned by getTargetsdkListener.
     */
    CallbackReceiver callbackReceiver = new CallbackReceiver(new CallbackReceiver.OnSDKListener() {
        @Override
        public void onSDKMemberCenterLogout() {
            // A logout from the member centre is reported as an ordinary logout success.
            getTargetsdkListener().onLogoutSuccess();
        }

        @Override
        public void onSDKLogin(User user, Server server) {
            // The user, uid and token are kept before the server check, so later server-list and
            // server-check calls can use the user id.
            ghUser = user;
            uid = user.getUserId();
            token = user.getToken();
            // In the JSON the Android ID becomes uuid and the IMEI deviceid.
            checkToken(user, Utils.getAndroidId(mCtx), Utils.getIMEI(mCtx));
        }

        @Override
        public void onSDKStart(boolean success) {
            // Failure shows a toast and reports init failure with code -1.
            if (success){
                getTargetsdkListener().onInitSucces();
            }else {
                GHToast.showToast(mCtx, "初始化失败");
                getTargetsdkListener().onInitFail("初始化失败", -1);
            }
        }

        @Override
        public void onSDKInternationalProductList(String productJson) {
            LogUtil.log("productJson:" + productJson);
            getTargetsdkListener().onInternationalProductList(productJson);
        }

        @Override
        public void onSDKFacebookShare(boolean success) {
            if (success) {
                getTargetsdkListener().onShareSuccess();
            } else {
                getTargetsdkListener().onShareFail();
            }
        }

        @Override
        public void onSDKCheckServer(GHServer server) {
            // Only a successful check passes the server value on; a failed one reaches the
            // listener with no detail.
            if (server.isSuccess()) {
                LogUtil.log("getServer:" + server.getServer());
                getTargetsdkListener().onCheckServerSuccess(server.getServer());
            } else {
                getTargetsdkListener().onCheckServerFail();
            }
        }

        @Override
        public void onSDKPay(boolean paySuccess, int errorCode) {
            // Success passes an empty string; failure always uses the fixed code -36, whatever
            // errorCode holds.
            if (paySuccess) {
                getTargetsdkListener().onPaySuccess("");
            } else {
                getTargetsdkListener().onPayFail("支付失败", -36);
            }
        }
    });

    @Override
    public void doThirdInit(OnThirdSdkListener onSdk) {
        LogUtil.log("------- HeYueRequest init --------");
        // Reports nothing itself; in this class, init success or failure reaches the listener only
        // through onSDKStart.
        HYSDK.start((Activity)mCtx);
    }

    @Override
    public void doThirdLogin(OnThirdSdkListener onSdk) {
        LogUtil.log("--------- HeYueRequest login --------");
        // Reports nothing itself; in this class, login results reach the listener only through
        // loadData2 and loadEmptyData2.
        HYSDK.login((Activity)mCtx);
    }

    @Override
    public void doThirdLogout(OnThirdSdkListener onSdk) {

    }

    private void checkToken(User user, String androidId, String imei) {
        Args args = new Args();
        // The body is kept in loginArgs as well as sent, so this object holds the last login
        // request.
        args.args = getJsonStr(user, androidId, imei);
        this.loginArgs.args = args.args;
        checkTokenByServer(args);
    }

    private String getJsonStr(User user, String androidId, String imei) {
        JSONObject jsonObject = new JSONObject();
        // If a put throws, json stays empty and an empty body is sent; toString runs last inside
        // the try, so a partial object is never returned.
        String json = "";
        try {
            jsonObject.put("uid", user.getUserId());
            jsonObject.put("sessionid", user.getSessionId());
            jsonObject.put("token", user.getToken());
            jsonObject.put("uuid", androidId);
            jsonObject.put("deviceid", imei);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void loadEmptyData2(int flag, Response emptyRs) {
        hideDialog();
        String message = "loadEmptyData response code:" + emptyRs.getCode()
                + " | msg:" + emptyRs.getMsg() + " | what:" + flag;
        LogUtil.log(message);
        // An empty response always counts as a login failure, with the fixed code -25 and the
        // response's message.
        getTargetsdkListener().onLoginFail(emptyRs.getMsg(), -25);
    }

    @Override
    public void loadData2(int what, Response rs) {
        hideDialog();
        LogUtil.log("----------- TargetRequest callback -----------");
        String message = "response code:" + rs.getCode() + " | msg:"
                + rs.getMsg() + " | what:" + what;
        LogUtil.log(message);
        // Every Response arriving here is cast to LoginResponse before the code is checked, so
        // failure responses must be that type too.
        CallbackInfo callbackInfo = ((LoginResponse) rs).getData();
        LogUtil.log(String.valueOf(callbackInfo));
        // Code 1 means success, and platform_id is then set from getTargetPlatgormId, which is
        // "1"; for example, code 0 with message m becomes onLoginFail(m, 0).
        if (rs.getCode() == 1) {
            callbackInfo.platform_id = getTargetPlatgormId();
            getTargetsdkListener().onLoginSuccess(callbackInfo);
        } else {
            getTargetsdkListener().onLoginFail(rs.getMsg(), rs.getCode());
        }
    }

    @Override
    public void doThirdNewRole(RoleInfos roleInfos) {
        LogUtil.log("--------- HeYueRequest newRole --------");
        // Role calls pass the role id and name, plus the level on save, to HYSDK and need mCtx to
        // be an Activity.
        HYSDK.newRoleName((Activity) mCtx, roleInfos.getRoleId(), roleInfos.getRoleName());
    }

    @Override
    public void doThirdSaveRole(RoleInfos roleInfos) {
        LogUtil.log("--------- HeYueRequest saveRole --------");
        HYSDK.saveRoleName((Activity) mCtx, roleInfos.getRoleId(), roleInfos.getRoleName(), roleInfos.getRoleLevel());
    }

    @Override
    public String getSDKVersionName() {
        return "1.1.0";
    }

    @Override
    public String getTargetPlatgormId() {
        return "1";
    }

    @Override
    public void doThirdPay(LSPayInfo orderinfo, ChargeResult result, OnThirdSdkListener onSdk) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("proItemid", orderinfo.getProductId());
        // Only the product id is sent, under proItemid; this method reports nothing to onSdk, and
        // in this class pay results reach the listener only from onSDKPay.
        HYSDK.singlePay(mCtx, params);
    }

    @Override
    public void doThirdExit(OnThirdSdkListener onSdk) {
        // Exit is reported as successful at once, with no SDK call.
        onSdk.onExitSuccess();
    }

    /**
     * The float and lifecycle hooks below do nothing, so HYSDK gets none of these events through
     * this class.
     */
    @Override
    public void hideFlaot(Activity activity) {

    }

    @Override
    public void showFlaot(Activity activity) {

    }


    @Override
    public boolean isexitbyExitView() {
        return false;
    }

    @Override
    public void setcurrentmCtx(Activity activity) {

    }


    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }


    @Override
    public void onActivityResult(Activity activity, int arg0, int arg1,
                                 Intent arg2) {

    }

    @Override
    public void onReStart(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void sdkRoleInfo(RoleInfos roleInfos) {
        // After the base handling, nothing more is sent for any info type: types 0 to 2 just
        // return early when the server id is null, and other types log a message.
        super.sdkRoleInfo(roleInfos);

        if (roleInfos == null)
            return;

        switch (roleInfos.getInfoType()) {
            case 0:
                if (roleInfos.getServerId() == null){
                    return;
                }

                break;

            case 1:
                if (roleInfos.getServerId() == null){
                    return;
                }

                break;

            case 2:
                if (roleInfos.getServerId() == null){
                    return;
                }

                break;

            default:
                LogUtil.log("The InfoType is null");
                break;
        }
    }

    @Override
    public void showServerList() {
        // A logged-in user is needed for the userId parameter; before onSDKLogin this method only
        // logs and returns.
        if (ghUser == null){
            LogUtil.log("The ghUser is null");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", ghUser.getUserId());
        HYSDK.serverList(mCtx, params);

    }

    @Override
    public void checkServer(String code) {
        // Null or empty codes are rejected first, then a logged-in user is required; only after
        // both checks are userId and serverCode sent.
        if (TextUtils.isEmpty(code)){
            LogUtil.log("The serverCode is null");
            return;
        }
        if (ghUser == null){
            LogUtil.log("The ghUser is null");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", ghUser.getUserId());
        params.put("serverCode", code);
        HYSDK.checkServer(mCtx, params);
    }

    @Override
    public void showUserCenter() {
        HYSDK.memberCenter(mCtx);
    }

    @Override
    public void cs() {
        HYSDK.cs(mCtx);
    }

    @Override
    public void share(String url) {
        ShareFacebookContent shareFacebookContent = new ShareFacebookContent();
        shareFacebookContent.setLinkUrl(url);
        HYSDK.facebookShare(mCtx, shareFacebookContent);
    }

    @Override
    public void getInternationalProductList() {
        HYSDK.getInternationalProductList(mCtx);
    }

    @Override
    public void event(String event, Map<String, Object> params) {
        HYSDK.event((Activity) mCtx, event, params);
    }

    @Override
    public void sdkSwitchUser() {
        // Switching user only reports a logout to the listener; HYSDK is not called.
        getTargetsdkListener().onLogoutSuccess();
    }

    @Override
    public void sdkDestroy() {
        // Undoes the registration made in the constructor before the base teardown; instance is
        // not cleared, so a later getInstance returns this object without registering again.
        HYSDK.removeCallbackReceiver(mCtx, callbackReceiver);
        super.sdkDestroy();
    }
}
