/*
 * Stores short text files encrypted with MainActivity.crypto and reads them back.
 */
package com.pelrorix.engine.android;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Keeps the engine's small files (config.enc, rate.enc) encrypted with MainActivity.crypto.
 */
public class writeToFile {

	/**
	 * Any failure is only logged, so the caller cannot tell whether the file was written.
	 */
	public void write(String text, String path) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(MainActivity.crypto.encrypt(text));
		} catch (Exception e) {
			Log.d("HoEngine", "write failed: " + path);
		}
	}

	/**
	 * The decrypted text, or null when the file is missing or cannot be decrypted.
	 */
	public String ReadFromfile(String path) {
		try {
			// A missing file, unreadable bytes and plain or altered content all land in the catch
			// and give null.
			return MainActivity.crypto.decrypt(Files.readAllBytes(new File(path).toPath()));
		} catch (Exception e) {
			return null;
		}
	}

	public String readRate(String path) {
		return ReadFromfile(path);
	}
}
