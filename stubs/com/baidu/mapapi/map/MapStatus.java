// Stand-in for the Baidu map SDK (a renderer): the camera's state; the stand-in keeps only its centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
	public final LatLng target;

	MapStatus(LatLng target) { this.target = target; }
}
