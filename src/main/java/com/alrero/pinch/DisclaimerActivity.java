/*
 * Shows the disclaimer screen, setting the bold asset font on its title and the regular asset font
 * on its body text; it reads no input and has no actions.
 */
package com.alrero.pinch;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import nl.fenterex.klusplus.R;

public class DisclaimerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaimer);

		Typeface face = Typeface.createFromAsset(getAssets(), "GravurCondensed-Bold.ttf");
		((TextView) findViewById(R.id.glupFontDisclaimerTitle)).setTypeface(face);

		Typeface faceFont = Typeface.createFromAsset(getAssets(), "GravurCondensed-Regular.ttf");
		((TextView) findViewById(R.id.glupFontDisclaimerSodrzina)).setTypeface(faceFont);


	}
}
