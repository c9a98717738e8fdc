/*
 * ListView that draws one extra header view over its top rows, pinned while a section scrolls and
 * pushed up as the next section arrives. The header is measured with the list and laid out at the
 * top after each layout. configureHeaderView then asks the adapter, which must implement
 * PinnedHeaderAdapter, for the state of the first visible position and shifts and fades the header
 * to match. dispatchDraw paints the header over the children only while mHeaderViewVisible is set.
 * configureHeaderView is public, so it can be run again with a new first position.
 */
package com.galvotix.wash.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		setFadingEdgeLength(0);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			// The header is first placed at the top, and configureHeaderView may then move it up.
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	// 0: hidden, 1: shown at the top, 2: pushed up by the next section's first row
	public void configureHeaderView(int position) {
		if (mHeaderView == null || getAdapter() == null) {
			return;
		}
		// Throws ClassCastException unless the adapter implements PinnedHeaderAdapter.
		PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) getAdapter();
		int y = 0;
		int alpha = 255;
		switch (adapter.getPinnedHeaderState(position)) {
		case 0:
			mHeaderViewVisible = false;
			return;
		case 2:
			View first = getChildAt(0);
			// Moves only once the first row's bottom rises above the header's height: header 60,
			// bottom 45 gives y = -15 and alpha = 255 * 45 / 60 = 191.
			if (first != null && first.getBottom() < mHeaderViewHeight) {
				y = first.getBottom() - mHeaderViewHeight;
				alpha = 255 * (mHeaderViewHeight + y) / mHeaderViewHeight;
			}
			break;
		}
		adapter.configurePinnedHeader(mHeaderView, position, alpha);
		// Lays out again only when the offset changed.
		if (mHeaderView.getTop() != y) {
			mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
		}
		mHeaderViewVisible = true;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
