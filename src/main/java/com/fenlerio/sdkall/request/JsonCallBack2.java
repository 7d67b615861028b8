/*
 * Parses an HTTP reply into a Response and reports it to LSSdkManager, with the same trimming and
 * parsing steps as JsonCallBack but always sending code 1 to loadData2 and other codes to
 * loadEmptyData2. onSuccess trims the body to its JSON object and passes it to doForResult as
 * SUCCESS. onFailure passes ERROR with its message, which becomes a code -1 Response. With no
 * class given, the reply is read as a plain Response, and the same two methods receive it.
 */
package com.fenlerio.sdkall.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import cn.shumaguo.net.http.AjaxCallBack;

import com.fenlerio.sdkall.frame.LSSdkManager;
import com.fenlerio.sdkall.response.Response;
import com.fenlerio.sdkall.utils.LogUtil;

@SuppressLint("HandlerLeak")
public class JsonCallBack2<T> extends AjaxCallBack<T> {
	private final int SUCCESS = 1;
	private final int ERROR = -1;
	private Class<?> cls;
	private String key;
	private Activity activity;
	private int type;

	public JsonCallBack2() {
	}

	/**
	 * Casting to Activity means a non-Activity Context throws ClassCastException; with the
	 * no-argument constructor activity stays null and doForResult skips all reporting.
	 */
	public JsonCallBack2(Context activ) {
		activity = (Activity) activ;
	}

	public JsonCallBack2(Context activ, Class<?> cls) {
		this.cls = cls;
		activity = (Activity) activ;
	}

	public JsonCallBack2(Context context, Class<?> cls, int type) {
		this.cls = cls;
		this.type = type;
		activity = (Activity) context;
	}

	@Override
	public void onSuccess(T t) {
		super.onSuccess(t);
		LogUtil.log("-------onSuccess---->t:" + t.toString());
		doForResult(SUCCESS, dealWithString(t), null);
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		LogUtil.log("-------onFailure--------");
		doForResult(ERROR, null, strMsg);
	}

	/**
	 * A body like ok{"code":0}\n is cut to {"code":0} (first { to last }, inclusive) and then
	 * passed through TextUtil.string2Json; otherwise it is left as is.
	 */
	private String dealWithString(T t) {
		String resultText = t.toString();
		if (resultText != null && resultText.contains("{") && resultText.contains("}")) {
			resultText = TextUtil.string2Json(resultText.substring(resultText.indexOf("{"),
					resultText.lastIndexOf("}") + 1));
		}
		return resultText;
	}

	public void doForResult(int what, String result, String msg) {
		LogUtil.log("-------doForResult--------" + what);
		Response response;
		if (this.activity != null) {
			switch (what) {
			case SUCCESS:
				LogUtil.log("-------doForResult----3----");
				if (cls != null) {
					LogUtil.log("-------doForResult----4----" + result);
					// The parsed object is cast to Response, so cls must be a Response subclass;
					// when parsing yields null, nothing is reported.
					response = (Response) JsonUtil.read2Object(result, this.cls);
					if (response != null && response.getCode() == 1) {
						LogUtil.log("-------doForResult----5----");
					}
					if (response != null) {
						if (response.getCode() != 1) {
							LSSdkManager.getInstace().loadEmptyData2(type, response);
						} else {
							// A failure inside loadData2 is printed and not rethrown, so it does
							// not propagate out of the HTTP callback.
							try {
								LSSdkManager.getInstace().loadData2(type, response);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					LogUtil.log("-------doForResult----6----");
					response = (Response) JsonUtil.read2Object(result, Response.class);
					if (response != null && response.getCode() == 1) {
						LogUtil.log("-------doForResult----7----");
					}
					LogUtil.log("-------doForResult----8----");
					if (response != null) {
						if (response.getCode() != 1) {
							LSSdkManager.getInstace().loadEmptyData2(type, response);
						} else {
							try {
								LSSdkManager.getInstace().loadData2(type, response);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				break;
			default:
				LogUtil.log("-------doForResult----2----");
				if (this.activity == null) {
					break;
				}
				response = new Response();
				if (response.getCode() != 1) {
					// Every non-SUCCESS value reaches this branch, and the fresh Response always
					// gets code -1 plus the failure message.
					response.setCode(-1);
					response.setMsg(msg);
					LSSdkManager.getInstace().loadEmptyData2(type, response);
				}
				break;
			}
		}
	}
}
