/*
 * Checks the unlock purchase: a refused purchase, a bought unlock saved to config.enc, restoring
 * it at start, and how other store outcomes reach the engine and dialogs. Purchases succeed only
 * after bfgPurchase.approveNextPurchase. The unlock marker lives encrypted in the app's files
 * directory, so tests check whether the file exists and what it holds.
 */
package com.pelrorix.engine.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.bigfishgames.bfglib.bfgpurchase.bfgPurchase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class PurchaseTest extends EngineTest {

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static File config() {
		// The same file name that writeToFile uses for the unlock marker.
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.enc");
	}

	/** Starts the app and buys the unlock, with the store stand-in told to take the payment. */
	private void buyTheUnlock() throws Exception {
		start();
		bfgPurchase.sharedInstance().approveNextPurchase();
		MainActivity.unlock();
		idle();
	}

	@Test
	public void refusedPurchaseShowsTheFailureAndStaysLocked() throws Exception {
		MainActivity activity = start();
		MainActivity.unlock();
		idle();
		// Without approval the purchase fails: a dialog shows PURCHASE_FAILED, the engine hears
		// the end, and nothing is stored.
		assertEquals(activity.getString(R.string.PURCHASE_FAILED), dialogMessage());
		assertTrue(engine().contains("nativePurchaseEnded()"));
		assertFalse(VersionHelper.sharedInstance().Unlocked);
		assertFalse(config().exists());
	}

	@Test
	public void boughtUnlockIsStoredEncryptedAndUnlocksTheNextStart() throws Exception {
		buyTheUnlock();
		assertTrue(engine().contains("nativeGetProductID(" + BuildConfig.APPLICATION_ID + ".ceunlock)"));
		assertTrue(engine().containsAll(List.of("nativePurchaseSuccessful()", "nativePurchaseEnded()", "nativeIsUnlocked(1)")));
		// Reading the bytes as ISO_8859_1 maps every byte to one character, so a plain "unlocked"
		// would show up if it had been written unencrypted.
		assertFalse(new String(Files.readAllBytes(config().toPath()), StandardCharsets.ISO_8859_1).contains("unlocked"));

		ShadowLog.reset();
		// Only create is run, so the engine sees the stored unlock but not nativeInitApp, which a
		// full start adds fourth.
		launch().create();
		assertEquals(List.of("nativeAssetMain(assets)", "nativeIsUnlocked(1)", "detectMas(0)"), engine());
	}

	@Test
	public void aBoughtUnlockIsRestoredAtStart() throws Exception {
		buyTheUnlock();
		// Deleting the marker makes the next start begin locked; the restored purchase then
		// unlocks it and writes the file again.
		assertTrue(config().delete());

		ShadowLog.reset();
		start();
		assertTrue(engine().containsAll(List.of("nativeIsUnlocked(0)", "nativePurchaseSuccessful()", "nativeIsUnlocked(1)")));
		assertTrue(config().exists());
	}

	@Test
	public void anythingButTheEncryptedMarkerStartsLocked() throws Exception {
		MainActivity.wtf.write("nobuy", config().getPath());
		launch().create();
		// Plain bytes fail GCM decryption, so ReadFromfile gives null and the start stays locked,
		// just as for the encrypted "nobuy".
		Files.write(config().toPath(), "unlocked".getBytes(StandardCharsets.UTF_8));
		launch().create();
		assertEquals(List.of("nativeIsUnlocked(0)", "nativeIsUnlocked(0)"),
				engine("nativeIsUnlocked"));
	}

	@Test
	public void unlockRefusesWithoutBillingAndEndsQuietlyOffline() throws Exception {
		start();
		post("NOTIFICATION_BILLING_INITIALIZE_FAILED");
		MainActivity.unlock();
		idle();
		// Once billing has failed to initialize, unlock only shows this message.
		assertEquals("In-app purchases are not allowed.", dialogMessage());

		ShadowAlertDialog.reset();
		ShadowLog.reset();
		Context context = RuntimeEnvironment.getApplication();
		// Offline, unlock ends the purchase without a dialog.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		MainActivity.unlock();
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(engine().contains("nativePurchaseEnded()"));
	}

	@Test
	public void productInformationIsKeptAndAskedAgainAfterAnActivityResult() {
		MainActivity activity = start();
		assertEquals("0.99", MainActivity._ProductPrice);
		assertEquals("USD", MainActivity._ProductCurrency);
		assertFalse(activity.RestoreNeeded);

		post("NOTIFICATION_PURCHASE_PRODUCTINFORMATION_FAILED");
		// A failure of the product information clears aproductID; the next onActivityResult asks
		// for it again.
		assertFalse(activity.aproductID);
		activity.onActivityResult(7, Activity.RESULT_OK, null);
		idle();
		assertTrue(activity.aproductID);
	}

	@Test
	public void cancelledAskUserAndOtherStoreOutcomes() {
		MainActivity activity = start();
		ShadowLog.reset();
		post("NOTIFICATION_PURCHASE_CANCELLED");
		// A cancel reaches the engine only as the end of the purchase.
		assertEquals(List.of("nativePurchaseEnded()"), engine());

		bfgPurchase.sharedInstance().approveNextPurchase();
		post("NOTIFICATION_PURCHASE_ASKUSER");
		assertTrue(engine().contains("nativePurchaseSuccessful()"));

		activity.StoreName = "amazon";
		post("NOTIFICATION_PURCHASE_FAILED");
		// Under the amazon store a failed purchase shows no dialog but still ends the purchase.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("nativePurchaseEnded()", engine().get(engine().size() - 1));
	}
}
