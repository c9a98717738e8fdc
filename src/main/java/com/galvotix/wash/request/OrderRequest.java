/*
 * Holds a user name plus paging values and exposes them as a three-entry parameter map keyed
 * userName, page and pageSize.
 */
package com.galvotix.wash.request;

import com.galvotix.wash.utils.DataBuffer;

import java.util.HashMap;
import java.util.Map;

public class OrderRequest extends BaseRequest {

	private String  userName;
	/**
	 * 起始页
	 */
	private String	page;
	/**
	 * 页大小
	 */
	private String	pageSize;

	public OrderRequest() {
		userName = "";
		page = null;
		pageSize = null;
	}

	/**
	 * Returns the field as stored, with no empty-string fallback, unlike the paging getters below.
	 */
	public String getuserName() {
		return userName;
	}

	public void setuserName(String userName) {
		this.userName = userName;
	}


	public String getPage() {
		// page starts null; null or empty both read as "", so an unset page is sent as an empty
		// value.
		return (page == null || page.length() == 0) ? "" : page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPageSize() {
		return (pageSize == null || pageSize.length() == 0) ? "" : pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public Map<String, String> getBean() {
		Map<String, String> bean = new HashMap<String, String>();

		bean.put("userName", DataBuffer.urlEncodeString(getuserName()));
		bean.put("page", DataBuffer.urlEncodeString(getPage()));
		bean.put("pageSize", DataBuffer.urlEncodeString(getPageSize()));
		return bean;
	}

}
