/*
 * Abstract base for request objects; each subclass turns its own fields into a String parameter
 * map through getBean.
 */
package com.galvotix.wash.request;

import java.util.Map;

/**
 * 基本请求
 * 
 */
public abstract class BaseRequest {
	
	
	public static final String KEY_SERVICE = "service";

	public static final String KEY_VERSION = "version";

	public static final String KEY_TIMESTAMP = "timestamp";

	public static final String KEY_DIGEST = "digest";

	/**
	 * 获取参数对象
	 * 
	 * @return 请求参数
	 */
	public abstract Map<String, String> getBean();

	
}
