package com.alrero.pinch;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's ShadowActivity answers getParent() from a field of its own that stays null, and its
 * finish() never tells the parent. On the phone an activity started by an ActivityGroup or
 * TabActivity has that group as its parent, and finishing it calls the group's finishFromChild.
 */
@Implements(Activity.class)
public class ChildActivityShadow extends ShadowActivity {

	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected Activity getParent() {
		return ReflectionHelpers.getField(activity, "mParent");
	}

	@Implementation
	@Override
	protected void finish() {
		if (getParent() != null) {
			getParent().finishFromChild(activity);
		} else {
			super.finish();
		}
	}
}
