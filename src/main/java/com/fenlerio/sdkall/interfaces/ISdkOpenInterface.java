/*
 * The full set of calls a channel must answer: game actions, activity lifecycle forwards, and
 * handlers for the SDK server's answers. Every game action returns void, so any result has to come
 * back through a callback such as the SDKListener passed to init.
 */
package com.fenlerio.sdkall.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.fenlerio.sdkall.entity.LSPayInfo;
import com.fenlerio.sdkall.entity.RoleInfos;
import com.fenlerio.sdkall.entity.SdkInitInfo;
import com.fenlerio.sdkall.listener.SDKListener;
import com.fenlerio.sdkall.response.Response;

import java.util.Map;

/**
 * The calls a game makes on the SDK.
 */
public interface ISdkOpenInterface {
	void init(SdkInitInfo initInfo, SDKListener sdkListener);

	void login();

	void logout();

	void pay(LSPayInfo payInfo);

	void sdkExit();

	void sdkRoleInfo(RoleInfos roleinfos);

	void showServerList();

	void checkServer(String serverId);

	void showUserCenter();

	void cs();

	void share(String url);

	void getInternationalProductList();

	/**
	 * The event takes an id and a map of attributes whose value types are left open as Object.
	 */
	void event(String eventId, Map<String, Object> attrs);

	void sdkSwitchUser();

	void sdkDestroy();

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStart(Activity activity);

	void onStop(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onNewIntent(Activity activity, Intent intent);

	void setcurrentmCtx(Activity activity);

	/** Answers of the SDK server, told apart by the request's type. */
	void loadEmptyData(int type, Response response);

	/**
	 * loadData, loadEmptyData2 and loadData2 take the same pair of request type and Response as
	 * loadEmptyData.
	 */
	void loadData(int type, Response response);

	void loadEmptyData2(int type, Response response);

	void loadData2(int type, Response response);

	String getGameAppId();
}
