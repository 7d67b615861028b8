/*
 * A mutable bean describing one payment, handed to ISdkOpenInterface.pay. Every field is text and
 * stays null until it is set, and nothing here checks that any field is present.
 */
package com.fenlerio.sdkall.entity;

/**
 * A payment the game asks for.
 */
public class LSPayInfo {
	private String productId;
	private String productName;
	/**
	 * The amount is kept as text, so any parsing or format check is left to whoever reads it.
	 */
	private String money;
	private String roleId;
	private String roleName;
	private String cpOrderId;
	private String callBackStr;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getCallBackStr() {
		return callBackStr;
	}

	public void setCallBackStr(String callBackStr) {
		this.callBackStr = callBackStr;
	}

	/**
	 * Lists all seven fields, including null ones, for logging.
	 */
	@Override
	public String toString() {
		return "LSPayInfo [productId=" + productId + ", productName=" + productName + ", money=" + money
				+ ", roleId=" + roleId + ", roleName=" + roleName + ", cpOrderId=" + cpOrderId + ", callBackStr="
				+ callBackStr + "]";
	}
}
