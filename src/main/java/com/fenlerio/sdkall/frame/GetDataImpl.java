/*
 * Process-wide singleton that gathers device properties, manifest metadata and caller data into
 * JSON bodies and hands each one to Api with a numeric request code: 1 for init and token checks,
 * 4 for role info, 5 for orders, 6 for online and 8 for registration. getIntance must come first.
 * The context it receives is kept for every later metadata lookup and is cast to Activity for each
 * Api call, so it has to be an Activity. Device properties and session data live in public static
 * fields that other code shares. Private helpers flatten entity JSON into maps, which the submit
 * methods copy into request bodies as strings.
 */
package com.fenlerio.sdkall.frame;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.widget.Toast;

import com.fenlerio.sdkall.constants.Constants;
import com.fenlerio.sdkall.entity.Args;
import com.fenlerio.sdkall.entity.ChargeData;
import com.fenlerio.sdkall.entity.DeviceProperties;
import com.fenlerio.sdkall.entity.ExceptionLog;
import com.fenlerio.sdkall.entity.LSGameRoleInfo;
import com.fenlerio.sdkall.entity.LSPlatform;
import com.fenlerio.sdkall.entity.PayResult;
import com.fenlerio.sdkall.entity.RegData;
import com.fenlerio.sdkall.entity.Session;
import com.fenlerio.sdkall.request.Api;
import com.fenlerio.sdkall.utils.ContextUtil;
import com.fenlerio.sdkall.utils.JsonMapHelper;
import com.fenlerio.sdkall.utils.LogUtil;
import com.fenlerio.sdkall.utils.SDKLog;
import com.fenlerio.sdkall.utils.SharedPreferencesUtils;
import com.fenlerio.sdkall.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public  class GetDataImpl implements IGetDataImpl {

	
	private static  String CLASS_NAME ="GetDataImpl" ;
	
	/**
	 * Created lazily with no locking, so two threads calling getIntance at once could each build
	 * one; recyle sets it back to null.
	 */
	private static GetDataImpl instance;
	private Context mCtx;
	private Constants  constants ;
	/**
	 * Filled by the constructor and read by the request builders; because it is static it outlives
	 * the instance, and recyle does not clear it.
	 */
	public static DeviceProperties mDeviceProperties;
	 public static   Session mSession;
	private    static SQLiteDatabase mDb ;
	 public static  LSPlatform curPlatformInfo;
	 public static String curSessionId;
	    
	/**
	 * constants comes from the Constants singleton, so the destory call in recyle acts on that
	 * shared object.
	 */
	private GetDataImpl(Context context) {
		mCtx = context;
		ContextUtil.init(context);
		mDeviceProperties = new DeviceProperties(mCtx);
		constants = Constants.getInstance();
	}



	/**
	 * The context matters only on the first call, or on the first call after recyle; later calls
	 * return the existing instance and ignore the argument.
	 */
	public static GetDataImpl getIntance(Context con) {
		if (instance == null) {
			instance = new GetDataImpl(con);
		
		}
		return instance;
	}
    /**
     * Only logs the value; nothing is stored.
     */
    public void setPlatFromVersion(String v){
    	SDKLog.d("platfromVersion=="+v);
    }
	/**
	 * platformInfo is not read; the body comes from device properties and manifest metadata.
	 */
	@Override
	public void getPlatformInfofromSdkServe(LSPlatform platformInfo) {

		SDKLog.p("是否为Log模式 ",constants.isLogFlag()+"");

		// When the log flag is on, a short toast warns that logging is still enabled before the
		// init request goes out.
		if (constants.isLogFlag()) {
			Toast.makeText(mCtx, "尚未关闭Log,请勿上线", Toast.LENGTH_SHORT).show();
		}


		JSONObject json = new JSONObject();
		// If a put throws, the trace is printed and the request is still sent with whatever keys
		// were added before the failure.
		try {
			json.put("uuid", mDeviceProperties.currentUUID);
			json.put("deviceid", mDeviceProperties.imei);
			json.put("install_ip", mDeviceProperties.phoneMac);
			json.put("equipment_os", mDeviceProperties.sysVersion );
			json.put("platform_id", "2");
			json.put("equipment_name", Build.MODEL);
			json.put("game_id", Utils.getMeTaData(mCtx, "ls_game_id"));
			json.put("sub_game_id", Utils.getIntNoXMeTaData(mCtx, "com_pgame_channel"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Request code 1; the cast fails with ClassCastException if the stored context is not an
		// Activity.
		Api.create().inti((Activity) mCtx,1,json);
	}
 
	/**
	 * Builds an order body from the charge data plus the platform user id and sends it with
	 * request code 5; a JSONException is handled as in the init request.
	 */
	@Override
	public void getOrderIdfromSdkServe(LSPlatform info, ChargeData data) {
		JSONObject json = new JSONObject();
		try {
			json.put("game_id", Utils.getMeTaData(mCtx, "ls_game_id"));
			json.put("sub_game_id", Utils.getIntNoXMeTaData(mCtx, "com_pgame_channel"));
			json.put("user_id", info.platformUserId);
			json.put("goods_id", data.productId);
			json.put("goods_name", data.googName);
			json.put("money", data.money);
			json.put("game_server_id", data.serverId);
			json.put("player_id", data.roleId);
			json.put("number", data.number);
			json.put("extra", data.callBackInfo);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Api.create().getOrderInfo((Activity) mCtx,json,5);
	}

	@Override
	public void saveChargeData2Sever(PayResult data) {
		HashMap<String,Object> map = getDevicesPropertiesAndPayResultMap(data);
	}

	/**
	 * Flattens the PayResult's own JSON into a map through JsonMapHelper; a null result gives an
	 * empty map.
	 */
	private HashMap<String, Object> getDevicesPropertiesAndPayResultMap(PayResult data){
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (data != null) {
			map.putAll(JsonMapHelper.parseJSONObject(data.buildJson()));
		}
		return map;
	}
	
	/**
	 * Does the same flattening for an LSPlatform, which getSignInfofromSever uses.
	 */
	private HashMap<String, Object> getPlatformInfoAndSessionAndDevicesPropertiesJsonMap(
			LSPlatform data) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (data != null) {
			map.putAll(JsonMapHelper.parseJSONObject(data.buildJson()));
		}
		return map;
	}

	/**
	 * Builds with net.sf.json rather than org.json. Each object's JSON is stored as a string under
	 * its getShortName key; device properties are always included, and the exception log only when
	 * it is non-null.
	 */
	private  net.sf.json.JSONObject  getExceptionandDevicesPropertiesJson(ExceptionLog data) {
		  net.sf.json.JSONObject json = new net.sf.json.JSONObject();
		if (data != null) {
			json.put(data.getShortName(), data.buildJson().toString());
		}
		json.put(mDeviceProperties.getShortName(), mDeviceProperties.buildJson().toString());
		
		return json;
	}
	 
	/**
	 * Writes to one fixed SharedPreferences key, so each call replaces the previously saved
	 * exception.
	 */
	public void saveExceptionAndDevicesPropertiesToXML(ExceptionLog data) {
		String  json=getExceptionandDevicesPropertiesJson(data).toString();
		SharedPreferencesUtils.setString(mCtx, SharedPreferencesUtils.EXCEPTION_FILE, SharedPreferencesUtils.EXCEPTION_MAG_KEY, json);
	}
	@Override
	public void sendException2Server(ExceptionLog data) {
	}

	@Override
	public void sendException2Server(String e) {
		if (e==null) {
			return;
		}
	}

	/**
	 * Parses the raw args string as a JSON object. A malformed string throws JSONException to the
	 * caller, and null Args gives an empty map.
	 */
	private HashMap<String, Object> getArgsAndDevicesPropertiesJsonandPlatformInfoMap(
			Args data) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (data != null) {
			JSONObject json = new JSONObject(data.args);
			map.putAll(JsonMapHelper.parseJSONObject(json));
		}
		
		return map;
	}
	
	/**
	 * Builds path plus a query of requestId and the two fixed pairs a=1 and b=1. Pair order
	 * follows HashMap iteration, not insertion: for path "/p" and id 3 the result holds
	 * "requestId=3", "a=1" and "b=1" joined by & after a single ?.
	 */
	public  String getUrl(String path,int requset_Id) {
		StringBuffer sb = null;
		HashMap<String, Object> map =  new HashMap<String, Object>();
		map.put("requestId", requset_Id);
		map.put("a", 1);
		map.put("b", 1);
		for (Iterator<String> iter = map.keySet().iterator(); iter.hasNext();) {
			String key = iter.next();
			int value = (Integer) map.get(key);
			if (sb == null) {
				sb = new StringBuffer();
				sb.append("?");
			} else {
				sb.append("&");
			}
			sb.append(key);
			sb.append("=");
			sb.append(value);
		}
		return path + sb.toString();
	}
	
	@Override
	public void getSignInfofromSever(Args args, LSPlatform platformInfo) {
		// Copies only the ids and the raw args string into a new LSPlatform before flattening it.
		LSPlatform data = new LSPlatform();
		data.appId = platformInfo.appId;
		data.platformId = platformInfo.platformId;
		data.platformUserId = platformInfo.platformUserId;
		data.ext = args.args;
		HashMap<String,Object> map = getPlatformInfoAndSessionAndDevicesPropertiesJsonMap(data);
	}

	/**
	 * Appends each entry as key=value with no encoding, and a null value prints as null. For path
	 * "/p" and a map holding only k=v, the result is "/p?k=v"; with several keys the order follows
	 * HashMap iteration.
	 */
	public String getUrl(String path, HashMap<String, Object> map) {
		if (map == null) {
			return path;
		}
		StringBuffer sb = null;
		for (Iterator<String> iter = map.keySet().iterator(); iter.hasNext();) {
			String key = iter.next();
			Object value = map.get(key);
			if (sb == null) {
				sb = new StringBuffer();
				sb.append("?");
			} else {
				sb.append("&");
			}
			sb.append(key);
			sb.append("=");
			sb.append(value);
		}
		// an empty map adds no query string
		return sb == null ? path : path + sb.toString();
	}

	/**
	 * Destroys the shared ContextUtil and Constants objects and clears the singleton, so the next
	 * getIntance builds a new one; the static device, session and platform fields keep their
	 * values.
	 */
	@Override
	public void recyle() {
		ContextUtil.getInstance().destory();
		constants.destory();
		instance = null;
		
	}

	/**
	 * Sends role level, id, name and server, together with the game ids and the platform user id,
	 * under request code 4.
	 */
	@Override
	public void submitGameRoleInfo(LSGameRoleInfo info, LSPlatform platform) {
		LSPlatform data = new LSPlatform();
		data.platformUserId = platform.platformUserId;
		JSONObject json = new JSONObject();
		try {
			json.put("game_id", Utils.getMeTaData(mCtx, "ls_game_id"));
			json.put("sub_game_id", Utils.getIntNoXMeTaData(mCtx, "com_pgame_channel"));
			json.put("level", info.roleLevel);
			json.put("player_id", info.roleId);
			json.put("player_name", info.roleName);
			json.put("game_server_id", info.serverId);
			json.put("user_id", data.platformUserId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Api.create().submitRoleInfo((Activity) mCtx,4,json);
	}

	/**
	 * Sends the same body as role info without level and server, under request code 6.
	 */
	@Override
	public void submitOnlineInfo(LSGameRoleInfo info, LSPlatform platform) {
		LSPlatform data = new LSPlatform();
		data.platformUserId = platform.platformUserId;
		JSONObject json = new JSONObject();
		try {
			json.put("game_id", Utils.getMeTaData(mCtx, "ls_game_id"));
			json.put("sub_game_id", Utils.getIntNoXMeTaData(mCtx, "com_pgame_channel"));
			json.put("player_id", info.roleId);
			json.put("player_name", info.roleName);
			json.put("user_id", data.platformUserId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Api.create().submitOnline((Activity) mCtx,6,json);

	}



	@Override
	public void submitRegData2Server(RegData data) {
		JSONObject json = new JSONObject();
		try {
			json.put("sub_game_id", Utils.getIntNoXMeTaData(mCtx, "com_pgame_channel"));
			json.put("game_id", Utils.getMeTaData(mCtx, "ls_game_id"));
			json.put("uuid", mDeviceProperties.currentUUID);
			json.put("deviceid", mDeviceProperties.imei);
			// user_type is the fixed string "4" here and in both token checks.
			json.put("user_type", "4");
			json.put("sdk_uid", data.getUserId());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Request code 8. data must not be null, because getUserId is called on it inside a try
		// that catches only JSONException.
		Api.create().register((Activity) mCtx,8,json);
	}



	@Override
	public void submitArgs2Server(Args args,LSPlatform platformInfo) {
		HashMap<String,Object> map;
		JSONObject json = new JSONObject();
		try {
			// A malformed args string throws here and skips the loop, so checkToken below still
			// runs with an empty body.
			map =getArgsAndDevicesPropertiesJsonandPlatformInfoMap(args);
			// These puts come after the args are copied in, so they replace any args keys of the
			// same name.
			map.put("sub_game_id", Utils.getIntNoXMeTaData(mCtx, "com_pgame_channel"));
			map.put("game_id", Utils.getMeTaData(mCtx, "ls_game_id"));
			map.put("user_type", "4");
			for (Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator(); iter
					.hasNext();) {
				Map.Entry<String, Object> entry = iter.next();
				Object key = entry.getKey();
				Object value = entry.getValue();
				LogUtil.log("" + key + " : " + value + "   ");
				// Every value is stored as its string form, so numbers go out as strings and a
				// null value goes out as "null".
				json.put(""+key, ""+value);
			}

			LogUtil.log("args--->>>" + json.toString() );
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Sent with request code 1, the same code as the init request.
		Api.create().checkToken((Activity) mCtx,1,json);
	}
	
	//处理华为登录确认信息
	@Override
	public void submitHuaWeiLoginData2Server(Args data) {
		HashMap<String,Object> map;
		JSONObject json = new JSONObject();
		try {
			map =getArgsAndDevicesPropertiesJsonandPlatformInfoMap(data);

			map.put("sub_game_id", Utils.getIntNoXMeTaData(mCtx, "com_pgame_channel"));
			map.put("game_id", Utils.getMeTaData(mCtx, "ls_game_id"));
			map.put("user_type", "4");
			// uuid and deviceid go into the body first, so an args key with either name, written
			// by the loop below, replaces them.
			json.put("uuid", mDeviceProperties.currentUUID);
			json.put("deviceid", mDeviceProperties.imei);
			for (Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator(); iter
					.hasNext();) {
				Map.Entry<String, Object> entry = iter.next();
				Object key = entry.getKey();
				Object value = entry.getValue();
				LogUtil.log("" + key + " : " + value + "   ");
				json.put(""+key, ""+value);
			}

			LogUtil.log("args--->>>" + json.toString() );
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Api.create().checkToken((Activity) mCtx,1,json);
	}



	/**
	 * Makes the same string-valued copy as the token checks; map must be non-null, since entrySet
	 * is called on it directly.
	 */
	private JSONObject getDataFromParam(HashMap<String,Object> map) {
		JSONObject json = new JSONObject();
		try {
			for (Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator(); iter
					.hasNext();) {
				Map.Entry<String, Object> entry = iter.next();
				Object key = entry.getKey();
				Object value = entry.getValue();
				LogUtil.log("" + key + " : " + value + "   ");
				json.put(""+key, ""+value);
			}

			LogUtil.log("args--->>>" + json.toString() );
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

}
