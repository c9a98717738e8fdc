/*
 * Carries one order's details: an order number and an order id, an address, a merchant reference
 * and name, a use time and an activity name. Only orderId is numeric; every other field is a
 * string, and the accessors copy values in and out without checks.
 */
package com.galvotix.wash.entity;

public class Order {
	private String orderNum;
	/**
	 * A primitive int, so an id that was never set reads as 0, not null.
	 */
	private int orderId;
	private String address;
	private String relaMerchant;
	private String relaMerchantName;
	private String useTime;
	private String activityName;

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRelaMerchant() {
		return relaMerchant;
	}

	public void setRelaMerchant(String relaMerchant) {
		this.relaMerchant = relaMerchant;
	}

	public String getRelaMerchantName() {
		return relaMerchantName;
	}

	public void setRelaMerchantName(String relaMerchantName) {
		this.relaMerchantName = relaMerchantName;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
}
