/*
 * Shows the klus screen, where a gallery of categories sits above a list of the chosen category's
 * subcategories, with an advert view that is hidden while a category's list is shown. Selecting a
 * gallery item stores its index in StaticData and empties the list, and tapping the
 * already-selected item fills the list. onResume reads the stored index back, so returning to this
 * screen restores the chosen category. A subcategory tap hands the category and subcategory
 * positions to KlusListActivity through the hosting KlusGroupActivity.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.MASTAdView.MASTAdView;
import com.alrero.pinch.adapters.KlusGalleryAdapter;
import com.alrero.pinch.adapters.KlusListAdapter;
import com.alrero.pinch.datamodel.Category;
import com.alrero.pinch.datamodel.StaticData;

import java.util.ArrayList;
import java.util.List;

import nl.fenterex.klusplus.R;

public class KlusActivity extends Activity {
	private Gallery gallery;
	private ListView lv;
	private KlusGroupActivity parent;
	private Animation popdown;
	private Animation popup;
	private View advertisment;
	private MASTAdView adserverView;
	/**
	 * Both values go only to the MASTAdView constructor below.
	 */
	private int site = 145;
	private int zone = 145;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.klus);

		Typeface font = Typeface.createFromAsset(this.getAssets(),
				"GravurCondensed-Bold.ttf");
		TextView klusTitle = (TextView) findViewById(R.id.glupFontKlusTitle);
		klusTitle.setTypeface(font);

		font = Typeface.createFromAsset(this.getAssets(),
				"GravurCondensed-Regular.ttf");
		TextView advertTitle = (TextView) findViewById(R.id.glupFontKlusAdvert);
		advertTitle.setTypeface(font);

		// init elements
		gallery = (Gallery) findViewById(R.id.klusGallery);
		// The cast requires this activity to run inside a KlusGroupActivity, whose
		// startChildActivity is used later to open KlusListActivity inside the same group.
		parent = (KlusGroupActivity) this.getParent();

		LinearLayout adshow = (LinearLayout) findViewById(R.id.klusAdvertisment);
		adserverView = new MASTAdView(this, site, zone);
		adserverView.setId(1);
		// Sizing runs before the view is added, so any layout parameters created there are the
		// ones the LinearLayout receives.
		setAdLayoutParams();
		adshow.addView(adserverView);
		adserverView.setContentAlignment(true);
		adserverView.update();

		List<Integer> imageIds = new ArrayList<Integer>();
		Log.i("test", "tuka");
		imageIds.add(R.drawable.tut1);
		imageIds.add(R.drawable.tut2);
		imageIds.add(R.drawable.tut3);
		imageIds.add(R.drawable.tut4);
		imageIds.add(R.drawable.tut1);
		imageIds.add(R.drawable.tut2);
		imageIds.add(R.drawable.tut3);
		imageIds.add(R.drawable.tut4);
		gallery.setAdapter(new KlusGalleryAdapter(this));

		advertisment = findViewById(R.id.klusAdvertisment);
		lv = (ListView) findViewById(R.id.klusList);

		// initial list with the first category
		Category cat = StaticData.getInstance(this).getCategories()
				.get(0);
		lv.setAdapter(new KlusListAdapter(this, cat));

		// set up animations
		popdown = AnimationUtils.loadAnimation(this, R.anim.popdown);
		popup = AnimationUtils.loadAnimation(this, R.anim.popup);

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only a tap on the item that is already selected fills the list, so choosing a
				// category takes two steps: select, then tap. A tap on another item is left to the
				// selection listener.
				if (gallery.getSelectedItemPosition() == arg2) {
					lv.startAnimation(popup);
					lv.setAdapter(new KlusListAdapter(KlusActivity.this,
							StaticData.getInstance(KlusActivity.this)
									.getCategories().get(arg2)));
					// The advert stays hidden while a subcategory list is shown.
					advertisment.setVisibility(View.GONE);
				}

			}
		});

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				try {
					KlusGalleryAdapter a = (KlusGalleryAdapter) gallery
							.getAdapter();
					// The adapter is refreshed before this item's marker view is made visible and
					// animated in with popdown.
					a.refresh();
					arg1.findViewById(R.id.klusGallerySelectieren)
							.setVisibility(View.VISIBLE);
					arg1.findViewById(R.id.klusGallerySelectieren)
							.startAnimation(popdown);

					// The index is stored in StaticData so that onResume can restore this category
					// when the screen returns.
					StaticData.getInstance(KlusActivity.this).setSelectedIndex(
							arg2);

					// Selection alone empties the list and shows the advert. The list is refilled
					// only by the click listener above or by onResume.
					lv.setAdapter(null);
					if (lv.getAdapter() == null) {
						advertisment.setVisibility(View.VISIBLE);
					}
				} catch (NullPointerException ne) {
					ne.printStackTrace();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Category is the gallery's current position and SubCategory is the tapped row.
				// KlusListActivity reads these two indexes to find its SubCategory.
				Intent i = new Intent(KlusActivity.this, KlusListActivity.class);
				i.putExtra("Category", gallery.getSelectedItemPosition());
				i.putExtra("SubCategory", arg2);
				// The extras are also kept in StaticData because KlusGroupActivity reattaches that
				// bundle whenever it restarts a child from its id list.
				StaticData.getInstance(KlusActivity.this).setKlusExtrasBundle(
						i.getExtras());
				// The class name serves as the child's id in the group.
				parent.startChildActivity(KlusListActivity.class.getName(),
						i);

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A negative stored index leaves the screen as it is.
		int catid = StaticData.getInstance(this).getSelectedIndex();
		if (catid >= 0) {
			// Restores the gallery to the stored category and fills the list the way a confirming
			// tap would, with the same animation and with the advert hidden.
			gallery.setSelection(catid, true);
			lv.startAnimation(popup);
			lv.setAdapter(new KlusListAdapter(KlusActivity.this,
					StaticData.getInstance(KlusActivity.this).getCategories()
							.get(catid)));
			advertisment.setVisibility(View.GONE);
		}
	};

	/**
	 * Sizes the banner to the full screen width at a 6.4:1 width-to-height ratio. For a
	 * 720-pixel-wide display the height is 720 / 6.4 = 112.5, cut to 112. Layout parameters are
	 * created only when the view has none, while the maximum ad size is always set to the computed
	 * width and height.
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
