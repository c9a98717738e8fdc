/*
 * Holds the shared preference key strings used across the app and reads the stored login details.
 * Each getter opens the private "loginInfo" preferences file and returns the string stored under
 * one key. If nothing has been stored yet, it returns an empty string, so callers always get a
 * non-null value.
 */
package com.galvotix.wash.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefernaceFactory {

	private static final String LOCATION_NAME = "ShengdaCar";
	public static final String LOCATION_INFO = "locationinfo";
	public static final String LOCTION_LONGITUDE_DATE = "longitude";
	public static final String SAVE_CITY_NAME = "cityName";
	public static final String LOCTION_LATITUDE_DATE = "latitude";
	public static final String LOCATION_CITY = "locationcity";
	/**
	 * Stored as a boolean in the LOGIN_INFO file; ChangePasswodFragment sets it to false after a
	 * successful password change.
	 */
	public static final String HAS_LOGINED = "haslogined";
	public static final String HAS_VIOLATION = "hasviolation";

	/**登入信息文件用户**/

	public static final String LOGIN_INFO = "loginInfo";
	public static final String LOGIN_LOGO_SP = "logo";
	public static final String LOGIN_USER_TYPE = "userType";
	public static final String LOGIN_PASSWORD = "password";
	public static final String LOGIN_SOURCE_SP = "source";
	public static final String LOGIN_USERNAME = "userName";
	public static final String LOGIN_USERID = "userId";
	public static final String REAL_NAME = "realname";
	public static final String getRealName(Context c) {
		SharedPreferences sp=c.getSharedPreferences(LOGIN_INFO, Context.MODE_PRIVATE);
		return sp.getString(REAL_NAME, "");
	}
	public static final String getUserName(Context c) {
		SharedPreferences sp=c.getSharedPreferences(LOGIN_INFO, Context.MODE_PRIVATE);
		return sp.getString(LOGIN_USERNAME, "");
	}
	public static String getUserId(Context c) {
		SharedPreferences sp = c.getSharedPreferences(LOGIN_INFO, Context.MODE_PRIVATE);
		return sp.getString(LOGIN_USERID, "");
	}

}
