package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数
 * 	roleId String 游戏角色Id
    roleName String 游戏角色Name
    serverId String 服务器Id
    money String 充值金额
    paymentId int 支付渠道Id
    callBackInfo String 订单扩展参数
    syncGameUrl String 商户通知游戏地址
    goodsType String 商品类型（Q币、月卡） 选填
    productId String 产品ID 选填
    isfmm int 是否防沉迷 1：是，0：否（可选，默认0）
    spCode String 计费code 选填
    cmdUp String 指令上行 选填
    attr 业务扩展资料 选填
 */
public class ChargeData extends JsonParseInterface implements Serializable {
	public String roleId;
	public String roleName;
	public String serverId;
	public String money;
	public int paymentId;
	public String callBackInfo;
	public String syncGameUrl;
	
	public String googName;
	public String number;
	
	
	public String goodsType;	//	goodsType String	商品类型（Q币、月卡） 选填
	public String productId;	//productId String	产品ID 选填
	public int isfmm;			//isfmm int	是否防沉迷 1：是，0：否（可选，默认0）
	public String spCode;		//spCode String	计费code 选填
	public String cmdUp;		//cmdUp String	指令上行 选填
	public String  attr;
	public String cpOrderId;   //CP端订单号
	/**
	 * Writes the request fields into a fresh JSON object. googName and number are not sent.
	 * paymentId and isfmm always go out as ints, 0 when never set. Returns null if a put throws
	 * JSONException.
	 */
	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();
			
			put("roleId", roleId);
			put("roleName", roleName);
			put("serverId", serverId);
			put("money", money);
			put("paymentId", paymentId);
			put("callBackInfo", callBackInfo);
			put("syncGameUrl", syncGameUrl);
			
			put("goodsType", goodsType);
			put("productId", productId);
			put("isfmm", isfmm);
			put("spCode", spCode);
			put("cmdUp", cmdUp);
			put("attr",attr);
			put("cpOrderId",cpOrderId);
			
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Name this payload is known by; changing "g" changes how it is tagged.
	 */
	@Override
	public String getShortName() {
		return "g";
	}

	/**
	 * A null argument leaves every field unchanged. Otherwise the given object replaces the stored
	 * json, and every field is read again from it. paymentId and isfmm pass 0 as the getInt
	 * default.
	 */
	@Override
	public void parseJson(JSONObject json) {
		if (json == null)
			return;
		this.json = json;
		
		roleId = getString("roleId");
		roleName = getString("roleName");
		serverId = getString("serverId");
		money = getString("money");
		paymentId = getInt("paymentId", 0);
		callBackInfo=getString("callBackInfo");
		syncGameUrl=getString("syncGameUrl");
		
		goodsType = getString("goodsType");
		productId = getString("productId");
		isfmm = getInt("isfmm", 0);
		spCode = getString("spCode");
		cmdUp = getString("cmdUp");
		attr = getString("attr");
		cpOrderId=  getString("cpOrderId");
	}

	@Override
	public String toString() {
		return "ChargeData [roleId=" + roleId + ", roleName=" + roleName + ", serverId=" + serverId + ", money=" + money
				+ ", paymentId=" + paymentId + ", callBackInfo=" + callBackInfo + ", syncGameUrl=" + syncGameUrl
				+ ", googName=" + googName + ", number=" + number + ", serverType=" + goodsType + ", productId="
				+ productId + ", isfmm=" + isfmm + ", spCode=" + spCode + ", cmdUp=" + cmdUp + ", cpOrderId="
				+ cpOrderId + "]";
	}
	
	
}
