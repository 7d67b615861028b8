/*
 * Session maps one account login record to and from a JSON object. buildJson writes every field
 * into a fresh object through the inherited put helper, and parseJson reads the fields back
 * through the inherited getters, using the same key names on both sides. Both methods go through
 * the inherited json field, so the last object built or parsed stays attached to the instance.
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class Session extends JsonParseInterface {
	private static String CLASS_NAME = "Session" ;
	public int accountType;
	public String birthday;
	public double money;
	public String newPassword;
	public String nickName;
	public String password;
	public String sex;
	public String sign;
	public String loginTime;
	/**
	 * Deprecated, yet buildJson still writes it and parseJson still reads it under the userId key.
	 */
	@Deprecated
	public String userId;
	public String userAccount;

	public String bindMobile;
	public String bindEmail;
	public String qq;
	public int isAgentPubeit;
	public int isfastPay;
	public int noLoginPay;
	public int isShowBind;
	public String tokenId;
	public String platformUserId;
	public String gmUid;
	public Integer productId;
	
	
	@Override
	public JSONObject buildJson() {
		
		try {
			// A new object is made on each call, so a second buildJson does not carry over keys
			// from an earlier parse or build.
			json = new JSONObject();
			put("userId", userId);
			put("platformUserId", platformUserId);
			
			put("userAccount", userAccount);
			put("password", password);
			put("money", money);
			put("loginTime", loginTime);
			put("sign", sign);
			put("newPassword", newPassword);
			put("accountType", accountType);
			put("nickName", nickName);
			put("sex", sex);
			put("birthday", birthday);
			put("bindMobile", bindMobile);
			put("bindEmail", bindEmail);
			put("qq", qq);
			put("isAgentPubeit", isAgentPubeit);
			put("isfastPay", isfastPay);
			put("noLoginPay", noLoginPay);
			put("isShowBind", isShowBind);
			put("tokenId", tokenId);
			// gmUid and productId are written only when non-null, so otherwise the output has no
			// key for them; every other field is written whatever its value.
			if (gmUid!=null) {
				put("gmUid", gmUid);
			}
			if (productId!=null) {
				put("productId", productId.intValue());
			}
			

			return json;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void parseJson(JSONObject json) {
		// A null input leaves every field and the stored json as they were.
		if (json == null) {
			return;
		}
		this.json = json;
		userId = getString("userId");
		platformUserId = getString("platformUserId");
		
		userAccount = getString("userAccount");
		password = getString("password");
		money = getDouble("money", 0);
		loginTime = getString("loginTime");
		sign = getString("sign");
		newPassword = getString("newPassword");
		accountType = getInt("accountType", 0);
		nickName = getString("nickName");
		sex = getString("sex");
		birthday = getString("birthday");
		bindMobile = getString("bindMobile");
		bindEmail = getString("bindEmail");
		qq = getString("qq");
		
		isAgentPubeit = getInt("isAgentPubeit", 0);
		isfastPay = getInt("isfastPay", 0);
		noLoginPay = getInt("noLoginPay", 0);
		isShowBind = getInt("isShowBind", 0);
		tokenId = getString("tokenId");
		gmUid = getString("gmUid");
		productId = getInt("productId", 0);

	}

	@Override
	public String toString() {
		return "Session [userId=" + userId + ", userAccount=" + userAccount
				+ ", password=" + password + ", money=" + money + ", loginTime="
				+ loginTime + ", sign=" + sign + ", newPassword=" + newPassword
				+ ", accountType=" + accountType + ", nickName=" + nickName
				+ ", sex=" + sex + ", birthday=" + birthday + ", bindMobile="
				+ bindMobile + ", bindEmail=" + bindEmail + ", qq=" + qq
				+ ", isAgentPubeit=" + isAgentPubeit + ", isfastPay="
				+ isfastPay + ", noLoginPay=" + noLoginPay + ", isShowBind="
				+ isShowBind + ", tokenId=" + tokenId + ", platformUserId="
				+ platformUserId + ", productId=" + productId + "]";
	}

	/**
	 * Short key name for this type; GetDataImpl uses getShortName of other entity types as the key
	 * when it nests their JSON.
	 */
	@Override
	public String getShortName() {
		return "session";
	}

}
