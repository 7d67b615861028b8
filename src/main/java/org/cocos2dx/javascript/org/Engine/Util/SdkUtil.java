/*
 * Bridges the Cocos game engine and a platform SDK reached through LSManager, using only static
 * state. The engine sends a named command with JSON text into visitCmd, which parses the fields
 * and, for most commands, posts the SDK call to the activity's UI thread. The SDK answers through
 * mListener, and each answer goes back to the engine via cmdResult as a command name, a result
 * code string ("0" success, "1" failure) and a message. initAppInstance must run before any other
 * call, since nearly every method dereferences the stored activity. The activity lifecycle methods
 * forward to the SDK only while useSdk is true.
 */
package org.cocos2dx.javascript.org.Engine.Util;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.fenlerio.sdkall.LSManager;
import com.fenlerio.sdkall.entity.CallbackInfo;
import com.fenlerio.sdkall.entity.LSPayInfo;
import com.fenlerio.sdkall.entity.RoleInfos;
import com.fenlerio.sdkall.entity.SdkInitInfo;
import com.fenlerio.sdkall.listener.SDKListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.javascript.Util.GameEngineFactory;
import org.cocos2dx.javascript.Util.cocosCreatorUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK工具类
 */

public class SdkUtil {

    /**
     * Set by initAppInstance and used as the context for SDK calls, the network dialog and the
     * clipboard, and as the target for every runOnUiThread post.
     */
    private static AppActivity _appInstance; //Activity实例
    /**
     * 定义Lua引擎中的各种回调函数id
     */
    private static int luaFunctionId; //初始化
    private static int switchLuaFunctionId = -1; //切换账号
    private static int payLuaFunctionId; //充值
    private static int bindAccountLuaFunctionId; //绑定账号

    private static String appKey = "%{appKey}%"; // 游戏平台分配的 appKey
    private static String appSecret = "%{appSecret}%"; // 游戏平台分配的 appSecret
    private static String privateKey = "%{privateKey}%"; // 游戏平台分配的 privateKey
    private static String confirmText = "confirm";
    private static String cancelText = "cancel";
    private static String quitText = "quit";
    /**
     * 游戏内部需要的变量
     */
    private static int _gameUserID = -1;  // 用户id
    private static int _gameServerID = -1; // 服务器id

    /**
     * When false, initSDK and every lifecycle forwarder return at once; getUseSdk reports it to
     * the engine as the string "true" or "false".
     */
    public static boolean useSdk = true;
    public static String _currentLoginPluginId = "0";

    private static UpdateOnlineTimer _updateOnlineTimer;

    /**
     * Together with _initSdkFlag this tracks initialisation: both false means not started or
     * failed, only the flag set means started and waiting for onInit, both true means done.
     */
    private static boolean _initSdkFinished = false;
    private static boolean _initSdkFlag = false;

    /**
     * 单元测试显示打印
     *
     * @param msg
     */
    public static void print(String msg) {
        System.out.println("======sdkLog=======" + msg);
    }

    /**
     * SDK命令返回回调（外部调用）
     *
     * @param cmd
     * @param resultCode
     * @param message
     */
    public static void cmdRespon(String cmd, String resultCode, final String message) {
        // Logs, then hands the same three values to cmdResult, so each result reaching the engine
        // this way is logged twice.
        print("=============WXB(cmdRespon)============cmd：" + cmd + "     "
                + "============code：" + resultCode + "  " + "========info："
                + message);

        cmdResult(cmd, resultCode, message);

    }

    /**
     * 设置统计回调监听函数id
     * @param listenFunctionid
     */
    public static void registerListenFuncID(int listenFunctionid) {
        print("listenFunctionid=["+listenFunctionid+"]");
        // The numeric id is registered as its decimal string, for example 12 becomes "12".
        GameEngineFactory.getInstance().resigterFunc(String.valueOf(listenFunctionid));
    }

    /**
     * 设置unity的监听函数名和类名
     * @param listenFunctionName
     * @param listenClassName
     */
    public static void registerUnityListenFuncID(String listenFunctionName, String listenClassName) {
        // A JSONException can only come from put, after json is created, so json is not null at
        // the toString call below; a failed put just leaves that key out.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("listenFunctionName", listenFunctionName);
            json.put("listenClassName", listenClassName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameEngineFactory.getInstance().resigterFunc(json.toString());
    }

    /**
     * 设置运营平台原生监听的函数名
     *
     * @param listenFunctionName
     */
    public static void registerListenFunc(String listenFunctionName) {
        print("listenFunction=["+listenFunctionName+"]");
        // Unlike registerListenFuncID, the name goes to cocosCreatorUtil, the same object
        // cmdResult delivers results through.
        cocosCreatorUtil.getInstance().resigterFunc(listenFunctionName);
    }

    /**
     * Cmd调用命令结果返回（供内部调用）
     * @param cmd
     * @param resultCode
     * @param msg
     */
    public static void cmdResult(String cmd, String resultCode, final String msg) {
        print("cmdRespon cmd=["+cmd+"], code=["+resultCode+"], info=["+msg+"]");

        // The stored activity is passed along, so initAppInstance must have run before any result
        // is delivered.
        cocosCreatorUtil.getInstance().CmdResult(_appInstance, cmd, resultCode, msg);

    }

    /**
     * 初始化Activity
     *
     * @param activity
     */

    public static void initAppInstance(AppActivity activity) {
        // Must be called before initSDK or any command; a later call replaces the stored activity.
        _appInstance = activity;
    }

    /**
     * 1.初始化函数
     */
    public static void initSDK(AppActivity activity) {
        //初始化SdkCmd
        Log.d("debug", "AppActivity====>" + _appInstance.toString());
        if (!useSdk)
            return;
        // Only the first call, or the first after a failed init, starts the SDK; a call while init
        // is pending does nothing, and a call after success answers sdkcmd_init with code "0" at
        // once through the else branch.
        if ((!_initSdkFlag)&&(!_initSdkFinished)) {
            // The flag is set before the network check. The dialog cannot be cancelled and both
            // its buttons end the process, so the flag is not cleared on the no-network path.
            _initSdkFlag = true;
            boolean isWiFi = GameDotUtil.isWiFi(_appInstance);
            boolean isMobileData = GameDotUtil.isMobileData(_appInstance);
            // With neither Wi-Fi nor mobile data, a blocking dialog is shown instead and the SDK's
            // init is not called on this path.
            if (!isWiFi && !isMobileData) {
                AlertDialog.Builder network = new AlertDialog.Builder(_appInstance);
                network.setMessage("您當前的網絡不可用，請打開網絡重新登入游戲");
                network.setTitle("提示");
                network.setIcon(android.R.drawable.ic_dialog_info);
                network.setPositiveButton("確認", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = null;
                        // Above API level 10 the public wireless-settings action is used; older
                        // devices get an explicit settings component with ACTION_VIEW.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
                            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        else {
                            intent = new Intent();
                            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                            intent.setComponent(comp);
                            intent.setAction(Intent.ACTION_VIEW);
                        }
                        _appInstance.startActivity(intent);
                        // The process exits right after launching settings, so the game has to be
                        // started again once the network is on.
                        System.exit(0);
                    }
                });
                network.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                });
                network.setCancelable(false);
                network.show();
                return;
            }


            // The outcome arrives asynchronously in mListener.onInit, which sets or clears the two
            // init flags.
            SdkInitInfo sdkInitInfo = new SdkInitInfo();
            sdkInitInfo.setCtx(_appInstance);
            LSManager.getInstace().init(sdkInitInfo, mListener);
            Log.d("debug", "hysdk====>initSDK");
        } else if (_initSdkFinished && _initSdkFlag ){
            cmdResult("sdkcmd_init", String.valueOf(0), "");
        }
    }

    /**
     * 取APK扩展文件信息
     */
    public static String getAPKExpansionFilesInfo() {
        return AppActivity.getAPKExpansionFilesInfo();

    }

    /**
     * 9.取sdkcmd_usesdk命令
     *
     * @return true-使用，false-不使用
     */
    public static String getUseSdk() {
        print("getUseSdk====" + useSdk);
        // Concatenating with an empty string turns the boolean into "true" or "false".
        return "" + useSdk;

    }

    /**
     * 12.设置剪切板
     */
    public static void copyToClipboard(String msg) throws JSONException {
        // Expects JSON such as {"msg":"abc"}; a missing "msg" key throws JSONException to the
        // caller before anything is copied.
        final String strText = new JSONObject(msg).getString("msg");
        final Context context = _appInstance;
        Runnable clipboard = new Runnable() {
            public void run() {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", strText);
                clipboardManager.setPrimaryClip(clip);
            }
        };
        // The clipboard write is posted to the UI thread, so it may happen after this method
        // returns.
        _appInstance.runOnUiThread(clipboard);

    }

    /**
     * 13.取当前unix时间戳
     */
    public static void unixtimestamp(String cmd) {
        // Prints the command followed directly by epoch milliseconds with no separator; nothing is
        // returned to the engine.
        System.out.println(cmd + System.currentTimeMillis());
    }

    //region :游戏引擎系列接口

    /**
     * 当前应用由显示状态转为隐藏状态时调用
     */
    public static void onPause() {
        if (!useSdk)
            return;
        LSManager.getInstace().onPause(_appInstance);

    }

    /**
     * 当前应用重新回到活跃状态时调用
     */
    public static void onResume() {
        if (!useSdk)
            return;
        LSManager.getInstace().onResume(_appInstance);

    }


    /**
     * 退出时调用
     */
    public static void exitGame() {
        if (!useSdk)
            return;
        // The SDK answers through mListener.onExit, where code 0 ends the process.
        LSManager.getInstace().sdkExit();

    }

    /**
     * Activity返回事件处理
     *
     * @param requestCode 请求代码
     * @param resultCode  响应代码
     * @param data        返回数据
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!useSdk)
            return;
        LSManager.getInstace().onActivityResult(_appInstance, requestCode, resultCode, data);

    }

    /**
     * 当前Activity由不可见状态转为可见状态时调用
     */
    public static void onStart() {
        if (!useSdk)
            return;
        LSManager.getInstace().onStart(_appInstance);
    }

    /**
     * 当前Activity由停止状态再次启动时调用,在onStart()方法之前调用
     */
    public static void onRestart() {
        // Only performs the useSdk check; nothing is forwarded to the SDK for a restart.
        if (!useSdk)
            return;

    }

    /**
     * 当前Activity由可见状态转为不可见状态时调用
     */
    public static void onStop() {
        if (!useSdk)
            return;
        LSManager.getInstace().onStop(_appInstance);
    }

    /**
     * Activity销毁前调用
     */
    public static void onDestroy() {
        if (!useSdk)
            return;
        // Destroys the SDK without exiting; onExit's code 0 path calls the same sdkDestroy before
        // killing the process.
        LSManager.getInstace().sdkDestroy();
    }

    public static void onNewIntent(Intent intent) {
        if (!useSdk)
            return;
        LSManager.getInstace().onNewIntent(_appInstance, intent);
    }
//endregion

    /**
     * 2.cocos引擎通过cmd传入命令
     */
    public static void visitCmd(String cmd, String msg) throws JSONException {
        Log.d("debug", "hysdk>>>>>>cmd====>" + cmd + "info====>" + msg);
        // Unknown commands are logged and ignored with no result sent back. The three analytics
        // commands share sdkRoleInfo and differ only in roleType: 0 register, 1 login, 2 level-up.
        switch (cmd) {
            case "sdkcmd_init":
                initSDK(_appInstance);
                break;
            case "sdkcmd_login":
                Login();
                break;
            case "sdkcmd_pay":
                pay(msg);
                break;
            case "sdkcmd_register_analytics":
                sdkRoleInfo(msg, 0);
                break;
            case "sdkcmd_login_analytics":
                sdkRoleInfo(msg, 1);
                break;
            case "sdkcmd_uplevel_analytics":
                sdkRoleInfo(msg, 2);
                break;
            case "hy_sdk_cmd_user_center"://用戶中心
                showUserCenter();
                break;
            case "sdkcmd_share":
                share(msg);
                break;
            case "hy_sdk_cmd_check_server":
                checkServer(msg);
                break;
            case "hy_sdk_cmd_int_product_lst":
                getInternationalProductList();
                break;
            case "hy_sdk_cs"://客服中心
                cs();
                break;
            case "hy_sdk_cmd_custom_event"://自定义埋点事件
                customEvent(msg);
                break;
            default:
                Log.d("debug", "hysdk>>>>>>cmd not found =====>" + cmd);
                break;
        }
    }

    //region  SDK对接代码
    /**
     * SDK回调监听
     */
    public static SDKListener mListener = new SDKListener() {
        // Called by the SDK after LSManager.init: code 0 marks initialisation finished and reports
        // "0"; any other code clears both flags, so a later sdkcmd_init starts again, and reports
        // "1".
        @Override
        public void onInit(int code) {
            switch (code) {
                case 0:
                    Log.d("debug", "hysdk====>Init Suc!!!");
                    _initSdkFinished = true;
                    cmdResult("sdkcmd_init", String.valueOf(0), "");
                    break;
                default:
                    Log.e("debug", "hysdk====>Init failed!!!");
                    _initSdkFlag = false;
                    _initSdkFinished = false;
                    cmdResult("sdkcmd_init", String.valueOf(1), "");
                    break;
            }

        }

        @Override
        public void onLogin(Object data, int code) {
            switch (code) {
                case 0:
                    Log.d("debug", "hysdk====>Login Suc");
                    // data is cast to CallbackInfo only when code is 0, so the SDK must pass that
                    // type on success.
                    CallbackInfo callbackInfo = (CallbackInfo) data;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("statusCode", callbackInfo.statusCode);
                        jsonObject.put("userId", callbackInfo.user_id);
                        jsonObject.put("nickName", callbackInfo.user_name);
                        jsonObject.put("platform_id", callbackInfo.platform_id);
                        jsonObject.put("timestamp", callbackInfo.timestamp);
                        jsonObject.put("sign", callbackInfo.sign);
                        jsonObject.put("desc", callbackInfo.desc);
                        jsonObject.put("code", callbackInfo.code);
                        jsonObject.put("platformUsername", callbackInfo.platformUsername);
                        jsonObject.put("token",callbackInfo.token);
                        jsonObject.put("is_reg",callbackInfo.is_reg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The message carries the JSON built above, such as
                    // {"statusCode":...,"userId":...,"token":...}; the failure branch sends code
                    // "1" with an empty message.
                    cmdResult("sdkcmd_login", String.valueOf(0), jsonObject.toString());
                    break;
                default:
                    Log.e("debug", "hysdk====>Login failed!!!!");
                    cmdResult("sdkcmd_login", String.valueOf(1), "");
                    break;
            }
        }

        @Override
        public void onLogout(int code) {
            switch (code) {
                case 0:
                    Log.d("debug", "hysdk====>Logout Suc");
                    cmdResult("sdkcmd_logout", String.valueOf(0), "");
                    break;
                // Unlike init, login and pay, a failed logout sends no result, so the engine only
                // sees code "0" for sdkcmd_logout; check-server and share below behave the same
                // way.
                default:
                    Log.e("debug", "hysdk====>Logout failed!!!");
                    break;
            }
        }

        @Override
        public void onPay(int code) {
            switch (code) {
                case 0:
                    Log.d("debug", "hysdk====>Pay Suc");
                    cmdResult("sdkcmd_pay", String.valueOf(0), "");
                    break;
                default:
                    Log.e("debug", "hysdk====>Pay Failed!!!");
                    cmdResult("sdkcmd_pay", String.valueOf(1), "");
                    break;
            }

        }

        @Override
        public void onCheckServer(Object data, int code) {
            switch (code) {
                case 0:
                    Log.d("debug", "hysdk====>Check Server Suc");
                    cmdResult("hy_sdk_cmd_check_server", String.valueOf(0), "");
                    break;
                default:
                    Log.e("debug", "hysdk====>Check Server Failed!!!!");
                    break;
            }
        }

        @Override
        public void onInternationalProductList(String list) {
            // A null list counts as failure and is only logged; a non-null list is forwarded
            // unchanged as the message.
            if (list != null) {
                Log.d("debug", "hysdk====>GetProductList Suc");
                cmdResult("hy_sdk_cmd_int_product_lst", String.valueOf(0), list);
            } else {
                Log.e("debug", "hysdk====>GetProductList Failed!!!");
            }

        }

        @Override
        public void onShare(int code) {
            switch (code) {
                case 0:
                    cmdResult("sdkcmd_share", String.valueOf(0), "");
                    Log.d("debug", "hysdk====>Share Suc");
                    break;
                default:
                    Log.e("debug", "hysdk====>Share Failed");
                    break;
            }

        }

        @Override
        public void onExit(int code) {
            // Code 0 tears down the SDK and kills the current process; code 1 and any other code
            // leave the game running.
            switch (code) {
                case 0:
                    LSManager.getInstace().sdkDestroy();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    break;
                case 1:

                    break;
            }
        }
    };

    /**
     * Login
     */
    public static void Login() {
        // The SDK login is posted to the UI thread; its outcome comes back through
        // mListener.onLogin.
        Runnable runnable = new Runnable() {
            @Override

            public void run() {
                LSManager.getInstace().login();
            }
        };
        _appInstance.runOnUiThread(runnable);
    }

    /**
     * 上报角色信息
     */
    public static void sdkRoleInfo(String msg, int roleType) {
        // All seven keys are read with getString, so a message missing any of them throws, is
        // caught below, and nothing is reported to the SDK or the engine.
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String gameUserName = jsonObject.getString("gameUserName");
            String gameUserId = jsonObject.getString("gameUserId");
            String roleLevel = jsonObject.getString("roleLevel");
            String serverName = jsonObject.getString("serverName");
            String serverId = jsonObject.getString("serverId");
            String registerTime = jsonObject.getString("registerTime");
            String guild_name = jsonObject.getString("guild_name");

            final  RoleInfos roleInfos = new RoleInfos();
            roleInfos.setInfoType(roleType);
            roleInfos.setRoleName(gameUserName);
            roleInfos.setRoleId(gameUserId);
            roleInfos.setRoleLevel(roleLevel);
            roleInfos.setServerName(serverName);
            roleInfos.setServerId(serverId);
            roleInfos.setCreateRoleTime(registerTime);
            // The level-up time, VIP level and balance are fixed at "", "0" and "0" whatever the
            // roleType.
            roleInfos.setRoleUpLevelTime("");
            roleInfos.setPartyName(guild_name);
            roleInfos.setVip("0");
            roleInfos.setBalance("0");

            // roleInfos is final so the posted runnable can capture it; the SDK call runs later on
            // the UI thread.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    LSManager.getInstace().sdkRoleInfo(roleInfos);
                }
            };
            _appInstance.runOnUiThread(runnable);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查服务器
     */
    public static void checkServer(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // Expects {"serverId":"..."}; the outcome arrives in onCheckServer.
            final String serverId = jsonObject.getString("serverId");
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    LSManager.getInstace().checkServer(serverId);
                }
            };
            _appInstance.runOnUiThread(runnable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示用户中心
     */
    public static void showUserCenter() {
        Runnable runnable = new Runnable() {
            @Override

            public void run() {
                LSManager.getInstace().showUserCenter();
            }
        };
        _appInstance.runOnUiThread(runnable);
    }

    /**
     * 调用SDK支付
     */
    public static void pay(String msg) {

        try {
            JSONObject jsonObject = new JSONObject(msg);
            // Only productId is read from the payment message and set on LSPayInfo; the outcome
            // arrives in onPay as "0" or "1".
            String productId = jsonObject.getString("productId");
            final  LSPayInfo lsPayInfo = new LSPayInfo();
            lsPayInfo.setProductId(productId);
            Runnable runnable = new Runnable() {
                @Override

                public void run() {
                    LSManager.getInstace().pay(lsPayInfo);
                }
            };
            _appInstance.runOnUiThread(runnable);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * 显示客服中心
     */
    public static void cs() {

        Runnable runnable = new Runnable() {
            @Override

            public void run() {
                LSManager.getInstace().cs();
            }
        };
        _appInstance.runOnUiThread(runnable);
    }

    /**
     * 分享链接
     */
    public static void share(String msg) {

        try {
            JSONObject jsonObject = new JSONObject(msg);
            // The link is read from the "shareLink" key; success comes back through onShare.
            final String url = jsonObject.getString("shareLink");
            Runnable runnable = new Runnable() {
                @Override

                public void run() {
                    LSManager.getInstace().share(url);
                }
            };
            _appInstance.runOnUiThread(runnable);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public static void openURL(String url) {

    }

    public static void downloadNewPackage(String msg) {

    }


    /**
     * 显示国际计费列表
     */
    public static void getInternationalProductList() {
        // The list itself comes back as a string in onInternationalProductList, not from this
        // call.
        Runnable runnable = new Runnable() {
            @Override

            public void run() {
                LSManager.getInstace().getInternationalProductList();
            }
        };
        _appInstance.runOnUiThread(runnable);
    }

    public static void customEvent(String msg) {
        try {
            // "value" must hold a JSON object encoded as a string, so it is parsed a second time:
            // {"key":"k","value":"{\"a\":1}"} yields event k with params {a="1"}, since getString
            // turns each value into text.
            JSONObject jsonObject = new JSONObject(msg);
            String key = jsonObject.getString("key");
            String values = jsonObject.getString("value");
            JSONObject jsonValues = new JSONObject(values);
            Iterator iterator= jsonValues.keys();
           Map params= new HashMap();
            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                String value = jsonValues.getString(name);
                params.put(name,value);

            }
            // Unlike the other SDK calls here, this one runs on the calling thread instead of
            // being posted to the UI thread.
            LSManager.getInstace().event(key,params);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    //endregion

}
