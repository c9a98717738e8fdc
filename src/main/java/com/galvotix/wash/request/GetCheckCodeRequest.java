/*
 * Builds the form that asks for a check code, with the mobile number and the user name as fields.
 * Null values become "" in the getters, and getBean passes both through DataBuffer.urlEncodeString
 * into a new map.
 */
package com.galvotix.wash.request;

import com.galvotix.wash.utils.DataBuffer;

import java.util.HashMap;
import java.util.Map;

public class GetCheckCodeRequest extends BaseRequest {

	private String	mobile;
	private String	userName;

	public String getMobile() {
		return (mobile == null || mobile.length() == 0) ? "" : mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUserName() {
		return (userName == null || userName.length() == 0) ? "" : userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public Map<String, String> getBean() {
		Map<String, String> bean = new HashMap<String, String>();
		bean.put("mobile", DataBuffer.urlEncodeString(getMobile()));
		bean.put("userName", DataBuffer.urlEncodeString(getUserName()));
		return bean;
	}

}
