// Stand-in for the Baidu map SDK (a renderer): a drawn overlay, shown as a child view of the MapView.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class Overlay {
	final View view;
	private Bundle extra;

	Overlay(View view) { this.view = view; }

	public void remove() {
		if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
	}

	public void setExtraInfo(Bundle b) { extra = b; }

	public Bundle getExtraInfo() { return extra; }
}
