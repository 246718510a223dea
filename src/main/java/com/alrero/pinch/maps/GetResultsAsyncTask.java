/*
 * Background task that searches the places service near a center point for the fixed keyword
 * "bouwmarkt". It turns each named result in the XML reply into a Result and hands the list to the
 * map activity for drawing. A null list means the request failed or the status wasn't "OK", and in
 * that case only the progress dialog is closed.
 */
package com.alrero.pinch.maps;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alrero.pinch.MyMapActivity;
import com.alrero.pinch.SplashActivity;
import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.util.ArrayList;

import nl.fenterex.klusplus.R;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GetResultsAsyncTask extends AsyncTask<Void, Void, Void> {
	MyMapActivity mapcontext;
	ProgressDialog prd;
	GeoPoint center;
	ArrayList<Result> rezultati;

	public GetResultsAsyncTask(MyMapActivity mapcontext,
			ProgressDialog prd, GeoPoint center) {

		this.mapcontext = mapcontext;
		this.center = center;
		this.prd = prd;

	}

	@Override
	protected Void doInBackground(Void... params) {

		// Microdegrees divided by 1E6f give degrees: 52345678 becomes about 52.345678. A float
		// keeps roughly seven significant digits, so the last decimal may differ.
		// The service's base address is a setting, so that a run can point it at another host.
		String base = mapcontext.getSharedPreferences(SplashActivity.PREFS_NAME,
				Context.MODE_PRIVATE).getString("placesUrl", "https://maps.googleapis.com");
		// The radius is fixed at 10000, and the location goes out as two comma-separated decimal
		// degrees.
		String url = base + "/maps/api/place/search/xml?location="
				+ center.getLatitudeE6()
				/ 1E6f
				+ ","
				+ center.getLongitudeE6()
				/ 1E6f
				+ "&radius=10000"
				+ "&keyword=bouwmarkt"
				+ "&sensor=false"
				+ "&key="
				+ mapcontext.getResources().getString(R.string.places_api);

		// log the request without the API key
		Log.d("Izlez", url.substring(0, url.indexOf("&key=")));

		Connection con = Jsoup.connect(url);

		try {
			Document d1 = con.get();

			Elements places = d1.getElementsByTag("status");
			Log.i("test", "STATUS: " + places.html());
			// Only a first status of exactly "OK" creates rezultati; any other status leaves it
			// null.
			if (places.size() > 0 && places.get(0).html().equals("OK")) {

				places = d1.getElementsByTag("result");
				Log.i("test", "NAJDENI REZ:" + places.size());

				rezultati = new ArrayList<Result>();

				for (Element e : places) {

					// NAME... (MANDATORY)
					Elements temp = e.getElementsByTag("name");
					// A result without a name tag is dropped entirely, so rezultati can end up
					// empty even though the status was OK.
					if (temp.size() > 0) {

						String name = temp.get(0).text();

						String vicinity = "";

						// VICINITY... (OPTIONAL)
						temp = e.getElementsByTag("vicinity");
						if (temp.size() > 0) {

							vicinity = temp.get(0).text();

						}

						// TYPE... (OPTIONAL)
						ArrayList<String> type = new ArrayList<String>();

						// Every type tag is kept in reply order, so a place can carry several
						// types or none.
						temp = e.getElementsByTag("type");

						for (int i = 0; i < temp.size(); i++) {
							type.add(temp.get(i).text());
						}

						// A result without geometry or location keeps 0.0 for both coordinates.
						double lat = 0.0;
						double lng = 0.0;

						// GEOMETRY...
						temp = e.getElementsByTag("geometry");

						if (temp.size() > 0) {

							temp = temp.get(0).getElementsByTag("location");

							if (temp.size() > 0) {

								// lat and lng are taken from the first location element inside the
								// first geometry element.
								lat = Double.parseDouble(temp.get(0)
										.getElementsByTag("lat").get(0).html());
								lng = Double.parseDouble(temp.get(0)
										.getElementsByTag("lng").get(0).html());

							}
						}

						// ICON... (OPTIONAL)
						temp = e.getElementsByTag("icon");

						String icon = "";
						if (temp.size() > 0) {

							icon = temp.get(0).text();

						}

						// REFERENCE...
						temp = e.getElementsByTag("reference");

						String reference = "";
						if (temp.size() > 0) {

							reference = temp.get(0).text();

						}

						// ID...
						temp = e.getElementsByTag("id");

						String id = "";
						if (temp.size() > 0) {

							id = temp.get(0).text();

						}

						rezultati.add(new Result(name, vicinity, type, lat, lng,
								icon, reference, id));

					}

				}

			}

		} catch (IOException e) {

			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		// Results are passed on only when both the list and the activity exist; the dialog is
		// dismissed either way.
		if (rezultati != null && mapcontext != null) {

			mapcontext.setStuffToDraw(rezultati);
			prd.dismiss();
		}

		else {
			prd.dismiss();
		}

	}

}
