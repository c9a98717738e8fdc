/*
 * Wraps a shop id as a parameter map with one entry under the key shopId.
 */
package com.galvotix.wash.request;

import com.galvotix.wash.utils.DataBuffer;

import java.util.HashMap;
import java.util.Map;

/**
 * 洗车服务请求数据类
 * 
 */
public class WashServiceRequest extends BaseRequest {

	/**
	 * 洗车店id
	 */
	private String shopId;

	public WashServiceRequest() {
		shopId = "";
	}

	public String getShopId() {
		// Null or empty maps to "" so getBean always has a non-null value to convert.
		return (shopId == null || shopId.length() == 0) ? "" : shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	@Override
	public Map<String, String> getBean() {
		Map<String, String> bean = new HashMap<String, String>();

		bean.put("shopId", DataBuffer.urlEncodeString(getShopId()));
		return bean;
	}

}
