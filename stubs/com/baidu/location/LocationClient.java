// Stand-in for the Baidu location SDK (a device): start() reports the platform's last GPS fix, with Geocoder's city, on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable report = new Runnable() {
		public void run() {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (loc == null) return;
			String city = null;
			try {
				List<Address> as = getGeocoder(context).getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
				if (as != null && !as.isEmpty()) city = as.get(0).getLocality();
			} catch (Exception e) {
			}
			BDLocation fix = new BDLocation(loc.getLatitude(), loc.getLongitude(), city);
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(fix);
		}
	};

	private static Geocoder geocoder;
	private static Context geocoderContext;

	/** The one Geocoder that names the city; a test feeds it through Robolectric's ShadowGeocoder. */
	public static Geocoder getGeocoder(Context c) {
		c = c.getApplicationContext();
		if (geocoder == null || geocoderContext != c) {
			geocoder = new Geocoder(c);
			geocoderContext = c;
		}
		return geocoder;
	}

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener l) {
		listeners.add(l);
	}

	/**
	 * The option is ignored here, unlike the Baidu SDK, which applies its scan span and coordinate
	 * type; so each start() reports at most one fix, in the platform's own coordinates.
	 */
	public void setLocOption(LocationClientOption option) {}

	public void start() {
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stop() {
		handler.removeCallbacks(report);
	}
}
