/*
 * Builds the login form from a user name and a password, with null values turned into "" by the
 * getters.
 */
package com.galvotix.wash.request;

import com.galvotix.wash.utils.DataBuffer;
import com.galvotix.wash.utils.MD5;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends BaseRequest {

	private String	clientUserName;
	private String	clientPassword;

	public String getClientUserName() {
		return (clientUserName == null || clientUserName.length() == 0) ? "" : clientUserName;
	}

	public void setClientUserName(String clientUserName) {
		this.clientUserName = clientUserName;
	}

	public String getClientPassword() {
		return (clientPassword == null || clientPassword.length() == 0) ? "" : clientPassword;
	}

	public void setClientPassword(String clientPassword) {
		this.clientPassword = clientPassword;
	}

	@Override
	public Map<String, String> getBean() {
		Map<String, String> bean = new HashMap<String, String>();
		bean.put("clientUserName", DataBuffer.urlEncodeString(getClientUserName()));
		// The password goes out only as the MD5 of its UTF-8 bytes in lowercase hex, and it skips
		// urlEncodeString because hex digits hold nothing to escape. An empty password is still
		// hashed; MD5.encodeString returns "" only if hashing throws.
		bean.put("clientPassword", MD5.encodeString(getClientPassword(), "UTF-8"));
		return bean;
	}

}
