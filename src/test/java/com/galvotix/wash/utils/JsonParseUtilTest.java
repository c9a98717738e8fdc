/*
 * Checks two JsonParseUtil parsers under Robolectric. The bundled city asset is grouped into
 * per-province lists of city records, and each violation's date string is split into separate date
 * and time fields.
 */
package com.galvotix.wash.utils;

import static org.junit.Assert.assertEquals;

import com.galvotix.wash.entity.ViolationDetail;
import com.galvotix.wash.entity.ZxcxCitiyInfo;
import com.prirevan.wash.fragments.ViolationCitySelectFragment;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonParseUtilTest {
	@Test
	public void parsesTheCityFileIntoProvinceSections() throws Exception {
		String text = new AssetsTool(RuntimeEnvironment.getApplication(), "city_wzcx.txt").readAssert();
		// A null first argument is accepted. Besides returning 25 provinces, parsing fills the
		// static ViolationCitySelectFragment.mCities list, here with 51 entries.
		Map<String, List<ZxcxCitiyInfo>> map = JsonParseUtil.parseWzcxCityInfo(null, new JSONObject(text));
		assertEquals(25, map.size());
		assertEquals(51, ViolationCitySelectFragment.mCities.size());
		List<ZxcxCitiyInfo> guangdong = map.get("广东");
		assertEquals(3, guangdong.size());
		// Index 1 relies on each province's list keeping the asset's order.
		ZxcxCitiyInfo shenzhen = guangdong.get(1);
		assertEquals("深圳", shenzhen.getCityName());
		assertEquals("GD_SZ", shenzhen.getCityCode());
		assertEquals("广东", shenzhen.getProvinceName());
		assertEquals("粤", shenzhen.getAbbr());
		assertEquals("1", shenzhen.getEngine());
		assertEquals("6", shenzhen.getEngineno());
		assertEquals("0", shenzhen.getClassa());
	}

	@Test
	public void splitsEachRuleDateIntoDateAndTime() throws Exception {
		// The second violation has only a date with no space and no other fields. It is still
		// returned, with an empty time rather than a failure.
		List<ViolationDetail> rules = JsonParseUtil.parseWzcxRules(null, new JSONObject(
				"{\"result\":{\"lists\":[{\"date\":\"2024-02-20 18:05:00\",\"act\":\"违停\","
						+ "\"area\":\"福华三路\",\"fen\":\"0\",\"money\":\"150\"},{\"date\":\"2024-02-21\"}]}}"));
		assertEquals(2, rules.size());
		ViolationDetail rule = rules.get(0);
		assertEquals("2024-02-20", rule.getDate());
		assertEquals("18:05:00", rule.getTime());
		assertEquals("违停", rule.getShiyou());
		assertEquals("福华三路", rule.getArea());
		assertEquals("0", rule.getFen());
		assertEquals("150", rule.getMoney());
		assertEquals("2024-02-21", rules.get(1).getDate()); // no time part
		assertEquals("", rules.get(1).getTime());
	}
}
