/*
 * Encrypts a string to bytes and back with AES in GCM mode, so that stored bytes cannot be read,
 * and any change to them makes decrypt fail. encrypt draws a fresh random IV on each call and puts
 * it in front of the output. decrypt reads the IV back from the same place, so both methods must
 * use the same IV_LENGTH and 128-bit tag.
 */
package com.pelrorix.engine.android;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM under the engine's own key. The output is a 12-byte random IV followed by the cipher
 * text; decrypt throws on anything that was not made by encrypt.
 */
public class Crypto {

	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;
	/**
	 * The key is the same for every instance, so one Crypto can decrypt what another one
	 * encrypted.
	 */
	private final SecretKeySpec key = new SecretKeySpec(
			"HoEngine.config!".getBytes(StandardCharsets.UTF_8), "AES");

	public byte[] encrypt(String text) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
		byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		// The output holds the IV, then the text bytes, then a 16-byte tag. For "abc", sealed is 3
		// + 16 = 19 bytes and out is 12 + 19 = 31 bytes.
		byte[] out = new byte[IV_LENGTH + sealed.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
		return out;
	}

	public String decrypt(byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
		// If the tag does not match, as with altered bytes or bytes not made by encrypt, doFinal
		// throws instead of returning text.
		return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
	}
}
