/*
 * Drives the first-run guide under Robolectric. It builds LeadingActivity and checks the first
 * page's image and that the join button starts hidden. It then swipes one page left by dispatching
 * raw touch events to the ViewFlow. After the swipe it expects the other image and a visible join
 * button, and after a click a started LoginActivity and a finishing guide.
 */
package com.galvotix.wash.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.navisdk.R;
import com.galvotix.wash.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.taptwo.android.widget.ViewFlow;

@RunWith(RobolectricTestRunner.class)
public class LeadingActivityTest {
	@Test
	public void swipeToTheLastPageAndJoin() {
		Activity guide = Robolectric.buildActivity(LeadingActivity.class).setup().get();
		ViewFlow flow = (ViewFlow) guide.findViewById(R.string.nsdk_string_rg_yawing_tip);
		assertEquals(R.drawable.nsdk_drawable_rg_ic_get_return_horizontal, image(flow));
		assertEquals(View.GONE, flow.findViewById(R.string.nsdk_string_rp_toast_network_unconnected).getVisibility());
		long t = SystemClock.uptimeMillis();
		// All three events share downTime t: down at x=300, a move to 150 after 50 ms and the lift
		// at 50 after 100 ms. That is a 250-pixel leftward drag, which should turn the ViewFlow to
		// its next page.
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 100, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 100, 0));
		assertEquals(R.drawable.nsdk_drawable_rg_ic_get_return_horizontal_night, image(flow));
		View join = flow.findViewById(R.string.nsdk_string_rp_toast_network_unconnected);
		assertEquals(View.VISIBLE, join.getVisibility());
		join.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	private static int image(ViewFlow flow) {
		ImageView v = (ImageView) flow.findViewById(com.shengda.guangfaszcarwash.R.id.leading_image);
		// A page is recognised by the resource id its drawable was created from, which
		// Robolectric's drawable shadow records, rather than by pixels.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}
}
