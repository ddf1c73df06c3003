/*
 * Shows the splash layout, sets SplashStarted, and after 2000 ms on the main looper starts
 * MainActivity and finishes itself.
 */
package com.pelrorix.engine.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher: shows the splash image, then opens MainActivity. SplashStarted tells MainActivity
 * that the splash has been shown.
 */
public class SplashActivity extends Activity {

	/**
	 * It is static, set in onCreate and never cleared here, so it stays true for the rest of the
	 * process.
	 */
	public static boolean SplashStarted = false;

	private static final int SPLASH_TIME = 2000;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SplashStarted = true;
		setContentView(VersionHelper.sharedInstance().BackgroundSplashImage);

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				// Finishing removes the splash, so pressing Back in MainActivity does not return
				// to it.
				finish();
			}
		}, SPLASH_TIME);
	}
}
