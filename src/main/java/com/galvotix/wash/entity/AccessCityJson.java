/*
 * Holds one parsed reply: a list of AccessCity entries and its result code string, stored by
 * reference through plain getters and setters with no checks.
 */
package com.galvotix.wash.entity;

import java.util.List;

public class AccessCityJson {
	private List<AccessCity> addresses;
	private String resultCode;

	public List<AccessCity> getAddresses() {
		return addresses;
	}

	public void setAddresses(List<AccessCity> addresses) {
		this.addresses = addresses;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

}
