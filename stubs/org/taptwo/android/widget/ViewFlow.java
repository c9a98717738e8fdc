// Stand-in for ViewFlow (not served): a horizontal pager showing one adapter view; a horizontal swipe moves one page.
package org.taptwo.android.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Builds every adapter view up front and swaps pages at once on a swipe past the touch slop,
 * unlike ViewFlow, which loads only a few neighbouring views and scrolls between them with
 * animation.
 */
public class ViewFlow extends FrameLayout {
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private View[] pages = new View[0];
	private int current;
	private float downX;
	private ViewSwitchListener listener;

	public ViewFlow(Context context, AttributeSet attrs) { super(context, attrs); }

	public void setAdapter(Adapter adapter, int position) {
		pages = new View[adapter.getCount()];
		for (int i = 0; i < pages.length; i++) pages[i] = adapter.getView(i, null, this);
		show(position);
	}

	public void setOnViewSwitchListener(ViewSwitchListener l) { listener = l; }

	@Override
	public void onConfigurationChanged(Configuration c) { super.onConfigurationChanged(c); }

	private void show(int position) {
		current = position;
		removeAllViews();
		if (position >= 0 && position < pages.length) addView(pages[position]);
	}

	private boolean swiped(MotionEvent e) {
		return Math.abs(e.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	private void swipe(MotionEvent e) {
		int next = current + (e.getX() < downX ? 1 : -1);
		if (next < 0 || next >= pages.length) return;
		show(next);
		if (listener != null) listener.onSwitched(pages[next], next);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) downX = e.getX();
		if (e.getAction() == MotionEvent.ACTION_UP && swiped(e)) {
			swipe(e);
			return true;
		}
		return e.getAction() == MotionEvent.ACTION_MOVE && swiped(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) downX = e.getX();
		if (e.getAction() == MotionEvent.ACTION_UP && swiped(e)) swipe(e);
		return true;
	}
}
