/*
 * Reports device facts (SDK level and name, maker and model, screen size class) and passes
 * connectivity changes on to the native engine. getScreenSize and registerInternetStateReceiver
 * read MainActivity._Instance, so they must run only after that field is set. The receiver turns
 * each connectivity broadcast into a 1 or 0 for MainActivity.nativeInternetConnection.
 */
package com.pelrorix.engine.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Device facts and the internet state for MainActivity; the screen size and the receiver use
 * MainActivity._Instance.
 */
public class EUtils {

	public static int checkAndroidVersionApi() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * The Build.VERSION_CODES name of the running SDK, with M spelt out as MARSHMALLOW.
	 */
	public static String checkAndroidVersion() {
		// Searches the public fields of VERSION_CODES by reflection and returns the first one
		// whose int value equals the running SDK level.
		for (Field field : Build.VERSION_CODES.class.getFields()) {
			try {
				if (field.getInt(null) == Build.VERSION.SDK_INT) {
					return field.getName().equals("M") ? "MARSHMALLOW" : field.getName();
				}
			} catch (Exception e) {
				// not a static int constant
			}
		}
		// No constant matched, for example on an SDK level newer than the known constants.
		return "";
	}

	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static int getScreenSize() {
		// The mask keeps only the size bits: 0 means undefined, 1 to 4 mean small to extra large.
		return MainActivity._Instance.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	/**
	 * Tells the engine 1 or 0 each time the connectivity changes.
	 */
	public static void registerInternetStateReceiver() {
		MainActivity._Instance.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				// No active network gives a null info object, which is reported as 0, just like a
				// network that is not connected.
				MainActivity._Instance.nativeInternetConnection(info != null && info.isConnected() ? 1 : 0);
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
