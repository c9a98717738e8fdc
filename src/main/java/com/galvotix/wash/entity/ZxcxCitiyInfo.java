/*
 * Stores one city record as a LitePal model, so instances can be saved to and loaded from the
 * local database with each field as a column. ZCityAdapter and ZSearchCityAdapter display
 * cityName, and the search filter matches typed text against it. The other fields, from abbr to
 * registno, are plain strings that travel with the city and are not read by those adapters.
 */
package com.galvotix.wash.entity;

import org.litepal.crud.DataSupport;

public class ZxcxCitiyInfo extends DataSupport {
	/**
	 * Must be non-null for any city in a searched list, since the filter calls contains on it.
	 */
	private String cityName;
	private String cityCode;
	private String provinceName;
	private String abbr;
	private String engine;
	private String engineno;
	private String classa;
	private String classno;
	private String regist;
	private String registno;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getAbbr() {
		return abbr;
	}

	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public String getEngineno() {
		return engineno;
	}

	public void setEngineno(String engineno) {
		this.engineno = engineno;
	}

	public String getClassa() {
		return classa;
	}

	public void setClassa(String classa) {
		this.classa = classa;
	}

	public String getClassno() {
		return classno;
	}

	public void setClassno(String classno) {
		this.classno = classno;
	}

	public String getRegist() {
		return regist;
	}

	public void setRegist(String regist) {
		this.regist = regist;
	}

	public String getRegistno() {
		return registno;
	}

	public void setRegistno(String registno) {
		this.registno = registno;
	}
}
