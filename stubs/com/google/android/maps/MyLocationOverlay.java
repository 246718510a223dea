/*
 * Stand-in for the phone's maps add-on (not served): takes location fixes from the phone's
 * LocationManager (GPS and network providers) and runs a runnable on its own thread at the first
 * fix. There is no compass.
 */
package com.google.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay implements LocationListener {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER };
	private final LocationManager locationManager;
	private final List<Runnable> firstFix = new ArrayList<Runnable>();
	private volatile GeoPoint fix;

	public MyLocationOverlay(Context context, MapView mapView) {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Asks the enabled providers for updates; false when none is on. */
	public synchronized boolean enableMyLocation() {
		boolean on = false;
		for (String provider : PROVIDERS) {
			if (locationManager.isProviderEnabled(provider)) {
				locationManager.requestLocationUpdates(provider, 0, 0, this,
						Looper.getMainLooper());
				on = true;
			}
		}
		return on;
	}

	public synchronized void disableMyLocation() {
		locationManager.removeUpdates(this);
	}

	public boolean enableCompass() {
		return false;
	}

	public void disableCompass() {
	}

	public GeoPoint getMyLocation() {
		return fix;
	}

	/** Runs the runnable on a new thread now if there is a fix, else at the first fix. */
	public synchronized boolean runOnFirstFix(Runnable runnable) {
		if (fix != null) {
			new Thread(runnable).start();
			return true;
		}
		firstFix.add(runnable);
		return false;
	}

	@Override
	public synchronized void onLocationChanged(Location location) {
		fix = new GeoPoint((int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6));
		for (Runnable runnable : firstFix) {
			new Thread(runnable).start();
		}
		firstFix.clear();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
