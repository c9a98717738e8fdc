/*
 * Builds signed request URLs and parameter maps for the backend. A request constant is an index
 * into ADDRESS for the service name; the URL is httpType + service + "?service=" + service, then
 * the bean's fields with URL-encoded values, then a yyyyMMddHHmmss timestamp from getNetMessageExt
 * and a digest from getMD5 over the service name and that same timestamp. getMAP yields the same
 * service, timestamp and digest fields as a map. The date formatter is static and shared by all
 * callers.
 */
package com.galvotix.wash.net;

import android.annotation.SuppressLint;
import android.util.Log;

import com.galvotix.wash.request.BaseRequest;
import com.galvotix.wash.utils.DataBuffer;
import com.galvotix.wash.utils.MD5;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class NetMess {
	public static final String TAG = NetMess.class.getSimpleName();
	public static final String MD5_KEY = "YOUR_MD5_KEY";
	// 以请求地址查询的类型为准
	public static final int HAS_ACCOUNT = 0;
	public static final int LOGIN = 1;
	public static final int CHECK_CODE = 2;
	public static final int CHANGE_PASSWORD = 3;
	public static final int ADD_CAR_INFO = 4;
	public static final int WASHPOINTS = 5;
	public static final int SHOP_INFO = 6;
	public static final int FEED_BACK = 7;
	public static final int CITY_HAS_OPENED = 8;
	public static final int HISTORY_ORDER = 9;
	public static final int CAR_MODELS = 10;
	public static final int ADD_AUTO = 11;
	public static final int CAR_INFO = 12;
	public static final int ACCOUNT_JF = 13;
	public static final int USE_ORDER = 14;
	public static final int YL_PAY = 15;// Union pay
	public static final int USER_INFO = 16;
	public static final int UPDATE_VERSION = 17;
	public static final int ODRER_DETAIL = 18;
	public static final int ENTERPRISE_DETAIL = 19;
	public static final int TYPE_OPEN_CITY_AREA = 20;

	/**
	 * Entries line up with constants 0–20, and indexes 4 and 11 both give addAuto; an index
	 * outside 0–20 throws ArrayIndexOutOfBoundsException in the methods that index this array.
	 */
	public static final String[] ADDRESS = { "check", "login", "getCheckCode",
			"changePassword", "addAuto", "queryNearBusiness", "shopActivity",
			"suggest", "queryServiceCity", "historyOrder", "carModels",
			"addAuto", "carInfo", "accountQuery", "useOrder", "pay",
			"queryUserDeatil", "queryVersionUpdate", "orderDetailQuery",
			"queryCoEnterpriseDetail", "queryServiceCityArea"

	};

	/**
	 * Fourteen-digit local time, year down to seconds, used for every timestamp and digest.
	 */
	@SuppressLint("SimpleDateFormat")
	static SimpleDateFormat ftime = new SimpleDateFormat("yyyyMMddHHmmss");
	static Calendar calendar = Calendar.getInstance();

	public static final String getAddress(int address, BaseRequest bean,
			String httpType) {
		return getAddress(address, bean.getBean(), httpType);

	}

	/*
	 * 根据 地址类型,参数,地址前面的名称 httpType 拼接请求地址
	 * 
	 * @param address
	 * @param httpType
	 *            (http位置，由分别接口设置)
	 * @return
	 */
	private static final String getAddress(int address,
			Map<String, String> content, String httpType) {
		String key = MD5_KEY;
		String service = ADDRESS[address];
		StringBuffer sb = new StringBuffer();
		Log.d(TAG, "content==is  size=" + content.size());

		// Fields follow the map's iteration order; the digest covers only the service name and
		// timestamp, not the field values.
		sb.append(spliceAddress(service, content, httpType, address));
		String time = getNetMessageExt();
		sb.append("&timestamp=" + time);
		sb.append("&digest=" + getMD5(service, time, key).trim());
		Log.d(TAG, "getAddress是=" + sb.toString());
		return sb.toString();
	}

	/**
	 * 
	 * @param address
	 *            请求地址
	 * @param httpType
	 *            地址
	 * @return
	 */
	public static final String getAddress(int address, String httpType) {
		String key = MD5_KEY;
		String service = ADDRESS[address];
		StringBuffer sb = new StringBuffer();
		// With no fields, e.g. index 0 gives <httpType>check?service=check&timestamp=…&digest=….
		sb.append(httpType + service + "?" + "service=" + service);
		String time = getNetMessageExt();
		sb.append("&timestamp=" + time);
		sb.append("&digest=" + getMD5(service, time, key).trim());
		Log.d(TAG, "getAddress是=" + sb.toString());
		return sb.toString();

	}

	/**
	 * 创建请求地址拼接
	 * 
	 * @param service
	 *            以接口名
	 * @param content
	 *            就是值
	 * @param httpType
	 *            http位置，由分别接口设置
	 * @return
	 */
	public static final String spliceAddress(String service,
			Map<String, String> content, String httpType, int address) {

		StringBuffer sb = new StringBuffer();
		sb.append("service=" + service);
		// Keys go in as-is and each value passes through DataBuffer.UrLEncode; an empty map leaves
		// just service=<name>.
		for (String key : content.keySet()) {
			sb.append("&");
			String value = content.get(key);
			sb.append(key + "=" + DataBuffer.UrLEncode(value));
			Log.d(TAG, "key===是=" + key);
		}
		Log.d(TAG, "spliceAddress是=" + httpType + sb.toString());
		return httpType + service + "?" + sb.toString();
	}

	/**
	 * 获取 请求串的 timestamp
	 * 
	 * @return
	 */
	public static final String getNetMessageExt() {
		// Reads the clock on each call, so every request gets a fresh stamp.
		return ftime.format(Calendar.getInstance().getTime()).toString();
	}

	/**
	 * 获得参数串中的digest
	 * 
	 * @param servicename
	 *            地址http://api.example/wb/sesrvicename.do中的servicename
	 * @param timestamp
	 * @param Ticket
	 *            固定的key
	 * @return
	 */
	public static final String getMD5(String servicename, String timestamp,
			String Ticket) {
		StringBuffer sb = new StringBuffer();
		// The digest is the UTF-8 MD5 of a fixed key text, the service name, the timestamp and the
		// key text again; callers hash the same time string they send.
		sb.append("YOUR_MD5_KEY");
		sb.append(servicename);
		sb.append(timestamp);
		sb.append("YOUR_MD5_KEY");
		String str = sb.toString();
		String sign = MD5.encodeString(str, "UTF-8");

		return sign;

	}

	/**
	 * 获得MAP
	 * 
	 * @param content
	 *            请求map
	 * @param style
	 *            请求服务
	 */
	public static Map<String, String> getMAP(BaseRequest content, int style) {
		Map<String, String> map = new HashMap<String, String>();
		// putAll comes first, so a bean field named service, timestamp or digest is overwritten by
		// the three values added after it.
		map.putAll(content.getBean());
		map.put("service", ADDRESS[style]);
		String time = getNetMessageExt();
		map.put("timestamp", time);
		map.put("digest", getMD5(ADDRESS[style], time, MD5_KEY).trim());
		return map;
	}
}
