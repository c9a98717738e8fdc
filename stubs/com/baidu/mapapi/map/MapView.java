// Stand-in for the Baidu map SDK (a renderer): draws no tiles; its children are the markers' views.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

	public void showScaleControl(boolean show) {}

	public void showZoomControls(boolean show) {}

	public BaiduMap getMap() { return map; }

	public void onResume() {}

	public void onPause() {}

	public void onDestroy() {}
}
