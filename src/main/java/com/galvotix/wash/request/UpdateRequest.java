/*
 * Carries version, source and phone type and builds a three-entry map; unlike the other requests,
 * the values are put in without urlEncodeString.
 */
package com.galvotix.wash.request;

import java.util.HashMap;
import java.util.Map;

public class UpdateRequest extends BaseRequest {
	
	private String version;     //版本号
	private String source;      //来源
	private int phone_type;     //手机类型
	
	public UpdateRequest(){
		version  = "";//版本号
		source = "GFSZCLIENT";//来源
		phone_type = 1;
		
		
		
	}
	/**
	 * @return the version
	 */
	public String getVersion() {
		return (version == null || version.length() == 0) ? "" : version;
	}

	/**
	 * @param version 版本号
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return 手机类型，小于0时返回1
	 */
	public int getPhoneType() {
		// Negative types fall back to 1 and zero is kept: -3 gives 1, 0 gives 0.
		return phone_type<0 ? 1 :phone_type ;
	}

	/**
	 * @param phoneType 手机类型
	 */
	public void setPhoneType(int phoneType) {
		this.phone_type = phoneType;
	}

	/**
	 * @return 来源
	 */
	public String getSource() {
		// The constructor default and this fallback are different strings, so setting source to
		// null or empty switches to the fallback value.
		return (source == null || source.length() == 0) ? "FLCP_YUHONG_SH" : source;
	}

	/**
	 * @param source 来源
	 */
	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public Map<String, String> getBean() {
		Map<String, String> bean = new HashMap<String, String>();
		
		bean.put("version", getVersion());
		bean.put("source", getSource());
		bean.put("phoneType", getPhoneType()+"");
		
		
		
		return bean;
	}

}
