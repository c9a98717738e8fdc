/*
 * Builds the form for an order details query with two fields, id and orderId. Each getter turns
 * null into "", and getBean passes both values through DataBuffer.urlEncodeString into a new map.
 */
package com.galvotix.wash.request;

import com.galvotix.wash.utils.DataBuffer;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailsRequest extends BaseRequest {

	private String	id;
	private String	orderId;

	public String getId() {
		return (id == null || id.length() == 0) ? "" : id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderId() {
		return (orderId == null || orderId.length() == 0) ? "" : orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public Map<String, String> getBean() {
		Map<String, String> bean = new HashMap<String, String>();
		bean.put("id", DataBuffer.urlEncodeString(getId()));
		bean.put("orderId", DataBuffer.urlEncodeString(getOrderId()));
		return bean;
	}

}
