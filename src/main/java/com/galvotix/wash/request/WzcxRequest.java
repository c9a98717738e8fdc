/*
 * Holds the inputs keyed by plate number, city and engine number, and builds the parameter map
 * from four of its eight fields: city, key, hphm and engineno. dtype, callback, hpzl and classno
 * are stored and printed by toString but are not put into the map.
 */
package com.galvotix.wash.request;

import com.galvotix.wash.utils.DataBuffer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable, so instances can be written with Java serialization; every field is a String.
 */
public class WzcxRequest extends BaseRequest implements Serializable {

	/**
	 * dtype, callback, key, hpzl and classno have field defaults; hphm, city and engineno start
	 * null.
	 */
	private String				dtype				= "json";
	private String				callback			= "";
	private String				key					= "YOUR_API_KEY";
	private String				hphm;										// 车牌号
	private String				hpzl				= "02";
	private String				city;											// 城市
	private String				engineno;										// 发动机号
	private String				classno				= "";

	public String getDtype() {
		return dtype;
	}

	public void setDtype(String dtype) {
		this.dtype = dtype;
	}

	public String getCallback() {
		return (callback == null || callback.length() == 0) ? "" : callback;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getHphm() {
		return hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public String getHpzl() {
		return hpzl;
	}

	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String toString() {
		return "WzcxRequest [dtype=" + dtype + ", callback=" + callback + ", key=" + key + ", hphm=" + hphm
				+ ", hpzl=" + hpzl + ", city=" + city + ", engineno=" + engineno + ", classno=" + classno + "]";
	}

	public String getEngineno() {
		// Only engineno, classno and callback read null as ""; hphm and city are returned as
		// stored, so set them before getBean.
		return (engineno == null || engineno.length() == 0) ? "" : engineno;
	}

	public void setEngineno(String engineno) {
		this.engineno = engineno;
	}

	public String getClassno() {
		return (classno == null || classno.length() == 0) ? "" : classno;
	}

	public void setClassno(String classno) {
		this.classno = classno;
	}

	@Override
	public Map<String, String> getBean() {
		Map<String, String> bean = new HashMap<String, String>();

		bean.put("city", DataBuffer.urlEncodeString(getCity()));
		bean.put("key", DataBuffer.urlEncodeString(getKey()));
		bean.put("hphm", DataBuffer.urlEncodeString(getHphm()));
		bean.put("engineno", DataBuffer.urlEncodeString(getEngineno()));
		return bean;
	}
}
