/*
 * Holds a reply of areas: a list of AreaJson items, the city code they belong to and a result
 * code, stored by reference through plain accessors with no checks.
 */
package com.galvotix.wash.entity;

import java.util.List;

public class AreasJson {
	private List<AreaJson> addresses;
	private String cityCode;
	private String resultCode;

	public List<AreaJson> getAddresses() {
		return addresses;
	}

	public void setAddresses(List<AreaJson> addresses) {
		this.addresses = addresses;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

}
