// Stand-in for the Baidu map SDK (a renderer): a marker to draw.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	LatLng position;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng p) { position = p; return this; }

	public MarkerOptions icon(BitmapDescriptor i) { icon = i; return this; }

	public MarkerOptions anchor(float x, float y) { return this; }
}
