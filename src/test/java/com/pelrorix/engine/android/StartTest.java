/*
 * Checks startup and shutdown. The splash starts MainActivity, which starts the engine locked. A
 * MainActivity started without the splash sends the user back through it. Other tests cover the
 * full-game check, renderer calls, session reporting, and process exit with restart. assertExits
 * turns System.exit into an exception, so tests can check the exit code without the JVM quitting.
 */
package com.pelrorix.engine.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

public class StartTest extends EngineTest {

	@Test
	public void splashOpensMainActivityWhichStartsTheEngineLocked() {
		MainActivity activity = start();
		// setContentView with the splash layout puts a FrameLayout first in the content view.
		assertTrue(((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0) instanceof FrameLayout);
		assertTrue(splash.isFinishing());
		assertFalse(activity.isFinishing());
		assertTrue(activity.mGLView instanceof DemoGLSurfaceView);
		// Only the first four calls are compared, because later ones depend on posted work.
		assertEquals(List.of("nativeAssetMain(assets)", "nativeIsUnlocked(0)", "detectMas(0)", "nativeInitApp()"),
				engine().subList(0, 4));
	}

	@Test
	public void withoutTheSplashMainActivityGoesBackThroughIt() {
		start().onLowMemory();
		MainActivity again = build(null).create().get();
		// After onLowMemory, a MainActivity created with no intent finishes and asks for
		// SplashActivity.
		assertTrue(again.isFinishing());
		assertEquals(SplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void onlyFullInAnyCaseIsTheFullGame() throws Exception {
		// GameFull is private, so it is reached by reflection. Any case of "full" counts as full;
		// other words do not.
		Method gameFull = ProjectVersionHelper.class.getDeclaredMethod("GameFull", String.class);
		gameFull.setAccessible(true);
		VersionHelper version = VersionHelper.sharedInstance();
		assertEquals(true, gameFull.invoke(version, "FuLL"));
		assertEquals(false, gameFull.invoke(version, "free"));
		assertEquals(false, gameFull.invoke(version, "lite"));
		assertFalse(version.isFull());
	}

	@Test
	public void rendererHandsSurfaceSizeAndFramesToTheEngine() {
		MainActivity activity = start();
		// mRenderer is GLSurfaceView's field for the renderer; the callbacks are called directly
		// and get a null GL, which the native calls never read.
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(activity.mGLView, "mRenderer");
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		renderer.onDrawFrame(null);
		assertTrue(engine().containsAll(List.of("nativeInit()", "nativeResize(800, 480)", "nativeRender()")));
	}

	@Test
	public void pauseRecordsThePlaySessionOnce() {
		ActivityController<MainActivity> main = launch().setup();
		// Robolectric's looper time also advances SystemClock, so the session lasts 3000 ms,
		// checked within 100 ms.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		SharedPreferences store = main.get().getSharedPreferences("PelrorixReporting", Context.MODE_PRIVATE);
		main.pause().stop().destroy();
		// Only one session is stored across pause, stop and destroy, because stop records nothing
		// when no session is open.
		assertEquals(1, store.getInt(PelrorixReporting.SESSIONS, 0));
		assertEquals(3000, store.getLong(PelrorixReporting.TIME_PLAYED, 0), 100);
	}

	@Test
	public void destroyLeavesTheSdkAndEndsTheProcess() {
		launch().setup().destroy();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// After destroy the activity no longer answers SDK notifications.
		post("BFGPROMODASHBOARD_NOTIFICATION_MAINMENU");
		assertFalse(engine().contains("nativeMainMenuRequested()"));
	}

	@Test
	public void endAppAndALostContextExitAfterTheirCleanup() {
		ActivityController<MainActivity> main = launch().setup().pause();
		MainActivity.contextLost = true;
		try {
			// Resuming after a lost GL context exits with code 0 and first schedules an alarm that
			// restarts at the splash.
			assertExits(main::resume);
		} finally {
			// contextLost is static, so it is reset in finally to keep it from leaking into other
			// tests.
			MainActivity.contextLost = false;
		}
		AlarmManager alarms = main.get().getSystemService(AlarmManager.class);
		Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

		assertExits(MainActivity::endApp);
		post("BFGPROMODASHBOARD_NOTIFICATION_MAINMENU");
		assertFalse(engine().contains("nativeMainMenuRequested()"));
	}

	/**
	 * Installs a SecurityManager that allows everything except exit, which becomes a
	 * SecurityException carrying the exit status. The AssertionError for a missing exit is not a
	 * SecurityException, so the catch lets it through. finally removes the manager again.
	 */
	private static void assertExits(Runnable code) {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			code.run();
			throw new AssertionError("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}
}
