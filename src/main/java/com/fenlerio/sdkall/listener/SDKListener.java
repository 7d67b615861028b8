/*
 * Results the game receives, one method per action; onLogin and onCheckServer also carry a payload
 * object.
 */
package com.fenlerio.sdkall.listener;

/**
 * The game's callbacks; code 0 is success.
 */
public interface SDKListener {
	void onInit(int code);

	void onLogin(Object data, int code);

	void onLogout(int code);

	void onPay(int code);

	void onCheckServer(Object data, int code);

	void onInternationalProductList(String list);

	void onShare(int code);

	void onExit(int code);
}
