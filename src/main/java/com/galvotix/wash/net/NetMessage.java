/*
 * Builds backend request URLs and HttpClient name-value pair lists. A TYPE_ constant is an index
 * into ADDRESS for the service name; ordinary types send service, the bean's fields, a
 * yyyyMMddHHmmss timestamp and an MD5 digest of service plus timestamp. Type 16 (TYPE_WZCX_COUNT,
 * service "query") is handled apart: only the bean's fields go out, with no service, timestamp or
 * digest. Field values are appended as given, not URL-encoded, so callers must supply URL-safe
 * text.
 */
package com.galvotix.wash.net;

import android.annotation.SuppressLint;
import android.util.Log;

import com.galvotix.wash.request.BaseRequest;
import com.galvotix.wash.utils.MD5;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class NetMessage {

    public static final String TAG = NetMessage.class.getSimpleName();

    public static final String MD5_KEY = "YOUR_MD5_KEY";
    // 以请求地址查询的类型为准  与ADDRESS下标对应

	public static final int TYPE_USER_EXIT = 0;// 用户退出 appQuery
	public static final int TYPE_USER_LOGIN = 1;// 用户登陆
	public static final int TYPE_PASSWOR_RESET = 2;// 设置新密码
	public static final int TYPE_FEED_BACK = 3;// 意见反馈
	public static final int TYPE_ORDER_MANAGER = 4;// 订单管理

	public static final int TYPE_ORDER_USEOK = 5;// 订单使用成功 clientUseOrder
	
	public static final int TYPE_ORDER_DETAILS = 6; // 订单详情 orderDetailQuery

	public static final int TYPE_UPDATE = 7; // queryVersionUpdate
	public static final int TYPE_OPEN_SERVICE_CITY = 8; // queryServiceCity
	public static final int TYPE_OPEN_CITY_AREA = 9; // queryServiceCityArea
	public static final int TYPE_NEAR_BUSINESS = 10; // queryNearBusiness
	public static final int TYPE_SHOPACTIVITY = 11; // shopActivity
	public static final int TYPE_MEMBER_INFO = 12;// 用户信息 queryUserDeatil
	public static final int TYPE_REGISTER = 13;// 用户新注册 register

	public static final int TYPE_CHECK = 14;// 获得验证码 check
	public static final int TYPE_CITYS_QUERY = 15;// 获得开通服务城市数据citylist
	public static final int TYPE_WZCX_COUNT = 16;// 违章查询query
	public static final int TYPE_GET_PASSWORD = 17;// 获得找回密码 getPasswsord
	public static final int TYPE_MERBER_MODIFY = 18;// 修改个人信息 modify


    // ----------------------------------------------------请求的URL配置

    public static final String[] ADDRESS = new String[]{
            "appQuery",
            "login",
            "clientChangePassword",
            "clientSuggest",
            "clientQueryOrder",
            "clientUseOrder",
            "orderDetailQuery",
            //7
            "queryVersionUpdate",
            "queryServiceCity",
            "queryServiceCityArea",
            //10
            "queryNearBusiness",
            "shopActivity",
            "queryUserDeatil",
            // 13
            "register",

            "check",
            //15
            "citylist",
            "query",
            "getPasswsord",
            "modify"
    };
    // 一下为 请求链接的时需要的 参数数组名称
    public static final String[] sourceName = new String[]{"", "商户app"};

    // ------------------------------------------------------------------

    @SuppressLint("SimpleDateFormat")
    static SimpleDateFormat ftime = new SimpleDateFormat("yyyyMMddHHmmss");
    static Calendar calendar = Calendar.getInstance();



	/**
	 * Process-wide mutable flag, false when the class loads.
	 */
	public static boolean isExit = false;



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
		// Type 16 omits the leading service field and writes "&" after each pair instead of
		// before: {a=1, b=2} gives query?a=1&b=2, while type 1 gives login?service=login&a=1&b=2.
		if (16 != address) {
			sb.append("service=" + service);
		}
		for (String key : content.keySet()) {
			if (16 != address) {
				sb.append("&");
				String value = content.get(key);
				sb.append(key + "=" + value);
			} else {
				String value = content.get(key);
				sb.append(key + "=" + value);
				sb.append("&");
			}
			Log.d(TAG, "key===是=" + key);
		}
		// Removes the trailing "&"; for type 16 the map needs at least one entry, since an empty
		// buffer has no last character to replace.
		if (16 == address) {
			// 去掉末尾多余的"&"
			sb.replace(sb.length() - 1, sb.length(), "");
		}
		Log.d(TAG, "spliceAddress是=" + httpType + sb.toString());
		return httpType + service + "?" + sb.toString();
	}

	public static final String getAddress(int address, BaseRequest bean,
			String httpType) {
		// Unwraps the bean into its field map for the private builder below.
		return getAddress(address, bean.getBean(), httpType);
	}

	/**
	 * @param content
	 *            请求的
	 */
	public static final LinkedList<BasicNameValuePair> getParams(int address,
			BaseRequest content) {
		return getParams(address, content.getBean());
	}

	private static LinkedList<BasicNameValuePair> getParams(int address,
			Map<String, String> content) {
		LinkedList<BasicNameValuePair> bnParams = new LinkedList<BasicNameValuePair>();
		for (String key : content.keySet()) {
			String value = content.get(key);
			Log.d(TAG, "key===是=" + key);
			bnParams.add(new BasicNameValuePair(key, value));
		}

		// Non-16 types get service, timestamp and digest appended after the bean's pairs; type 16
		// returns the bean's pairs alone.
		if(address != TYPE_WZCX_COUNT){
			String time = getNetMessageExt();
			String servicename = ADDRESS[address];
			bnParams.add(new BasicNameValuePair("service", servicename));
			bnParams.add(new BasicNameValuePair("timestamp", time));
			bnParams.add(new BasicNameValuePair("digest", getMD5(ADDRESS[address], time, MD5_KEY).trim()));
		}
		return bnParams;
	}

	public static final String getAddress(int address, String httpType) {
		String key = MD5_KEY;
		String service = ADDRESS[address];
		StringBuffer sb = new StringBuffer();
		// Used when there are no fields: e.g. index 1 gives
		// <httpType>login?service=login&timestamp=…&digest=….
		sb.append(httpType + service + "?" + "service=" + service);
		String time = getNetMessageExt();
		sb.append("&timestamp=" + time);
		sb.append("&digest=" + getMD5(service, time, key).trim());
		Log.d(TAG, "getAddress是=" + sb.toString());
		return sb.toString();

	}

	private static final String getAddress(int address,
			Map<String, String> content, String httpType) {
		String key = MD5_KEY;
		String service = ADDRESS[address];
		StringBuffer sb = new StringBuffer();
		Log.d(TAG, "content==is  size=" + content.size());

		String spliceAddress = spliceAddress(service, content, httpType,
				address);
		sb.append(spliceAddress);
		// Type 16 gets neither timestamp nor digest, so its URL ends with the last field.
		if (16 != address) {
			String time = getNetMessageExt();

			sb.append("&timestamp=" + time);
			sb.append("&digest=" + getMD5(service, time, key).trim());
		}
		Log.d(TAG, "getAddress是=" + sb.toString());
		return sb.toString();

	}

	/**
	 * 获取 请求串的 timestamp
	 * 
	 * @return
	 */
	public static final String getNetMessageExt() {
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
		// Digest is the UTF-8 MD5 of the fixed key text, service name, timestamp and key text
		// again.
		sb.append("YOUR_MD5_KEY");
		sb.append(servicename);
		sb.append(timestamp);
		sb.append("YOUR_MD5_KEY");
		String str = sb.toString();
		String sign = MD5.encodeString(str, "UTF-8");

		return sign;

	}

}
