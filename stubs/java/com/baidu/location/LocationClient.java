// Stand-in for Baidu's LocationClient: on start, reports once the newest last known location of Android's LocationManager, if there is one,
// with the city and address of the nearest place in the stand-in's list.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/** A fix still on its way is reported to no one. */
	public void stop() {
		listeners.clear();
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		for (String provider : lm.getProviders(true)) {
			if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider))
				continue;
			try {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime()))
					last = l;
			} catch (SecurityException e) {
				// no location permission: no fix
			}
		}
		if (last == null)
			return;
		PoiInfo near = nearest(last.getLatitude(), last.getLongitude());
		final BDLocation fix = new BDLocation(last.getLatitude(), last.getLongitude(), last.getAccuracy(),
				near == null ? null : near.city, near == null ? null : near.city + near.address);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
					l.onReceiveLocation(fix);
			}
		});
	}

	/** The nearest listed place within about 100 km, or null. */
	private static PoiInfo nearest(double lat, double lng) {
		PoiInfo near = null;
		double best = 1.0;
		for (PoiInfo p : Places.all()) {
			double dLat = p.location.latitude - lat, dLng = (p.location.longitude - lng) * Math.cos(Math.toRadians(lat));
			double d = dLat * dLat + dLng * dLng;
			if (d < best) {
				best = d;
				near = p;
			}
		}
		return near;
	}
}
