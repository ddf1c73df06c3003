/*
 * Checks how MainActivity passes lifecycle and system events to the engine: pause and resume,
 * focus changes, the main menu request, connectivity loss and a denied storage permission.
 * Notifications are sent through NSNotificationCenter with post, which also runs the looper so the
 * observers' work finishes before the asserts.
 */
package com.pelrorix.engine.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LifecycleTest extends EngineTest {

	private static int count(String call) {
		// Counts whole log lines, so "nativePause()" must match exactly.
		return Collections.frequency(engine(), call);
	}

	@Test
	public void pauseAndResumeReachTheEngineOnceEach() {
		ActivityController<MainActivity> main = launch().setup();
		MainActivity activity = main.get();
		main.pause();
		activity.onWindowFocusChanged(false);
		assertEquals(View.INVISIBLE, activity.mGLView.getVisibility());
		main.resume();
		activity.onWindowFocusChanged(true);
		assertEquals(View.VISIBLE, activity.mGLView.getVisibility());
		// Both pause and focus loss signal a pause, yet the engine sees nativePause only once, and
		// the same holds for resume.
		assertEquals(1, count("nativePause()"));
		assertEquals(1, count("nativeResume()"));
	}

	@Test
	public void focusLostToAScreenAboutToShowDoesNotPauseTheEngine() {
		MainActivity activity = start();
		post("BFG_NOTIFICATION_PLACEMENT_CONTENT_LOADED");
		post("BFGRATING_NOTIFICATION_RATING_ALERT_CLOSED");
		// After content has loaded for a screen that is about to show, the next focus loss does
		// not pause the engine, even after an unrelated close notification.
		activity.onWindowFocusChanged(false);
		assertEquals(0, count("nativePause()"));
		activity.onWindowFocusChanged(true);
		activity.onWindowFocusChanged(false);
		// That allowance is used up by the first loss, so the next loss after focus returns pauses
		// the engine.
		assertEquals(1, count("nativePause()"));
	}

	@Test
	public void mainMenuRequestReachesTheEngine() {
		start();
		post("BFGPROMODASHBOARD_NOTIFICATION_MAINMENU");
		assertEquals(1, count("nativeMainMenuRequested()"));
	}

	@Test
	public void internetLossReachesTheEngine() {
		MainActivity activity = start();
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// With no active network, the receiver registered in EUtils reports 0.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertTrue(engine().contains("nativeInternetConnection(0)"));
	}

	@Test
	public void deniedStorageIsAskedAgainAndOpensTheAppSettings() {
		MainActivity activity = start();
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
		assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE), List.of(first.requestedPermissions));
		// Request code 123 with the permission denied leads to a toast, a new request and the
		// app's settings screen.
		activity.onRequestPermissionsResult(123, first.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("You must enable this permission to play the game.", ShadowToast.getTextOfLatestToast());
		assertNotSame(first, shadow.getLastRequestedPermission());
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadow.getNextStartedActivity().getAction());
	}
}
