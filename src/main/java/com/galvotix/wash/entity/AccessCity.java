/*
 * Holds a code and its display value as a pair of strings; AreaAdapter shows the value of the
 * AreaJson subclass.
 */
package com.galvotix.wash.entity;

public class AccessCity {
	private String code;
	private String value;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
