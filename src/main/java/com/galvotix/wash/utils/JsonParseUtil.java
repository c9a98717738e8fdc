/*
 * Turns JSON responses into city lists and ViolationDetail records. parseWzcxCityInfo reads
 * result, walks a fixed list of 25 province keys and merges each province's list from
 * setMapCityList into one map keyed by province name. Each parsed city is also appended to the
 * static ViolationCitySelectFragment.mCities, which is reset to null first. Every method catches
 * JSONException and returns what it had built so far.
 */
package com.galvotix.wash.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.galvotix.wash.entity.ViolationDetail;
import com.galvotix.wash.entity.ZxcxCitiyInfo;
import com.prirevan.wash.fragments.ViolationCitySelectFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析类
 * 
 */
public class JsonParseUtil {

	public static Map<String, List<ZxcxCitiyInfo>> parseWzcxCityInfo(Context activity, JSONObject jo) {
		// Cleared first so a repeated parse does not append to the previous list; it stays null if
		// no city is parsed.
		ViolationCitySelectFragment.mCities = null;
		JSONObject json;
		Map<String, List<ZxcxCitiyInfo>> listCityMap = new HashMap<String, List<ZxcxCitiyInfo>>();
		String[] pyProvince = { "SD", "NMG", "XS", "GD", "SC", "QH", "XZ", "HN", "HB", "SH", "NX", "HLJ", "FB", "XJ",
				"LN", "GZ", "HUN", "HAN", "JS", "YN", "GS", "ZJ", "SX", "CQ", "FJ" };
		try {
			JSONObject jsonResult = jo.getJSONObject("result");
			for (int i = 0; i < pyProvince.length; i++) {
				// A missing province key throws and ends the loop; provinces merged before it are
				// still returned.
				json = jsonResult.getJSONObject(pyProvince[i]);
				// putAll overwrites equal keys, so two provinces with the same province name keep
				// only the later list.
				listCityMap.putAll(setMapCityList(json));
			}
			return listCityMap;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listCityMap;
	}

	private static Map<String, List<ZxcxCitiyInfo>> setMapCityList(JSONObject json) {
		Map<String, List<ZxcxCitiyInfo>> listCityMap = new HashMap<String, List<ZxcxCitiyInfo>>();
		List<ZxcxCitiyInfo> mCityList;
		try {
			String province = json.getString("province");
			JSONArray ja = json.getJSONArray("citys");
			mCityList = new ArrayList<ZxcxCitiyInfo>();
			for (int i = 0; i < ja.length(); i++) {
				ZxcxCitiyInfo ci = new ZxcxCitiyInfo();
				JSONObject cj = ja.getJSONObject(i);
				// city_name and city_code use optString and default to ""; the other fields use
				// getString, so one missing field throws and this province yields an empty map,
				// though cities already added to mCities stay there.
				String citiyName = cj.optString("city_name");
				String cityCode = cj.optString("city_code");
				String abbr = cj.getString("abbr");
				String engine = cj.getString("engine");
				String engineno = cj.getString("engineno");
				String classa = cj.getString("classa");
				String classno = cj.getString("classno");
				String regist = cj.getString("regist");
				String registno = cj.getString("registno");
				ci.setCityName(citiyName);
				ci.setCityCode(cityCode);
				ci.setProvinceName(province);
				ci.setAbbr(abbr);
				ci.setEngine(engine);
				ci.setEngineno(engineno);
				ci.setClassa(classa);
				ci.setClassno(classno);
				ci.setRegist(regist);
				ci.setRegistno(registno);
				mCityList.add(ci);
				if (ViolationCitySelectFragment.mCities == null) {
					ViolationCitySelectFragment.mCities = new ArrayList<ZxcxCitiyInfo>();
				}
				ViolationCitySelectFragment.mCities.add(ci);
			}
			listCityMap.put(province, mCityList);
			return listCityMap;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listCityMap;
	}

	@SuppressLint("DefaultLocale")
	public static ArrayList<ViolationDetail> parseWzcxRules(Context activity, JSONObject jo) {
		ViolationDetail wzcx;
		ArrayList<ViolationDetail> list = new ArrayList<ViolationDetail>();
		JSONArray ja;
		try {
			JSONObject jsonResult = jo.getJSONObject("result");
			ja = jsonResult.getJSONArray("lists");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject json = ja.getJSONObject(i);
				String date = json.optString("date");
				String act = json.optString("act");
				String area = json.optString("area");
				String fen = json.optString("fen");
				String fk = json.optString("money");
				// 日期与时间以空格分隔
				String[] str = date.split(" ");
				wzcx = new ViolationDetail();
				// Splits on single spaces: "A B" gives date A and time B, a value with no space
				// gives time "", and parts after the second are dropped.
				wzcx.setDate(str[0]);
				wzcx.setTime(str.length > 1 ? str[1] : "");
				wzcx.setShiyou(act);
				wzcx.setArea(area);
				wzcx.setFen(fen);
				wzcx.setMoney(fk);
				list.add(wzcx);

			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
