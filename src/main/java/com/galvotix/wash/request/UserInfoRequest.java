/*
 * Builds a one-field form for a user info query under the key useId; null becomes "" and the value
 * passes through DataBuffer.urlEncodeString.
 */
package com.galvotix.wash.request;

import com.galvotix.wash.utils.DataBuffer;

import java.util.HashMap;
import java.util.Map;

public class UserInfoRequest extends BaseRequest {

	private String	useId;

	public String getUseId() {
		return (useId == null || useId.length() == 0) ? "" : useId;
	}

	public void setUseId(String useId) {
		this.useId = useId;
	}

	@Override
	public Map<String, String> getBean() {
		Map<String, String> bean = new HashMap<String, String>();
		bean.put("useId", DataBuffer.urlEncodeString(getUseId()));
		return bean;
	}

}
