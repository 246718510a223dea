/*
 * Exercises the stores map against a local Places stub. A location fix fetches nearby stores, and
 * markers are drawn only for those inside the map's span. Tapping a marker opens a details page
 * with its route intent. The tests also check which work must wait for the UI thread and that no
 * redraw runs after the tab stops. Further tests cover a reply without a status, a phone without
 * location providers, and name search in PlacesHolder. Each test points the app at a server
 * through the "placesUrl" preference before the map tab opens.
 */
package com.alrero.pinch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alrero.pinch.maps.CustomItemizedOverlay;
import com.alrero.pinch.maps.DetailedResult;
import com.alrero.pinch.maps.GetDetailsAsyncTask;
import com.alrero.pinch.maps.PlacesHolder;
import com.alrero.pinch.maps.Result;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.sun.net.httpserver.HttpServer;

import nl.fenterex.klusplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.FileReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import placesstub.PlacesServer;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private PlacesServer places;
	private ActivityController<TabHolderActivity> tabs;

	@Before
	public void setUp() throws Exception {
		Phone.start();
		// Port 0 lets the stub take a free port; the URL saved below uses the port it got.
		places = new PlacesServer(0, new FileReader("stubs/placesstub/places.json",
				StandardCharsets.UTF_8));
		app.getSharedPreferences(SplashActivity.PREFS_NAME, 0).edit()
				.putString("placesUrl", "http://127.0.0.1:" + places.getPort()).commit();
		// The tab holder is built after the URL is saved, so the map reads the stub's address.
		tabs = Phone.tabs();
	}

	@After
	public void tearDown() {
		// Stopping the tabs before the server shuts down ends the map's background fetches and
		// redraws.
		tabs.pause().stop();
		places.stop();
	}

	private static String text(MyMapActivity map, int id) {
		return ((TextView) map.findViewById(id)).getText().toString();
	}

	/** A location fix on the map's own LocationManager, handed to its listeners. */
	private static void fix(MyMapActivity map, double latitude, double longitude) {
		// The fix goes to the map's own LocationManager shadow. idle() then delivers it to the
		// listeners on the UI thread.
		ShadowLocationManager location = shadowOf(
				(LocationManager) map.getSystemService(Application.LOCATION_SERVICE));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		location.simulateLocation(fix);
		Phone.idle();
	}

	@Test
	public void aFixFetchesTheStoresDrawsThoseInViewAndShowsAStoresDetails() throws Exception {
		MyMapActivity map = (MyMapActivity) Phone.openTab(tabs.get(), 2);
		fix(map, 52.3678, 4.8740);

		// Within 10 km and a hardware store by name or type: not the bakery nor Utrecht.
		Phone.waitFor(() -> map.getStuffToDraw() != null);
		// Three stores pass the stub's filters.
		assertEquals(3, map.getStuffToDraw().size());
		MapView mapView = (MapView) map.findViewById(R.id.vinkels_mapview);
		Phone.waitFor(() -> mapView.getOverlays().get(0) instanceof CustomItemizedOverlay);
		CustomItemizedOverlay markers = (CustomItemizedOverlay) mapView.getOverlays().get(0);
		// Bouwmarkt Noord lies outside the map's span.
		assertEquals(2, markers.size());

		Result dijk = map.getStuffToDraw().get(2);
		assertEquals("Houthandel Van Dijk", dijk.getName());
		// GeoPoint takes microdegrees, so decimal degrees are multiplied by 1E6 and cast to int
		// before the tap.
		assertTrue(markers.onTap(new GeoPoint((int) (dijk.getLat() * 1E6),
				(int) (dijk.getLng() * 1E6)), mapView));
		// The dialog's button starts the details fetch. Its result switches the flipper to page 1
		// and puts the name in the top bar.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_overlay_kopce).performClick();
		Phone.waitFor(() -> text(map, R.id.vinkels_topbar).equals(dijk.getName()));
		assertEquals(1, ((ViewFlipper) map.findViewById(R.id.vinkels_viewflipper))
				.getDisplayedChild());
		assertEquals("Zeeburgerdijk 5, 1093 SJ Amsterdam",
				text(map, R.id.place_details_address));
		// An empty phone number leaves only the label; a missing website shows "N/A".
		assertEquals("Tel: ", text(map, R.id.place_details_tel));
		assertEquals("Website: N/A", text(map, R.id.place_details_website));
		map.findViewById(R.id.place_details_route).performClick();
		Intent route = shadowOf(app).getNextStartedActivity();
		// The route intent ends with the store's coordinates as destination.
		assertTrue(route.getDataString().endsWith("&daddr=52.369,4.875"));

		map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		// Back on the details page returns to page 0 and restores the top bar title "Bouwmarkt".
		assertEquals("Bouwmarkt", text(map, R.id.vinkels_topbar));
		assertEquals(0, ((ViewFlipper) map.findViewById(R.id.vinkels_viewflipper))
				.getDisplayedChild());
	}

	@Test
	public void theMapMovesToTheFixAndChangesItsMarkersOnTheUiThreadOnly() throws Exception {
		MyMapActivity map = (MyMapActivity) Phone.openTab(tabs.get(), 2);
		MapView mapView = (MapView) map.findViewById(R.id.vinkels_mapview);
		// The centre is taken before the fix, so a move can be detected.
		GeoPoint start = mapView.getMapCenter();
		fix(map, 52.3678, 4.8740);
		// The overlay runs its first-fix task on a thread of its own; the UI thread moves the map.
		Phone.sleepUntil(() -> map.lastlocation != null);
		Thread.sleep(200);
		assertEquals(start, mapView.getMapCenter());
		Phone.idle();
		// Running the UI thread then centres the map on the fix.
		assertEquals(map.lastlocation, mapView.getMapCenter());

		// The markers are built off the UI thread and put on the map by it.
		Phone.waitFor(() -> mapView.getOverlays().get(0) instanceof CustomItemizedOverlay);
		Overlay markers = mapView.getOverlays().get(0);
		// 52370000, 4875000 in microdegrees is 52.37°, 4.875°.
		GeoPoint moved = new GeoPoint(52370000, 4875000);
		mapView.getController().setCenter(moved);
		map.executeDraw();
		// drawnCenter is set by the worker that builds the markers. While the UI thread is held,
		// the old overlay must still be on the map.
		Phone.sleepUntil(() -> moved.equals(map.drawnCenter));
		Thread.sleep(200);
		assertSame(markers, mapView.getOverlays().get(0));
		Phone.idle();
		// Only after the UI thread runs does a new overlay object replace the old one.
		assertNotSame(markers, mapView.getOverlays().get(0));
	}

	@Test
	public void aSecondFetchLeavesNoRedrawRunningOnceTheMapStops() throws Exception {
		MyMapActivity map = (MyMapActivity) Phone.openTab(tabs.get(), 2);
		MapView mapView = (MapView) map.findViewById(R.id.vinkels_mapview);
		fix(map, 52.3678, 4.8740);
		Phone.waitFor(() -> map.getStuffToDraw() != null);
		ArrayList<Result> first = map.getStuffToDraw();
		// The location button at a new spot fetches and draws again.
		fix(map, 52.3680, 4.8745);
		// A second fix plus the location button fetches again. The wait ends when a new list
		// object arrives and a draw has used the current centre.
		map.findViewById(R.id.vinkels_myLocation).performClick();
		Phone.waitFor(() -> map.getStuffToDraw() != first
				&& mapView.getMapCenter().equals(map.drawnCenter));

		// After the tab stops, moving the map must not start a redraw.
		tabs.pause().stop();
		GeoPoint moved = new GeoPoint(52370000, 4875000);
		mapView.getController().setCenter(moved);
		// Thirty rounds of 50 ms with the UI thread run, about 1.5 s, give any redraw time to
		// record a centre.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(50);
			Phone.idle();
		}
		assertNotEquals(moved, map.drawnCenter);
	}

	@Test
	public void aReplyWithoutAStatusClosesTheDialogAndShowsNothing() throws Exception {
		// A plain server that answers 200 with a length of -1, which sends no body and so no
		// status in the reply.
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		empty.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "text/html");
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		empty.start();
		app.getSharedPreferences(SplashActivity.PREFS_NAME, 0).edit()
				.putString("placesUrl", "http://127.0.0.1:" + empty.getAddress().getPort())
				.commit();
		// The URL is overwritten before the map tab opens, so this map talks to the empty server.
		MyMapActivity map = (MyMapActivity) Phone.openTab(tabs.get(), 2);
		fix(map, 52.3678, 4.8740);
		// prd is the progress dialog. It must close even though the reply is unusable, and no
		// stores are kept.
		Phone.waitFor(() -> map.prd != null && !map.prd.isShowing());
		assertNull(map.getStuffToDraw());

		// The details task runs directly against the same server with the dialog showing again.
		map.prd.show();
		new GetDetailsAsyncTask(map, map.prd, new Result("Bouwmarkt De Hamer", "",
				new ArrayList<String>(), 0, 0, "", "ref-hamer", "")).execute();
		Phone.waitFor(() -> !map.prd.isShowing());
		// The dialog closes, and the top bar still reads "Bouwmarkt" because no details page was
		// opened.
		assertEquals("Bouwmarkt", text(map, R.id.vinkels_topbar));
		empty.stop(0);
	}

	@Test
	public void withNoLocationProviderOnTheMapAsksToEnableGps() {
		// Location is switched off before the tab opens, so the map asks for GPS as it starts.
		shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
				.setLocationEnabled(false);
		Phone.openTab(tabs.get(), 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Enable GPS", shadowOf(dialog).getTitle().toString());
	}

	/**
	 * Name search ignores case and matches any part of a name, keeping the input order:
	 * "bouwMarkt" finds entries 0 and 2, and the bakery is left out.
	 */
	@Test
	public void aPartOfANameFindsThosePlacesInOrder() {
		ArrayList<DetailedResult> all = new ArrayList<DetailedResult>();
		for (String name : new String[] { "Bouwmarkt Noord", "Bakkerij", "BOUWMARKT Zuid" }) {
			all.add(new DetailedResult(new Result(name, "", new ArrayList<String>(), 0, 0, "",
					"", ""), "", "", "", ""));
		}
		ArrayList<DetailedResult> found = new PlacesHolder(all).getPlaceByName("bouwMarkt");
		assertEquals(2, found.size());
		assertEquals(all.get(0), found.get(0));
		assertEquals(all.get(2), found.get(1));
	}
}
