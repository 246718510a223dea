/*
 * Shows the information menu inside InformationGroupActivity and wires its four buttons. Two open
 * further screens within that group, one launches PinchMainActivity with the "Odposle" flag, and
 * one offers a plain-text share through the system chooser. Fonts come from assets, bold for the
 * title and regular for the rest.
 */
package com.alrero.pinch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import nl.fenterex.klusplus.R;

public class InformationActivity extends Activity {
	InformationGroupActivity parent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_activity);

		// Only valid when this activity runs as a child of InformationGroupActivity; otherwise the
		// cast throws and the screen fails to open.
		parent = (InformationGroupActivity) getParent();

		Typeface face = Typeface.createFromAsset(getAssets(), "GravurCondensed-Bold.ttf");
		((TextView) findViewById(R.id.glupFontInfoTitle)).setTypeface(face);

		Typeface faceFont = Typeface.createFromAsset(getAssets(), "GravurCondensed-Regular.ttf");
		((TextView) findViewById(R.id.glupFontInfoText)).setTypeface(faceFont);
		((Button) findViewById(R.id.infoOpenDelen)).setTypeface(faceFont);
		((Button) findViewById(R.id.infoOpenDisclaimer)).setTypeface(faceFont);
		((Button) findViewById(R.id.infoOpenOverConsument)).setTypeface(faceFont);
		((Button) findViewById(R.id.infoOpenTutorial)).setTypeface(faceFont);

		findViewById(R.id.infoOpenOverConsument).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Started through the parent so the new screen replaces this one inside the group
				// and is pushed on its id stack, with the class name as id.
				parent.startChildActivity(OverConsumentActivity.class.getName(), new Intent(InformationActivity.this,
						OverConsumentActivity.class));
			}
		});

		findViewById(R.id.infoOpenDisclaimer).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				parent.startChildActivity(DisclaimerActivity.class.getName(), new Intent(InformationActivity.this,
						DisclaimerActivity.class));

			}
		});

		findViewById(R.id.infoOpenTutorial).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Started as an ordinary activity, outside the group's stack.
				Intent temp = new Intent(InformationActivity.this, PinchMainActivity.class);
				temp.putExtra("Odposle", true);
				startActivity(temp);

			}
		});

		findViewById(R.id.infoOpenDelen).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The chooser lets the user pick any app that accepts ACTION_SEND text; both
				// strings come from resources.
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, 
						getResources().getString(R.string.SHARE_EMAIL));

				startActivity(Intent.createChooser(sharingIntent,
						getResources().getString(R.string.SHARE_SHEET_TITLE)));
			}
		});

	}
}
