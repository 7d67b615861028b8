/*
 * Sends the SDK's requests to its server: each public method signs the caller's JSON, posts it as
 * an application/json body to SERVER_URL plus a fixed endpoint path, and attaches a callback that
 * parses the reply into a given response class. All calls share one instance from create(), which
 * holds the HttpManager and an entity field that every request overwrites. Replies handled by
 * JsonCallBack reach LSSdkManager's loadData or loadEmptyData, while those handled by
 * JsonCallBack2 reach loadData2 or loadEmptyData2, with the caller's int type passed along
 * unchanged.
 */
package com.fenlerio.sdkall.request;

import android.app.Activity;

import cn.shumaguo.net.HttpManager;
import cn.shumaguo.net.http.AjaxParams;

import com.fenlerio.sdkall.response.BanlanceRespose;
import com.fenlerio.sdkall.response.InitResponse;
import com.fenlerio.sdkall.response.LoginResponse;
import com.fenlerio.sdkall.response.PayResponse;
import com.fenlerio.sdkall.response.RequestCostRespose;
import com.fenlerio.sdkall.response.Response;
import com.fenlerio.sdkall.utils.LogUtil;
import com.fenlerio.sdkall.utils.MD5Utils;
import com.fenlerio.sdkall.utils.Utils;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class Api {
	private static Api api;
	private HttpManager http;
	/**
	 * No initializer here, so it must be set before any request; paths are appended with no
	 * separator, so the base must end with its own slash to give a base followed by
	 * Sdk/Poly/Login.
	 */
	public static String SERVER_URL;
	public static final String INIT = "Sdk/Install/index";
	public static final String REGISTER = "Sdk/Poly/Register";
	public static final String LOGIN = "Sdk/Poly/Login";
	/**
	 * Also has no initializer and must be assigned before submitRoleInfo, since string
	 * concatenation would otherwise put the text null into the URL.
	 */
	public static String ROLE_INFO;
	public static String ONLINE_INFO = "Sdk/Install/online";
	public static final String CHECK_BALANCE = "Sdk/Poly/balance";
	public static final String REQUEST_COST = "Sdk/Poly/notify";
	public static final String SVERVICE_PAY_HTML = "Sdk/Payment/pay";
	public static final String IS_USED = "Sdk/Payment/isInApp";
	public static final String ORDER_INFO = "Sdk/Poly/order";
	public static final String GET_SIGN_INFO = "a=getUserInfo&";
	String service = "";
	/**
	 * Each call to getEntitys rewrites this field on the shared instance, so it always holds the
	 * most recently built body.
	 */
	HttpEntity entity = null;

	private Api() {
		http = HttpManager.getInstance();
	}

	/**
	 * Builds the instance on the first call; every later call returns that same object.
	 */
	public static Api create() {
		if (api == null) {
			api = new Api();
		}
		return api;
	}

	/**
	 * Adds sign to json in place and returns params, or a new empty AjaxParams when params is
	 * null; the signed JSON is only logged, not added to the returned parameters.
	 */
	private AjaxParams getParams(Activity act, AjaxParams params, JSONObject json) {
		AjaxParams param = new AjaxParams();
		if (params != null) {
			param = params;
		}
		try {
			// 增加签名
			json.put("sign", MD5Utils.getSignString(Utils.getMeTaData(act, "ls_appkey"), json));
			StringEntity re = new StringEntity(json.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.log(" appkey:" + Utils.getMeTaData(act, "ls_appkey") + " data:" + json.toString());
		LogUtil.log("test url=====>>>" + Api.SERVER_URL);
		LogUtil.log("Api.params===>>>" + param.toString());
		return param;
	}

	/**
	 * Changes the caller's json by adding sign, computed from the ls_appkey metadata value and the
	 * JSON, then wraps the signed text as a UTF-8 body. If signing or encoding throws, the
	 * exception is only printed, and the entity from an earlier call (null on the first) is
	 * returned.
	 */
	private HttpEntity getEntitys(Activity act, JSONObject json) {
		try {
			// 增加签名
			json.put("sign", MD5Utils.getSignString(Utils.getMeTaData(act, "ls_appkey"), json));
			entity = new StringEntity(json.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}

	public void inti(Activity act, int type, JSONObject json) {
		http.post(SERVER_URL + INIT, getEntitys(act, json), "application/json",
				new JsonCallBack(act, InitResponse.class, type));
	}

	public void register(Activity act, int type, JSONObject json) {
		http.post(SERVER_URL + REGISTER, getEntitys(act, json), "application/json",
				new JsonCallBack(act, Response.class, type));
	}

	/**
	 * This call and the balance, cost and in-app calls use JsonCallBack2, so their results go to
	 * loadData2 or loadEmptyData2.
	 */
	public void checkToken(Activity act, int type, JSONObject json) {
		http.post(SERVER_URL + LOGIN, getEntitys(act, json), "application/json",
				new JsonCallBack2(act, LoginResponse.class, type));
		LogUtil.log("test url=====>>>" + SERVER_URL + LOGIN);
	}

	public void submitRoleInfo(Activity act, int type, JSONObject json) {
		http.post(SERVER_URL + ROLE_INFO, getEntitys(act, json), "application/json", new JsonCallBack(act,
				Response.class, type));
		LogUtil.log("test url=====>>>" + SERVER_URL + ROLE_INFO);
	}

	public void submitOnline(Activity act, int type, JSONObject json) {
		http.post(SERVER_URL + ONLINE_INFO, getEntitys(act, json), "application/json", new JsonCallBack(act,
				Response.class, type));
		LogUtil.log("test url=====>>>" + SERVER_URL + ONLINE_INFO);
	}

	public void getOrderInfo(Activity act, JSONObject json, int type) {
		http.post(SERVER_URL + Api.ORDER_INFO, getEntitys(act, json), "application/json", new JsonCallBack(act,
				PayResponse.class, type));
	}

	public void checkBanlance(Activity act, JSONObject json, int type) {
		http.post(SERVER_URL + Api.CHECK_BALANCE, getEntitys(act, json), "application/json", new JsonCallBack2(act,
				BanlanceRespose.class, type));
	}

	public void requestCost(Activity act, JSONObject json, int type) {
		http.post(SERVER_URL + Api.REQUEST_COST, getEntitys(act, json), "application/json", new JsonCallBack2(act,
				RequestCostRespose.class, type));
	}

	public void isInApp(Activity act, JSONObject json, int type) {
		http.post(SERVER_URL + IS_USED, getEntitys(act, json), "application/json", new JsonCallBack2(act,
				Response.class, type));
	}
}
