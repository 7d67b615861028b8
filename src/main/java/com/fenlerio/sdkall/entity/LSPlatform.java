/*
 * Carries app and channel identity plus version-update details. parseJson copies every field from
 * a JSON object, including the update URL, version code and new-version info. buildJson sends back
 * only the identity fields and the current game version code and name, so the update fields travel
 * inward only. A null object passed to parseJson leaves the existing values untouched.
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class LSPlatform extends JsonParseInterface {
	public String appId;        //游戏ID
	public String appKey;       //表示密钥
	public String platformId;   //渠道标识
	public String platformUserId;   //用户ID
	public String appExt;
	public String platformUsername; //用户名
	public String appExt2;
	public String appname;          //游戏名称
	public String ext;
	public String ext2;
	public String updateUri;

	public String versionCode;
	
	/**
	 * These start empty, but parseJson replaces them with whatever getString returns for their
	 * keys.
	 */
	public String curGameVersionCode = "";
	public String curGameVersionName = "";
	public String gameNewVersionUrl = "";
	public String gameNewVersionInfo = "";

	@Override
	public String getShortName() {
		return "platforminfo";
	}

	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();

			put("appId", appId);
			put("appKey", appKey);
			put("platformId", platformId);
			put("platformUserId", platformUserId);
			put("appExt", appExt);
			put("platformUsername", platformUsername);
			put("appExt2", appExt2);
			put("appname", appname);
			put("ext", ext);
			put("ext2", ext2);
			
			put("curGameVersionCode", curGameVersionCode);   
			put("curGameVersionName", curGameVersionName);   
			
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		// This is reached only after a put throws; unlike the sibling entities, the partly filled
		// json is printed and returned instead of null.
		System.out.println("json--->>>"+this.json.toString());
		
		return json;
	}

	@Override
	public void parseJson(JSONObject json) {
		if (json == null)
			return;
		this.json = json;

		appId = getString("appId");
		appKey = getString("appKey");
		platformId = getString("platformId");
		platformUserId = getString("platformUserId");
		appExt = getString("appExt");
		platformUsername = getString("platformUsername");
		appExt2 = getString("appExt2");
		appname = getString("appname");
		ext = getString("ext");
		ext2 = getString("ext2");
		// versionCode and updateUri are filled only here; buildJson never writes them.
		versionCode = getString("versionCode");
		updateUri = getString("updateUri");
		
		curGameVersionCode = getString("curGameVersionCode");
		curGameVersionName = getString("curGameVersionName");
		gameNewVersionUrl = getString("gameNewVersionUrl");
		gameNewVersionInfo = getString("gameNewVersionInfo");
		
	}

	@Override
	public String toString() {
		// Log text is labelled QYPlatform, and it leaves out platformUsername, versionCode and
		// updateUri.
		return "QYPlatform [appId=" + appId + ", appKey=" + appKey + ", platformId=" + platformId + ", platformUserId="
				+ platformUserId + ", appExt=" + appExt + ", appExt2=" + appExt2 + ", appname=" + appname + ", ext="
				+ ext + ", ext2=" + ext2 + ", curGameVersionCode=" + curGameVersionCode + ", curGameVersionName="
				+ curGameVersionName + ", gameNewVersionUrl=" + gameNewVersionUrl + ", gameNewVersionInfo="
				+ gameNewVersionInfo + "]";
	}

}
