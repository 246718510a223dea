/*
 * Shows one subcategory's materials and tools as two lists, only one of them visible at a time,
 * plus an ad banner. onResume finds the subcategory from the Category and SubCategory int extras,
 * which index the StaticData category list and that category's subcategories. The two buttons act
 * as tabs: each calls swap only when its own list is hidden, and swap flips the show flag and
 * exchanges backgrounds and visibility.
 */
package com.alrero.pinch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.MASTAdView.MASTAdView;
import com.alrero.pinch.adapters.KlusSubListAdapter;
import com.alrero.pinch.adapters.KlusSubListAdapterTools;
import com.alrero.pinch.datamodel.StaticData;
import com.alrero.pinch.datamodel.SubCategory;

import nl.fenterex.klusplus.R;

public class KlusListActivity extends Activity {

	Button materialButton;
	Button gereedschapButton;
	ListView materialListView;
	ListView gereedschapListView;
	private MASTAdView adserverView;
	private int site = 145;
	private int zone = 145;
	
	/**
	 * True while the materials list is shown. It starts false, and the swap at the end of onCreate
	 * turns it true, so materials appear first.
	 */
	boolean show = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.klus_list);
		
		LinearLayout adshow = (LinearLayout) findViewById(R.id.klusListAdvertisement);

		Typeface font = Typeface.createFromAsset(this.getAssets(),
				"GravurCondensed-Bold.ttf");
		Typeface tf = Typeface.createFromAsset(this.getAssets(),
				"GravurCondensed-Regular.ttf");

		adserverView = new MASTAdView(this, site, zone);
		adserverView.setId(1);
		setAdLayoutParams();
		adshow.addView(adserverView);
		adserverView.setContentAlignment(true);
		adserverView.update();

		materialButton = (Button) findViewById(R.id.klusListMaterialButton);
		materialListView = (ListView) findViewById(R.id.klusListMaterialList);
		TextView tv = new TextView(this);
		tv.setPadding(15, 15, 15, 15);
		tv.setText("Selecteer hier de materialen die je nodig hebt met de + knop");
		tv.setTextColor(0xFFFF0000);
		tv.setTypeface(tf);
		// Headers are added here in onCreate, before onResume sets the adapters, because older
		// ListView versions accept header views only before an adapter is set.
		materialListView.addHeaderView(tv);

		gereedschapButton = (Button) findViewById(R.id.klusListGereedschapButton);
		gereedschapListView = (ListView) findViewById(R.id.klusListMaterialGereedschapList);
		TextView tv2 = new TextView(this);
		tv2.setPadding(15, 15, 15, 15);
		tv2.setText("Selecteer hier het gereedschap dat je nodig hebt met de + knop of zet een leenoproep op Facebook");
		tv2.setTextColor(0xFFFF0000);
		tv2.setTypeface(tf);
		gereedschapListView.addHeaderView(tv2);

		// set font type
		materialButton.setTypeface(font);
		gereedschapButton.setTypeface(font);

		// set onclick listener
		materialButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A tap on the tab whose list is already shown does nothing, since swap always
				// flips the state.
				if (!show) {
					swap();
				}

			}
		});
		gereedschapButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (show) {
					swap();
				}
			}
		});

		swap();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Missing extras default to 0, which selects the first category and its first subcategory.
		int category = getIntent().getIntExtra("Category", 0);
		int subCategory = getIntent().getIntExtra("SubCategory", 0);
		SubCategory kat = StaticData.getInstance(this).getCategories()
				.get(category).getSubCategories().get(subCategory);

		TextView ttv = (TextView) findViewById(R.id.klusListTitle);
		ttv.setText(kat.getName());

		Typeface font = Typeface.createFromAsset(this.getAssets(),
				"GravurCondensed-Bold.ttf");
		ttv.setTypeface(font);

		// Both adapters receive the category and subcategory names joined by a dash. A category
		// "A" with subcategory "B" gives "A - B".
		String header = StaticData.getInstance(this).getCategories()
				.get(category).getName()
				+ " - " + kat.getName();
		// The adapters are rebuilt on every resume, so both lists are refilled each time the
		// screen returns.
		materialListView.setAdapter(new KlusSubListAdapter(this, kat
				.getMaterials(), header));
		gereedschapListView.setAdapter(new KlusSubListAdapterTools(this, kat
				.getTools(), header));
	}

	/**
	 * Flips show and then applies it. The visible list's button gets the zolto background, and the
	 * other list is set GONE with the sivo background on its button.
	 */
	private void swap() {
		show = !show;
		if (show) {
			materialButton.setBackgroundResource(R.drawable.zolto);
			materialListView.setVisibility(View.VISIBLE);
			gereedschapButton.setBackgroundResource(R.drawable.sivo);
			gereedschapListView.setVisibility(View.GONE);
		} else {
			materialButton.setBackgroundResource(R.drawable.sivo);
			materialListView.setVisibility(View.GONE);
			gereedschapButton.setBackgroundResource(R.drawable.zolto);
			gereedschapListView.setVisibility(View.VISIBLE);

		}
	}
	
	/**
	 * Shows one toast for every result that arrives, and a second one when request code 0 returns
	 * RESULT_OK.
	 */
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent intent) {
		Log.d("Izlez", "Stiga");
		Toast.makeText(this, "result", Toast.LENGTH_SHORT).show();
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				Toast.makeText(this, "result", Toast.LENGTH_SHORT).show();
			}

		}
	}
	
	/**
	 * Uses the same sizing as KlusActivity: full screen width, with width / 6.4 as the height, so
	 * a 480-pixel-wide screen gets 480 / 6.4 = 75. Existing layout parameters are kept, and only
	 * the ad's maximum size is always updated.
	 */
	private void setAdLayoutParams() {
	    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    DisplayMetrics metrics = new DisplayMetrics();
	    wm.getDefaultDisplay().getMetrics(metrics);
	    int newWidth = metrics.widthPixels;
	    int newHeight = (int) (newWidth/6.4);

	    ViewGroup.LayoutParams contentParams = adserverView.getLayoutParams();
	    if(contentParams == null) {
	        contentParams = new ViewGroup.LayoutParams(newWidth, newHeight);
	        adserverView.setLayoutParams(contentParams);
	    }
	    Log.d("Izlez", newWidth+" "+newHeight);
	    adserverView.setMaxSizeX(newWidth);
	    adserverView.setMaxSizeY(newHeight);
	    adserverView.requestLayout();
	}
}
