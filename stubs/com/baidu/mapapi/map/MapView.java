// Stand-in for the Baidu map SDK (a renderer): a plain opaque area that draws no tiles and has no zoom or gestures; its
// children are the markers' views, each at its icon's own size and placed at its LatLng around the camera's centre at
// one fixed scale.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public class MapView extends FrameLayout {
	/** The one scale: so many dp for a km of ground. */
	private static final float DP_PER_KM = 50;
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFECEFF1);
	}

	public void showScaleControl(boolean show) {}

	public void showZoomControls(boolean show) {}

	public BaiduMap getMap() { return map; }

	public void onResume() {}

	public void onPause() {}

	public void onDestroy() {}

	/** Until the camera first moves, every marker stands at the middle. */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		LatLng centre = map.getMapStatus().target;
		float pxPerMetre = DP_PER_KM * getResources().getDisplayMetrics().density / 1000;
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			Place place = (Place) v.getLayoutParams();
			LatLng p = place.position, c = centre == null ? p : centre;
			double east = Math.signum(p.longitude - c.longitude) * DistanceUtil.getDistance(c, new LatLng(c.latitude, p.longitude));
			double north = Math.signum(p.latitude - c.latitude) * DistanceUtil.getDistance(c, new LatLng(p.latitude, c.longitude));
			int x = (int) Math.round((right - left) / 2 + east * pxPerMetre - place.anchorX * v.getMeasuredWidth());
			int y = (int) Math.round((bottom - top) / 2 - north * pxPerMetre - place.anchorY * v.getMeasuredHeight());
			v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
		}
	}

	/** A marker view's place: its LatLng and the point of its icon (fractions of its size) that stands there. */
	static class Place extends FrameLayout.LayoutParams {
		final LatLng position;
		final float anchorX, anchorY;

		Place(MarkerOptions o) {
			super(WRAP_CONTENT, WRAP_CONTENT);
			position = o.position;
			anchorX = o.anchorX;
			anchorY = o.anchorY;
		}
	}
}
