// Stand-in for the publisher SDK's (com.bigfishgames.bfglib) manager: keeps the activity, shows
// no branding but reports it done on the main looper, and answers the internet check.
package com.bigfishgames.bfglib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class bfgManager {

	private static final bfgManager manager = new bfgManager();
	private static Activity activity;

	public static bfgManager sharedInstance() {
		return manager;
	}

	public static void initializeWithActivity(Activity activity, Bundle savedInstanceState) {
		bfgManager.activity = activity;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static void activityCreated(Activity activity) {
		post(() -> NSNotificationCenter.defaultCenter().postNotification("BFGBRANDING_NOTIFICATION_COMPLETED"));
	}

	public static void activityFinished(Activity activity) {
	}

	public static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/** showAlert is ignored: the stand-in shows nothing. */
	public boolean checkForInternetConnection(boolean showAlert) {
		return bfgReachability.reachabilityForInternetConnection() > 0;
	}
}
