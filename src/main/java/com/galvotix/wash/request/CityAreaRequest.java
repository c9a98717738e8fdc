/*
 * Holds one city id and turns it into a parameter map with a single entry under the key cityId.
 */
package com.galvotix.wash.request;

import com.galvotix.wash.utils.DataBuffer;

import java.util.HashMap;
import java.util.Map;

/**
 * 地区请求数据类
 * 
 */
public class CityAreaRequest extends BaseRequest {

	private String cityId;

	public CityAreaRequest() {
		cityId = "";
	}

	/**
	 * 获取cityId
	 * 
	 * @return String
	 */
	public String getCityId() {
		// Null and empty both read as "", so getBean always has a non-null value to convert.
		return (cityId == null || cityId.length() == 0) ? "" : cityId;
	}

	/**
	 * 设置cityId
	 * 
	 * @param cityId
	 */
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	@Override
	public Map<String, String> getBean() {
		Map<String, String> bean = new HashMap<String, String>();

		bean.put("cityId", DataBuffer.urlEncodeString(getCityId()));
		return bean;
	}
}
