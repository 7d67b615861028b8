/*
 * Maps a server reply between its fields and the one-letter keys a, b, d and e, using the same
 * keys both when parsing and when building JSON.
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回包
 */
public class Result extends JsonParseInterface {

	/**
	 * 【JSON】 
	 {
     "a": 结果码
     "b": 结果描述
     "d": 中间提示信息
     "e": 异常日志标识
}
	 */
	private static String CLASS_NAME = "Result";

	public int resultCode;
	public String resultDescr;
	
	//中间提示信息
	public String chargeDescr;
	public int exlogFlag;	
	/**
	 * 参数
	 */
	public  Args    	args;


	public Result() {
		super();
	}

	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();

			put("a", resultCode);
			put("b", resultDescr);
			put("d", chargeDescr);
			put("e", exlogFlag);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public void parseJson(JSONObject json) {
		// A null reply leaves all fields as they were.
		if (json == null)
			return;
		this.json = json;

		// getInt is given 1 as the fallback for both a and e, so a reply lacking a code reads as
		// resultCode 1, not 0.
		resultCode = getInt("a", 1);
		resultDescr = getString("b");
		
		//中间提示信息
		chargeDescr = getString("d");
		exlogFlag = getInt("e", 1);	
	}

	@Override
	public String getShortName() {
		return "r";
	}


	@Override
	public String toString() {
		// exlogFlag and args are left out of this text.
		return "Result [resultCode=" + resultCode + ", resultDescr=" + resultDescr
				+ ", chargeDescr=" + chargeDescr + "]";
	}
	

}
