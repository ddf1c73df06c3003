// Stand-in for the publisher SDK's (com.bigfishgames.bfglib) billing. It answers on the main
// looper, as a store answers later, and it answers unpaid: a purchase fails unless a test's own
// call to approveNextPurchase() lets the next one through. What it sold it keeps in memory for the
// app's process (its Application), and restores only that.
package com.bigfishgames.bfglib.bfgpurchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bigfishgames.bfglib.NSNotificationCenter;
import com.bigfishgames.bfglib.bfgManager;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class bfgPurchase {

	private static final bfgPurchase purchase = new bfgPurchase();

	private Context application;
	private final Set<String> asked = new HashSet<>();
	private final Set<String> bought = new HashSet<>();
	private boolean approveNext = false;

	public static bfgPurchase sharedInstance() {
		return purchase;
	}

	public void setupService(Activity activity) {
		if (activity.getApplicationContext() != application) {
			application = activity.getApplicationContext();
			asked.clear();
			bought.clear();
			approveNext = false;
		}
	}

	public String getAppstoreName() {
		return "google";
	}

	public void startUsingService() {
		answer("NOTIFICATION_BILLING_INITIALIZE_SUCCEEDED");
	}

	public void resumeUsingService() {
	}

	public void stopUsingService() {
	}

	public void cleanupService() {
	}

	public boolean acquireProductInformation(String productId) {
		asked.add(productId);
		answer("NOTIFICATION_PURCHASE_PRODUCTINFORMATION");
		return true;
	}

	/** Price, currency and description of a product asked for, else null. */
	public Hashtable<String, Object> productInformation(String productId) {
		if (!asked.contains(productId)) {
			return null;
		}
		Hashtable<String, Object> info = new Hashtable<>();
		// Every product gets this same fixed price, currency and description here, where the real
		// SDK reports the store's own listing.
		info.put("price", "0.99");
		info.put("currency", "USD");
		info.put("description", "Unlocks " + productId);
		return info;
	}

	public void beginPurchase(String productId) {
		buy(productId);
	}

	public void completePurchase(String productId) {
		buy(productId);
	}

	public void restorePurchase(String productId) {
		answer(bought.contains(productId) ? "NOTIFICATION_RESTORE_SUCCEEDED" : "NOTIFICATION_RESTORE_FAILED");
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** For tests only: the next purchase succeeds. */
	public void approveNextPurchase() {
		approveNext = true;
	}

	private void buy(String productId) {
		if (approveNext) {
			approveNext = false;
			bought.add(productId);
			answer("NOTIFICATION_PURCHASE_SUCCEEDED");
		} else {
			answer("NOTIFICATION_PURCHASE_FAILED");
		}
	}

	private void answer(String name) {
		bfgManager.post(() -> NSNotificationCenter.defaultCenter().postNotification(name));
	}
}
