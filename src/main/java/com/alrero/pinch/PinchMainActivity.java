/*
 * Shows a four-page tutorial in which a SingleFlipGallery of four images drives a ViewFlipper and
 * a RadioGroup: the selected gallery position picks the flipper child and checks the radio button
 * at the same index. On creation it sets the "tutorial" flag in the preferences file named by
 * SplashActivity.PREFS_NAME, and SplashActivity reads that flag to route past this screen on later
 * launches. The skip button either opens TabHolderActivity or just finishes, depending on an
 * intent extra. readRawTextFile reads a raw resource into a string.
 */
package com.alrero.pinch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alrero.pinch.adapters.SingleFlipGallery;
import com.alrero.pinch.adapters.StartImageGalleryAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import nl.fenterex.klusplus.R;

public class PinchMainActivity extends Activity {

	ViewFlipper flipper;
	RadioGroup radioGroup;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		
		// The same bold face goes to all eight tutorial text views, so the layout must contain
		// every one of these ids or setTypeface is called on null.
		Typeface face = Typeface.createFromAsset(getAssets(), "GravurCondensed-Bold.ttf");
        TextView glupFontTutorial1 = (TextView) findViewById(R.id.glupFontTutorial1);
        glupFontTutorial1.setTypeface(face);
        
        TextView glupFontTutorial2 = (TextView) findViewById(R.id.glupFontTutorial2);
        glupFontTutorial2.setTypeface(face);
        
        TextView glupFontTutorial3 = (TextView) findViewById(R.id.glupFontTutorial3);
        glupFontTutorial3.setTypeface(face);
        
        TextView glupFontTutorial4 = (TextView) findViewById(R.id.glupFontTutorial4);
        glupFontTutorial4.setTypeface(face);
        
        TextView glupFontTutorial1i = (TextView) findViewById(R.id.glupFontTutorial1i);
        glupFontTutorial1i.setTypeface(face);
        
        TextView glupFontTutorial2i = (TextView) findViewById(R.id.glupFontTutorial2i);
        glupFontTutorial2i.setTypeface(face);
        
        TextView glupFontTutorial3i = (TextView) findViewById(R.id.glupFontTutorial3i);
        glupFontTutorial3i.setTypeface(face);
        
        TextView glupFontTutorial4i = (TextView) findViewById(R.id.glupFontTutorial4i);
        glupFontTutorial4i.setTypeface(face);
        
		// The flag is written as soon as the screen is created, so leaving the tutorial by any
		// route counts it as seen; commit writes synchronously.
		SharedPreferences sharedp = getSharedPreferences(SplashActivity.PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedp.edit();
		editor.putBoolean("tutorial", true);
		editor.commit();
		
	

		SingleFlipGallery gallery = (SingleFlipGallery) findViewById(R.id.startGallery);
		flipper = (ViewFlipper) findViewById(R.id.tutorialFlipper);

		// The list order fixes gallery positions 0 to 3, which must match the flipper children and
		// the radio buttons index by index.
		List<Integer> images = new ArrayList<Integer>();
		images.add(R.drawable.tut1);
		images.add(R.drawable.tut2);
		images.add(R.drawable.tut3);
		images.add(R.drawable.tut4);
		radioGroup = (RadioGroup) findViewById(R.id.tutorialRadioContainer);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The selected position indexes both the flipper and the radio group directly, so
				// each needs at least four children, and every radio group child must be a
				// RadioButton for the cast to work.
				flipper.setDisplayedChild(arg2);
				((RadioButton) radioGroup.getChildAt(arg2)).setChecked(true);
				// Position 3 is the last of the four images, so only there does the button read
				// "Beginnen"; moving back to any earlier page restores "Overslaan".
				if(arg2==3){
					((TextView) findViewById(R.id.startSkipButton)).setText("Beginnen");
				}else{
					((TextView) findViewById(R.id.startSkipButton)).setText("Overslaan");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		gallery.setAdapter(new StartImageGalleryAdapter(images, this));

		findViewById(R.id.startSkipButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// The "Odposle" extra defaults to false. SplashActivity starts this screen
						// without it, so that path opens TabHolderActivity. When the extra is
						// true, the screen only finishes and returns to whatever started it.
						boolean startuvano = getIntent().getBooleanExtra("Odposle", false);
						if(!startuvano){
						Intent i = new Intent(PinchMainActivity.this,TabHolderActivity.class);
						startActivity(i);
						}
						finish();
					}
				});
	}

	/**
	 * Reads the resource line by line and appends '\n' after each line, so a file "a\nb" with no
	 * final newline comes back as "a\nb\n" and an empty file as "". A read failure returns null,
	 * and the finally block closes the reader on both paths, ignoring close errors.
	 */
	public String readRawTextFile(Context ctx, int resId) {
		InputStream inputStream = ctx.getResources().openRawResource(resId);
		// The reader decodes with the platform default charset.
		InputStreamReader inputreader = new InputStreamReader(inputStream);
		BufferedReader buffreader = new BufferedReader(inputreader);

		String line;
		StringBuilder text = new StringBuilder();

		try {
			while ((line = buffreader.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}
		} catch (IOException e) {
			return null;
		} finally {
			try {
				buffreader.close();
			} catch (IOException e) {
			}
		}
		return text.toString();
	}

}
