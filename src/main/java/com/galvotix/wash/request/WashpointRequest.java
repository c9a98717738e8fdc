/*
 * Holds city and area codes, paging values and a user name and maps them to five parameters; the
 * codes go out under the keys cityId and areaId.
 */
package com.galvotix.wash.request;

import com.galvotix.wash.utils.DataBuffer;

import java.util.HashMap;
import java.util.Map;

public class WashpointRequest extends BaseRequest {

	/**
	 * 城市ID
	 */
	private String	cityCode;
	/**
	 * 区域ID
	 */
	private String	areaCode;
	/**
	 * 起始页
	 */
	private String	page;
	/**
	 * 页大小
	 */
	private String	pageSize;
	/**
	 * 用户名
	 */
	private String	userName;
	
	
	public WashpointRequest() {
		cityCode = "";
		areaCode = "";
		// Paging values start null and stay null until setPage and setPageSize are called.
		page = null;
		pageSize = null;
		userName = "";
	}

	/**
	 * page, pageSize and userName are returned as stored with no empty-string fallback, so they
	 * must be non-null before getBean, which passes them straight to urlEncodeString.
	 */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getCityCode() {
		return (cityCode == null || cityCode.length() == 0) ? "" : cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getAreaCode() {
		return (areaCode == null || areaCode.length() == 0) ? "" : areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	@Override
	public Map<String, String> getBean() {
		Map<String, String> bean = new HashMap<String, String>();

		bean.put("cityId", DataBuffer.urlEncodeString(getCityCode()));
		bean.put("areaId", DataBuffer.urlEncodeString(getAreaCode()));
		bean.put("page", DataBuffer.urlEncodeString(getPage()));
		bean.put("pageSize", DataBuffer.urlEncodeString(getPageSize()));
		// Reads the field directly rather than through getUserName; both give the same value.
		bean.put("userName", DataBuffer.urlEncodeString(userName));
		return bean;
	}

}
