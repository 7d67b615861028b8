/*
 * Turns an HTTP reply into a Response and hands it to LSSdkManager. onSuccess trims the body to
 * its JSON object and calls doForResult with SUCCESS; onFailure calls it with ERROR and the
 * failure message. When a response class is set, code 1 goes to loadData and any other code to
 * loadEmptyData. When no class is set, the reply is read as a plain Response and goes to loadData2
 * or loadEmptyData2, while failures become a code -1 Response sent to loadEmptyData.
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
public class JsonCallBack<T> extends AjaxCallBack<T> {
	private final int SUCCESS = 1;
	private final int ERROR = -1;
	private Class<?> cls;
	private String key;
	private Activity activity;
	private int type;

	public JsonCallBack() {
	}

	/**
	 * The context is cast to Activity, so any other Context throws ClassCastException; the
	 * no-argument constructor leaves activity null, and then doForResult does nothing.
	 */
	public JsonCallBack(Context activ) {
		activity = (Activity) activ;
	}

	public JsonCallBack(Context activ, Class<?> cls) {
		this.cls = cls;
		activity = (Activity) activ;
	}

	public JsonCallBack(Context context, Class<?> cls, int type) {
		this.cls = cls;
		this.type = type;
		activity = (Activity) context;
	}

	@Override
	public void onSuccess(T t) {
		super.onSuccess(t);
		LogUtil.log("-------onSuccess--->t:" + t.toString());
		doForResult(SUCCESS, dealWithString(t), null);
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		LogUtil.log("-------onFailure--------");
		doForResult(ERROR, null, strMsg);
	}

	/**
	 * Keeps the text from the first { through the last } before calling TextUtil.string2Json, so
	 * abc{"code":1}xyz becomes {"code":1}; text lacking either brace is returned unchanged.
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
		LogUtil.log("-------doForResult----1----msg:" + msg);
		Response response;
		if (this.activity != null) {
			switch (what) {
			case SUCCESS:
				LogUtil.log("-------doForResult----3----");
				if (this.cls != null) {
					LogUtil.log("-------doForResult----4----" + result);
					// cls must name a Response subclass for this cast to succeed; a null parse
					// result makes no manager call at all.
					response = (Response) JsonUtil.read2Object(result, this.cls);
					if (response != null && response.getCode() == 1) {
						LogUtil.log("-------doForResult----5----");
					}
					if (response != null) {
						if (response.getCode() != 1) {
							LSSdkManager.getInstace().loadEmptyData(type, response);
						} else {
							// Exceptions from loadData are printed and swallowed so they do not
							// propagate out of the HTTP callback.
							try {
								LogUtil.log("========= 经过回调的地方 ==========");
								LSSdkManager.getInstace().loadData(type, response);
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
					// Any what other than SUCCESS lands here; the new Response gets code -1 and
					// the failure text before going to loadEmptyData.
					response.setCode(-1);
					response.setMsg(msg);
					LSSdkManager.getInstace().loadEmptyData(type, response);
				}
				break;
			}
		}
	}
}
