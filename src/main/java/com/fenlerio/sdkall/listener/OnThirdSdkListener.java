/*
 * Callbacks from a channel adapter, mostly as success and failure pairs. Failures of init, login,
 * pay, logout and exit carry a description and a status code, while the check-server and share
 * failures carry nothing.
 */
package com.fenlerio.sdkall.listener;

import com.fenlerio.sdkall.entity.CallbackInfo;
import com.fenlerio.sdkall.entity.LSPlatform;
import com.fenlerio.sdkall.entity.Session;

/**
 * What a channel adapter reports back to the AllMainRequest frame.
 */
public interface OnThirdSdkListener {
	void onInitSucces();

	void onInitFail(String desc, int statuCode);

	void onLoginSuccess(CallbackInfo callback);

	void onLoginFail(String desc, int statuCode);

	void onPaySuccess(String desc);

	void onPayFail(String desc, int statuCode);

	void onLogoutSuccess();

	void onLogoutFail(String desc, int statuCode);

	void onExitSuccess();

	void onExitFail(String desc, int statuCode);

	/**
	 * A login through the SDK's own platform passes a Session and an LSPlatform instead of a
	 * CallbackInfo.
	 */
	void onSelfPlatformLoginSuccess(Session session, LSPlatform lSPlatform);

	void onCheckServerSuccess(Object statusCode);

	void onCheckServerFail();

	void onInternationalProductList(String googleproductJson);

	void onShareSuccess();

	void onShareFail();
}
