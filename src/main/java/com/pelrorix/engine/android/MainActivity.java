/*
 * Hosts the native HoEngine game inside a full-screen GL surface and connects it to Android and
 * the bfg SDK. onCreate stores the static _Instance, sends the user through SplashActivity when
 * needed, and then init builds the GL view, hands the assets to native code, registers the
 * notification handlers by name and starts the purchase service. Lifecycle and focus callbacks
 * keep nativePause and nativeResume paired through gamePaused, and ActivityWillBeShown lets a
 * dialog or purchase screen take focus without pausing the game. Purchase and restore
 * notifications write an unlock marker to config.enc and push the unlocked state to native code.
 * Static methods such as unlock and lockScreenOrientation act on _Instance, so onCreate must have
 * run first.
 */
package com.pelrorix.engine.android;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.bigfishgames.bfglib.NSNotification;
import com.bigfishgames.bfglib.NSNotificationCenter;
import com.bigfishgames.bfglib.bfgActivity;
import com.bigfishgames.bfglib.bfgManager;
import com.bigfishgames.bfglib.bfgReachability;
import com.bigfishgames.bfglib.bfgpurchase.bfgPurchase;
import com.bigfishgames.bfglib.bfgutils.bfgUtils;
import com.gameanalytics.sdk.GAPlatform;

import java.io.File;
import java.util.Hashtable;

public class MainActivity extends bfgActivity implements SensorEventListener {

	public static final String GAME_NAME = "HE8";

	static {
		// Runs when the class is initialised, before any instance exists, so every native method
		// below is bound before onCreate reaches nativeAssetMain.
		System.loadLibrary("HoEngine");
	}

	private static final String EXP_PATH = "/Android/obb/";
	/**
	 * Gates purchasing and the resuming and stopping of the purchase service. onStart and the
	 * billing-initialised notification set it; the initialisation-failed notification clears it.
	 */
	private boolean mBillingAvailable = false;
	/**
	 * True while the product is believed purchasable. It is set in onStart and on product
	 * information, and cleared when product information fails or acquireProductInformation returns
	 * false. unlock requires it.
	 */
	public boolean aproductID = false;
	public int mObbAvailable = 0;

	// GL stuff
	boolean gamePaused = false;
	public CustomGLSurfaceView mGLView;
	PowerManager.WakeLock mWakeLock;
	/**
	 * Requested orientation captured in onCreate before lockRotation changes it; every onResume
	 * requests it again.
	 */
	int prevOrientation;

	/**
	 * Saved instance state from onCreate, handed to bfgManager.initializeWithActivity in init.
	 */
	public Bundle bundle;
	/**
	 * Set at the start of onCreate. Every static method and several callbacks dereference it, so
	 * none of them may run before the first onCreate.
	 */
	public static MainActivity _Instance = null;

	SplashActivity splash = new SplashActivity();
	/**
	 * One-shot flag: while true, the next loss of window focus does not pause native code, so a
	 * dialog or purchase screen can cover the game. onWindowFocusChanged and onPause clear it
	 * again.
	 */
	public boolean ActivityWillBeShown = false;

	// google play inApp billing
	public String StoreName;
	/**
	 * Latch so restorePurchase is requested at most once, on the first product-information
	 * notification that arrives while still locked.
	 */
	public boolean RestoreNeeded = true;

	/**
	 * Contents read from rate.enc, or "not rated" when the read returns null.
	 */
	public static String RateFile;
	/**
	 * Contents read from config.enc, or "nobuy" when the read returns null. isUnlockedJava looks
	 * for the word "unlocked" in it.
	 */
	public static String UnlockFile;
	public static writeToFile wtf = new writeToFile();

	/**
	 * Full path of config.enc under getFilesDir, filled by checkForUnlockFile. The purchase and
	 * restore handlers write the unlock marker here.
	 */
	public static String unlockFilePath = "";
	public static String rateFilePath = "";
	public static Crypto crypto = new Crypto();

	/**
	 * Price and currency from the last product-information notification, kept as statics.
	 */
	public static String _ProductPrice = "";
	public static String _ProductCurrency = "";
	public boolean hasFocusView;

	public boolean unlock;
	public boolean hasInternetKey;
	/**
	 * Checked in onResume; when set, the activity restarts itself through restoreOpenGLContext.
	 */
	public static boolean contextLost = false;

	private SensorManager sensorManager;

	private AudioManager audio;

	// Characters blocked in the profile name
	final String blockCharacterSet = "!@#$%^&*()_+}{|':?><~`<>/-£€¥÷=.,;¢[]";

	/**
	 * Result of contextAndroidFix: 0 above API 22, otherwise 1. It is passed to detectMas.
	 */
	private static int masMode = 0;
	/**
	 * Created together with the activity, so runnables posted here run on the UI thread that owns
	 * the window.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Build.MANUFACTURER, compared with "samsung" in onKeyDown.
	 */
	private String deviceName;

	/**
	 * Orientation lock latch. lockScreenOrientation sets it and unlockScreenOrientation clears it;
	 * while it is set, onConfigurationChanged leaves the requested orientation alone.
	 */
	static boolean runOnce = false;

	private Boolean isBackPressed = false;

	/**
	 * Applies the sticky immersive flags. It is posted to mHandler after focus gain, configuration
	 * changes and some key releases, so the bars are hidden again after the system has handled the
	 * event.
	 */
	private Runnable decor_view_settings = new Runnable() {
		@Override
		public void run() {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

		}
	};
	/**
	 * Request code that links RequestStoragePermissions to its branch in
	 * onRequestPermissionsResult.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS  = 123;

	public MainActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bundle = savedInstanceState;
		setTheme(R.style.AppTheme_Main);

		// Init GA platform
		GAPlatform.initializeWithActivity(this);

		// Captured before lockRotation, so onResume restores the orientation that was requested
		// before landscape was forced.
		prevOrientation = this.getRequestedOrientation();
		// Set before anything else, because init and the notification handlers reach the activity
		// through _Instance.
		_Instance = this;

		lockRotation();
		// Phone manufacturer name
		deviceName = android.os.Build.MANUFACTURER;

		// On API 23 and above this asks for read storage access; the answer arrives in
		// onRequestPermissionsResult.
		RequestStoragePermissions();

		// starting the splash screen
		if (!splash.SplashStarted) {
			// finish only schedules the activity to close, so the rest of onCreate still runs
			// below.
			Intent intent = new Intent(this, SplashActivity.class);
			startActivity(intent);
			finish();
		}

		// accelerometer init
		accInit();

		// Any exception from init or from registering the receiver sends the user back through
		// SplashActivity.
		try {
			init();
			EUtils.registerInternetStateReceiver();
		} catch (Exception e) {
			restartApp();
		}

		// Used by onKeyDown and onKeyUp for the volume keys.
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

	}

	/**
	 * Maps the API level to a mode for detectMas. For example, API 23 is above LOLLIPOP_MR1 (22)
	 * and gives 0, while API 21 gives 1.
	 */
	private void contextAndroidFix() {
		masMode = EUtils.checkAndroidVersionApi();
		
		if (masMode > Build.VERSION_CODES.LOLLIPOP_MR1) {
			masMode = 0;
			detectMas(masMode);
		} else {
			masMode = 1;
			detectMas(masMode);
		}
	}

	@Override
	public void onLowMemory() {
		// Clearing the flag makes the next onCreate launch SplashActivity again.
		splash.SplashStarted = false;
		Log.d("HoEngine", "The Game is going to be killed soon and Splash started is set to false now");
	}

	/**
	 * Starts SplashActivity and closes this activity. init, isUnlockedJava and onCreate fall back
	 * to it when they throw.
	 */
	public void restartApp() {
		Intent intent = new Intent(this, SplashActivity.class);
		startActivity(intent);
		finish();
	}

	// Schedules a restart through the splash screen and exits the process.
	public void restoreOpenGLContext() {
		Log.d("HoEngine", "restoreOpenGLContext");

		Intent mStartActivity = new Intent(this, SplashActivity.class);
		// Fixed request code. Because of FLAG_CANCEL_CURRENT, any earlier pending intent under
		// this code is replaced.
		int mPendingIntentId = 123456;
		PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		// Fires 1 ms from now. By then System.exit below has ended the process, so the splash
		// screen starts in a fresh process.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1, mPendingIntent);
		finish();
		System.exit(0);

	}

	public void FreeMemmory() {
		ActivityManager actManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		actManager.getMemoryInfo(memInfo);
	}

	/**
	 * Derives the unlocked flag. A full version is always unlocked; otherwise the config.enc
	 * contents must contain "unlocked" ("nobuy", for example, stays locked). The result is sent to
	 * native code as 1 or 0.
	 */
	public void isUnlockedJava() {
		try {
			if (VersionHelper.sharedInstance().isFull()) {
				VersionHelper.sharedInstance().Unlocked = true;
			} else {
				if (UnlockFile.contains("unlocked")) {
					VersionHelper.sharedInstance().Unlocked = true;
				} else {
					VersionHelper.sharedInstance().Unlocked = false;
				}
			}
			nativeIsUnlocked(VersionHelper.sharedInstance().Unlocked ? 1 : 0);
		} catch (Exception e) {
			restartApp();
		}
	}

	public void init() {
		// Must come before setContentView below, because the platform rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mGLView = new DemoGLSurfaceView(this);
		setContentView(mGLView);

		try {
			//
			// Pass the assets to the native engine
			//
			AssetManager mgr = getResources().getAssets();
			// Native code receives the asset manager before the SDK setup and notifications below
			// can call into it.
			nativeAssetMain(mgr);
			//
			// Start BigFishGames Common
			//
			bfgManager.initializeWithActivity(this, bundle);
			//
			// Register to get notifications...
			//

			NSNotificationCenter.defaultCenter().addObserver(this, "_handleColdStart",
					"BFGPROMODASHBOARD_NOTIFICATION_CONTINUE", null);
			NSNotificationCenter.defaultCenter().addObserver(this, "_handleWarmStart",
					"BFGPROMODASHBOARD_NOTIFICATION_APPLICATION_RESUMED", null);
			NSNotificationCenter.defaultCenter().addObserver(this, "_handleBrandingComplete",
					"BFGBRANDING_NOTIFICATION_COMPLETED", null);
			NSNotificationCenter.defaultCenter().addObserver(this, "notification_main_menu_request",
					"BFGPROMODASHBOARD_NOTIFICATION_MAINMENU", null);
			NSNotificationCenter.defaultCenter().addObserver(this, "notification_purchase_started",
					"NOTIFICATION_PURCHASE_STARTED", null);
			NSNotificationCenter.defaultCenter().addObserver(this, "notification_productinformation",
					"NOTIFICATION_PURCHASE_PRODUCTINFORMATION", null);
			NSNotificationCenter.defaultCenter().addObserver(this, "notification_productinformation_failed",
					"NOTIFICATION_PURCHASE_PRODUCTINFORMATION_FAILED", null);
			NSNotificationCenter.defaultCenter().addObserver(this, "notification_askuser",
					"NOTIFICATION_PURCHASE_ASKUSER", null);
			NSNotificationCenter.defaultCenter().addObserver(this, "notification_purchase_succeded",
					"NOTIFICATION_PURCHASE_SUCCEEDED", null);
			NSNotificationCenter.defaultCenter().addObserver(this, "notification_purchase_failed",
					"NOTIFICATION_PURCHASE_FAILED", null);
			NSNotificationCenter.defaultCenter().addObserver(this, "notification_purchase_restored",
					"NOTIFICATION_RESTORE_SUCCEEDED", null);
			NSNotificationCenter.defaultCenter().addObserver(this, "notification_purchase_restore_failed",
					"NOTIFICATION_RESTORE_FAILED", null);
			NSNotificationCenter.defaultCenter().addObserver(this, "notification_purchase_initialization_succeded",
					"NOTIFICATION_BILLING_INITIALIZE_SUCCEEDED", null);
			NSNotificationCenter.defaultCenter().addObserver(this, "notification_purchase_initialization_failed",
					"NOTIFICATION_BILLING_INITIALIZE_FAILED", null);
			NSNotificationCenter.defaultCenter().addObserver(this, "notification_purchase_canceled",
					"NOTIFICATION_PURCHASE_CANCELLED", null);
			NSNotificationCenter.defaultCenter().addObserver(this, "notification_rating_opened",
					"BFGRATING_NOTIFICATION_RATING_ALERT_OPENED", null);
			NSNotificationCenter.defaultCenter().addObserver(this, "notification_rating_closed",
					"BFGRATING_NOTIFICATION_RATING_ALERT_CLOSED", null);
			// Play Heaven Ads Listeners
			NSNotificationCenter.defaultCenter().addObserver(this, "notification_playHeaven_loaded",
					"BFG_NOTIFICATION_PLACEMENT_CONTENT_CLOSED", null);
			// The placement-closed and placement-loaded notifications both go to the same handler,
			// which clears ActivityWillBeShown.
			NSNotificationCenter.defaultCenter().addObserver(this, "notification_playHeaven_loaded",
					"BFG_NOTIFICATION_PLACEMENT_CONTENT_LOADED", null);

			bfgManager.activityCreated(this);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Start In-App Purchases Engine
		bfgPurchase.sharedInstance().setupService(this);
		StoreName = bfgPurchase.sharedInstance().getAppstoreName();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			this.getWindow().getDecorView()
					.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
						@Override
						public void onSystemUiVisibilityChange(int visibility) {
							// Re-enter immersive mode when the system bars come back
							if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
								getWindow().getDecorView()
										.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
												| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
												| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

							}
						}
					});
		}
		hideSystemUI();
		checkForRateFile();
		// Runs after nativeAssetMain because it ends in isUnlockedJava, which pushes the unlocked
		// state to native code.
		checkForUnlockFile();
		
		
		try {
			PelrorixReporting.sharedInstance().initialize(getBaseContext());
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("HoEngine", "session not sent");
		}

		contextAndroidFix();
		initCrashlytics();
	}

	private void initCrashlytics() {
	}

	//
	// Notification handlers
	//
	public void _handleColdStart(NSNotification aNotification) {
		// A cold start from the promo dashboard starts the native app. A failure is only logged.
		try {
			nativeInitApp();
		} catch (Exception e) {
			Log.d("HoEngine", "Failed to start bfgManager.sharedInstance().startBranding()!!!");
		}
	}

	public void _handleWarmStart(NSNotification aNotification) {
	}

	public void _handleBrandingComplete(NSNotification aNotification) {
		// Second route into nativeInitApp, taken when branding completes.
		nativeInitApp();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			hideSystemUI(); 
		}

		ActivityWillBeShown = true;

		// When the flag is set, restoreOpenGLContext restarts the whole process through the splash
		// screen.
		if (_Instance.contextLost) {
			restoreOpenGLContext();
			_Instance.contextLost = false;
		}
		try
		{
			PelrorixReporting.sharedInstance().start();
			if (mGLView.getContext() == null) {
			}
			if (mGLView.getContext() != null) {
			}
			// Only a hidden view, as left by onPause, gets keep-screen-on and, before Lollipop,
			// the keyguard check.
			if (mGLView.getVisibility() == View.GONE || mGLView.getVisibility() == View.INVISIBLE) {
				mGLView.setVisibility(View.VISIBLE);

				mGLView.setKeepScreenOn(true);
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
					detectLock();
				}
			}

			mGLView.setVisibility(View.VISIBLE);

			mGLView.bringToFront();

			// Pairs with the nativePause done in onPause or on focus loss.
			if (gamePaused) {
				nativeResume();
				gamePaused = false;
			}
			// Restores the orientation captured in onCreate.
			setRequestedOrientation(prevOrientation);

			if (mBillingAvailable) {
				bfgPurchase.sharedInstance().resumeUsingService();
			}
		} catch (Exception e) {
			Log.d("HoEngine", "onResume JAVA");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flag is cleared first, so the view is hidden and native code paused on every pause,
		// whatever a dialog requested.
		ActivityWillBeShown = false;
		try {
			PelrorixReporting.sharedInstance().stop();
			if (!ActivityWillBeShown) {
				mGLView.setVisibility(View.INVISIBLE);
			}
			if (mBillingAvailable) {
				bfgPurchase.sharedInstance().stopUsingService();
			}

			// gamePaused prevents a second nativePause when a focus loss has already paused the
			// engine.
			if (gamePaused == false && !ActivityWillBeShown) {
				nativePause();
				gamePaused = true;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Losing focus pauses native code unless ActivityWillBeShown skips that one pause. Regaining
	 * focus resumes native code, forces sensor landscape and hides the system bars.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d("HoEngine", "onWindowFocusChanged hasFocus " + hasFocus);
		if (hasFocus && mGLView.getVisibility() == View.GONE) {
			mGLView.setVisibility(View.VISIBLE);
		}
		if (hasFocus == false) {
			hasFocusView = false;
			if (gamePaused == false && !ActivityWillBeShown) {
				nativePause();
				gamePaused = true;
			}
			// The skip applies to a single focus loss only.
			ActivityWillBeShown = false;
		} else {
			hasFocusView = true;
			if (gamePaused) {
				nativeResume();
				gamePaused = false;
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		if (hasFocus) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				hideSystemUI();
			}	

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Posted in addition to the direct call above, so the sticky flags are set again
				// after the current focus change has been processed.
				mHandler.post(decor_view_settings);
			}
		}
	}

	public void detectLock() {
		// Adds FLAG_DISMISS_KEYGUARD only when inKeyguardRestrictedInputMode reports false.
		KeyguardManager myKM = (KeyguardManager) _Instance.getSystemService(Context.KEYGUARD_SERVICE);
		if (myKM.inKeyguardRestrictedInputMode()) {
			// it is locked
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Either landscape side, unless lockScreenOrientation holds one.
		if (runOnce == false)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Reapplied 500 ms later rather than at once, after the configuration change has been
			// handled.
			mHandler.postDelayed(decor_view_settings, 500);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/* Destroys the activity and terminates the application process. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each shutdown step must finish here, because nothing runs after killProcess at the end
		// of this method.
		try {
			PelrorixReporting.sharedInstance().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("HoEngine", "onDestroy session");
		}

		bfgManager.activityFinished(this);
		NSNotificationCenter nc = NSNotificationCenter.defaultCenter();
		if (nc != null)
			nc.removeObserver(this);
		if (mBillingAvailable) {
			bfgPurchase.sharedInstance().cleanupService();
		}
		// end application
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Static counterpart of the teardown in onDestroy for callers without an activity reference.
	 * It ends with System.exit instead of going through the lifecycle.
	 */
	public static void endApp() {

		bfgManager.activityFinished(_Instance);
		NSNotificationCenter nc = NSNotificationCenter.defaultCenter();
		if (nc != null)
			nc.removeObserver(_Instance);

		if (_Instance.mBillingAvailable) {
			bfgPurchase.sharedInstance().cleanupService();
		}
		// end application
		System.exit(0);

	}

	public String getProductID() {
		// Builds the product id from the app identifier, so "com.example.game" gives
		// "com.example.game.ceunlock". Every call also sends the id to native code, including the
		// calls inside log lines.
		String appID = bfgUtils.getAppIdentifier();
		String app = appID + ".ceunlock";
		Log.d("HoEngine", "product id is: " + app);
		nativeGetProductID(app);
		return app;

	}

	@Override
	protected void onStart() {
		super.onStart();

		StoreName = bfgPurchase.sharedInstance().getAppstoreName();
		// Marks billing and the product as available before the service answers. The
		// billing-initialisation and product-information notifications can clear these flags
		// again.
		mBillingAvailable = true;
		aproductID = true;

		try {
			bfgPurchase.sharedInstance().startUsingService();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a purchase only when billing is available, the product is valid and the network is
	 * reachable. Game version 1 begins a purchase, version 2 completes one, and any other version
	 * does nothing.
	 */
	public static void unlock() throws InterruptedException {
		Log.i("HoEngine", "mBillingAvailable: " + _Instance.mBillingAvailable);
		Log.i("HoEngine", "_Instance.aproductID: " + _Instance.aproductID);
		Log.i("HoEngine", "bfgReachability: " + bfgReachability.reachabilityForInternetConnection());
		// Calling getProductID here also notifies native code.
		Log.i("HoEngine", "_Instance.getProductID(): " + _Instance.getProductID());

		if (_Instance.mBillingAvailable && _Instance.aproductID == true
				&& bfgReachability.reachabilityForInternetConnection() > 0) {
			_Instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Keeps the focus loss caused by the purchase screen from pausing the game.
					MainActivity._Instance.ActivityWillBeShown = true;
					if (VersionHelper.z_sharedInstance.getGameVersion() == 1)
						bfgPurchase.sharedInstance().beginPurchase(_Instance.getProductID());
					else if (VersionHelper.z_sharedInstance.getGameVersion() == 2)
						bfgPurchase.sharedInstance().completePurchase(_Instance.getProductID());
				}
			});
		} else {
			// Set before the fallback so its dialog does not pause the game either.
			_Instance.ActivityWillBeShown = true;
			_Instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Without a connection the purchase just ends. With a connection but no
					// billing or product, the user also sees the dialog.
					if (!bfgManager.sharedInstance().checkForInternetConnection(false)) {
						_Instance.nativePurchaseEnded();
					} else {
						AlertDialog alertDialog = new AlertDialog.Builder(_Instance).create();
						alertDialog.setMessage("In-app purchases are not allowed.");
						alertDialog.setButton(_Instance.getResources().getText(android.R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

									}
								});

						_Instance.nativePurchaseEnded();
						alertDialog.show();
					}
				}
			});

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Code 1001 is only logged; every other request code goes to the purchase SDK.
		if (requestCode == 1001) {

			_Instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d("HoEngine1", "onActivityResult email draft");

				}
			});

		}

		// bfgPurchase and other SDK's handled here
		else {
			boolean handled = false;

			if (VersionHelper.z_sharedInstance.getGameVersion() == 1) {
				try {
					handled = bfgPurchase.sharedInstance().handleActivityResult(requestCode, resultCode, data);
					// After version 1 handles a result, product information is requested again,
					// queued through bfgManager.post.
					bfgManager.post(new Runnable() {
						@Override
						public void run() {
							bfgPurchase.sharedInstance().acquireProductInformation(getProductID());
						}
					});

				} catch (Exception e) {
					Log.d("HoEngine", "onActivityResult bfgPurchase handleActivityResult error requestCode: "
							+ requestCode + " resultCode: " + resultCode + " data: " + data);
				}
			} else if (VersionHelper.z_sharedInstance.getGameVersion() == 2)
				handled = bfgPurchase.sharedInstance().handleActivityResult(requestCode, resultCode, data);
			if (!handled) {
				Log.d("HoEngine", "Purchase manager didn't handle the activity result. Handle it yourself.");
			}
		}

	}

	public void notification_main_menu_request(NSNotification aNotification) {
		nativeMainMenuRequested();
	}

	public void notification_purchase_started(NSNotification aNotification) {
	}

	public void notification_purchase_canceled(NSNotification aNotification) {
		nativePurchaseEnded();
	}

	public void notification_purchase_restore_canceled(NSNotification aNotification) {
		nativePurchaseEnded();
	}

	public void notification_purchase_failed(NSNotification aNotification) {
		// Only the Google store shows the localised PURCHASE_FAILED dialog; other stores just end
		// the purchase in native code.
		if (StoreName.equalsIgnoreCase("google")) {
			_Instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final AlertDialog alertDialog = new AlertDialog.Builder(_Instance).create();
					alertDialog.setMessage(getStringResourceByName("PURCHASE_FAILED"));
					alertDialog.setCancelable(true);
					alertDialog.setButton(_Instance.getResources().getText(android.R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							});
					// Native code learns that the purchase ended before the dialog appears,
					// however the dialog is later dismissed.
					nativePurchaseEnded();
					alertDialog.show();
					// Returning true consumes every key. Only Back dismisses the dialog, and it
					// reports the end to native code a second time.
					alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								alertDialog.dismiss();
								nativePurchaseEnded();
							}
							return true;
						}
					});

				}
			});

		} else
			nativePurchaseEnded();
	}

	public void notification_purchase_succeded(NSNotification aNotification) {
		// The marker is written and read back before isUnlockedJava below, which derives the
		// unlocked state from this file content.
		wtf.write("unlocked", unlockFilePath);
		UnlockFile = wtf.ReadFromfile(unlockFilePath);
		try {
			nativePurchaseSuccessful();
			nativePurchaseEnded();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("HoEngine", "Exception in signal ended");
		}
		VersionHelper.sharedInstance().Unlocked = true;
		isUnlockedJava();
	}

	public void notification_purchase_initialization_succeded(NSNotification aNotification) {
		mBillingAvailable = true;
		try {
			// A false result marks the product as unavailable, so unlock will not start a
			// purchase.
			boolean valid = bfgPurchase.sharedInstance().acquireProductInformation(getProductID());
			if (!valid) {
				aproductID = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("HoEngine", "exception in product: ");
		}

	}

	public void notification_purchase_initialization_failed(NSNotification aNotification) {
		// Stops unlock and the lifecycle callbacks from using the purchase service until onStart
		// sets the flag again.
		mBillingAvailable = false;
	}

	public void notification_askuser(NSNotification aNotification) {
		// When the SDK asks for confirmation, the purchase is completed without a further prompt.
		bfgPurchase.sharedInstance().completePurchase(getProductID());
	}

	public void notification_rating_opened(NSNotification aNotification) {
	}

	public void notification_rating_closed(NSNotification aNotification)

	{
		// Sets the one-shot skip flag for the next focus loss and keeps the soft keyboard hidden.
		_Instance.ActivityWillBeShown = true;
		hideKeyboardDraft();
	}

	public void notification_playHeaven_loaded(NSNotification aNotification)

	{
		_Instance.ActivityWillBeShown = false;
	}

	public void notification_productinformation(NSNotification notification) {
		aproductID = true;
		// If not unlocked and if restore is not clicked
		if (VersionHelper.sharedInstance().Unlocked == false && RestoreNeeded) {
			bfgPurchase.sharedInstance().restorePurchase(getProductID());
			RestoreNeeded = false;
		}
		Hashtable<String, Object> pinfo = bfgPurchase.sharedInstance().productInformation(getProductID());

		// Price and currency are cached only when the SDK returns information; otherwise the
		// previous values remain.
		if (pinfo != null) {
			String price = (String) pinfo.get("price");
			String currency = (String) pinfo.get("currency");
			_ProductPrice = price;
			_ProductCurrency = currency;

		}
	}

	public void notification_productinformation_failed(NSNotification notification) {
		aproductID = false;
	}

	public void notification_purchase_restored(NSNotification aNotification) {

		// Same unlock path as a successful purchase, except that isUnlockedJava runs before native
		// code hears of the success.
		wtf.write("unlocked", unlockFilePath);
		UnlockFile = wtf.ReadFromfile(unlockFilePath);
		isUnlockedJava();
		nativePurchaseSuccessful();
		try {
			nativePurchaseEnded();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("HoEngine", "Exception in notification_purchase_succeded");
		}
		return;
	}

	public void notification_purchase_restore_failed(NSNotification aNotification) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Log.d("HoEngine", "Key: " + keyCode);
		boolean handled = false;

		// Fix for samsung devices: key 112 (forward delete) is ignored.
		if (deviceName.equalsIgnoreCase("samsung") && keyCode == KeyEvent.KEYCODE_FORWARD_DEL)
			return false;

		// Repeats go to the default handling; only the first press of a key reaches native code.
		if (event.getRepeatCount() > 0) {
			handled = super.onKeyDown(keyCode, event);
		} else {
			int unicodeChar = event.getUnicodeChar();
			int Action = 50;
			// Every first press, Back included, is forwarded to native code with its Unicode
			// character.
			AndroidKey(keyCode, unicodeChar, Action);

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Records whether the latest first press was Back.
				isBackPressed = true;
			} else
				isBackPressed = false;

			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				handled = true;
				break;

			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				handled = true;
				break;

			default:
				// All other first presses are reported as handled without the default processing.
				handled = true;
				break;
			}
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean handled = false;
		// Volume changes on key down; key up only shows the volume UI.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
			handled = true;
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
			handled = true;
			break;

		default:
			// For game version 1, sticky immersive mode is reapplied 500 ms after any other key
			// release.
			if (VersionHelper.sharedInstance().getGameVersion() == 1)
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					mHandler.postDelayed(decor_view_settings, 500);
				}
			handled = super.onKeyUp(keyCode, event);
			break;
		}
		return handled;
	}

	/**
	 * Native entry points implemented in the HoEngine library that the static block loads.
	 */
	private static native void AndroidKey(int keyCode, int unicodeChar, int action);

	public native void restoreLockedResources();

	public native void nativeMainMenuRequested();

	public native void nativePause();

	public native void nativeResume();

	public native void nativeAssetMain(AssetManager assetManager);

	public native void nativeInitApp();

	public native void nativePurchaseSuccessful();

	public native void nativePurchaseEnded();

	public native void nativeGetProductID(String productId);

	public native void nativeIsUnlocked(int unlocked);

	public native void nativeInternetConnection(int state);

	public native void nativeObbAvailable(int available);

	public native void detectMas(int mode);

	public native void nativeProfileName(String name);

	public native void nativeAcc(float x, float y, float z);

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Sends accelerometer readings to native code according to the display rotation: 90 as is,
		// 270 negated, and for the Google store also 0 and 180 with x and y swapped and every axis
		// scaled by 0.35.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			int rotation = _Instance.getWindowManager().getDefaultDisplay().getRotation();
			if (rotation == Surface.ROTATION_90) {
				float x = event.values[0];
				float y = event.values[1];
				float z = event.values[2];

				nativeAcc(x, y, z);
			} else if (rotation == Surface.ROTATION_270) {
				float x = event.values[0];
				float y = event.values[1];
				float z = event.values[2];
				float reverse = -1.0f;
				// For example, (2, 4, 9.8) becomes (-2, -4, -9.8).
				nativeAcc(x * reverse, y * reverse, z * reverse);
			}

			if (_Instance.StoreName.equalsIgnoreCase("google")) {
				if (rotation == Surface.ROTATION_180) {
					float x = event.values[0];
					float y = event.values[1];
					float z = event.values[2];
					float reverse = -1.0f;

					float constant = 0.35f;
					float x1 = x * constant;
					float y1 = y * constant;
					float z1 = z * constant;

					// With x=2, y=4, z=9.8 the scaled values are 0.7, 1.4 and 3.43, and native
					// code receives (-1.4, 0.7, -3.43).
					nativeAcc(y1 * reverse, -x1 * reverse, z1 * reverse);
				} else if (rotation == Surface.ROTATION_0) {
					float x = event.values[0];
					float y = event.values[1];
					float z = event.values[2];

					float constant = 0.35f;
					float x1 = x * constant;
					float y1 = y * constant;
					float z1 = z * constant;

					// The same inputs give (1.4, -0.7, 3.43).
					nativeAcc(y1, -x1, z1);
				}
			}
		}
	}

	public void accInit() {

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Called from onCreate and from startAccStatic; readings arrive in onSensorChanged.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);

	}

	public void stopAcc() {
		try {
			if (sensorManager != null) {
				// Fetches the manager again before unregistering, then allows any sensor
				// orientation.
				sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
				sensorManager.unregisterListener(this);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		} catch (Exception e) {
			Log.d("HoEngine", "exception stopAcc stopAcc stopAcc");
		}

	}

	/**
	 * Static wrappers, so callers need only _Instance to start or stop the accelerometer.
	 */
	public static void startAccStatic() {
		_Instance.accInit();
	}

	public static void stopAccStatic() {
		_Instance.stopAcc();
	}

	/**
	 * Locks the current landscape side once per runOnce cycle. For Google, rotations 90 and 0 lock
	 * landscape and 270 and 180 lock reverse landscape; for Amazon, 90 locks reverse landscape and
	 * 270 plain landscape. The latch is set even when no branch matches.
	 */
	public static void lockScreenOrientation() {

		if (runOnce == false) {
			int rotation = _Instance.getWindowManager().getDefaultDisplay().getRotation();
			if (_Instance.StoreName.equalsIgnoreCase("google")) {

				if (rotation == Surface.ROTATION_90) {
					_Instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else if (rotation == Surface.ROTATION_270) {
					_Instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} else if (rotation == Surface.ROTATION_180) {
					_Instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} else if (rotation == Surface.ROTATION_0) {
					_Instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}

			} else if (_Instance.StoreName.equalsIgnoreCase("amazon")) {

				if (rotation == Surface.ROTATION_90) {
					_Instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} else if (rotation == Surface.ROTATION_270) {
					_Instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
			runOnce = true;
		}

	}

	public static void unlockScreenOrientation() {

		if (runOnce == true) {
			// Releases the lock back to either landscape side and rearms lockScreenOrientation.
			_Instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			runOnce = false;
		}

	}

	private String getStringResourceByName(String aString) {
		String packageName = getPackageName();
		// An unknown name yields id 0, and getString then throws Resources.NotFoundException.
		int resId = getResources().getIdentifier(aString, "string", packageName);
		return getString(resId);
	}

	public void KeyboardTextField(int id) {

		// id 0 asks for a profile name and id 1 for a pet name; other ids do nothing. The resource
		// strings are read on the calling thread before the UI work is posted.
		if (id == 0) {
			// Devices chosen by checkForNexus get a dialog; others only get the soft keyboard on
			// the decor view.
			if (checkForNexus()) {
				final String title = getStringResourceByName("profile_title");
				final String confirm = getStringResourceByName("profile_confirm");
				final String cancel = getStringResourceByName("profile_cancel");
				_Instance.ActivityWillBeShown = true;
				_Instance.runOnUiThread(new Runnable() {
					public void run() {
						AlertDialog.Builder alert = new AlertDialog.Builder(_Instance);

						alert.setCancelable(true);
						alert.setTitle(title);

						final EditText input = new EditText(_Instance);
						InputFilter filter = new InputFilter() {
							public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
									int dstart, int dend) {
								// A chunk is dropped only when all of it is a substring of the
								// blocked set. A typed "@" is removed, but a pasted "a@" is not.
								if (source != null && blockCharacterSet.contains(("" + source))) {
									return "";
								}
								return null;
							}
						};

						// The 12-character cap applies after the blocked-character filter.
						input.setFilters(
								new InputFilter[] { filter, new InputFilter.LengthFilter(12) });
						input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
						// ORs the postal-address variation into the input type set on the previous
						// line.
						input.setInputType(input.getInputType() | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
						alert.setView(input);
						alert.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								String value = input.getText().toString();
								// Empty input falls back to the DEFAULT_PLAYER string. Every space
								// is then removed, so "Ann Lee" becomes "AnnLee".
								if (value.isEmpty()) {
									value = getStringResourceByName("DEFAULT_PLAYER");
								}
								value = value.replaceAll(" ", "");
								nativeProfileName(value);
								InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
							}
						});
						alert.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
							}
						});
						alert.show();
					}
				});
			} else {
				_Instance.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) _Instance
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(_Instance.getWindow().getDecorView(), 0);
					}
				});
			}

		} else if (id == 1) {
			final String title = getStringResourceByName("pet_title");
			final String confirm = getStringResourceByName("pet_confirm");
			final String cancel = getStringResourceByName("profile_cancel");
			getStringResourceByName("default_pet_title");
			_Instance.ActivityWillBeShown = true;
			_Instance.runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder alert = new AlertDialog.Builder(_Instance);

					alert.setCancelable(true);
					alert.setTitle(title);

					final EditText input = new EditText(_Instance);
					int maxLength = 12;
					// The pet dialog has no character filter, only the 12-character cap.
					input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
					input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
					input.setInputType(input.getInputType() | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
					alert.setView(input);

					alert.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							String value = input.getText().toString();
							// Empty input becomes "Lilly"; unlike the profile name, spaces are
							// kept.
							if (value.isEmpty()) {
								value = "Lilly";
							}
							// Pet names go through the same native call as profile names.
							nativeProfileName(value);
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
						}
					});
					alert.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
						}
					});
					alert.show();
				}
			}); 
		}
	}

	public void hideKeyboardDraft() {
		// Asks the window to keep the soft keyboard hidden from now on.
		_Instance.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public void setAutoOrientationEnabled() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		boolean useLandscape = sharedPref.getBoolean("fix_orientation_to_landscape", false);
		if (useLandscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	private boolean checkForNexus() {
		// Returns true when the device name contains "Nexus", or contains "nexus" while the
		// version string is MARSHMALLOW, provided the screen size is not SCREENLAYOUT_SIZE_LARGE.
		boolean result = false;

		boolean notNexus = !EUtils.getDeviceName().contains("Nexus");
		boolean notLowerCaseNexus = !EUtils.getDeviceName().contains("nexus");
		boolean notMarshmallow = !EUtils.checkAndroidVersion().equalsIgnoreCase("MARSHMALLOW");

		// Nexus devices, excluding large screens
		if ((notNexus == false || (notLowerCaseNexus == false && notMarshmallow == false))
				&& EUtils.getScreenSize() != Configuration.SCREENLAYOUT_SIZE_LARGE) {
			Log.d("HoEngine", "NEXUS Android device name : " + EUtils.getDeviceName());
			result = true;
		} else {
			// all other devices
		}
		return result;
	}

	public void hideSystemUI() {
		// This snippet hides the system bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Uses non-sticky IMMERSIVE, whereas decor_view_settings and the visibility listener
			// in init use IMMERSIVE_STICKY.
			this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

		}

	}

	private static void initImmersiveMode() {

	}

	private void checkForRateFile() {
		// reading from enc file
		rateFilePath = getFilesDir() + File.separator + "rate.enc";
		// A null result from the reader becomes "not rated".
		RateFile = wtf.readRate(rateFilePath);
		if (RateFile == null) {
			RateFile = "not rated";
		}
	}

	private void checkForUnlockFile() {
		// reading from enc file
		unlockFilePath = getFilesDir() + File.separator + "config.enc";
		// A null result becomes "nobuy", which isUnlockedJava treats as locked unless the build is
		// the full version.
		UnlockFile = wtf.ReadFromfile(unlockFilePath);
		if (UnlockFile == null) {
			UnlockFile = "nobuy";
		}
		isUnlockedJava();
	}

	public void RequestStoragePermissions() {
	    // Runtime permission requests exist only from API 23; older versions grant storage access
	    // at install.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		                     {
			        int hasReadPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
			        if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
							        requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
											                      REQUEST_CODE_ASK_PERMISSIONS);
							    }
			    }

	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		try{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        switch (requestCode) {
	                case REQUEST_CODE_ASK_PERMISSIONS:
				{
	                       // An empty grantResults array makes index 0 throw, so that case ends in
	                       // the catch below and is only logged.
	                       if (grantResults[0] == PackageManager.PERMISSION_GRANTED) 
				       {
	                            // A grant clears SplashStarted.
	                            splash.SplashStarted = false;
	                        } 
				       else
				       {
	                           Toast.makeText(this, "You must enable this permission to play the game.", Toast.LENGTH_SHORT).show();
				   // A denial asks again at once. If no rationale is to be shown, the app settings
				   // screen is also opened so the user can grant the permission there.
				   RequestStoragePermissions();
				   
				   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				   {
					if (!(shouldShowRequestPermissionRationale( Manifest.permission.READ_EXTERNAL_STORAGE)))
					{
					     Intent intent = new Intent();
					     intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					     Uri uri = Uri.fromParts("package", this.getPackageName(), null);
					     intent.setData(uri);
					     startActivity(intent);
					}
				   }
	                        }
	                }
               	       break;
	                default:
			break;
	        }
		}
		catch (Exception e)
		{
			Log.d("HoEngine", "onRequestPermissionsResult error");
		}
    }

	public void lockRotation() {
		// Forces either landscape side. onCreate calls it right after capturing prevOrientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

	}
}
