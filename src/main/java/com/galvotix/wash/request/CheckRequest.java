/*
 * Builds a one-field form holding the user name, which the getter turns from null into "" before
 * DataBuffer.urlEncodeString.
 */
package com.galvotix.wash.request;

import com.galvotix.wash.utils.DataBuffer;

import java.util.HashMap;
import java.util.Map;

public class CheckRequest extends BaseRequest {

	private String	userName;

	public String getUserName() {
		return (userName == null || userName.length() == 0) ? "" : userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public Map<String, String> getBean() {
		Map<String, String> bean = new HashMap<String, String>();
		bean.put("userName", DataBuffer.urlEncodeString(getUserName()));
		return bean;
	}

}
