/*
 * Holds a game role's identity, level and server, plus optional VIP, party and balance values,
 * which the caller sets directly. buildJson sends them out under keys equal to the field names.
 * parseJson reads nothing, so data only flows outward, and the timestamps are kept as strings
 * rather than numbers.
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色相关信息
 */

public class LSGameRoleInfo extends JsonParseInterface {
//    roleId                    角色ID(必填)
//    roleName               角色名(必填)
//    roleLevel                 角色等级(必填)
//    serverName             服务器名称(必填)
//    serverId                    服务器编号(必填)
//    balance                   元宝余额(非必填)
//    vip                           当前VIP等级(非必填)
//    partyName              当前帮派(非必填)

//    infoType                  0:进入角色 1:创建角色 2:等级提升
//    createRoleTime    		创建角色的时间戳(秒)                                                       (infoType为1必填)
//    roleUpLevelTime  	    角色等级提升的时间戳(秒)                                                     (infoType为2必填)

    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverName;
    public String serverId;
    /**
     * Seconds timestamp kept as a String; the header notes make it required when infoType is 1.
     */
    public String createRoleTime;

//    1为创建角色调用，2为角色升级调用
    public int infoType = -1;

//    可选字段
    public String vip;
    public String partyName;
    public String balance;

    public String roleUpLevelTime;

    @Override
    public String getShortName() {
        return "roleInfo";
    }

    @Override
    public JSONObject buildJson() {
    	try {
			json = new JSONObject();

			put("roleId", roleId);
            put("roleName",roleName);
            put("roleLevel",roleLevel);
            put("serverName",serverName);
            put("serverId",serverId);
            // infoType is always written, so an instance whose type was never assigned sends its
            // initial -1.
            put("infoType",infoType);
            put("createRoleTime",createRoleTime);
            put("roleUpLevelTime",roleUpLevelTime);
            put("partyName",partyName);
            put("vip",vip);
            put("balance",balance);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null is returned only after a put throws JSONException.
		return null;
    }

    @Override
    public void parseJson(JSONObject json) {

    }

    @Override
    public String toString() {
        // Log text is labelled QYGameRoleInfo instead of the class name, which matters when
        // searching logs.
        return "QYGameRoleInfo [roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverName=" + serverName + ", serverId=" + serverId + ", infoType=" + infoType
                + ", createRoleTime=" + createRoleTime + ", roleUpLevelTime=" + roleUpLevelTime + ", partyName="
                + partyName + ", vip=" + vip + ", balance=" + balance + "]";
    }

}
