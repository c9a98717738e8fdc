/*
 * Tests the car-brand picker. The first test opens it from the car details screen and waits for
 * the brand list to load from the server. It then jumps to a letter through the index strip, picks
 * a brand, hands the result back, saves and checks the account row. The second test builds a
 * CarSelectAdapter by hand and checks how it maps rows to sections, header states and section
 * starts.
 */
package com.galvotix.wash.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import backend.StandInServer;
import com.baidu.navisdk.R;
import com.galvotix.wash.TestSupport;
import com.galvotix.wash.adapter.CarSelectAdapter;
import com.galvotix.wash.entity.AccountInfo;
import com.galvotix.wash.entity.CarModels;
import com.galvotix.wash.views.BladeView;
import com.galvotix.wash.views.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class CarSelectActivityTest {
	private StandInServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void pickABrandForANewCar() throws Exception {
		TestSupport.logIn("13900139000", null, "10002");
		AccountInfo row = new AccountInfo();
		row.setName("13900139000");
		row.save();
		Activity info = Robolectric.buildActivity(CarInfoActivity.class).setup().get();
		((TextView) info.findViewById(R.string.nsdk_string_rg_menu_status_on)).setText("粤B54321");
		info.findViewById(R.string.nsdk_string_rg_menu_route_plan_btn).performClick();
		Intent pick = shadowOf(info).getNextStartedActivity(); // for a result: receiveResult below needs that
		Activity select = Robolectric.buildActivity(CarSelectActivity.class, pick).setup().get();
		PinnedHeaderListView list = (PinnedHeaderListView) select.findViewById(R.string.nsdk_string_rg_menu_speed_tip);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		CarSelectAdapter adapter = (CarSelectAdapter) list.getAdapter();
		// The server's twelve brands start with seven distinct letters, and only those become
		// sections.
		assertArrayEquals(new Object[] {"A", "B", "D", "F", "J", "R", "X"}, adapter.getSections());
		assertEquals(12, adapter.getCount());

		BladeView blade = (BladeView) select.findViewById(R.string.nsdk_string_rg_menu_its_switch);
		long t = SystemClock.uptimeMillis();
		// 3.5/26 of the height is mid-slot 3 of the 26 letters, so BladeView's truncation gives
		// "D" whatever the measured height.
		blade.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, blade.getHeight() * 3.5f / 26, 0)); // D
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// D is the third section, and A and B fill rows 0 to 4, so jumping to D scrolls row 5 to
		// the top.
		assertEquals(5, list.getFirstVisiblePosition());

		// The picker must finish with RESULT_OK, and its result intent is passed to the details
		// screen by hand because the two activities were built separately.
		shadowOf(list).performItemClick(6);
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals("丰田", ((TextView) info.findViewById(R.string.nsdk_string_rg_menu_route_plan_btn)).getText().toString());

		info.findViewById(R.string.nsdk_string_rg_menu_set_end_pt_btn).performClick(); // 确定
		TestSupport.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
		// Opened without the edit extras, the details screen moves on to the main screen after
		// saving, unlike the edit case, which goes to consumption.
		assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		row = DataSupport.where("name=?", "13900139000").find(AccountInfo.class).get(0);
		// The image name is not typed anywhere; it comes with the picked brand.
		assertEquals(Arrays.asList("粤B54321", "丰田", "toyota.png"), Arrays.asList(row.getCar_num(), row.getCar_style(), row.getImg()));
	}

	@Test
	public void sectionArithmetic() {
		// sections A (rows 0-2), B (rows 3-6), C (rows 7-8)
		Map<String, List<CarModels>> map = new HashMap<String, List<CarModels>>();
		List<CarModels> all = new ArrayList<CarModels>();
		for (String s : new String[] {"A", "A", "A", "B", "B", "B", "B", "C", "C"}) {
			CarModels m = new CarModels();
			m.setFirstLetter(s);
			// A brand name is its letter plus the running row index, so row 5 is "B5", as the last
			// assertion checks.
			m.setBrandName(s + all.size());
			all.add(m);
			if (!map.containsKey(s)) {
				map.put(s, new ArrayList<CarModels>());
			}
			map.get(s).add(m);
		}
		// Rows in display order, the first row of each section, the section letters in the same
		// order, and the rows grouped by letter.
		CarSelectAdapter a = new CarSelectAdapter(all, app, Arrays.asList(0, 3, 7), Arrays.asList("A", "B", "C"), map);
		// Expected values for positions -1 to 9, stored at p + 1. Out-of-range positions give
		// section -1 and state 0. A section's last row (2 and 6) gives state 2, the push-up case.
		// Row 8 is the last row overall and gives 1, since no section follows it.
		int[] sections = {-1, 0, 0, 0, 1, 1, 1, 1, 2, 2, -1};
		int[] states = {0, 1, 1, 2, 1, 1, 1, 2, 1, 1, 0};
		for (int p = -1; p <= 9; p++) {
			assertEquals("section of " + p, sections[p + 1], a.getSectionForPosition(p));
			assertEquals("header state at " + p, states[p + 1], a.getPinnedHeaderState(p));
		}
		// Section indexes outside 0 to 2 give -1, and the others give the start rows passed in.
		assertEquals(Arrays.asList(-1, 0, 3, 7, -1), Arrays.asList(a.getPositionForSection(-1), a.getPositionForSection(0),
				a.getPositionForSection(1), a.getPositionForSection(2), a.getPositionForSection(3)));
		assertEquals("B5", a.getItem(5).getBrandName());
	}
}
