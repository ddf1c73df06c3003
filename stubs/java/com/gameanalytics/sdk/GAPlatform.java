// Stand-in for GameAnalytics' GAPlatform (its SDK is served only by its maker): keeps the activity
// and reports nothing.
package com.gameanalytics.sdk;

import android.app.Activity;

public class GAPlatform {

	private static Activity activity;

	public static void initializeWithActivity(Activity activity) {
		GAPlatform.activity = activity;
	}
}
