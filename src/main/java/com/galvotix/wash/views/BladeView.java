/*
 * Vertical index strip that draws its labels evenly over its height and reports the label under
 * the finger. onDraw gives each item an equal slot and highlights the slot stored in choose.
 * onTouchEvent maps a touch's y to the same slot, stores it, redraws and calls the listener only
 * when the slot changes. Subclasses may reassign items.
 */
package com.galvotix.wash.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BladeView extends View {

	public interface OnItemClickListener {
		void onItemClick(String s);
	}

	protected String[] items = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	private OnItemClickListener mOnItemClickListener;
	/**
	 * Index of the highlighted label, or -1 when no finger is down.
	 */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BladeView(Context context) {
		super(context);
	}

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BladeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Slot height per label: a 520-pixel view with 26 items gives 20 pixels each.
		float single = getHeight() / (float) items.length;
		for (int i = 0; i < items.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : Color.DKGRAY);
			paint.setTextSize(single * 0.7f);
			float w = paint.measureText(items[i]);
			if (w > width) {
				// Scales the font down so a too-wide label fits the width exactly.
				paint.setTextSize(paint.getTextSize() * width / w);
				w = width;
			}
			canvas.drawText(items[i], (width - w) / 2, single * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Same slotting as onDraw: y = 70 in a 520-pixel view with 26 items gives 70 / 520 * 26 =
		// 3.5, truncated to slot 3, "D".
		int c = (int) (event.getY() / getHeight() * items.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The bounds check drops touches dragged past the ends, and an unchanged slot does not
			// repeat the callback.
			if (c != choose && c >= 0 && c < items.length) {
				choose = c;
				invalidate();
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(items[c]);
				}
			}
			break;
		// Up, cancel or any other action clears the highlight.
		default:
			choose = -1;
			invalidate();
			break;
		}
		return true;
	}
}
