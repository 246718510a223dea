package com.alrero.pinch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TabHost;

import com.alrero.pinch.datamodel.StaticData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test host setup: what the phone does and Robolectric leaves out.
 */
final class Phone {

	private Phone() {
	}

	/**
	 * Lets LocalActivityManager start child activities on SDK 35 (see ../shared/ANDROID.md), and
	 * starts the app's data afresh as SplashActivity does.
	 */
	static void start() throws Exception {
		Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
		Class<?> featureFlags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
		Field field = flags.getDeclaredField("FEATURE_FLAGS");
		field.setAccessible(true);
		field.set(null, Proxy.newProxyInstance(featureFlags.getClassLoader(),
				new Class<?>[] { featureFlags }, (proxy, method, args) -> false));
		StaticData.init(RuntimeEnvironment.getApplication());
	}

	static ActivityController<TabHolderActivity> tabs() {
		return Robolectric.buildActivity(TabHolderActivity.class).setup();
	}

	/** Opens tab i as the phone's TabHost does: starts its intent and shows its window. */
	static Activity openTab(TabActivity tabs, int i) {
		TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
		host.setCurrentTab(i);
		Intent intent = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
		Window window = tabs.getLocalActivityManager().startActivity("tab" + i, intent);
		FrameLayout content = (FrameLayout) tabs.findViewById(android.R.id.tabcontent);
		content.removeAllViews();
		content.addView(window.getDecorView());
		idle();
		return tabs.getLocalActivityManager().getActivity("tab" + i);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the UI thread until the condition holds, waiting for real threads and timers. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Waits for real threads until the condition holds, without running the UI thread. */
	static void sleepUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}
}
