/*
 * Map overlay that shows at most 100 places from a result list, keeping only those inside a window
 * around a center point, and opens a small dialog when one is tapped. The constructor filters and
 * converts the places, records which locations entry each marker came from, and then calls
 * populate so the base class can fetch markers through size and createItem. The dialog's button
 * passes that locations index back to the map activity.
 */
package com.alrero.pinch.maps;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.alrero.pinch.MyMapActivity;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.HashMap;

import nl.fenterex.klusplus.R;

public class CustomItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	MyMapActivity mapContext;
	ArrayList<OverlayItem> locationsOverlay;
	ArrayList<Result> locations;
	HashMap<Integer, Integer> locationIndex;
	Dialog d;
	int tmp_index;

	public CustomItemizedOverlay(Drawable defaultMarker,
			MyMapActivity context, ArrayList<Result> locations,
			GeoPoint center, int latitudeSpan, int longitudeSpan) {
		super(boundCenter(defaultMarker));
		mapContext = context;

		// Bounds are in microdegrees: a center latitude of 52000000 with a span of 1000000 gives a
		// max of 52500000 and a min of 51500000. The strict comparisons below leave out points
		// lying exactly on an edge.
		int centLatMax = center.getLatitudeE6() + (latitudeSpan / 2);
		int centLatMin = centLatMax - latitudeSpan;
		locationIndex = new HashMap<Integer, Integer>();

		int centLongMax = center.getLongitudeE6() + (longitudeSpan / 2);
		int centLongMin = centLongMax - longitudeSpan;

		locationsOverlay = new ArrayList<OverlayItem>();

		synchronized (locations) {

			this.locations = locations;

			int broj = 0;

			for (int i = 0; i < locations.size(); i++) {

				Result r = locations.get(i);

				// The cast truncates toward zero, so 52.1234567 becomes 52123456.
				int lat = (int) (r.getLat() * 1E6);
				int lon = (int) (r.getLng() * 1E6);

				if (lat < centLatMax && lat > centLatMin && lon < centLongMax
						&& lon > centLongMin) {

					// Places past the first 100 inside the window are skipped, and broj only
					// advances for the ones kept, so overlay indices stay consecutive.
					if (locationsOverlay.size() < 100) {

						GeoPoint gp = new GeoPoint(lat, lon);
						locationsOverlay.add(new OverlayItem(gp, r.getName(), r
								.getVicinity()));
						// overlay index -> index in locations
						locationIndex.put(broj++, i);
					}
				}
			}

			populate();
		}
	}

	public ArrayList<OverlayItem> getLocationsOverlay() {
		return locationsOverlay;
	}

	public Context getMapContext() {
		return mapContext;
	}

	public int getSize() {
		return locationsOverlay.size();
	}

	public void setLocationsOverlay(ArrayList<OverlayItem> locationsOverlay) {
		this.locationsOverlay = locationsOverlay;
	}

	public ArrayList<Result> getLocations() {
		return locations;
	}

	public void setLocations(ArrayList<Result> locations) {
		this.locations = locations;
	}

	@Override
	protected OverlayItem createItem(int i) {
		return locationsOverlay.get(i);
	}

	public void addOverlay(OverlayItem locationOverlay) {
		locationsOverlay.add(locationOverlay);
		this.populate();
	}

	@Override
	public int size() {
		return locationsOverlay.size();
	}

	protected boolean onTap(int index) {
		OverlayItem item = locationsOverlay.get(index);

		// The tapped index is kept in a field so the click listener below can read it; each tap
		// overwrites it and builds a new dialog.
		tmp_index = index;

		d = new Dialog(mapContext);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.custom_dialog_for_overlay);

		TextView tv = (TextView) d.findViewById(R.id.custom_overlay_name);
		tv.setText(item.getTitle());

		d.findViewById(R.id.custom_overlay_kopce).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						mapContext.showDetailsAboutPlace(locationIndex.get(tmp_index));
						d.dismiss();

					}
				});

		d.setCancelable(true);
		d.show();
		return true;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		try {
			// The shadow flag is passed as false, so markers are drawn without a shadow pass; the
			// call is repeated with the given flag only if the first one throws.
			super.draw(canvas, mapView, false);
		} catch (Exception e) {
			super.draw(canvas, mapView, shadow);
		}

	}

}
