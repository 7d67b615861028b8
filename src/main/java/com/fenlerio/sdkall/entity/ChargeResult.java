/*
 * Holds a charge order record as plain fields with getter and setter pairs, which callers fill and
 * read one field at a time. Its JsonParseInterface hooks do no work: buildJson and getShortName
 * return null and parseJson ignores its argument. So an instance is neither built from nor turned
 * into JSON through those methods. Amounts and counts are kept as strings; only the conversion
 * rate is an int.
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import org.json.JSONObject;

public class ChargeResult extends JsonParseInterface {


	public String order_number;	// order_number 是 平台订单号	
	public String goods_id;// goods_id 商品ID非游戏内道具ID是在平台申请的道具ID
	public String notify;	//notify	否	接收通知信息
	public String goodsDesc;// goods_desc	否	商品描述
	public String game_server_id;//	是	游戏内服务器ID
	/**
	 * This is a primitive int, so a rate that was never set reads as 0 rather than null; money and
	 * number beside it stay strings and are never converted here.
	 */
	public int rate;		//rate	int	转换比例
	public String goods_name;// goods_name	游戏内商品名称
	public String player_id;// player_id	是 游戏内玩家唯一ID
	
	public String money;// money	订单金额
	public String number;//Number	string	购买数量（单位：个）

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getNotify() {
		return notify;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public String getGame_server_id() {
		return game_server_id;
	}

	public void setGame_server_id(String game_server_id) {
		this.game_server_id = game_server_id;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getPlayer_id() {
		return player_id;
	}

	public void setPlayer_id(String player_id) {
		this.player_id = player_id;
	}



	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	@Override
	public String toString() {
		// The label printed for game_server_id is server_id, so searching log output by the field
		// name will not find it.
		return "ChargeResult [order_number=" + order_number + ", goods_id=" + goods_id + ", notify=" + notify
				+ ", goodsDesc=" + goodsDesc + ", server_id=" + game_server_id + ", rate=" + rate + ", goods_name="
				+ goods_name + ", player_id=" + player_id + ", money=" + money + ", number=" + number + "]";
	}

	@Override
	public JSONObject buildJson() {
		return null;
	}

	@Override
	public void parseJson(JSONObject json) {
		
	}

	@Override
	public String getShortName() {
		return null;
	}
}
