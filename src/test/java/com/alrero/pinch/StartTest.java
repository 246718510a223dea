/*
 * Checks where the splash screen leads: to PinchMainActivity while the "tutorial" preference is
 * unset, and to TabHolderActivity once it is true. It then checks that the tab holder's four tabs
 * open the expected screens and that the counter starts hidden.
 */
package com.alrero.pinch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Phone.start();
	}

	/**
	 * The splash may start its next screen after setup has returned, so the helper waits for a
	 * started activity and then takes it off the queue. That leaves the second call to see only
	 * its own start.
	 */
	private String splashOpens() throws InterruptedException {
		Robolectric.buildActivity(SplashActivity.class).setup();
		Phone.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void splashOpensTheTutorialOnAFirstRunAndTheTabsOnceItIsSeen() throws Exception {
		assertEquals(PinchMainActivity.class.getName(), splashOpens());
		// commit writes the flag at once, so the second splash run reads true.
		app.getSharedPreferences(SplashActivity.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean("tutorial", true).commit();
		assertEquals(TabHolderActivity.class.getName(), splashOpens());

		TabHolderActivity tabs = Phone.tabs().get();
		TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
		Class<?>[] screens = { KlusGroupActivity.class, MyListGroupActivity.class,
				MyMapActivity.class, InformationGroupActivity.class };
		// Tab i's content intent must name screens[i]: the jobs, the list, the map and the
		// information screens in that order.
		for (int i = 0; i < 4; i++) {
			host.setCurrentTab(i);
			assertEquals(screens[i].getName(), shadowOf(shadowOf(host).getCurrentTabSpec())
					.getContentAsIntent().getComponent().getClassName());
		}
		assertEquals(View.INVISIBLE, tabs.findViewById(nl.fenterex.klusplus.R.id.counter)
				.getVisibility());
	}
}
