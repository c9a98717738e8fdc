// Stand-in for the Baidu map SDK (a renderer): the MapView's overlays and the camera's centre; a click on a marker's view goes to the OnMarkerClickListener.
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	private OnMarkerClickListener markerListener;
	private MapStatus status = new MapStatus(null);

	BaiduMap(MapView mapView) { this.mapView = mapView; }

	public void animateMapStatus(MapStatusUpdate u) {
		if (u.target != null) {
			status = new MapStatus(u.target);
			mapView.requestLayout();
		}
	}

	public MapStatus getMapStatus() { return status; }

	public void setMyLocationEnabled(boolean enabled) {}

	public void clear() { mapView.removeAllViews(); }

	public Overlay addOverlay(OverlayOptions options) {
		ImageView v = new ImageView(mapView.getContext());
		final Marker m = new Marker(v, ((MarkerOptions) options).icon);
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (markerListener != null) markerListener.onMarkerClick(m);
			}
		});
		mapView.addView(v, new MapView.Place((MarkerOptions) options));
		return m;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) { markerListener = l; }
}
