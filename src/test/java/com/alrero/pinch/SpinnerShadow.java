package com.alrero.pinch;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's ShadowAbsSpinner never moves a Gallery's selection. On the phone setSelection
 * moves it, and the next layout tells the listener with the selected view.
 */
@Implements(AbsSpinner.class)
public class SpinnerShadow extends ShadowAbsSpinner {

	@RealObject
	private AbsSpinner spinner;

	@Implementation
	@Override
	protected void setSelection(int position) {
		reflector(Real.class, spinner).setSelection(position);
	}

	@Implementation
	@Override
	protected void setSelection(int position, boolean animate) {
		reflector(Real.class, spinner).setSelection(position, animate);
	}

	@ForType(AbsSpinner.class)
	interface Real {
		@Direct
		void setSelection(int position);

		@Direct
		void setSelection(int position, boolean animate);
	}
}
