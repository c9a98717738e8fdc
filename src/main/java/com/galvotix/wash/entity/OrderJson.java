/*
 * Pairs a list of Order entries with a separate integer size; nothing here keeps size equal to the
 * list's length.
 */
package com.galvotix.wash.entity;

import java.util.List;

public class OrderJson {
	private int size;
	private List<Order> orders;

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public List<Order> getOrders() {
		return orders;
	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}
}
