/*
 * Describes the outcome of a payment: channel id, order id, status code, description and the
 * caller's own order number. buildJson writes these with the field names as keys, and returns null
 * only if a put throws. parseJson reads nothing, so this class only goes out as JSON.
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResult extends JsonParseInterface{
	public int paymentId;
	public String orderId;
	public int orderStatus;
	public String orderDescr;
//接入方本次充值生成的订单号
	public String Sdkorderid;

	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();
			put("paymentId", paymentId);
			put("orderId", orderId);
			put("orderStatus", orderStatus);
			put("orderDescr", orderDescr);
			put("Sdkorderid", Sdkorderid);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getShortName() {
		return "chargeresult";
	}

	@Override
	public void parseJson(JSONObject json) {
	
	}
	
	@Override
	public String toString() {
		return "PayResult [paymentId=" + paymentId + ", orderId=" + orderId + ", orderStatus=" +
				orderStatus + ", orderDescr=" + orderDescr + "sdkorderid = " + Sdkorderid+"]";
	}
	


}
