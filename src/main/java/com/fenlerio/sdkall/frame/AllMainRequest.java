/*
 * An abstract base class that connects a game to a platform-specific SDK and to the SDK's own
 * server. The game calls init, login, pay, sdkRoleInfo, logout and sdkExit. Server work goes
 * through the shared IGetDataImpl, and its responses come back through loadData, which switches on
 * a request code. Work specific to the third-party SDK is delegated to the abstract doThird*
 * hooks. Subclasses report back through thirdSdkListener, which updates the shared flags isInit
 * and isLogin and forwards each result to the game's SDKListener, mostly on the UI thread. Init
 * has to succeed before login, and login before pay. The context is cast to Activity throughout.
 * The class also runs a role heartbeat timer, a version check and an APK download with progress
 * dialogs.
 */
package com.fenlerio.sdkall.frame;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerio.sdkall.constants.Constants;
import com.fenlerio.sdkall.dialog.SDKDialog;
import com.fenlerio.sdkall.download.net.DownloadProgressListener;
import com.fenlerio.sdkall.download.net.FileDownloader;
import com.fenlerio.sdkall.entity.Args;
import com.fenlerio.sdkall.entity.CallbackInfo;
import com.fenlerio.sdkall.entity.ChargeData;
import com.fenlerio.sdkall.entity.ChargeResult;
import com.fenlerio.sdkall.entity.LSGameRoleInfo;
import com.fenlerio.sdkall.entity.LSPayInfo;
import com.fenlerio.sdkall.entity.LSPlatform;
import com.fenlerio.sdkall.entity.PayResult;
import com.fenlerio.sdkall.entity.RegData;
import com.fenlerio.sdkall.entity.RoleInfos;
import com.fenlerio.sdkall.entity.SdkInitInfo;
import com.fenlerio.sdkall.entity.Session;
import com.fenlerio.sdkall.http.network.NetworkImpl;
import com.fenlerio.sdkall.interfaces.ISdkInterface;
import com.fenlerio.sdkall.listener.OnThirdSdkListener;
import com.fenlerio.sdkall.listener.SDKListener;
import com.fenlerio.sdkall.request.Api;
import com.fenlerio.sdkall.response.PayResponse;
import com.fenlerio.sdkall.response.Response;
import com.fenlerio.sdkall.response.SignInfoResponse;
import com.fenlerio.sdkall.utils.ApkDownloader;
import com.fenlerio.sdkall.utils.BeanUtils;
import com.fenlerio.sdkall.utils.BitmapCache;
import com.fenlerio.sdkall.utils.DimensionUtil;
import com.fenlerio.sdkall.utils.LogUtil;
import com.fenlerio.sdkall.utils.SDKLog;
import com.fenlerio.sdkall.utils.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements ISdkInterface, so the loadData and loadEmptyData overrides below are where responses
 * to requests made through iGetDataImpl are handled.
 */
public abstract class AllMainRequest implements ISdkInterface{
	/**
	 * Every UI call casts this to Activity, so it must always hold an Activity; setcurrentmCtx,
	 * handlerToolFloat and the lifecycle callbacks replace it with the current one.
	 */
	protected Context mCtx;
	/**
	 * Assigned only by a successful init call and set to null by sdkDestroy; almost every result
	 * path dereferences it, so init must have received a non-null listener first.
	 */
	SDKListener mSDKListener;
	/**
	 * SDK登录信息
	 */
	public static String mAppid;
	public static String douId = "";
	public static String loginRoleId = "";
	public static String roleTokenId = "";
	 /**
	  * Holds the order passed to the latest showPayview call; onLogoutSuccess and sdkDestroy reset
	  * it to null.
	  */
	 ChargeResult mChargeResult;
	public  Args arg;
	MyProgressDialog downloadProgressDialog;
	ApkDownloader httpDownloader;
	/**
	 * Static, so it is shared by every instance. checkGameUpdate sets it when the server version
	 * is newer, which stops loadData case 1 from continuing init and makes login return silently.
	 * Only the download-complete branch of UIHandler clears it.
	 */
	public static boolean updating = false;
	
	
	public static final String TAG = "AllMainRequest";
	/**
	 * Message codes used by UIHandler: PROCESSING carries a downloaded size and FAILURE reports an
	 * exception in DownloadTask.
	 */
	private static final int PROCESSING = 1;
	private static final int FAILURE = -1;
	SdkInitInfo sdkInitInfo;
	/**
	 * The last role info passed to sdkRoleInfo; requestOrderId reads its server id, and
	 * role-report retries resend it.
	 */
	RoleInfos sdkgameinfo;
	/**
	 * Saved by requestOrderId so that loadData case 5 can resume the same payment once the order
	 * arrives.
	 */
	LSPayInfo backPayInfo;
	String oaid;

	/**
	 * Shared instance from GetDataImpl.getIntance, used for every server request in this class;
	 * sdkDestroy calls recyle on it.
	 */
	private IGetDataImpl iGetDataImpl;

	/**
	 * 平台信息
	 */
	LSPlatform mplatformInfo = new LSPlatform();
	/**
	 * CP回调信息
	 */
	CallbackInfo callbackInfo = new CallbackInfo();

	/**
	 * 用户信息
	 */
	Session msession;
	/**
	 * Set only by thirdSdkListener's init callbacks and cleared by sdkDestroy; login refuses to
	 * run while it is false.
	 */
	private boolean isInit;
	private SDKDialog mSdkDialog;
	private boolean isLandScape;
	/**
	 * Set by either login path and cleared by logout or exit success and by sdkDestroy; logout and
	 * pay check it first.
	 */
	private boolean isLogin;
	/**
	 * Single heartbeat timer; onlineTime cancels the previous one before scheduling, so at most
	 * one runs at a time.
	 */
	private Timer timer;
	/**
	 * The default true is always replaced in the constructor by the game_splash metadata flag; it
	 * selects between immediate and deferred third-party init.
	 */
	private boolean isshowsplashFrist = true;
	/**
	 * Counts consecutive failures of role or online reports, starting from 1; loadData case 4
	 * restarts the game once it passes 3.
	 */
	private int roleTime = 1;
	/**
	 * Created on the DownloadTask worker thread and read by UIHandler for the total size and the
	 * finished file.
	 */
	private FileDownloader loader;

	/**
	 * Must run on a thread with a Looper, because the field initialisers create Handlers.
	 * getSDKVersionName is called here, before any subclass constructor body has run, so an
	 * implementation must not rely on subclass instance fields.
	 */
	public AllMainRequest(Context ctx) {
		mCtx = ctx;
		Log.e(TAG,"----------------------- AllMainRequest construtor -------------------------");
		iGetDataImpl = GetDataImpl.getIntance(mCtx);
		// Orientation is sampled once at construction time and not updated afterwards.
		isLandScape = mCtx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		mSdkDialog = new SDKDialog(mCtx);
		printSDKVersion(getSDKVersionName());
		GetDataImpl.getIntance(mCtx).setPlatFromVersion(getSDKVersionName());
             
		isshowsplashFrist = Utils.getbooleanMeTaData(mCtx, "game_splash");
		LogUtil.log(" mCtx 1--->>" + mCtx);
	}

	private void printSDKVersion(String sdk_version_name) {
		LogUtil.log("--------->sdk_version_name=" + sdk_version_name);
	}

	/**
	 * Subclass hooks for the real SDK. In every call shown here the listener passed is
	 * thirdSdkListener, and the result has to be reported through it for the game to be notified.
	 */
	public abstract void doThirdLogin(OnThirdSdkListener thirdSdkListener);

	public abstract void doThirdPay(LSPayInfo payInfo, ChargeResult mChargeResult, OnThirdSdkListener thirdSdkListener);

	public abstract void doThirdInit(OnThirdSdkListener thirdSdkListener);

	public abstract void doThirdExit(OnThirdSdkListener thirdSdkListener);

	public abstract void doThirdLogout(OnThirdSdkListener thirdSdkListeners);

	public abstract void doThirdNewRole(RoleInfos roleInfos);

	public abstract void doThirdSaveRole(RoleInfos roleInfos);

	public abstract void showFlaot(Activity currentmCtx);

	public abstract void hideFlaot(Activity currentmCtx);

	public abstract String getSDKVersionName();

	public abstract String getTargetPlatgormId();

	/**
	 * When true, sdkExit calls doThirdExit directly; when false, it first shows its own
	 * confirmation dialog.
	 */
	public abstract boolean isexitbyExitView();

	/**
	 * Hook called at the start of every init call, including repeated ones.
	 */
	public void sdkOncreate() {

	}

	/**
	 * 初始化接口
	 */

	@Override
	public void init(SdkInitInfo sdkInitInfo, SDKListener mSDKListener) {
		// A repeat call after a successful init only reruns doThirdInit and reports to the
		// listener stored by the first call; the new arguments are ignored. A first call needs a
		// non-null listener and a network connection, then fetches platform info from the server;
		// both splash modes make that request.
		sdkOncreate();
		LogUtil.log(" mCtx 2--->>" + mCtx);
		if (isInit) {
			doThirdInit(thirdSdkListener);
			return;
		}
		Log.e(TAG,"----------------------- AllMainRequest init -------------------------");
		// A null listener returns before anything is stored, so no later callback has a listener
		// to call.
		if (mSDKListener == null) {
			LogUtil.log("OnSDKListener is null");
			return;
		}
		this.sdkInitInfo = sdkInitInfo;
		this.mSDKListener = mSDKListener;
		// With no network, only a toast is shown; the listener gets no onInit callback.
		if (!NetworkImpl.isNetworkConnected(mCtx)) {
			Toast.makeText(mCtx, "网络不可用", Toast.LENGTH_SHORT).show();
			return;
		}
		LogUtil.log("isshowsplashFrist===>>" + isshowsplashFrist);
		// In splash mode dotargetSDKInit runs straight after the request is posted. At that point
		// isGetInitSuccess is usually still false, so it only shows the loading dialog, and
		// loadData case 1 calls it again once the server answers.
		if (isshowsplashFrist) {
			getPlatfromInfo(mSDKListener);
			if (!isshowedSplash) {
				LogUtil.log("============== showSplash() =============");
				showSplash();
			} else {
				LogUtil.log("============== isshowedSplash  显示过了闪屏页面=============");
			}
		} else {
			getPlatfromInfo(mSDKListener);
		}

	}

	private boolean isshowedSplash;
	private boolean isshowingSplash;
	private boolean isGetInitSuccess;

	/**
	 * 获取PlatfromInfo
	 * 
	 * @param mSDKListener
	 */
	public void getPlatfromInfo(final SDKListener mSDKListener) {
		// The metadata value "-1" makes this method throw NullPointerException, so the manifest
		// must define com_sdk_version before init can proceed.
		String sdk_version_name = Utils.getNOXMeTaData(mCtx, "com_sdk_version");
		SDKLog.p("sdk_version", sdk_version_name);
		if ("-1".equals(sdk_version_name)) {
			throw new NullPointerException("未在配置文件中配置com_sdk_version");
		}
		String packageName = mCtx.getPackageName();
		// A fresh LSPlatform is sent to the server; mplatformInfo is not touched here.
		final LSPlatform platformInfo = new LSPlatform();
		// The "" prefix turns a missing value into the text "null" rather than a null reference.
		platformInfo.appKey = "" + Utils.getMeTaData(mCtx, "ls_appkey");
		platformInfo.appname = getApplicationName();

		try {
			platformInfo.curGameVersionCode = String.valueOf(mCtx.getPackageManager().getPackageInfo(packageName, 0).versionCode);
			platformInfo.curGameVersionName = mCtx.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			platformInfo.curGameVersionCode = "";
			platformInfo.curGameVersionName = "";
			e.printStackTrace();
		}

		// The dialog is skipped while the Activity is finishing; the request is still made.
		if (!((Activity) mCtx).isFinishing()) {
			showDialog("初始化...");
		}
		SDKLog.d("begin to get PlatformInfo from SdkServe");

		// Reports -11 to the listener, the same code loadData case 1 uses when the server answers
		// with a failure.
		if (!NetworkImpl.isNetworkConnected(mCtx)) {
			SDKLog.e("No network ");
			Toast.makeText(mCtx, "无法连接网络,请检查网络情况!", Toast.LENGTH_SHORT).show();
			hideDialog();
			mSDKListener.onInit(-11);
		} else {
			((Activity) mCtx).runOnUiThread(new Runnable() {
				public void run() {
					iGetDataImpl.getPlatformInfofromSdkServe(platformInfo);
				}
			});
		}
	}

	/**
	 * 网络请求回调
	 */
	@Override
	public void loadEmptyData(int what, Response response) {
		// Whatever the request code, only the dialog is hidden and the code is logged; the
		// listener gets no callback, so a game waiting on onInit or onLogin is not told about this
		// outcome.
		switch (what) {
		default:
			hideDialog();
			LogUtil.log("loadEmptyData erro msg--->>" + response.getCode());
			break;
		}
	}

	@Override
	public void loadData(int what, Response response) {
		  // Each case branches on response.getCode(); only the value 1 counts as success. Cases 1,
		  // 3 and 5 hide the loading dialog, while cases 4, 6 and 8 are background reports that
		  // never touch it.
		  LogUtil.log("response code:" + response.getCode() + " | msg:" + response.getMsg() + " | what:" + what);
		switch (what) {
		// Platform-info result. For example, code 1 with updating false marks isGetInitSuccess and
		// calls dotargetSDKInit, which in splash mode now posts doThirdInit. Any other code
		// reports -11.
		case 1:
			hideDialog();
			LogUtil.log("------------ init 1---------------" + response.getCode());
			if (response.getCode() == 1) {
				isGetInitSuccess = true;
				// When an update is pending, init stops here and no onInit callback is sent.
				if (updating) {
					return;
				}
				dotargetSDKInit();
			} else {
				SDKLog.d("get PlatformInfo fail beacuse network");
				mSDKListener.onInit(-11);
			}

			break;
			//登录成功
		case 3:
			hideDialog();
			SignInfoResponse signInfoResponse = (SignInfoResponse) response;
			if (signInfoResponse != null) {
				LogUtil.log("------------1---------------");
				msession = signInfoResponse.getData();
			}
			// When the response carries no session and none was stored before, this returns with
			// no callback. A session from an earlier login is reused instead.
			if (msession == null) {
				LogUtil.log("------ msession is null ------");
				return;
			}
			if (response.getCode() == 1) {
				GetDataImpl.mSession = msession;
				SDKLog.d("登录成功  获取签名信息 = " + msession.sign + " , 时间戳 = " + msession.loginTime);

				callbackInfo.desc = "登录成功";
				// Timestamp and sign are only overwritten when present, so values from an earlier
				// login can remain in callbackInfo.
				if (msession.loginTime != null) {
					callbackInfo.timestamp = msession.loginTime + "";
				}
				if (msession.sign != null) {
					callbackInfo.sign = msession.sign + "";
				}
				callbackInfo.statusCode = 0;
				callbackInfo.user_id = msession.platformUserId;
				LogUtil.log("------------2---------------");
				isLogin = true;
				((Activity) mCtx).runOnUiThread(new Runnable() {
					public void run() {
						LogUtil.log("------------3---------------");
						mSDKListener.onLogin(callbackInfo, 0);
						showFlaot((Activity) mCtx);
						afterLoginSuccess();
					}
				});
				System.out.println("---------------获取用户信息成功！----------------");
			} else {
				hideDialog();
				((Activity) mCtx).runOnUiThread(new Runnable() {
					public void run() {
						LogUtil.log("------------4---------------");
						mSDKListener.onLogin(null, -25);
					}
				});
			}

			break;

		// Order result. A missing payload, a code other than 1, or a missing order_number all
		// report -34. Otherwise showPayview runs again with the pay info saved by requestOrderId
		// and this ChargeResult, so doThirdPay receives a non-null order the second time.
		case 5:
			hideDialog();
			PayResponse chargeResponse = (PayResponse) response;
			if (chargeResponse.getData() == null) {
				SDKLog.d("get orderId Fail");
				LogUtil.log("------------1---------------");
				mSDKListener.onPay(-34);
			} else if (response.getCode() != 1) {
				SDKLog.d("get orderId Fail");
				LogUtil.log("------------2---------------");
				LogUtil.log("pay erro msg--->>" + response.getMsg());
				mSDKListener.onPay(-34);
			} else {
				ChargeResult chargeResult = chargeResponse.getData();
				LogUtil.log("chargeResult--->>>" + chargeResult.toString());

				if (chargeResult.order_number == null) {
					LogUtil.log("------------3---------------");
					mSDKListener.onPay(-34);
				} else {
					SDKLog.d("get orderId success");
					showPayview(backPayInfo, chargeResult);
				}
			}

			break;

			// Registration report result; it is only logged.
			case 8:
				if (response.getCode() == 1) {
					LogUtil.log("------------ 注册上报成功 -------------");
				} else {
					LogUtil.log("------------ 注册上报失败 -------------");
				}

				break;
		// Role report result. Success resets the counter. Each failure increments roleTime and
		// resends the last role info at once, using the current static Api.ROLE_INFO path. On the
		// third consecutive failure roleTime reaches 4 and a restart is also posted to the UI
		// thread.
		case 4:
			if (response.getCode() == 1) {
				LogUtil.log("------------角色信息上报ok---------------");
				roleTime = 1;
			} else {
				LogUtil.log("------------角色信息上报fail---------------");
				roleTime++;
				upRoleInfo(sdkgameinfo, mplatformInfo);
				if (roleTime <= 3) { 
				} else {
					((Activity) mCtx).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							restartGame("信息错误，正在从新启动游戏！", 1500);
						}
					});
				}
			}
			break;
		// Online heartbeat result; success also resets the shared roleTime counter, so it clears
		// earlier role-report failures.
		case 6:
			if (response.getCode() == 1) {
				LogUtil.log("------------在线上报ok---------------");
				roleTime = 1;
			} else {
				LogUtil.log("------------在线上报fail---------------");
			}
			break;
			
		default:
			break;
		}
	}

	/**
	 * No splash screen is drawn here; this just moves on to dotargetSDKInit.
	 */
	private void showSplash() {
		dotargetSDKInit();
	}

    // 闪屏页退出后，开始走初始化流程
	private void dotargetSDKInit() {
		// Without splash mode, the third-party SDK is initialised immediately on the calling
		// thread. In splash mode it waits for the server: once isGetInitSuccess is true it posts
		// doThirdInit to the UI thread; until then it only shows the loading dialog. Both splash
		// branches also require isshowingSplash to be false.
		LogUtil.log("isshowsplashFrist 2-->>" + isshowsplashFrist + " | isGetInitSuccess-->" + isGetInitSuccess);
		if (!isshowsplashFrist) {
			LogUtil.log("-----------------begin to init targetSdk 1----------------");
			// targetSDK初始化
			hideDialog();
			doThirdInit(thirdSdkListener);
		} else {
			if (isGetInitSuccess && !isshowingSplash) {
				((Activity) mCtx).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LogUtil.log("-----------------begin to init targetSdk 2----------------");
						hideDialog();
						// targetSDK初始化
						doThirdInit(thirdSdkListener);

					}
				});

			} else if (!isGetInitSuccess && !isshowingSplash) {
				LogUtil.log("-----------------TEXT_LOADING_INIT_BEGIN----------------");
				Constants.getInstance();
				showDialog("初始化...");
			}

		}
	}

	/**
	 * Later casts, dialogs and toasts use this Activity.
	 */
	public void setcurrentmCtx(Activity mCtx) {
		this.mCtx = mCtx;
	}

	/**
	 * Forwards the registration data to the server; the result arrives in loadData case 8 and is
	 * only logged.
	 */
	public void regSuccess(RegData regData) {
		this.iGetDataImpl.submitRegData2Server(regData);
	}

	/**
	 * Checks run in order: network, then init, then a pending update. A missing init reports -21
	 * with a message, while a pending update returns with no callback.
	 */
	public void login() {
		LogUtil.log("AllMainRequest: game call sdkLogin()");
		/**
		 * 有网络
		 */
		if (!NetworkImpl.isNetworkConnected(mCtx)) {
			Toast.makeText(mCtx, "网络不可用", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!isInit) {
			LogUtil.log("-------------- sdk is not init --------------" + isInit);
			mSDKListener.onLogin("登录失败", -21);
			return;
		}
		if (updating) {
			LogUtil.log("-------------- sdk is need update --------------");
			return;
		}
		doThirdLogin(thirdSdkListener);
	}

	/**
	 * Stores the arguments and sends them with mplatformInfo for verification; the verifying
	 * dialog stays up until some path calls hideDialog.
	 */
	public void checkTokenByServer(Args arg) {
		this.arg = arg;
		showDialog("驗證中...");
		iGetDataImpl.submitArgs2Server(arg,mplatformInfo);
	}

	/**
	 * Same as checkTokenByServer, but without platform info.
	 */
	public void submitHuaWeiLoginData2Server(Args arg){
		this.arg = arg;
		showDialog("驗證中...");
		iGetDataImpl.submitHuaWeiLoginData2Server(arg);
	}

	/**
	 * When not logged in, -1 is reported directly and the subclass hook is skipped.
	 */
	public void logout() {
		Log.d(TAG,"BaseMainRequest : game call sdkLogout()");
		if (!isLogin) {
			SDKLog.d("is not login");
			mSDKListener.onLogout(-1);
			return;
		}
		doThirdLogout(thirdSdkListener);

	}

	/**
	 * Also rebinds mCtx to the given Activity, so every pay and lifecycle call that toggles the
	 * float updates the context as well.
	 */
	public void handlerToolFloat(Activity mCtx, boolean show) {
		this.mCtx = mCtx;
		if (show) {
			showFlaot(mCtx);
		} else {
			hideFlaot(mCtx);
		}
	}

	/**
	 * 充值
	 */
	public void pay(LSPayInfo payInfo) {
		// Validates in order: network, non-empty product id (else -31), logged in (else -33). The
		// float is hidden before the last two checks, so it stays hidden until a pay result or
		// onResume shows it again. On success doThirdPay gets a null ChargeResult.
		if (!NetworkImpl.isNetworkConnected(mCtx)) {
			Toast.makeText(mCtx, "网络不可用", Toast.LENGTH_SHORT).show();
			return;
		}
		handlerToolFloat((Activity) mCtx, false);
		if (TextUtils.isEmpty(payInfo.getProductId())) {
			Log.d("PaySdk", "提交的订单参数不足 必须参数没有找到");
			SDKLog.p("payInfo  ", " " + payInfo.toString());
			mSDKListener.onPay(-31);
			return;
		}

		SDKLog.p("mCtx  ", " " + ((Activity) mCtx).getLocalClassName());
		SDKLog.p("payInfo  ", " " + payInfo.toString());

		if (!isLogin) {
			LogUtil.log("--------- no login -----------");
			mSDKListener.onPay(-33);
			return;
		}
		LogUtil.log("--------- showPayview start -----------");
		showPayview(payInfo, null);
	}

	/**
	 * Protected helper for subclasses that need a server order. It saves payInfo for loadData case
	 * 5, and the quantity is always "1".
	 */
	protected void requestOrderId(LSPayInfo payInfo) {
		this.backPayInfo = payInfo;
		ChargeData chargeData = new ChargeData();
		chargeData.callBackInfo = payInfo.getCallBackStr();
		chargeData.money = payInfo.getMoney();
		chargeData.roleId = payInfo.getRoleId();
		chargeData.number = "1";
		chargeData.roleName = payInfo.getRoleName();
		chargeData.googName = payInfo.getProductName();
		chargeData.productId = payInfo.getProductId();
		chargeData.cpOrderId = payInfo.getCpOrderId();
		chargeData.callBackInfo = payInfo.getCallBackStr();

		// serverId is filled in only when sdkgameinfo is set, meaning the game reported a role
		// first.
		try {
			if (sdkgameinfo != null) {
				chargeData.serverId = sdkgameinfo.getServerId();
			}
		} catch (Exception e) {
			LogUtil.log("--------- pay serverid is null -----------");
			e.printStackTrace();
		}
		LogUtil.log("--------- requestOrderId 1 -----------");

		// loadData case 5 hides this dialog when the order response arrives.
		showDialog("加載中...");
		SDKLog.d("begin to get orderID");
		iGetDataImpl.getOrderIdfromSdkServe(mplatformInfo, chargeData);
	}

	/**
	 * Records the order, which is null on the first call from pay, hides the float, and hands
	 * everything to the subclass.
	 */
	public void showPayview(LSPayInfo payInfo, ChargeResult chargeResult) {
		this.mChargeResult = chargeResult;
		LogUtil.log("--------- showPayview start -----------");
		handlerToolFloat((Activity) mCtx, false);
		doThirdPay(payInfo, chargeResult, thirdSdkListener);
	}

	/**
	 * Unless the subclass exits through its own view, a non-cancelable dialog asks the player to
	 * confirm. "是" calls doThirdExit and "否" reports -37.
	 */
	public void sdkExit() {
		Log.e(TAG,"AllMainRequest : game call sdkExit()");
		/**
		 * 只有厂商提供出口SDK才能不显示接入游戏的退出界面
		 */
		if (this.isexitbyExitView()) {
			doThirdExit(thirdSdkListener);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
			builder.setMessage("您是否確定退出遊戲？");
			builder.setTitle("溫馨提示");
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					AllMainRequest.this.doThirdExit(AllMainRequest.this.thirdSdkListener);
				}
			});
			builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					AllMainRequest.this.mSDKListener.onExit(-37);
				}
			});
			AlertDialog dialog = builder.create();
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * Resets the login and init flags and releases the listener, dialog, heartbeat timer and data
	 * helper. mplatformInfo becomes null and init does not rebuild it; setPlatformInfo is the only
	 * shown way to set it again. The static fields and GetDataImpl.mSession are left unchanged.
	 */
	public void sdkDestroy() {
		SDKLog.d("进行sdkDestroy");
		isInit = false;
		isLogin = false;
		mSDKListener = null;
		mplatformInfo = null;
		if (mSdkDialog != null && mSdkDialog.isShowing()) {
			mSdkDialog.dismiss();
			mSdkDialog.cancel();
		}
		mSdkDialog = null;
		if (timer != null) {
			timer.cancel();
		}
		if (iGetDataImpl != null) {
			iGetDataImpl.recyle();
		}
		mChargeResult = null;
	}

	@Override
	public void onStart(Activity currentmCtx) {

	}

	@Override
	public void sdkRoleInfo(RoleInfos sdkgameinfo) {
		// A null argument is ignored. Info type 0 sets the create-role report path, reports, and
		// calls doThirdNewRole. Type 1 sets the login report path, reports, calls doThirdSaveRole
		// and starts the online heartbeat. Any other type is only stored. Api.ROLE_INFO is static,
		// so loadData's retries use whichever path was set last.
		Log.d(TAG,"AllMainRequest : game call sendRoleInfo()");
		if (sdkgameinfo != null) {
			SDKLog.d("gameinfo Type = " + sdkgameinfo.getInfoType());
			this.sdkgameinfo = sdkgameinfo;
			if (sdkgameinfo.getInfoType() == 0 || sdkgameinfo.getInfoType() == 1) {
				SDKLog.p("sdkrole", sdkgameinfo.toString());
				if (sdkgameinfo.getInfoType() == 0) {
					Api.ROLE_INFO = "Sdk/Install/player";
					upRoleInfo(sdkgameinfo, mplatformInfo);
					doThirdNewRole(sdkgameinfo);
				} else if (sdkgameinfo.getInfoType() == 1) {
					Api.ROLE_INFO = "Sdk/Login/player";
					upRoleInfo(sdkgameinfo, mplatformInfo);
					doThirdSaveRole(sdkgameinfo);
					onlineTime(sdkgameinfo, mplatformInfo);
				}
			} else {
				Log.d(TAG,"AllMainRequest :gameinfo为空");
			}
		}
	}

	/**
	 * 上报角色信息
	 * 
	 * @param sdkinfo
	 */
	private void upRoleInfo(RoleInfos sdkinfo, LSPlatform lSplatform) {
		// Copies the role fields into a report object. An empty role name falls back to the role
		// id; for example, name "" with id "1001" is sent as name "1001".
		LSGameRoleInfo gameinfo = new LSGameRoleInfo();
		gameinfo.roleId = sdkinfo.getRoleId();
		if (TextUtils.isEmpty(sdkinfo.getRoleName())) {
			gameinfo.roleName = sdkinfo.getRoleId();// 角色名
		} else {
			gameinfo.roleName = sdkinfo.getRoleName();// 角色名
		}
		gameinfo.roleLevel = sdkinfo.getRoleLevel();
		gameinfo.serverId = sdkinfo.getServerId();
		gameinfo.serverName = sdkinfo.getServerName();
		gameinfo.infoType = sdkinfo.getInfoType();
		gameinfo.createRoleTime = sdkinfo.getCreateRoleTime();
		iGetDataImpl.submitGameRoleInfo(gameinfo, lSplatform);
	}

	/**
	 * Same field mapping as upRoleInfo, but sent as an online heartbeat report.
	 */
	private void online(RoleInfos sdkinfo, final LSPlatform lSplatform) {
		LSGameRoleInfo gameinfo = new LSGameRoleInfo();
		gameinfo.roleId = sdkinfo.getRoleId();
		if (TextUtils.isEmpty(sdkinfo.getRoleName())) {
			gameinfo.roleName = sdkinfo.getRoleId();// 角色名
		} else {
			gameinfo.roleName = sdkinfo.getRoleName();// 角色名
		}
		gameinfo.roleLevel = sdkinfo.getRoleLevel();
		gameinfo.serverId = sdkinfo.getServerId();
		gameinfo.serverName = sdkinfo.getServerName();
		gameinfo.infoType = sdkinfo.getInfoType();
		gameinfo.createRoleTime = sdkinfo.getCreateRoleTime();
		iGetDataImpl.submitOnlineInfo(gameinfo, lSplatform);
	}

	/**
	 * Replaces any earlier timer, then reports 5 000 ms later and every 300 000 ms (5 minutes)
	 * after that. The task runs on the Timer's thread, not the UI thread, and keeps the role and
	 * platform objects captured here.
	 */
	private void onlineTime(final RoleInfos roleInfo, final LSPlatform mplatformInfo) {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				LogUtil.log("onlineTime");
				online(roleInfo, mplatformInfo);
			}
		}, 1000 * 5, 1000 * 60 * 5);

	}

	/**
	 * The only bridge from subclass results to the game: it sets the shared flags and forwards
	 * status codes to mSDKListener, mostly through runOnUiThread.
	 */
	OnThirdSdkListener thirdSdkListener = new OnThirdSdkListener() {
		@Override
		public void onInitSucces() {
			// isInit is set before the game's onInit(0) is posted, so a login made from that
			// callback passes the init check.
			LogUtil.log("---------------Targetsdk init Success---------------");
			System.out.println("---------------初始化成功 ----------------");
			isInit = true;
			((Activity) mCtx).runOnUiThread(new Runnable() {
				public void run() {
					AllMainRequest.this.mSDKListener.onInit(0);
					System.out.println("---------------初始化成功 2----------------");
				}
			});
		}

		@Override
		public void onInitFail(String desc, int statuCode) {
			// A failure status of 1 throws IllegalArgumentException, so implementations must
			// report failures with other codes; the code is passed to onInit unchanged.
			SDKLog.d("Targetsdk init Fail");
			System.out.println("---------------初始化失败----------------");
			isInit = false;
			if (statuCode == 1) {
				throw new IllegalArgumentException("失败状态码不符合");
			}
			((Activity) mCtx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AllMainRequest.this.mSDKListener.onInit(statuCode);
					System.out.println("---------------初始化失败 2----------------");
				}
			});

		}

		/**
		 * @param callback
		 */
		@Override
		public void onLoginSuccess(CallbackInfo callback) {
			// A null callback reports -23 and an empty platform_id reports -24. Otherwise the user
			// is bound into mplatformInfo, which is published as GetDataImpl.curPlatformInfo.
			// Unlike the other callbacks, onLogin is called directly on the current thread.
			System.out.println("---------------登录成功----------------");
			SDKLog.d("login targetsdk success ");
			if (callback == null) {
				AllMainRequest.this.mSDKListener.onLogin("logincall is null", -23);
				return;
			}
			if (callback.platform_id == null || "".equals(callback.platform_id)) {
				AllMainRequest.this.mSDKListener.onLogin("platformId is null", -24);
				return;
			}
			// 绑定平台ID
			isLogin = true;
			mplatformInfo.appname = getApplicationName();
			mplatformInfo.platformUserId = callback.user_id;
			mplatformInfo.platformUsername = callback.platformUsername;

			callbackInfo = callback;
			GetDataImpl.curPlatformInfo = mplatformInfo;
			System.out.println("---------------登录成功 2----------------");
			AllMainRequest.this.mSDKListener.onLogin(callbackInfo, 0);
		}

		@Override
		public void onLoginFail(String desc, int statuCode) {
			// As in onInitFail, a status of 1 throws, and any other code is posted to onLogin with
			// the description.
			System.out.println("---------------登录失败----------------");
			if (statuCode == 1) {
				throw new IllegalArgumentException("失败状态码不符合");
			}
			((Activity) mCtx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AllMainRequest.this.mSDKListener.onLogin(desc, statuCode);
					System.out.println("---------------登录失败 2----------------");
				}
			});
		}

		// onPay(0) is posted to the UI thread, while the float is shown again right away on the
		// calling thread.
		@Override
		public void onPaySuccess(String desc) {
			((Activity) mCtx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AllMainRequest.this.mSDKListener.onPay(0);
					System.out.println("---------------支付成功----------------");
				}
			});
			handlerToolFloat((Activity) mCtx, true);
		}

		@Override
		public void onPayFail(String desc, final int statuCode) {
			// The subclass's status code is passed to onPay unchanged, and the float is shown
			// again.
			SDKLog.d("pay fial by targetSDk: statusCode =" + statuCode);
			((Activity) mCtx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AllMainRequest.this.mSDKListener.onPay(statuCode);
				}
			});
			handlerToolFloat((Activity) mCtx, true);
		}

		@Override
		public void onLogoutSuccess() {
			// isLogin is cleared at once, while the stored order is cleared on the UI thread just
			// before onLogout(0); restartGame also goes through this path.
			SDKLog.d("logout success--->");
			isLogin = false;
			((Activity) mCtx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mChargeResult = null;
					AllMainRequest.this.mSDKListener.onLogout(0);
					System.out.println("---------------注销成功----------------");
				}
			});
		}

		@Override
		public void onLogoutFail(String desc, final int statuCode) {
			SDKLog.d("logout fail--->");
			((Activity) mCtx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AllMainRequest.this.mSDKListener.onLogout(statuCode);
					System.out.println("---------------失败----------------");
				}
			});

		}

		@Override
		public void onExitSuccess() {
			SDKLog.d("退出sdk成功");
			// Clears isLogin and reports 0; the timer and the other state are left running.
			isLogin = false;
			((Activity) mCtx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AllMainRequest.this.mSDKListener.onExit(0);
					System.out.println("---------------退出成功----------------");
				}
			});
		}

		@Override
		public void onExitFail(String desc, final int statuCode) {
			SDKLog.d("並未退出SDK-----");
			((Activity) mCtx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AllMainRequest.this.mSDKListener.onExit(statuCode);
					System.out.println("---------------退出失败----------------");
				}
			});

		}

		@Override
		public void onSelfPlatformLoginSuccess(Session session, LSPlatform lSPlatform) {
			// Stores the session both here and in GetDataImpl, fills the user and platform ids
			// into the existing callbackInfo, then runs onLoginSuccess, so its null and
			// platform-id checks apply.
			GetDataImpl.mSession = msession = session;
			callbackInfo.user_id = session.platformUserId;
			callbackInfo.platform_id = lSPlatform.platformId;
			AllMainRequest.this.getTargetsdkListener().onLoginSuccess(callbackInfo);
		}

		// Server-switch results: success posts the given object with code 0, failure posts a
		// message with -1.
		@Override
		public void onCheckServerSuccess(final Object statusCode) {
			((Activity) mCtx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AllMainRequest.this.mSDKListener.onCheckServer(statusCode, 0);
					System.out.println("---------------切换服务器成功----------------");
				}
			});
		}

		@Override
		public void onCheckServerFail() {
			((Activity) mCtx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AllMainRequest.this.mSDKListener.onCheckServer("切换服务器失败", -1);
					System.out.println("---------------切换服务器失败----------------");
				}
			});
		}

		@Override
		public void onInternationalProductList(final String googleproductJson) {
			((Activity) mCtx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AllMainRequest.this.mSDKListener.onInternationalProductList(googleproductJson);
					System.out.println("---------------发送谷歌国际化商品列表----------------");
				}
			});

		}
		@Override
		public void onShareSuccess() {
			((Activity) mCtx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AllMainRequest.this.mSDKListener.onShare(0);
					System.out.println("---------------Facebook分享成功----------------");
				}
			});
		}

		@Override
		public void onShareFail() {
			((Activity) mCtx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AllMainRequest.this.mSDKListener.onShare(-1);
					System.out.println("---------------Facebook分享失败----------------");
				}
			});
		}
	};
	 /**
	  * When a dialog using this listener is dismissed, the splash is marked finished and, in
	  * splash mode only, init continues through dotargetSDKInit.
	  */
	 DialogInterface.OnDismissListener spalshListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			SDKLog.d("spalshListener----------onDismiss");
			isshowingSplash = false;
			isshowedSplash = true;
			if (!AllMainRequest.this.isshowsplashFrist) {
				return;
			}
			dotargetSDKInit();
		}
	};
	

	/**
	 * Receives DownloadFileMessager messages for the ApkDownloader path. what 0 carries the total
	 * length, 1 the downloaded length, 2 dismisses the dialog and opens the installer, and -1
	 * shows the "error" string from the message bundle. It binds to the Looper of the thread that
	 * builds this object.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 如果没有被中断
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					downloadProgressDialog.setMax(msg.arg1); // 获取项目总长度
					break;
				case 1:
					downloadProgressDialog.setProgress(msg.arg1); // 已下载的长度
					break;
				case 2:
					downloadProgressDialog.dismiss();// 下载完成
					openApkFile(httpDownloader.getDownloadedFile());// 安装新的游戏
					break;
				case -1:
					Bundle bun = msg.getData();
					String error = bun.getString("error");
					Toast.makeText(mCtx, error, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Forwards the payment result to the server through the shared data helper.
	 */
	public void saveChargeData2Sever(PayResult payResult) {
		iGetDataImpl.saveChargeData2Sever(payResult);
	}

	/**
	 * Reads the label the package manager reports for this app's ApplicationInfo.
	 */
	public String getApplicationName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = mCtx.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(mCtx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
		return applicationName;
	}

	public LSPlatform getplatformInfo() {
		return this.mplatformInfo;
	}

	public void setPlatformInfo(LSPlatform mplatformInfo) {
		this.mplatformInfo = mplatformInfo;
	}

	public Session getSession() {
		return this.msession;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public OnThirdSdkListener getTargetsdkListener() {
		return thirdSdkListener;
	}

	/**
	 * Reads the game id from the ls_game_id metadata on each call.
	 */
	public String getGameAppId() {
		return Utils.getMeTaData(mCtx, "ls_game_id");
	}

	public SDKListener getmSdkListener() {
		return mSDKListener;
	}

	public RoleInfos getGameRoleInfo() {
		return sdkgameinfo;
	}

	/**
	 * Posted to the UI thread, so show and hide requests run in the order they were posted. A
	 * dialog released by hideDialog is rebuilt here, and nothing is shown while the Activity is
	 * finishing.
	 */
	protected void showDialog(final String text) {
		((Activity) mCtx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSdkDialog == null) {
					mSdkDialog = new SDKDialog(mCtx);
				}

				if (!((Activity) mCtx).isFinishing()) {
					mSdkDialog.showDialog(text);
				}
			}
		});
	}

	/**
	 * Dismisses and drops the dialog only if it is showing; the next showDialog builds a new one.
	 */
	protected void hideDialog() {
		((Activity) mCtx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSdkDialog != null && mSdkDialog.isShowing()) {
					mSdkDialog.dismiss();
					mSdkDialog.cancel();
					mSdkDialog = null;
				}
			}
		});
	}

	/**
	 * Resume and pause show and hide the float and rebind mCtx to the resumed or paused Activity.
	 */
	@Override
	public void onResume(Activity currentmCtx) {
		LogUtil.log("BaseMainRequest:onResume()");
		handlerToolFloat(currentmCtx, true);
	}

	@Override
	public void onReStart(Activity currentmCtx) {

	}

	@Override
	public void onPause(Activity currentmCtx) {
		handlerToolFloat(currentmCtx, false);
	}

	@Override
	public void onStop(Activity currentmCtx) {

	}

	@Override
	public void onActivityResult(Activity currentmCtx, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onNewIntent(Activity currentmCtx, Intent intent) {
	}
	
	/**
	 * 重启游戏
	 * 
	 * @param toastStr
	 *            弹出Toast的内容
	 * @param toastTime
	 *            重启前的延时（毫秒），为0时取1500
	 */
	public void restartGame(final String toastStr, int toastTime) {
		// A delay of 0 becomes 1500 ms. The game first gets onLogout(0), then the optional toast.
		// After the delay, a launch intent is scheduled with AlarmManager 1500 ms ahead and the
		// process exits. For example, restartGame("x", 1000) exits about 1 s after the call and
		// relaunches about 2.5 s after it. The Handler needs a Looper on the calling thread.
		if (toastTime == 0) {
			toastTime = 1500;
		}
		getTargetsdkListener().onLogoutSuccess();// 平台退出登录
		((Activity) mCtx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!toastStr.equals("")) {
					Toast.makeText(mCtx, toastStr, Toast.LENGTH_SHORT).show();
				}
			}
		});
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent intent = mCtx.getPackageManager().getLaunchIntentForPackage(mCtx.getPackageName());
				// A fixed request code with FLAG_CANCEL_CURRENT replaces any restart intent still
				// pending from an earlier call.
				PendingIntent restartIntent = PendingIntent.getActivity(mCtx, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager mgr = (AlarmManager) mCtx.getSystemService(Context.ALARM_SERVICE);
				mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1500, restartIntent);
				System.exit(0);
			}
		}, toastTime);
	}

	/** 获取 本地游戏版本号 */
	public int getVersion() {
		// Parses the pk_version metadata as the local version; a missing or non-numeric value, or
		// any other exception, gives 0.
		try {
			int versionCode = Integer.parseInt(Utils.getMeTaData(mCtx, "pk_version"));
			LogUtil.log("version ======================>>>>>>" + versionCode);
			return versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * A server versionCode that is missing, empty or non-numeric counts as 0 and means no update.
	 * For example, local 12 with server "13" sets updating and shows the update dialog, while
	 * server "12" or "" continues with dotargetSDKInit.
	 */
	public void checkGameUpdate(LSPlatform mplatformInfo) {
		LogUtil.log("BaseMainRequest:checkGameUpdate()");
		int version = getVersion();
		int sVersion = 0;
		try {
			if (mplatformInfo.versionCode != null && !mplatformInfo.versionCode.equals("")) {
				sVersion = Integer.parseInt(mplatformInfo.versionCode);
				LogUtil.log("sVersion::" + mplatformInfo.versionCode);
			} else {
				LogUtil.log("------------- sVersion is null --------------");
			}
		} catch (Exception e) {
			LogUtil.log("------ get server version fail --->>" + e.toString());
			e.printStackTrace();
		}
		LogUtil.log(" ---->>version:" + version + "  sVersion:" + sVersion);

		if (sVersion == 0 || sVersion <= version) {
			LogUtil.log("------------ don't need update do dotargetSDKInit() ------------");
			dotargetSDKInit();
		} else {
			LogUtil.log("-------------- game need update, show update dialog --------------");
			updating = true;
			showDlgGameUpdate(mplatformInfo);
		}
	}
	
	/**
	 * The update dialog cannot be cancelled, so the player must choose between downloading
	 * updateUri and exiting through doThirdExit. It is sized to half the display height and 40% of
	 * its width; a 1920x1080 display gives 768x540 px.
	 */
	public void showDlgGameUpdate(LSPlatform mplatformInfo) {
		final Dialog dlg = new Dialog(mCtx);
		dlg.setCancelable(false);
		final String url = mplatformInfo.updateUri;
		LinearLayout linearLayout = new LinearLayout(mCtx);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(mCtx, 35));
		TextView titleView = new TextView(mCtx);
		titleView.setText("更新提示");
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(14);
		titleView.setBackgroundColor(Color.parseColor("#03A9F4"));
		titleView.setTextColor(Color.WHITE);
		titleView.setLayoutParams(layoutParams);
		linearLayout.addView(titleView);
		
		LinearLayout.LayoutParams contentScrollParams  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,1);
		ScrollView contentScrollView = new ScrollView(mCtx);
		contentScrollView.setLayoutParams(contentScrollParams);
		contentScrollView.setBackgroundColor(Color.WHITE);
		
		LinearLayout contentLayout = new LinearLayout(mCtx);
		contentLayout.setBackgroundColor(Color.WHITE);
		
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contentParams.setMargins(20, 10, 20, 5);
		TextView contentView = new TextView(mCtx);
		contentView.setLayoutParams(contentParams);
		contentView.setBackgroundColor(Color.WHITE);
		contentView.setText("游戏有新版本推出，请更新再玩！");
		contentView.setTextColor(Color.parseColor("#212121"));
		contentLayout.addView(contentView);
		contentScrollView.addView(contentLayout);
		linearLayout.addView(contentScrollView);
		
		
		
		LinearLayout splitLayout = new LinearLayout(mCtx);
		splitLayout.setBackgroundColor(Color.parseColor("#03A9F4"));
		LinearLayout.LayoutParams splitParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,2);
		splitLayout.setLayoutParams(splitParams);
		linearLayout.addView(splitLayout);
		
		LinearLayout buttonLayout = new LinearLayout(mCtx);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(mCtx, 40));
		buttonLayout.setLayoutParams(buttonParams);
		buttonLayout.setBackgroundColor(Color.WHITE);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams halfButtonParams  = new LinearLayout.LayoutParams(0, DimensionUtil.dip2px(mCtx, 40),1);
		TextView exitButton = new TextView(mCtx);
		exitButton.setClickable(true);
		exitButton.setLayoutParams(halfButtonParams);
        exitButton.setTextSize(12);
        exitButton.setTextColor(Color.parseColor("#03A9F4"));
		exitButton.setBackgroundDrawable(BitmapCache.getStateCornerListDrawable(mCtx, Color.parseColor("#d5d5d5"),
        		Color.WHITE, 0));
        exitButton.setGravity(Gravity.CENTER);
        buttonLayout.addView(exitButton);
        
		TextView mainButton = new TextView(mCtx);
		mainButton.setClickable(true);
		mainButton.setText("立即更新");
		mainButton.setTextColor(Color.parseColor("#03A9F4"));
		mainButton.setLayoutParams(halfButtonParams);
        mainButton.setGravity(Gravity.CENTER);
        mainButton.setTextSize(12);
        mainButton.setBackgroundDrawable(BitmapCache.getStateCornerListDrawable(mCtx, Color.parseColor("#d5d5d5"),
        		Color.WHITE, 0));
		linearLayout.addView(buttonLayout);
		buttonLayout.addView(mainButton);
		mainButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				downloadAndInstallNewGameApk(url);
				LogUtil.log("download url---->>>" + url);
			}
		});
		exitButton.setText("退出游戏");
		exitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				AllMainRequest.this.doThirdExit(AllMainRequest.this.thirdSdkListener);
			}
		});
		// The no-title feature is requested before setContentView, because Android only accepts
		// window features before content is added.
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		dlg.setContentView(linearLayout);
		Window window = dlg.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.CENTER);
		final Display display = ((Activity) mCtx).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.height = (int) (display.getHeight() * 0.5);
		lp.width = (int) (display.getWidth() * 0.4);
		window.setAttributes(lp);
		dlg.show();
	}
	private void openApkFile(File file) {   
	    Intent intent = new Intent(); 
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
	    intent.setAction(Intent.ACTION_VIEW);   
	    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");   
	    mCtx.startActivity(intent); 
	}
	/**
	 * Download progress dialog; max and progress are in bytes, and maxM is the total in whole
	 * megabytes.
	 */
	class MyProgressDialog extends Dialog {
		int progress = 0;
		ProgressBar progressBar;
		int max = 0;
		int maxM = 0;
		TextView tvPercent, tvProgress;

		/**
		 * Builds the layout in code and sizes the window to 40% of the display height and 60% of
		 * its width.
		 */
		public MyProgressDialog(Context context) {
			super(context);
			LinearLayout linearLayout = new LinearLayout(mCtx);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(mCtx, 35));
			TextView titleView = new TextView(mCtx);
			titleView.setText("正在下载");
			titleView.setGravity(Gravity.CENTER);
			titleView.setTextSize(14);
			titleView.setBackgroundColor(Color.parseColor("#03A9F4"));
			titleView.setTextColor(Color.WHITE);
			titleView.setLayoutParams(layoutParams);
			linearLayout.addView(titleView);
			
			LinearLayout.LayoutParams mianViewParams  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,1);
			LinearLayout mLinearLayout = new LinearLayout(mCtx);
			mLinearLayout.setOrientation(LinearLayout.VERTICAL);
			mLinearLayout.setLayoutParams(mianViewParams);
			mLinearLayout.setBackgroundColor(Color.WHITE);
			
			LinearLayout.LayoutParams progreseParams  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,2);
			progreseParams.setMargins(25, 50, 50, 25);
			progressBar = new ProgressBar(mCtx);
			progressBar.setLayoutParams(progreseParams);
			// Clears ProgressBar's mOnlyIndeterminate field through BeanUtils, so the following
			// setIndeterminate(false) can switch the bar to determinate mode.
			BeanUtils.setFieldValue(progressBar, "mOnlyIndeterminate", Boolean.FALSE);
			progressBar.setIndeterminate(false);
			progressBar.setProgressDrawable(mCtx.getResources().getDrawable(
					android.R.drawable.progress_horizontal));
			progressBar.setIndeterminateDrawable(mCtx.getResources().getDrawable(
					android.R.drawable.progress_indeterminate_horizontal));
			progressBar.setMinimumHeight(15);
			progressBar.setMax(max);
			mLinearLayout.addView(progressBar);
			
			
			LinearLayout.LayoutParams textParams  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,3);
			LinearLayout textLinear = new LinearLayout(mCtx);
			textLinear.setLayoutParams(textParams);
			textLinear.setOrientation(LinearLayout.HORIZONTAL);
			
			
			LinearLayout.LayoutParams percentTextParams  = new LinearLayout.LayoutParams(0, 50,1);
			LinearLayout.LayoutParams progressTextParams  = new LinearLayout.LayoutParams(0, 50,1);
			tvPercent = new TextView(mCtx);
			tvPercent.setLayoutParams(percentTextParams);
			tvPercent.setTextColor(Color.parseColor("#212121"));
			tvPercent.setGravity(Gravity.CENTER_VERTICAL);
			tvPercent.setText("    0%");
			
			tvProgress = new TextView(mCtx);
			tvProgress.setLayoutParams(progressTextParams);
			tvProgress.setTextColor(Color.parseColor("#212121"));
			tvProgress.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			tvProgress.setText("已下载0M");
			
			textLinear.addView(tvPercent);
			textLinear.addView(tvProgress);
			mLinearLayout.addView(textLinear);
			linearLayout.addView(mLinearLayout);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			setContentView(linearLayout);
			Window window = getWindow();
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.CENTER);
			final Display display = ((Activity) mCtx).getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.height = (int) (display.getHeight() * 0.4);
			lp.width = (int) (display.getWidth() * 0.6);
			window.setAttributes(lp);
			
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		/**
		 * Integer division drops partial megabytes, so 1.5 MB shows as 1M.
		 */
		public void setMax(int max) {
			this.max = max;
			this.maxM = max / (1024 * 1024);
		}

		/**
		 * setMax should come first, because the percentage uses max and is skipped while max is 0.
		 * For example, max 10485760 with progress 5242880 shows "50.00%" and "已下载5M/总大小10M".
		 */
		public void setProgress(int progress) {
			this.progress = progress;
			progressBar.setMax(max);
			progressBar.setProgress(progress);
			if (max != 0) { 
				tvPercent.setText("    " + String.format("%.2f", (progress * 1d / max * 1d) * 100) + "%");
			}

			tvProgress.setText("已下载" + String.valueOf(progress / (1024 * 1024)) + "M/总大小"
					+ String.valueOf(maxM) + "M    ");
		}

		/**
		 * Returns the bar's integer values as floats; UIHandler compares the two for equality to
		 * detect completion.
		 */
		public float getProgress() {
			return progressBar.getProgress();
		}

		public float getMax() {
			return progressBar.getMax();
		}
	}

	/**
	 * Lets ApkDownloader report progress from its worker thread by posting to the handler field.
	 */
	public class DownloadFileMessager {
		public void sendMsg(int what, int arg1) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Shows the non-cancelable progress dialog, then downloads on a new thread. The file name uses
	 * platformId and the time in seconds; for example, platformId "7" at 1234 s gives
	 * "game_7_update1234.apk". Progress and completion arrive through the handler field.
	 */
	public void downloadAndInstallNewGameApk(final String urladdress) {
		final DownloadFileMessager messatger = new DownloadFileMessager();
		// 弹出对话框
		downloadProgressDialog = new MyProgressDialog(mCtx);
		downloadProgressDialog.setCancelable(false);
		downloadProgressDialog.show();
		// 开启子线程下载
		new Thread() {
			public void run() {
				// 服务器地址
				String url = urladdress;
				// 存放路径
				String appdir = "qyapp/";
				// 文件名
				String filename = "game_" + getplatformInfo().platformId + "_update"
						+ String.valueOf(System.currentTimeMillis() / 1000) + ".apk";

				// httpDownloader is assigned on this worker thread and later read by the handler
				// when message 2 arrives.
				httpDownloader = new ApkDownloader(messatger);
				int downResult = httpDownloader.download(mCtx, url, appdir, filename);

				// A result of 0 is only logged and 1 does nothing more; any other value shows a
				// non-cancelable dialog offering a restart or an exit.
				if (downResult == 0) {
					// 开启程序，成功连接服务器，开始下载新的apk
					LogUtil.log("成功连接服务器，开始下载新的apk");
				} else if (downResult != 1) {
					((Activity) mCtx).runOnUiThread(new Runnable() {
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
							builder.setMessage("下载游戏更新失败");
							builder.setTitle("提示");
							builder.setPositiveButton("重启游戏", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									restartGame("正在重启", 1000);
								}
							});
							builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									doThirdExit(thirdSdkListener);
								}
							});
							AlertDialog dialog = builder.create();
							dialog.setCancelable(false);
							dialog.show();
						}
					});
				}
			};
		}.start();
	}

	/**
	 * Progress handler for the FileDownloader path. Each PROCESSING message sets the total from
	 * loader and the received size. When the two are equal, it closes the dialog, stops the task,
	 * clears updating and opens the installer. FAILURE only shows a toast.
	 */
	private final class UIHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROCESSING:
				downloadProgressDialog.setMax(loader.getFileSize());
				downloadProgressDialog.setProgress(msg.getData().getInt("size"));
				if (downloadProgressDialog.getProgress() == downloadProgressDialog.getMax()) {
					Toast.makeText(mCtx, "下载完成", Toast.LENGTH_LONG).show();
					downloadProgressDialog.dismiss();
					task.exit();
					updating = false;
					openApkFile(loader.getDownloadedFile());
				}
				break;
			case FAILURE:
				Toast.makeText(mCtx, "下载失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

	/**
	 * 线程类，下载文件
	 */
	private final class DownloadTask implements Runnable {
		/**
		 * Runnable that drives FileDownloader into saveDir and relays progress through its own
		 * UIHandler, which binds to the thread that constructs the task.
		 */
		private String path; 								//下载资源路径
		private File saveDir; 								//保存目录
		private Handler handler = new UIHandler();			//下载进度交给 UIHandler
		public DownloadTask(String path, File saveDir) {
			this.path = path;
			this.saveDir = saveDir;
		}

		/**
		 * 退出下载
		 */
		public void exit() {
			if (loader != null)
				loader.exit();
		}
		
		/**
		 * Each size update is wrapped as a PROCESSING message with the byte count under "size".
		 */
		DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
			@Override
			public void onDownloadSize(int size) { // 可以实时得到文件下载的长度
				Message msg = new Message();
				msg.what = PROCESSING;
				msg.getData().putInt("size", size);
				handler.sendMessage(msg);
			}
		};

		/**
		 * loader is created on this thread; any exception from creating it or downloading is
		 * reported as FAILURE.
		 */
		public void run() {
			try {
				// 实例化一个文件下载器
				loader = new FileDownloader(mCtx, path, saveDir, 4);
				// 开始下载
				loader.download(downloadProgressListener);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(FAILURE));
			}
		}
	}
	private DownloadTask task;
	/**
	 * URL-encodes only the last path segment and joins it back to everything up to the last '/'.
	 * For example, "dir/a b.apk" becomes "dir/a+b.apk"; with no '/', the whole string is encoded.
	 * External storage must be mounted, otherwise a toast is shown and nothing is downloaded.
	 */
	public void doDownload(String download_url) { // 根据url 下载apk
		// 获取文件名，对中文进行编码
		String filename = download_url.substring(download_url.lastIndexOf('/') + 1);
		try {
			filename = URLEncoder.encode(filename, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 对字符串重新进行拼装
		download_url = download_url.substring(0, download_url.lastIndexOf("/") + 1) + filename;

		// 如果手机插入了SD卡
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 获取SD卡的目录
			File saveDir = Environment.getExternalStorageDirectory();
			// The worker thread starts here, before the progress dialog below is created and
			// shown.
			download(download_url, saveDir);
		} else {
			Toast.makeText(mCtx, "找不到存储路径", Toast.LENGTH_LONG).show();
			return;
		}

		downloadProgressDialog = new MyProgressDialog(mCtx);
		downloadProgressDialog.setCancelable(false);
		downloadProgressDialog.show();
	}

	/**
	 * 开始下载文件
	 * 
	 * @param path 下载地址
	 * @param saveDir 保存目录
	 */
	private void download(String path, File saveDir) {
		// 启动子线程去下载新的新版本apk
		task = new DownloadTask(path, saveDir);
		new Thread(task).start();
	}
	
	/**
	 * Hook run on the UI thread after onLogin and showFlaot when loadData case 3 succeeds; it does
	 * nothing by default.
	 */
	public void afterLoginSuccess() {
	}

}
