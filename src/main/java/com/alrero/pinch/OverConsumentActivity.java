/*
 * Shows the over_consument layout and gives its two text views different typefaces loaded from
 * assets: the bold condensed face goes to glupFontOverConsument and the regular face to
 * glupFontOverConsumentSodrzina.
 */
package com.alrero.pinch;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import nl.fenterex.klusplus.R;

public class OverConsumentActivity extends Activity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.over_consument);
       // Both font files are loaded from assets on every onCreate, so each named file must exist
       // in the assets folder.
       Typeface face = Typeface.createFromAsset(getAssets(), "GravurCondensed-Bold.ttf");
       TextView glupFontOverConsument = (TextView) findViewById(R.id.glupFontOverConsument);
       glupFontOverConsument.setTypeface(face);
       
       Typeface faceFont = Typeface.createFromAsset(getAssets(), "GravurCondensed-Regular.ttf");
       TextView glupFontOverConsumentSodrzina = (TextView) findViewById(R.id.glupFontOverConsumentSodrzina);
       glupFontOverConsumentSodrzina.setTypeface(faceFont);
       
       
    }
}
