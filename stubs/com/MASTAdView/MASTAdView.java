/*
 * Stand-in for the ad service's view, which is not served and is not rebuilt here: a plain,
 * empty View with the members that the app calls. It fetches and shows no ad.
 */
package com.MASTAdView;

import android.content.Context;
import android.view.View;

public class MASTAdView extends View {

	public MASTAdView(Context context, int site, int zone) {
		super(context);
	}

	public void setContentAlignment(boolean center) {
	}

	public void update() {
	}

	public void setMaxSizeX(int maxSizeX) {
	}

	public void setMaxSizeY(int maxSizeY) {
	}
}
