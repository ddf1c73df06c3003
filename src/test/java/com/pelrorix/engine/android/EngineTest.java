/*
 * Base for tests that run the launch path the way Android does: the splash, then its delayed start
 * of MainActivity. Calls to the engine are read back as messages logged under the tag "Engine", in
 * the order they were made. Every controller made through build is kept so that destroy can tear
 * it down after each test.
 */
package com.pelrorix.engine.android;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bigfishgames.bfglib.NSNotificationCenter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does and reads what reached the engine's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EngineTest {

	private final List<ActivityController<MainActivity>> built = new ArrayList<>();
	SplashActivity splash;

	ActivityController<MainActivity> build(Intent intent) {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent);
		built.add(main);
		return main;
	}

	/** MainActivity as the splash asks for it, not yet created. */
	ActivityController<MainActivity> launch() {
		splash = Robolectric.setupActivity(SplashActivity.class);
		// Two seconds of looper time match SPLASH_TIME, so the splash's delayed Runnable runs and
		// starts MainActivity.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The Intent the splash started becomes MainActivity's own intent, so MainActivity sees
		// the real launch.
		return build(shadowOf(splash).getNextStartedActivity());
	}

	/** Resumed, with the SDK's answers delivered. */
	MainActivity start() {
		MainActivity activity = launch().setup().get();
		// Runs work posted during startup, such as answers sent on the main looper.
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	static void post(String notification) {
		NSNotificationCenter.defaultCenter().postNotification(notification);
		idle();
	}

	static List<String> engine() {
		return ShadowLog.getLogsForTag("Engine").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** The engine's calls of one native method, in order. */
	static List<String> engine(String method) {
		// Matching on the name plus "(" keeps a method from also matching longer names that begin
		// with it.
		return engine().stream().filter(line -> line.startsWith(method + "(")).collect(Collectors.toList());
	}

	@After
	public void destroy() {
		for (ActivityController<MainActivity> main : built) {
			// Controllers that a test has already destroyed are skipped, so none is destroyed
			// twice.
			if (!main.get().isDestroyed()) {
				main.destroy();
			}
		}
	}
}
