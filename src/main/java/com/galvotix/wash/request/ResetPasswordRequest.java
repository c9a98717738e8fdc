/*
 * Holds a user name with the old and new passwords and builds a parameter map in which the
 * passwords go through MD5.encodeString with UTF-8.
 */
package com.galvotix.wash.request;

import com.galvotix.wash.utils.DataBuffer;
import com.galvotix.wash.utils.MD5;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordRequest extends BaseRequest {

	private String	userName; // 用户名
	private String	password; // 密码
	private String	newPassword; // 新密码

	public ResetPasswordRequest() {
		userName = "";
		password = "";
		newPassword = "";
	}

	public String getuserName() {
		return (userName == null || userName.length() == 0) ? "" : userName;
	}

	public void setuserName(String userName) {
		this.userName = userName;
	}

	public String getNewPassword() {
		return (newPassword == null || newPassword.length() == 0) ? "" : newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
	public String getPassword() {
		return (password == null || password.length() == 0) ? "" : password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public Map<String, String> getBean() {
		Map<String, String> bean = new HashMap<String, String>();
		// Only the user name goes through urlEncodeString; the password values are put in as
		// MD5.encodeString returns them.
		bean.put("userName", DataBuffer.urlEncodeString(getuserName()));
		// An empty or null old password is not hashed; the literal text "null" is sent instead,
		// while newPassword is hashed even when empty.
		if (!getPassword().equals("")) {
			bean.put("password", MD5.encodeString(getPassword(), "UTF-8"));
		}else{
			
			bean.put("password", DataBuffer.urlEncodeString("null"));
		}
		bean.put("newPassword", MD5.encodeString(getNewPassword(), "UTF-8"));
		return bean;
	}

}
