// Stand-in for the Baidu map SDK (a renderer): makes camera moves.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate zoomTo(float zoom) { return new MapStatusUpdate(null); }

	public static MapStatusUpdate newLatLng(LatLng center) { return new MapStatusUpdate(center); }
}
