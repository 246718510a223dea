/*
 * Shows a splash layout, initialises StaticData and restores a saved MyList from JSON in
 * "ListSharedPrefs" into it. After a 2000 ms Timer delay it switches to the UI thread and starts
 * PinchMainActivity while the "tutorial" flag is unset, or TabHolderActivity once it is set, then
 * finishes.
 */
package com.alrero.pinch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alrero.pinch.datamodel.MyList;
import com.alrero.pinch.datamodel.StaticData;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import nl.fenterex.klusplus.R;

public class SplashActivity extends Activity {
	public static final String PREFS_NAME = "MyPrefsFile";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		StaticData.init(this);

		SharedPreferences sharedPreferences = getSharedPreferences(
				"ListSharedPrefs", Context.MODE_PRIVATE);
		// The empty default stands for nothing saved, so Gson parses only a non-empty string.
		final String string = sharedPreferences.getString("myList", "");

		if (string.length() > 0) {
			Gson gson = new Gson();
			MyList list = gson.fromJson(string, MyList.class);
			StaticData.getInstance(this).setMyList(list);
			
		}

		Timer t = new Timer();
		t.schedule(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					// These fields are set when the Runnable is built on the timer thread, so the
					// flag is read after the delay, not in onCreate.
					SharedPreferences sharedp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
					boolean tutorial = sharedp.getBoolean("tutorial", false);
					@Override
					public void run() {
						if (!tutorial) {
							Intent mainIntent = new Intent(
									SplashActivity.this, PinchMainActivity.class);
							SplashActivity.this
									.startActivity(mainIntent);
						} else {
							Intent mainIntent = new Intent(
									SplashActivity.this, TabHolderActivity.class);
							SplashActivity.this
									.startActivity(mainIntent);
						}
						finish();
					}
				});
			}
		}, 2000);
	}
}
