/*
 * Runs a full start the way Android's launcher does and prints Android's log to standard output,
 * without asserting anything. It creates the splash, waits two seconds of looper time for its
 * delayed start, then brings the MainActivity it asked for to the resumed state and runs the
 * posted work.
 */
package com.pelrorix.engine.android;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part of a start, as Android's launcher does it: the splash, then the MainActivity it
 * asks for, brought to resumed, with Android's log on standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() {
		ShadowLog.stream = System.out;
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// Two seconds of looper time let the splash's 2000 ms Runnable start MainActivity.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
		// Delivers the work MainActivity and the SDK posted while starting.
		shadowOf(getMainLooper()).idle();
	}
}
