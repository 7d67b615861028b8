/*
 * Plain holder for five string values, each with a getter and a setter and no checks or
 * conversion, so every value stays exactly as the setter received it.
 */
package com.fenlerio.sdkall.entity;

public class YybEntitys{
	private String ret;
	private String balance;
	private String orderId;
	private String save_amt;
	private String qyPy;
	public YybEntitys() {
		super();
	}
	
	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getSave_amt() {
		return save_amt;
	}

	public void setSave_amt(String save_amt) {
		this.save_amt = save_amt;
	}

	public String getQyPy() {
		return qyPy;
	}

	public void setQyPy(String qyPy) {
		this.qyPy = qyPy;
	}

	/**
	 * Lists all five fields and prints null for any that was never set.
	 */
	@Override
	public String toString() {
		return "YybEntitys [ret=" + ret + ", balance=" + balance + ", orderId="
				+ orderId + ", save_amt=" + save_amt + ", qyPy=" + qyPy + "]";
	} 
	
}
