package com.alrero.pinch;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alrero.pinch.maps.CustomItemizedOverlay;
import com.alrero.pinch.maps.DetailedResult;
import com.alrero.pinch.maps.GetDetailsAsyncTask;
import com.alrero.pinch.maps.GetResultsAsyncTask;
import com.alrero.pinch.maps.Result;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import nl.fenterex.klusplus.R;

/**
 * Map tab that shows fetched results around the user's location. Tapping a result flips to a
 * details page. The visible field is 0 while the map page is shown and 1 while the details page is
 * shown.
 */
public class MyMapActivity extends MapActivity {
	private int visible = 0;
	private MapView mapView;
	private List<Overlay> mapOverlays;
	private MapController mapController;
	private ArrayList<Result> stuffToDraw;
	private CustomItemizedOverlay overlaysPool;
	private MyLocationOverlay gpsOverlay;
	ViewFlipper vf;
	int changedList = 0;
	/**
	 * Map center at which the overlays were last built. The redraw timer compares the current
	 * center against it, and the route button uses it as the start point.
	 */
	GeoPoint drawnCenter;
	Timer t;
	ProgressDialog prd;
	Typeface face;
	GetResultsAsyncTask grat;
	boolean my_location_updates=false;

	/**
	 * Cancelling the progress dialog cancels the running fetch. prd must exist before this is
	 * called; run creates it just before calling here.
	 */
	public void getResults(GeoPoint location) {
		grat = new GetResultsAsyncTask(MyMapActivity.this, prd, location);
		grat.execute();
		prd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				grat.cancel(true);
			}
		});
	}

	GeoPoint lastlocation;
	Runnable run = new Runnable() {

		@Override
		public void run() {
			// Fetch only when there is a fix and it differs from the last fetched one, so pressing
			// the location button at the same spot does not fetch again. Otherwise, close any
			// dialog left open.
			if ((gpsOverlay.getMyLocation() != null)
					&& ((lastlocation == null)
							|| (!lastlocation.equals(gpsOverlay.getMyLocation())))) {
				lastlocation = gpsOverlay.getMyLocation();
				// Dialog creation and the fetch are posted to the UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						prd = ProgressDialog.show(MyMapActivity.this,
								"Searching", "Fetching results");
						prd.setCancelable(true);
						getResults(lastlocation);
					}
				});

			} else if ((prd != null) && (prd.isShowing())) {
				prd.dismiss();
			}
			// run is started on the overlay's own thread, so the map is moved on the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mapController.setZoom(14);
					mapController.animateTo(lastlocation);
				}
			});
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changedList = 0;
		setContentView(R.layout.vinkels_layout);
		vf = (ViewFlipper) findViewById(R.id.vinkels_viewflipper);
		vf.setDisplayedChild(0);
		mapView = (MapView) findViewById(R.id.vinkels_mapview);

		mapView.setBuiltInZoomControls(true);
		mapOverlays = mapView.getOverlays();
		mapController = mapView.getController();
		// drawnCenter differs from the initial center by one microdegree of longitude (4866943 vs
		// 4866944). This makes the first timer tick after results arrive see a moved center and
		// draw.
		drawnCenter = new GeoPoint(52368892, 4866943);
		GeoPoint gp = new GeoPoint(52368892, 4866944);
		mapController.setCenter(gp);
		mapController.setZoom(14);
		face = Typeface.createFromAsset(getAssets(),
				"GravurCondensed-Bold.ttf");
		TextView mapsTopBar = (TextView) findViewById(R.id.vinkels_topbar);
		mapsTopBar.setTypeface(face);
		

	}

	public synchronized ArrayList<Result> getStuffToDraw() {
		return stuffToDraw;
	}

	/**
	 * Sets the results to draw and starts a timer that redraws them whenever
	 * the map center has moved, in place of the timer of an earlier fetch.
	 * 
	 * @param stuffToDraw
	 */
	public synchronized void setStuffToDraw(ArrayList<Result> stuffToDraw) {
		synchronized (stuffToDraw) {

			this.stuffToDraw = stuffToDraw;
			if (t != null) {
				t.cancel();
			}
			t = new Timer();

			// Ticks every 500 ms, starting at once. The check runs on the UI thread because it
			// reads the map view.
			t.scheduleAtFixedRate(new TimerTask() {

				@Override
				public void run() {

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Redraw only on the map page, only with results, and only when the
							// center has moved since the last build. DrawLocations updates drawnCenter,
							// so a still map triggers no more draws.
							if ((getVisible() == 0)
									&& (getStuffToDraw() != null)
									&& (getStuffToDraw().size() > 0)) {
								if (!drawnCenter.equals(mapView.getMapCenter())) {
									executeDraw();
									Log.i("test", "crtkam");
								}
							}

						}
					});

				}
			}, 0, 500);

		}

	}

	/**
	 * Yes opens the system location settings. Location is re-checked right away, and the dialog
	 * closes only if it is now available.
	 */
	private void enableGPS() {
		AlertDialog.Builder dBuilder = new AlertDialog.Builder(this);
		dBuilder.setTitle("Enable GPS");
		dBuilder.setMessage("GPS needed, enable?");
		dBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent gpsSettings = new Intent(
						"android.settings.LOCATION_SOURCE_SETTINGS");

				startActivity(gpsSettings);
				if (gpsOverlay.enableMyLocation()) {
					dialog.dismiss();
				}

			}
		});
		dBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		AlertDialog ad = dBuilder.create();
		ad.show();
	}

	/**
	 * The execution of drawing the stuff on the screen
	 */
	public synchronized void executeDraw() {

		DrawLocations dl = new DrawLocations();
		dl.execute();
		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The overlay of an earlier resume is dropped, so that only the new one is drawn.
		synchronized (mapOverlays) {
			mapOverlays.remove(gpsOverlay);
		}
		gpsOverlay = new MyLocationOverlay(this,
				(MapView) findViewById(R.id.vinkels_mapview));
		// A new overlay is built on every resume, and onStop disables its location updates. If
		// location cannot be enabled, the user is asked to turn on GPS.
		if (!gpsOverlay.enableMyLocation()) {
			enableGPS();
		}

		synchronized (mapOverlays) {
			mapOverlays.add(gpsOverlay);
		}
		Log.i("test", "enabling compas");
		gpsOverlay.enableCompass();
		
		// The first fix triggers run, which fetches results near it.
		gpsOverlay.runOnFirstFix(run);
		findViewById(R.id.vinkels_myLocation).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				// The location button re-enables location and schedules run again. run fetches
				// only if the fix has changed.
				if (gpsOverlay.enableMyLocation()) {
					gpsOverlay.enableCompass();
					gpsOverlay.runOnFirstFix(run);
				} else {
					enableGPS();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * Helper that computes an appropriate integer zoom level.
	 * 
	 * @param mapWidth
	 *            the width of the map view, pixels.
	 * @param distance
	 *            the desired length.
	 * @return the integer zoom level, clamped between 1 and 21.
	 */

	public byte zoomLevel(int mapWidth, double distance) {
		double EarthEquator = 40075.0;
		byte zoom = (byte) Math.round(Math.log(EarthEquator / mapWidth
				* distance * 128.0)
				/ Math.log(2.0));
		if (zoom > 21) {
			zoom = 21;
		}
		if (zoom < 1) {
			zoom = 1;

		}
		Log.i("test", "Zoom: " + zoom);
		return zoom;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the redraw timer, GPS and the compass. A later setStuffToDraw starts a new timer,
		// and onResume a new overlay with GPS and the compass.
		if (t != null) {
			t.cancel();
		}
		if (gpsOverlay != null) {
			gpsOverlay.disableMyLocation();
			gpsOverlay.disableCompass();
		}

	}

	/**
	 * Rebuilds the map overlays with the current results around the map
	 * center; started from executeDraw().
	 */
	private class DrawLocations extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			synchronized (this) {
				// Overlays are rebuilt only on the map page, with results, and at zoom levels
				// above 5.
				if ((!stuffToDraw.isEmpty()) && (visible == 0)
						&& (mapView.getZoomLevel() > 5)) {

					Drawable mapIcon = getResources().getDrawable(
							R.drawable.vinkels_map_icon);

					// Updated before the overlay is built, so the timer stops retriggering until
					// the map moves again.
					drawnCenter = mapView.getMapCenter();
					synchronized (mapOverlays) {
						overlaysPool = new CustomItemizedOverlay(mapIcon,
								MyMapActivity.this, stuffToDraw, drawnCenter,
								mapView.getLatitudeSpan(),
								mapView.getLongitudeSpan());
					}
				}

				return null;
			}

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread, which draws the overlays, once they are rebuilt. The overlay
			// list is replaced as a whole. The GPS overlay is added last so it draws above the
			// result markers.
			if (overlaysPool != null) {
				synchronized (mapOverlays) {
					mapOverlays.clear();
					mapOverlays.add(overlaysPool);
					if (gpsOverlay != null) {
						mapOverlays.add(gpsOverlay);
					}
				}
			}
			mapView.invalidate();
		}

	}

	/**
	 * Show details of place, call from overlay item
	 * 
	 * @param placeIndex
	 */
	public void showDetailsAboutPlace(int placeIndex) {

		// Set before flipping so the redraw timer and DrawLocations skip while details are shown.
		// placeIndex indexes stuffToDraw, and the prd from run is reused.
		setVisible(1);
		vf.showNext();

		Result listVinkel = stuffToDraw.get(placeIndex);

		prd.setTitle(listVinkel.getName());
		prd.setMessage("Fetching details");
		prd.show();
		new GetDetailsAsyncTask(MyMapActivity.this, prd, listVinkel).execute();
	}

	/**
	 * Show fetched details
	 * 
	 * @param dr
	 */
	public void showFetchedDetails(final DetailedResult dr) {
		// Details that arrive after the user has gone back to the map are dropped.
		if (getVisible() == 1) {
			TextView mapsTopBar = (TextView) findViewById(R.id.vinkels_topbar);
			mapsTopBar.setText(dr.getName());
			View locBtn = findViewById(R.id.vinkels_myLocation);
			if(locBtn!=null){
				locBtn.setVisibility(View.GONE);
			}

			TextView t = (TextView) findViewById(R.id.place_details_name);
			Typeface bold = face;
			t.setTypeface(bold);
			t.setText(dr.getName());
			TextView ta = (TextView) findViewById(R.id.place_details_address);
			String address = dr.getFormatted_address();

			ta.setText(address);
			TextView tt = (TextView) findViewById(R.id.place_details_tel);
			tt.setTypeface(bold);
			tt.setText("Tel: " + dr.getInternational_phone_number());
			tt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With an empty number, a toast is shown instead of dialing.
					if (dr.getInternational_phone_number().length() > 0) {
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:"
								+ dr.getInternational_phone_number()));
						startActivity(callIntent);
					} else {
						Toast.makeText(MyMapActivity.this,
								"Geen gevonden telefoonnummer",
								Toast.LENGTH_SHORT).show();
					}

				}
			});
			TextView tw = (TextView) findViewById(R.id.place_details_website);
			tw.setTypeface(bold);
			final String web = dr.getWebsite();
			// A null or empty website shows N/A with no click handler set.
			if ((web != null) && (web.length() > 0)) {
				tw.setText("Website: " + dr.getWebsite());
				tw.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(dr.getWebsite()));
						startActivity(i);
					}
				});
			} else {
				tw.setText("Website: N/A");
			}

			Button b = (Button) findViewById(R.id.place_details_route);
			b.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// GeoPoint holds microdegrees. For example, 52368892 / 1E6 = 52.368892.
					double slat = drawnCenter.getLatitudeE6() / 1E6;
					double slon = drawnCenter.getLongitudeE6() / 1E6;
					double dlat = dr.getLat();
					double dlon = dr.getLng();
					final Intent intent = new Intent(
							android.content.Intent.ACTION_VIEW, Uri.parse(
									"http://maps.google.com/maps?saddr=" + slat
											+ "," + slon + "&daddr=" + dlat
											+ "," + dlon));
					startActivity(intent);
				}
			});
			b.setTypeface(bold);
		}

	}

	public int getVisible() {
		return visible;
	}

	public void setVisible(int vis) {
		this.visible = vis;
	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back on the details page returns to the map and restores the top bar and location button
		// instead of leaving. The event counts as handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (visible == 1)) {
			setVisible(0);
			TextView mapsTopBar = (TextView) findViewById(R.id.vinkels_topbar);
			mapsTopBar.setText("Bouwmarkt");
			findViewById(R.id.vinkels_myLocation).setVisibility(View.VISIBLE);
			vf.showPrevious();
			System.gc();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
