/*
 * Builds the form for using an order at a shop from the user name, shop id and activity id. Null
 * values become "" in the getters, and getBean passes all three through
 * DataBuffer.urlEncodeString.
 */
package com.galvotix.wash.request;

import com.galvotix.wash.utils.DataBuffer;

import java.util.HashMap;
import java.util.Map;

public class UseOrderRequest extends BaseRequest {

	private String	username;
	private String	shopid;
	private String	activityid;

	public String getUsername() {
		return (username == null || username.length() == 0) ? "" : username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getShopid() {
		return (shopid == null || shopid.length() == 0) ? "" : shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getActivityid() {
		return (activityid == null || activityid.length() == 0) ? "" : activityid;
	}

	public void setActivityid(String activityid) {
		this.activityid = activityid;
	}

	@Override
	public Map<String, String> getBean() {
		Map<String, String> bean = new HashMap<String, String>();
		// The keys here are lowercase username, shopid and activityid, unlike userName in the
		// other requests, and they are sent exactly as spelled.
		bean.put("username", DataBuffer.urlEncodeString(getUsername()));
		bean.put("shopid", DataBuffer.urlEncodeString(getShopid()));
		bean.put("activityid", DataBuffer.urlEncodeString(getActivityid()));
		return bean;
	}

}
