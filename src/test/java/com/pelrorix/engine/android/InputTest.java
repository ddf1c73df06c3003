/*
 * Checks how MainActivity turns input into engine calls: keys, volume keys, accelerometer
 * readings, orientation locks and the name-entry dialog. Each test starts the app through
 * EngineTest and compares the "Engine" log lines, or the Android state, that the call leaves
 * behind. Build and SDK values are changed through Robolectric before or around the call under
 * test.
 */
package com.pelrorix.engine.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

public class InputTest extends EngineTest {

	private static KeyEvent down(int keyCode, int repeat) {
		// The arguments are down time, event time, action, key code and repeat count.
		return new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, repeat);
	}

	@Test
	public void aKeyPressReachesTheEngineOnceAndVolumeKeysSetTheMusicVolume() {
		MainActivity activity = start();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, down(KeyEvent.KEYCODE_A, 0)));
		// This repeat of the same key must not add a second AndroidKey call.
		activity.onKeyDown(KeyEvent.KEYCODE_A, down(KeyEvent.KEYCODE_A, 1));
		assertEquals(List.of("AndroidKey(29, 97, 50)"),
				engine("AndroidKey"));

		AudioManager audio = activity.getSystemService(AudioManager.class);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down(KeyEvent.KEYCODE_VOLUME_DOWN, 0));
		activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		// One press of volume down lowers the music stream from 5 to 4.
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void key112IsIgnoredOnSamsung() {
		ShadowBuild.setManufacturer("samsung");
		MainActivity activity = start();
		// On a maker reported as samsung, key code 112 is not handled and nothing reaches the
		// engine.
		assertFalse(activity.onKeyDown(112, down(112, 0)));
		assertTrue(engine("AndroidKey").isEmpty());
	}

	@Test
	public void accelerometerAxesFollowTheScreenRotationAndStore() {
		MainActivity activity = start();
		Display display = activity.getWindowManager().getDefaultDisplay();
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		for (int rotation : new int[] { Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_180, Surface.ROTATION_270 }) {
			shadowOf(display).setRotation(rotation);
			activity.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] { 2, 1, 9.8f }).build());
		}
		activity.StoreName = "amazon";
		shadowOf(display).setRotation(Surface.ROTATION_0);
		activity.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] { 2, 1, 9.8f }).build());
		// The same reading (2, 1, 9.8) is sent five times, but only four nativeAcc calls are
		// expected. Two of them pass it on unchanged or negated. The other two swap the first two
		// axes and scale by 0.35, for example 2 × 0.35 = 0.70 and 9.8 × 0.35 = 3.43.
		assertEquals(List.of("nativeAcc(0.35, -0.70, 3.43)", "nativeAcc(2.00, 1.00, 9.80)", "nativeAcc(-0.35, 0.70, -3.43)",
				"nativeAcc(-2.00, -1.00, -9.80)"),
				engine("nativeAcc"));

		SensorManager sensors = activity.getSystemService(SensorManager.class);
		MainActivity.stopAccStatic();
		// stopAccStatic unregisters the activity as a sensor listener, and startAccStatic
		// registers it again.
		assertFalse(shadowOf(sensors).hasListener(activity));
		MainActivity.startAccStatic();
		assertTrue(shadowOf(sensors).hasListener(activity));
	}

	@Test
	public void orientationLocksOnceUntilUnlockedAndAmazonMapsTheOtherWay() {
		MainActivity activity = start();
		Display display = activity.getWindowManager().getDefaultDisplay();
		shadowOf(display).setRotation(Surface.ROTATION_270);
		MainActivity.lockScreenOrientation();
		// At ROTATION_270 the lock chooses reverse landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
		shadowOf(display).setRotation(Surface.ROTATION_90);
		MainActivity.lockScreenOrientation();
		// A second lock while locked changes nothing, even though the display has turned to
		// ROTATION_90.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
		MainActivity.unlockScreenOrientation();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

		activity.StoreName = "amazon";
		MainActivity.lockScreenOrientation();
		MainActivity.unlockScreenOrientation();
		MainActivity.lockScreenOrientation();
		// Under the amazon store, a lock at ROTATION_90 (still set from above) gives reverse
		// landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
		MainActivity.unlockScreenOrientation();
	}

	private static void answer(String typed) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's view is the text field that the name is typed into.
		EditText input = (EditText) shadowOf(dialog).getView();
		for (char c : typed.toCharArray()) {
			input.append(String.valueOf(c));
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void namesOnANexusDropBlockedCharactersAndSpacesAndFallBackToDefaults() {
		ShadowBuild.setModel("Nexus 5");
		MainActivity activity = start();
		activity.KeyboardTextField(0);
		idle();
		answer("Jo!hn $Smith-Jones");
		activity.KeyboardTextField(0);
		idle();
		answer("");
		activity.KeyboardTextField(1);
		idle();
		answer("");
		// Blocked characters and spaces are dropped, leaving JohnSmithJones, and only the first 11
		// characters, JohnSmithJo, are kept. An empty answer gives each field its own default
		// name.
		assertEquals(List.of("nativeProfileName(JohnSmithJo)", "nativeProfileName(Player)", "nativeProfileName(Lilly)"),
				engine("nativeProfileName"));
	}

	@Test
	public void aLowerCaseNexusGetsTheDialogOnlyOnMarshmallow() {
		ShadowBuild.setModel("nexus 5");
		MainActivity activity = start();
		activity.KeyboardTextField(0);
		idle();
		// "nexus" in lower case gets the soft keyboard instead of the dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());

		int sdk = Build.VERSION.SDK_INT;
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
		try {
			activity.KeyboardTextField(0);
			idle();
		} finally {
			// SDK_INT is restored in finally, so later tests see the real level even if the call
			// throws.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
