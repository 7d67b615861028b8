/*
 * Turns JSON text into instances of a caller-given class that implements JsonParseInterface. Each
 * method creates the class through its no-argument constructor and passes a JSONObject to
 * parseJson to fill it. The two NotShortName methods parse the text itself as an object or as an
 * array. The other two first create an instance to ask getShortName for the key that holds the
 * object or array. Empty input, a missing key, a JSON error or an instantiation error all give
 * null; the stack trace is printed only when Constants' log flag is set.
 */
package com.fenlerio.sdkall.utils;

import android.text.TextUtils;

import com.fenlerio.sdkall.constants.Constants;
import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	
	public static JsonParseInterface parseJSonObjectNotShortName(Class<?> cls, String jsonStr) {
		if(TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			
			// cls needs an accessible no-argument constructor. A class that does not implement
			// JsonParseInterface fails this cast with a ClassCastException, which none of the
			// catch blocks handle.
			JsonParseInterface parse = (JsonParseInterface) cls.newInstance();
			parse.parseJson(jsonObject);
			
			return parse;
		} catch (JSONException e) {
			if(Constants.getInstance().isLogFlag()) {
				e.printStackTrace(); 
			}
		} catch (IllegalAccessException e) {
			if(Constants.getInstance().isLogFlag()) {
				e.printStackTrace();
			}
		} catch (InstantiationException e) {
			if(Constants.getInstance().isLogFlag()) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	public static JsonParseInterface[] parseJSonArrayNotShortName(Class<?> cls, String jsonStr) {
		if(TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		
		JSONArray jsonArray;
		
		try {
			jsonArray = new JSONArray(jsonStr);
			
			// Array.newInstance builds an array of the concrete cls type, which lets the cast to
			// JsonParseInterface[] succeed. A three-element JSON array gives a length-3 array
			// filled in index order.
			JsonParseInterface[] parses = (JsonParseInterface[]) Array.newInstance(cls, jsonArray.length());
			
			for (int i = 0; i < jsonArray.length(); i++) {
				JsonParseInterface parse = (JsonParseInterface) cls.newInstance();
				// An element that is not a JSON object throws JSONException, so the whole array is
				// dropped and null is returned.
				parse.parseJson(jsonArray.getJSONObject(i));
				
				parses[i] = parse;
			}
			
			return parses;
		} catch (JSONException e) {
			if(Constants.getInstance().isLogFlag()) {
				e.printStackTrace();
			}
		} catch (IllegalAccessException e) {
			if(Constants.getInstance().isLogFlag()) {
				e.printStackTrace();
			}
		} catch (InstantiationException e) {
			if(Constants.getInstance().isLogFlag()) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	public static JsonParseInterface parseJSonObject(Class<?> cls, String jsonStr) {
		if(TextUtils.isEmpty(jsonStr)) {
			return null;
		}
        
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            
            JsonParseInterface parse = (JsonParseInterface) cls.newInstance();
            // isNull is true both for an absent key and for an explicit JSON null. With short name
            // "user", {"user":{...}} parses the inner object into this same instance.
            if(!jsonObject.isNull(parse.getShortName())) {
                parse.parseJson(jsonObject.getJSONObject(parse.getShortName()));
                return parse;
            }
        } catch (JSONException e) {
            if(Constants.getInstance().isLogFlag()) {
                e.printStackTrace();
            }
        } catch (IllegalAccessException e) {
            if(Constants.getInstance().isLogFlag()) {
                e.printStackTrace();
            }
        } catch (InstantiationException e) {
            if(Constants.getInstance().isLogFlag()) {
                e.printStackTrace();
            }
        }
       
        return null;
	}
	
	public static JsonParseInterface[] parseJSonArray(Class<?> cls, String jsonStr) {
		if(TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// This instance only supplies the key; every array element gets a fresh instance.
			JsonParseInterface parse = (JsonParseInterface) cls.newInstance();
			if(!jsonObject.isNull(parse.getShortName())) {
                // If the value under the key is not an array, JSONException leads to a null
                // result.
                JSONArray jsonArray = jsonObject.getJSONArray(parse.getShortName());
                if (null != jsonArray) {
                    JsonParseInterface[] parses = (JsonParseInterface[]) Array.newInstance(cls,
                            jsonArray.length());
                    
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JsonParseInterface parseInterface = (JsonParseInterface) cls.newInstance();
                        parseInterface.parseJson(jsonArray.getJSONObject(i));
                        parses[i] = parseInterface;
                    }
                    
                    return parses;
                }
            }
		} catch (JSONException e) {
			if(Constants.getInstance().isLogFlag()) {
				e.printStackTrace();
			}
		} catch (IllegalAccessException e) {
			if(Constants.getInstance().isLogFlag()) {
				e.printStackTrace();
			}
		} catch (InstantiationException e) {
			if(Constants.getInstance().isLogFlag()) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
}
