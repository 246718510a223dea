/*
 * Builds a tab host with four tabs that launch KlusGroupActivity, MyListGroupActivity,
 * MyMapActivity and InformationGroupActivity in that order, each with an icon indicator. The views
 * in strelki run parallel to the tabs: only the view at the current tab's index is visible, and a
 * tab change replays the popup animation on it. A counter button is handed to the shared MyList
 * from StaticData and shows the item count when that count is above zero.
 */
package com.alrero.pinch;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.alrero.pinch.datamodel.StaticData;

import java.util.ArrayList;

import nl.fenterex.klusplus.R;

public class TabHolderActivity extends TabActivity {
	TabHost mTabHost;
	Animation popup;
	ArrayList<View> strelki = new ArrayList<View>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);

		Intent intent;

		intent = new Intent().setClass(this, KlusGroupActivity.class);
		setupTab(new View(this), "",R.drawable.tab_datebook_icon_selector, intent);
		popup = AnimationUtils.loadAnimation(this, R.anim.popup);
		intent = new Intent().setClass(this, MyListGroupActivity.class);
		setupTab(new View(this), "",R.drawable.tab_tips_icon_selector, intent);

		intent = new Intent().setClass(this, MyMapActivity.class);
		setupTab(new View(this), "",R.drawable.tab_maps_icon_selector, intent);

		intent = new Intent().setClass(this, InformationGroupActivity.class);
		setupTab(new View(this), "",R.drawable.tab_collection_icon_selector, intent);

		// The "activeTab" extra defaults to 0, the first tab; it also indexes strelki, so it must
		// be 0 to 3.
		int activeTab = getIntent().getIntExtra("activeTab", 0);
		mTabHost.setCurrentTab(activeTab);
		
		strelki.add(findViewById(R.id.main_tab_strelka1));
		strelki.add(findViewById(R.id.main_tab_strelka2));
		strelki.add(findViewById(R.id.main_tab_strelka3));
		strelki.add(findViewById(R.id.main_tab_strelka4));
		
		// All views are hidden first, so only the one at the active tab's index ends up visible.
		for(View v : strelki){
			v.setVisibility(View.INVISIBLE);
		}
		strelki.get(activeTab).setVisibility(View.VISIBLE);
		
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				for(View v : strelki){
					v.setVisibility(View.INVISIBLE);
				}
				// The view is picked by index rather than by tabId, because every tab was added
				// with the same tag.
				int tab = mTabHost.getCurrentTab();
				strelki.get(tab).startAnimation(popup);
				strelki.get(tab).setVisibility(View.VISIBLE);
			}
		});

		Button counter = (Button) findViewById(R.id.counter);
		// The button is handed to the shared MyList before the count is shown here: a count of 3
		// shows the button with text "3", and a count of 0 hides it.
		StaticData.getInstance(this).getMyList().setCounter(counter);
		int count = StaticData.getInstance(this).getMyList().getCount();
		if (count > 0) {
			counter.setVisibility(View.VISIBLE);
			counter.setText(count + "");
		} else {
			counter.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Each call appends one tab, so the order of the calls in onCreate sets each tab's index and,
	 * with it, its position in strelki.
	 */
	private void setupTab(final View view, final String tag, int pic,
			Intent intent) {
		View tabview = createTabView(mTabHost.getContext(), tag,pic);
		TabHost.TabSpec setContent = mTabHost.newTabSpec(tag)
				.setIndicator(tabview)
				.setContent(intent);
		mTabHost.addTab(setContent);
	}

	/**
	 * The icon is set as the text view's top compound drawable; the zeros leave the left, right
	 * and bottom sides without one.
	 */
	private View createTabView(final Context context, final String text, int pic) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_back,
				null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		tv.setCompoundDrawablesWithIntrinsicBounds(0, pic, 0, 0);
		return view;
	}

}
