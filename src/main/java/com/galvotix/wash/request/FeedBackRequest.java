/*
 * Builds the form for sending feedback with the user name and the suggestion text. Each getter
 * turns null into "", and getBean passes both values through DataBuffer.urlEncodeString into a new
 * map on each call.
 */
package com.galvotix.wash.request;

import com.galvotix.wash.utils.DataBuffer;

import java.util.HashMap;
import java.util.Map;

public class FeedBackRequest extends BaseRequest {

	private String	userName;
	private String	suggestion;

	public String getUserName() {
		return (userName == null || userName.length() == 0) ? "" : userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSuggestion() {
		return (suggestion == null || suggestion.length() == 0) ? "" : suggestion;
	}

	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}

	@Override
	public Map<String, String> getBean() {
		Map<String, String> bean = new HashMap<String, String>();
		bean.put("userName", DataBuffer.urlEncodeString(getUserName()));
		bean.put("suggestion", DataBuffer.urlEncodeString(getSuggestion()));
		return bean;
	}

}
