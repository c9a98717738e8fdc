// Stand-in for the Baidu map SDK (a renderer): a marker, an ImageView with its icon.
package com.baidu.mapapi.map;

import android.widget.ImageView;

public class Marker extends Overlay {
	private BitmapDescriptor icon;

	Marker(ImageView view, BitmapDescriptor icon) {
		super(view);
		setIcon(icon);
	}

	public BitmapDescriptor getIcon() { return icon; }

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		((ImageView) view).setImageResource(icon == null ? 0 : icon.resId);
	}
}
