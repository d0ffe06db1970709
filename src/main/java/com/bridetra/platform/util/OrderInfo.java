/*
 * Plain holder for one order's id, goods name, amount and description, all strings with no checks;
 * the payment center fills it from intent extras and reads it back for display.
 */
package com.bridetra.platform.util;

/**
 * 订单: 编号, 商品名, 金额, 描述
 */
public class OrderInfo {

	private String orderId;
	private String name;
	private String amount;
	private String description;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
