/*
 * Splash screen that shows an ad and runs SplashInitThread at the same time. It moves to
 * CourseListActivity only once adLoaded and timeElapsed are both true. Errors show a dialog whose
 * only button quits. Back is ignored. A navigation request made while the window has no focus is
 * held in pendingNavigation and retried in onRestart.
 */
package com.belvenor.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.baidu.mobads.BaiduManager;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAd.SplashType;
import com.belvenor.dialog.ErrorDialog;

/**
 * Splash activity
 */
public class SplashActivity extends Activity {

	/* Context and application */
	Context				context;
	ZXWApp				app;

	/* Views */
	AlertDialog		dialog;

	/* My stuff */
	boolean				adLoaded		= false;
	boolean				timeElapsed	= false;
	SplashHandler	handler			= new SplashHandler(this);
	private SplashInitThread timerThread;
	
	/**
	 * True once a navigation request came in while the window lacked focus; onRestart then calls
	 * navigateWhenFocused again.
	 */
	public boolean pendingNavigation = false;

	/* Switch to CourseListActivity if needed */
	final void navigateWhenFocused() {
		// On the first call without focus it only sets the flag. With focus, or once the flag is
		// already set, it tries to navigate, so the retry from onRestart always reaches
		// navigateToCourseListIfReady.
		if (!hasWindowFocus() && !pendingNavigation) {
			pendingNavigation = true;
		} else {
			navigateToCourseListIfReady();
		}
	}

	/* Show error dialog for the given error code */
	final void showErrorDialog(int errorCode) {
		dismissDialog();
		String title = context.getResources().getString(R.string.error);
		String message = context.getResources().getString(R.string.error);
		// Codes 1 to 4 pick a specific message, e.g. 2 gives err_init_sdcard. Any other code keeps
		// the generic error text, which is also the title.
		if (errorCode == 1) {
			message = context.getResources().getString(R.string.err_no_net);
		} else if (errorCode == 2) {
			message = context.getResources().getString(R.string.err_init_sdcard);
		} else if (errorCode == 3) {
			message = context.getResources().getString(R.string.err_unkown_system);
		} else if (errorCode == 4) {
			message = context.getResources().getString(R.string.err_connect_server);
		}
		String button = context.getResources().getString(R.string.quit);
		ErrorDialog errorDialog = new SplashExitDialog(this, context, title, message, button);
		errorDialog.show();
		dialog = errorDialog;
	}
	
	final void navigateToCourseListIfReady() {
		// Needs both flags. A call with only one flag set does nothing, and the call that sets the
		// second flag must call this again.
		if (adLoaded && timeElapsed && !isFinishing()) { // once only: the ad report and message 5 may both arrive
			Intent intent = new Intent();
			intent.setClass(SplashActivity.this, CourseListActivity.class);
			SplashActivity.this.startActivity(intent);
			finish();
		}
	}

	/* Close dialog */
	final void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	/* Get app version code */
	final int getVersionCode() {
		int versionCode = 0;
		try {
			// Returns 0 if the package lookup fails.
			versionCode = this.getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
		}
		catch (PackageManager.NameNotFoundException e) {
			/* Do nothing */
		}
		return versionCode;
	}

	/* Get screen resolution as WIDTHxHEIGHT */
	final String getScreenResolution() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// For example, 720 by 1280 pixels gives "720x1280".
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}

	final void markAdLoaded() {
		adLoaded = true;
	}

	final void markTimeElapsed() {
		timeElapsed = true;
	}

	@Override
	public void onBackPressed() {
		/* Disable back button directly */
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		context = this;
		app = (ZXWApp) getApplication();

		/* Initialize splash screen */
		BaiduManager.init(this);
		setContentView(R.layout.splash_layout);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.maincontent);
		SplashAdCallback adcallback = new SplashAdCallback(this);
		// The ad is placed in maincontent and reports back through SplashAdCallback.
		new SplashAd(this, layout, adcallback, "", true, SplashType.CACHE);

		/* Initialize splash timer thread */
		timerThread = new SplashInitThread(this);
		// Runs alongside the ad, so either flag may be set first.
		timerThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDialog();
		// Interrupts a still-running timer thread when the activity is destroyed, after dismissing
		// any error dialog.
		if (timerThread != null && timerThread.isAlive()){
			timerThread.interrupt();
			timerThread = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (pendingNavigation) {
			navigateWhenFocused();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
