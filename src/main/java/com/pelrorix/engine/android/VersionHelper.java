/*
 * Holds one build's facts: version, full or not, splash layout, key, package and unlock state. The
 * first call to sharedInstance creates a ProjectVersionHelper, which fills these fields.
 */
package com.pelrorix.engine.android;

/**
 * What this build of the game is. ProjectVersionHelper fills the fields; sharedInstance() makes
 * it once.
 */
public class VersionHelper {

	public static VersionHelper z_sharedInstance = null;

	public int GameVersion;
	public boolean IsFull;
	public int BackgroundSplashImage;
	public String BASE64_PUBLIC_KEY;
	public String PackageName;
	/**
	 * Starts false in every build until a purchase sets it.
	 */
	public boolean Unlocked = false;

	public static VersionHelper sharedInstance() {
		if (z_sharedInstance == null) {
			z_sharedInstance = new ProjectVersionHelper();
		}
		return z_sharedInstance;
	}

	public boolean isFull() {
		return IsFull;
	}

	public int getGameVersion() {
		return GameVersion;
	}
}
