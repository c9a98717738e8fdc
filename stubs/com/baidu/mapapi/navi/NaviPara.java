// Stand-in for Baidu navigation (another app): the route asked of the Baidu Maps app.
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviPara {
	public LatLng startPoint, endPoint;
	public String startName, endName;
}
