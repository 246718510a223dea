/*
 * Covers the information tab and the tutorial. The tab's buttons open the disclaimer and about
 * screens inside the group, and back returns to the information screen. The tutorial button
 * relaunches the start screen with the "Odposle" extra, and the share button opens a chooser.
 * Without that extra, the tutorial's last page starts the tabs.
 */
package com.alrero.pinch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alrero.pinch.adapters.SingleFlipGallery;

import nl.fenterex.klusplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InformationTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Phone.start();
	}

	@Test
	public void theInformationTabOpensItsScreensTheTutorialAndSharing() throws Exception {
		// Tab 3 is hosted by InformationGroupActivity, whose current child is the information
		// screen.
		InformationGroupActivity group = (InformationGroupActivity) Phone.openTab(
				Phone.tabs().get(), 3);
		Activity info = group.getLocalActivityManager().getCurrentActivity();
		int[] buttons = { R.id.infoOpenDisclaimer, R.id.infoOpenOverConsument };
		Class<?>[] screens = { DisclaimerActivity.class, OverConsumentActivity.class };
		// Each button swaps the group's current child for its screen, and back through the group's
		// onKeyUp brings the information screen back.
		for (int i = 0; i < 2; i++) {
			info.findViewById(buttons[i]).performClick();
			assertEquals(screens[i], group.getLocalActivityManager().getCurrentActivity()
					.getClass());
			group.onKeyUp(KeyEvent.KEYCODE_BACK,
					new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			// The information screen is read again after back, because the group may hold a new
			// instance.
			info = group.getLocalActivityManager().getCurrentActivity();
			assertEquals(InformationActivity.class, info.getClass());
		}

		info.findViewById(R.id.infoOpenTutorial).performClick();
		Intent tutorial = shadowOf(app).getNextStartedActivity();
		// The tutorial intent carries "Odposle" as true.
		assertTrue(tutorial.getBooleanExtra("Odposle", false));
		// Started with that intent, the start screen's skip button finishes it without starting
		// anything, so the user returns to the tabs.
		PinchMainActivity main = Robolectric.buildActivity(PinchMainActivity.class, tutorial)
				.setup().get();
		main.findViewById(R.id.startSkipButton).performClick();
		assertTrue(main.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());

		info.findViewById(R.id.infoOpenDelen).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		// The chooser title and the shared text both come from string resources.
		assertEquals(app.getString(R.string.SHARE_SHEET_TITLE),
				chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(app.getString(R.string.SHARE_EMAIL), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theTutorialTurnsPageByPageAndOnAFirstRunOpensTheTabs() {
		// Built without the extra, this is the start screen as on a first run.
		PinchMainActivity main = Robolectric.buildActivity(PinchMainActivity.class).setup().get();
		SingleFlipGallery gallery = (SingleFlipGallery) main.findViewById(R.id.startGallery);
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.tutorialFlipper);
		RadioGroup radios = (RadioGroup) main.findViewById(R.id.tutorialRadioContainer);
		TextView button = (TextView) main.findViewById(R.id.startSkipButton);
		// Pages 0 to 3. Selecting a gallery page moves the flipper and the radio row to the same
		// index once queued UI work has run.
		for (int page = 0; page < 4; page++) {
			gallery.setSelection(page);
			Phone.idle();
			assertEquals(page, gallery.getSelectedItemPosition());
			assertEquals(page, flipper.getDisplayedChild());
			assertTrue(((RadioButton) radios.getChildAt(page)).isChecked());
			// The button reads "Overslaan" until the last page (3), where it reads "Beginnen".
			assertEquals(page == 3 ? "Beginnen" : "Overslaan", button.getText().toString());
		}
		// With no extra, the button finishes the start screen and starts TabHolderActivity.
		button.performClick();
		assertTrue(main.isFinishing());
		assertEquals(TabHolderActivity.class.getName(), shadowOf(app).getNextStartedActivity()
				.getComponent().getClassName());
	}
}
