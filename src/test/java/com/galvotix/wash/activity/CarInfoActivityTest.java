/*
 * Robolectric tests of the car details screen against the local test server. One test edits a car
 * passed in by intent extras, checks that the plate field shows capitals, saves, and expects the
 * consumption screen started with CLEAR_TOP and the account row updated. The other enters bad
 * plates and no brand, and expects the matching toast each time and no navigation.
 */
package com.galvotix.wash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import backend.StandInServer;
import com.baidu.navisdk.R;
import com.galvotix.wash.TestSupport;
import com.galvotix.wash.entity.AccountInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarInfoActivityTest {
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

	/** As LoginActivity leaves a user: the login preferences and the account's row. */
	private void loggedIn(String userName, String userId) {
		TestSupport.logIn(userName, null, userId);
		// The row is keyed by user name, and the assertions later look it up by that name with
		// get(0).
		AccountInfo row = new AccountInfo();
		row.setName(userName);
		row.save();
	}

	@Test
	public void editSavesTheCarAndGoesBackToConsumption() throws Exception {
		loggedIn("13800138000", "10001");
		// isFirst false plus the car extras prefill the plate and brand fields, as the next two
		// assertions check.
		Intent edit = new Intent(app, CarInfoActivity.class).putExtra("isFirst", false).putExtra("carnum", "粤B12345")
				.putExtra("cartype", "大众").putExtra("caricon", "volkswagen.png");
		Activity info = Robolectric.buildActivity(CarInfoActivity.class, edit).setup().get();
		EditText plate = (EditText) info.findViewById(R.string.nsdk_string_rg_menu_status_on);
		assertEquals("粤B12345", plate.getText().toString());
		assertEquals("大众", ((TextView) info.findViewById(R.string.nsdk_string_rg_menu_route_plan_btn)).getText().toString());
		plate.setText("粤b6d789");
		// The field still holds "粤b6d789" and only the transformation shows capitals, yet the
		// saved row below holds the uppercase plate.
		assertEquals("粤B6D789", plate.getTransformationMethod().getTransformation(plate.getText(), plate).toString());
		info.findViewById(R.string.nsdk_string_cruise_voice_safe_desc).performClick(); // the top-right check mark
		// The save finishes asynchronously, so the looper is idled until a start is queued; peek
		// leaves it for getNextStartedActivity.
		TestSupport.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(ConsumptionActivity.class.getName(), next.getComponent().getClassName());
		// The mask isolates the CLEAR_TOP bit from any other flags.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		AccountInfo row = DataSupport.where("name=?", "13800138000").find(AccountInfo.class).get(0);
		assertEquals("粤B6D789", row.getCar_num());
		assertEquals("大众", row.getCar_style());
		assertEquals("volkswagen.png", row.getImg());
	}

	@Test
	public void plateAndBrandRules() {
		loggedIn("13900139000", "10002");
		Activity info = Robolectric.buildActivity(CarInfoActivity.class).setup().get();
		// Each case pairs a plate with its expected toast: empty, too short, too long, no leading
		// Chinese character, a digit as second character and a trailing Chinese character are
		// rejected. The last plate passes with lowercase letters, so it fails on the missing brand
		// instead.
		String[][] cases = {{"", "车牌号不能为空"}, {"粤B1234", "车牌号格式不正确"}, {"粤B123456", "车牌号格式不正确"},
				{"AB12345", "车牌号格式不正确"}, {"粤812345", "车牌号格式不正确"}, {"粤B1234粤", "车牌号格式不正确"},
				{"粤b1c3d5", "请选择你的车辆品牌"}};
		for (String[] c : cases) {
			((TextView) info.findViewById(R.string.nsdk_string_rg_menu_status_on)).setText(c[0]);
			info.findViewById(R.string.nsdk_string_rg_menu_set_end_pt_btn).performClick(); // 确定
			// c[0], the plate, serves as the assertion message, so a failure names the case.
			assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
		}
		// With nothing picked, the brand label keeps its default "not selected" text.
		assertEquals("未选择", ((TextView) info.findViewById(R.string.nsdk_string_rg_menu_route_plan_btn)).getText().toString());
		// None of the cases may start a screen.
		assertNull(shadowOf(info).getNextStartedActivity());
	}
}
