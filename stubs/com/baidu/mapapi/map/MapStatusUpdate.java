// Stand-in for the Baidu map SDK (a renderer): a camera move; the stand-in map draws no tiles, so it carries only a new centre, if any.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final LatLng target;

	MapStatusUpdate(LatLng target) { this.target = target; }
}
