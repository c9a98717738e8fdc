/*
 * Static string-encoding helpers plus a set of int message codes numbered 0 to 20.
 */
package com.galvotix.wash.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 数据的共享
 * 
 */
public class DataBuffer {
	/**
	 * URLEncode进行地址编码
	 * 
	 * @param s
	 * @return 编码结果，失败时为空串
	 */
	public static String UrLEncode(String s) {
		String result = "";
		try {
			// Percent-encodes with URLEncoder, turning spaces into '+': "a b&c" becomes "a+b%26c";
			// a failure returns "".
			result = URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			result = "";
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 转换编码格式
	 * 
	 * @param str
	 * @param encode
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String changeCharset(String str, String encode) throws UnsupportedEncodingException {
		// Encodes with the platform default charset and decodes those bytes as encode; when the
		// two charsets match the text is unchanged, and null input returns null.
		if (str != null) {
			// 用默认字符编码取得字节
			byte[] b = str.getBytes();
			// 用新的字符编码生成字符串
			return new String(b, encode);
		}
		return null;
	}

	/**
	 * 获取经过utf-8编码的字符串
	 * 
	 * @param old
	 *            原始字符串
	 * @return
	 */
	public static String urlEncodeString(String old) {
		String result;
		try {
			// Unlike UrLEncode, no percent-encoding happens: the default-charset bytes are decoded
			// as UTF-8, so on a UTF-8 default platform the text comes back unchanged; old must be
			// non-null.
			result = new String(old.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			result = "";
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Values 0 to 20 are each used once, so any two codes here can be told apart by value.
	 */
	public static final int	MSG_NO_NETWORK			= 0;
	public static final int	MSG_INTERPET_RUN		= 1;
	public static final int	MSG_LOGIN_SUCCESS		= 2;
	public static final int	MSG_REQUEST_SUCCESS		= 3;
	public static final int	MSG_LOGO_ONTO			= 4;
	public static final int	MSG_AUTO_LOGIN			= 5;
	public static final int	MSG_SD_MEMORY_NOTENOUGH	= 6;
	public static final int	MSG_SDCARD_NOTMOUNT		= 7;
	public static final int	MSG_ERROR				= 8;
	public static final int	MSG_UPDATE_PROGRESS_BAR	= 9;
	public static final int	MESSAGE_DOWNLOAD_END	= 10;
	public static final int	MESSAGE_ORDERDETAIL_SUCCESS	= 11;
	public static final int MSG_PULL_DOWN = 12;
	public static final int MSG_PULL_UP_FROM_END = 13;
	public static final int MSG_EDB_TIJIAO_SHENHE = 14;
	public static final int MSG_EDB_AUDI = 15;
	public static final int MSG_NO_ACCOUNT = 16;		//未注册
	public static final int MSG_CARINFO = 17;		//车辆信息
	
	
	public static final int JF = 18;
	
	public static final int SDK_PAY_FLAG = 19;
	public static final int SDK_CHECK_FLAG = 20;
	
}
