/*
 * Background task that asks the places details service about one search result by its reference.
 * It reads the address, phone number, map link and website from the XML reply and hands them to
 * the map activity as a DetailedResult. The progress dialog is dismissed in every outcome once the
 * task ends.
 */
package com.alrero.pinch.maps;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alrero.pinch.MyMapActivity;
import com.alrero.pinch.SplashActivity;

import java.io.IOException;

import nl.fenterex.klusplus.R;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GetDetailsAsyncTask extends
		AsyncTask<Void, Void, Void> {

	MyMapActivity mapcontext;
	ProgressDialog prd;
	Result res;
	DetailedResult dr;

	public GetDetailsAsyncTask(MyMapActivity mapcontext,
			ProgressDialog prd, Result result) {
		this.mapcontext = mapcontext;
		this.prd = prd;
		this.res = result;
	}

	@Override
	protected Void doInBackground(Void... params) {

		// The reference comes from the search results. The key is read from a string resource.
		// The service's base address is a setting, so that a run can point it at another host.
		String base = mapcontext.getSharedPreferences(SplashActivity.PREFS_NAME,
				Context.MODE_PRIVATE).getString("placesUrl", "https://maps.googleapis.com");
		String url1 = base + "/maps/api/place/details/xml?reference="
				+ res.getReference()
				+ "&sensor=true"
				+ "&key="
				+ mapcontext.getResources().getString(R.string.places_api);

		// Jsoup sends the request only when get is called below, so no network work happens on
		// this line.
		Connection con = Jsoup.connect(url1);

		try {
			Document d = con.get();

			Elements temp = d.getElementsByTag("status");
			Log.i("test", "DETAILS STATUS: " + temp.html());

			// Fields are read only when the first status element says exactly "OK"; otherwise dr
			// stays null.
			if (temp.size() > 0 && temp.get(0).html().equals("OK")) {

				temp = d.getElementsByTag("result");
				if (temp.size() > 0) {
					Element e = temp.get(0);
					Log.i("test", e.html());

					String formatted_address = "";

					temp = e.getElementsByTag("formatted_address");
					if (temp.size() > 0) {

						// text() returns the element's text, so escaped characters are unescaped.
						formatted_address = temp.get(0).text();
					}

					// Each missing tag leaves its value as an empty string instead of stopping the
					// parse.
					temp = e.getElementsByTag("international_phone_number");

					String international_phone_number = "";
					if (temp.size() > 0) {

						international_phone_number = temp.get(0).text();
					}
					String url = "";
					temp = e.getElementsByTag("url");
					if (temp.size() > 0) {

						url = temp.get(0).text();
					}

					String website = "";
					temp = e.getElementsByTag("website");

					if (temp.size() > 0) {

						website = temp.get(0).text();
					}

					// dr is set on the worker thread and read in onPostExecute, which AsyncTask
					// runs after doInBackground returns.
					dr = new DetailedResult(res, formatted_address,
							international_phone_number, url, website);

				}

			}

		} catch (IOException e1) {
			// A network or read failure is only printed, which leaves dr null, so onPostExecute
			// just closes the dialog.
			e1.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		if (dr != null) {

			mapcontext.showFetchedDetails(dr);
			prd.dismiss();
		} else {

			prd.dismiss();
		}
	}

}
