/*
 * Robolectric tests drive the traffic-violation query for a logged-in user whose AccountInfo row
 * is saved in the LitePal database, with a local server running. Helpers fill in the plate, answer
 * the car-style request with a CarModels result, and pick a city through the city screen's search
 * list. Searching then gives either a validation toast or the results list. One test runs a full
 * query and checks the result rows, the saved account fields, the city cache, and that a fresh
 * activity opens straight on the detail fragment. Others check the pre-search rules in order and
 * the province index bar.
 */
package com.galvotix.wash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.galvotix.wash.TestSupport;
import com.galvotix.wash.entity.AccountInfo;
import com.galvotix.wash.entity.CarModels;
import com.galvotix.wash.entity.ZxcxCitiyInfo;
import com.galvotix.wash.views.PinnedHeaderListView;
import com.prirevan.wash.fragments.ViolationDetailFragment;

import backend.StandInServer;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViolationActivityTest {
	private StandInServer server;
	private Activity act;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		TestSupport.logIn("13800138000", "123456", "10001");
		AccountInfo ai = new AccountInfo();
		ai.setName("13800138000");
		// The row must exist beforehand; the query test reads it back by name=? to check the city
		// code and car style stored in it.
		ai.save();
		act = Robolectric.buildActivity(ViolationActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private TextView view(int id) {
		return (TextView) act.findViewById(id);
	}

	private void click(int id) {
		act.findViewById(id).performClick();
	}

	private void pickCarStyle() {
		click(R.string.nsdk_string_cruise_detecting_camera);
		// The car screen is started for result, so the helper takes that request and answers it
		// directly with RESULT_OK and a CarModels in the result extra.
		ShadowActivity.IntentForResult sent = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(CarSelectActivity.class.getName(), sent.intent.getComponent().getClassName());
		CarModels car = new CarModels();
		car.setBrandName("大众");
		car.setIconImage("volkswagen.png");
		shadowOf(act).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("result", car));
	}

	private void search(String toast) throws Exception {
		click(R.string.nsdk_string_cruise_new_guide_content);
		// Idling runs the search click's work before the latest toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private void pickCity(String name) throws Exception {
		click(R.string.nsdk_string_cruise_unavailable);
		// The city screen's search field appears only once that screen is shown.
		TestSupport.waitFor(() -> act.findViewById(R.string.nsdk_string_route_plan_lack_data_29) != null);
		view(R.string.nsdk_string_route_plan_lack_data_29).setText(name);
		ListView found = (ListView) act.findViewById(R.string.nsdk_string_cruise_voice_camera_close);
		// The name must match exactly one city before its only row, position 0, is clicked.
		TestSupport.waitFor(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		// Once the plate field is back the form is showing again, and the city label must read the
		// picked name.
		TestSupport.waitFor(() -> act.findViewById(R.string.nsdk_string_cruise_nogps_tip) != null);
		assertEquals(name, view(R.string.nsdk_string_cruise_new_guide_title).getText().toString());
	}

	@Test
	public void queryViolationsOfTheCar() throws Exception {
		view(R.string.nsdk_string_cruise_nogps_tip).setText("粤B12345");
		pickCarStyle();
		pickCity("深圳");
		view(R.string.nsdk_string_cruise_mileage).setText("123456");
		// All inputs are now valid: the plate, car style, city and a six-digit engine number.
		click(R.string.nsdk_string_cruise_new_guide_content);

		// The adapter is checked too, so the count below reads loaded rows.
		TestSupport.waitFor(() -> act.findViewById(R.string.nsdk_string_cruise_mask_save_energy) != null
				&& ((ListView) act.findViewById(R.string.nsdk_string_cruise_mask_save_energy)).getAdapter() != null);
		ListView list = (ListView) act.findViewById(R.string.nsdk_string_cruise_mask_save_energy);
		assertEquals(2, list.getAdapter().getCount());
		// Measuring and laying out at 1000 by 2000 makes the list create child views, so
		// getChildAt can read row texts.
		list.measure(0, 0);
		list.layout(0, 0, 1000, 2000);
		assertEquals("2024-01-15", ((TextView) list.getChildAt(0).findViewById(R.string.nsdk_string_rp_toast_fail_low_version)).getText());
		assertEquals("08:32:00", ((TextView) list.getChildAt(0).findViewById(R.string.nsdk_string_rp_toast_fail_wrong_version)).getText());
		assertEquals("200", ((TextView) list.getChildAt(0).findViewById(R.string.nsdk_string_rp_toast_fail_calc_cancel)).getText());
		// The query stored the city code and car style on the account row and cached the picked
		// city exactly once.
		AccountInfo saved = DataSupport.where("name=?", "13800138000").find(AccountInfo.class).get(0);
		assertEquals("GD_SZ", saved.getCity_code());
		assertEquals("大众", saved.getCar_style());
		assertEquals(1, DataSupport.where("cityName=?", "深圳").find(ZxcxCitiyInfo.class).size());

		// Back returns to the form with the plate still filled in.
		click(R.string.nsdk_string_cruise_voice_safe_desc);
		TestSupport.waitFor(() -> act.findViewById(R.string.nsdk_string_cruise_nogps_tip) != null);
		assertEquals("粤B12345", view(R.string.nsdk_string_cruise_nogps_tip).getText().toString());
		// the saved car data opens the results at once next time
		act = Robolectric.buildActivity(ViolationActivity.class).setup().get();
		// Finding the detail fragment by tag right after setup shows the saved data skipped the
		// form.
		assertTrue(((ViolationActivity) act).getSupportFragmentManager().findFragmentByTag(
				"ViolationDetailFragment") instanceof ViolationDetailFragment);
		// Back on this reopened screen finishes the activity.
		click(R.string.nsdk_string_cruise_voice_safe_close);
		assertTrue(act.isFinishing());
	}

	@Test
	public void checkBeforSearch() throws Exception {
		// The rules are hit in this order: empty plate, short plate, no car style, no city, no
		// engine number, and a five-digit engine number where six are needed.
		search("请输入车牌号，车牌号不为空");
		view(R.string.nsdk_string_cruise_nogps_tip).setText("粤B123");
		search("车牌号格式不正确");
		view(R.string.nsdk_string_cruise_nogps_tip).setText("粤B12345");
		search("请选择车型，车型不为空");
		pickCarStyle();
		search("请选择城市，城市不为空");
		pickCity("深圳");
		search("请输入发动机号，不能为空");
		view(R.string.nsdk_string_cruise_mileage).setText("12345");
		search("发动机号长度不对，请输入后6位");
		// 东莞 asks for no engine number
		pickCity("东莞");
		// Clearing the engine field shows the search goes ahead without it for this city.
		view(R.string.nsdk_string_cruise_mileage).setText("");
		click(R.string.nsdk_string_cruise_new_guide_content);
		TestSupport.waitFor(() -> act.findViewById(R.string.nsdk_string_cruise_mask_save_energy) != null);
	}

	@Test
	public void pickCityFromTheProvinceList() throws Exception {
		click(R.string.nsdk_string_cruise_unavailable);
		TestSupport.waitFor(() -> act.findViewById(R.string.nsdk_string_route_plan_lack_data_29) != null);
		PinnedHeaderListView cities = (PinnedHeaderListView) act.findViewById(R.string.nsdk_string_cruise_voice_speed_open);
		EditText field = (EditText) view(R.string.nsdk_string_route_plan_lack_data_29);
		// A one-character filter must shrink the search list, and every row left must contain that
		// character.
		field.setText("州");
		ListView found = (ListView) act.findViewById(R.string.nsdk_string_cruise_voice_camera_close);
		TestSupport.waitFor(() -> found.getAdapter().getCount() < cities.getAdapter().getCount());
		for (int i = 0; i < found.getAdapter().getCount(); i++) {
			assertTrue(((ZxcxCitiyInfo) found.getAdapter().getItem(i)).getCityName().contains("州"));
		}
		// The clear button empties the field and shows the full province list again.
		click(R.string.nsdk_string_route_plan_lack_data_30);
		assertEquals("", field.getText().toString());
		assertTrue(cities.isShown());
		int guangzhou = -1;
		for (int i = 0; i < cities.getAdapter().getCount(); i++) {
			if (((ZxcxCitiyInfo) cities.getAdapter().getItem(i)).getCityName().equals("广州")) guangzhou = i;
		}
		// Each of the index bar's slots brings its own province's section to the top: the bar lists the data's provinces.
		cities.getLayoutParams().height = 1;
		// With the list one pixel high, the first visible position is exactly the row brought to
		// the top.
		cities.requestLayout();
		View blade = act.findViewById(R.string.nsdk_string_cruise_voice_camera);
		Set<String> reached = new HashSet<>();
		for (int i = 0; i < 25; i++) {
			// Each touch lands mid-slot at y = height * (i + 0.5) / 25; for example, i = 0 on a
			// 500-pixel bar gives y = 10.
			blade.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, blade.getHeight() * (i + 0.5f) / 25, 0));
			blade.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, blade.getHeight() * (i + 0.5f) / 25, 0));
			// 100 ms of looper time lets each jump settle before the top row is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			reached.add(((ZxcxCitiyInfo) cities.getAdapter().getItem(cities.getFirstVisiblePosition())).getProvinceName());
		}
		// 25 distinct provinces means each slot reached a different section.
		assertEquals(25, reached.size());
		// The index found in the full list picks that city directly, without filtering.
		cities.performItemClick(null, guangzhou, 0);
		TestSupport.waitFor(() -> act.findViewById(R.string.nsdk_string_cruise_nogps_tip) != null);
		assertEquals("广州", view(R.string.nsdk_string_cruise_new_guide_title).getText().toString());
	}
}
