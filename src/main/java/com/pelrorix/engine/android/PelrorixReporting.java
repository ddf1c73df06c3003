/*
 * Counts play sessions and their total length in the "PelrorixReporting" preferences. initialize
 * must run first, because stop writes through store. start marks the start time, and stop adds one
 * session and its elapsed time to the stored totals. sessionStart at -1 means no session is open.
 */
package com.pelrorix.engine.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

/**
 * Session reporting: counts the play sessions and the total time played, kept in the app's
 * preferences.
 */
public class PelrorixReporting {

	public static final String SESSIONS = "sessions";
	public static final String TIME_PLAYED = "time_played_ms";

	private static PelrorixReporting instance = null;

	private SharedPreferences store;
	private long sessionStart = -1;

	public static PelrorixReporting sharedInstance() {
		if (instance == null) {
			instance = new PelrorixReporting();
		}
		return instance;
	}

	public void initialize(Context context) {
		store = context.getSharedPreferences("PelrorixReporting", Context.MODE_PRIVATE);
		sessionStart = -1;
	}

	public void start() {
		// A second start keeps the first time, so calling start twice still gives one session.
		if (sessionStart < 0) {
			sessionStart = SystemClock.elapsedRealtime();
		}
	}

	public void stop() {
		// Stopping with no open session writes nothing, so stop followed by shutdown counts only
		// once.
		if (sessionStart < 0) {
			return;
		}
		long played = SystemClock.elapsedRealtime() - sessionStart;
		sessionStart = -1;
		// Example: with 2 sessions and 5000 ms stored, a 3000 ms session stores 3 sessions and
		// 8000 ms.
		store.edit().putInt(SESSIONS, store.getInt(SESSIONS, 0) + 1)
				.putLong(TIME_PLAYED, store.getLong(TIME_PLAYED, 0) + played).apply();
		Log.d("HoEngine", "session recorded: " + played + " ms");
	}

	public void shutdown() {
		stop();
	}
}
