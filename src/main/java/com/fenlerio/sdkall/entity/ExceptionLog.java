/*
 * Records where an exception happened and which request was being made. buildJson packs these
 * fields into one-letter keys: a is msg, b fileName, c methodName, d LineNum, e requestUrl, f
 * requestJson and g platfromId.
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

	public class ExceptionLog extends JsonParseInterface{
		//异常所在文件名
			public String fileName;
			//异常所在方法名
			public String methodName;
			//异常所在行数
			public String LineNum;
			//异常信息
			public String msg;
			//访问的地址
			public String requestUrl;
			//接口参数json
			public String requestJson;
			public String platfromId;
			
			@Override
			public JSONObject buildJson() {
				try{
					json = new JSONObject();
					put("a", msg);
					put("b",fileName);
					put("c",methodName);
					put("d",LineNum);
					put("e",requestUrl);
					put("f",requestJson);
					put("g",platfromId);
					return json;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This is reached only when a put throws JSONException.
				return null;
			}

			@Override
			public void parseJson(JSONObject json) {
				
			}

			@Override
			public String getShortName() {
				return "s";
			}

}
