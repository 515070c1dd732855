/*
 * Base for Robolectric tests that drive the player's screens against a local CourseServer. Before
 * each test it starts a server on a new temporary folder and puts its config in the
 * belvenor.config system property. It also marks external storage mounted and makes wifi the
 * active network; after each test it stops the server and clears the property. The helpers start
 * SplashActivity with a fixed MAC and follow the intent it started to CourseListActivity. They
 * also act on grid cells, dialogs, toasts, downloads and card files, idling the main looper so
 * posted work runs before a test asserts.
 */
package com.belvenor.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.belvenor.server.CourseServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/* Each test: the server stand-in, a mounted card, wifi; and the steps a user takes on the screens */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreensBase {
	/* "u" + the device code SplashInitThread makes of mac */
	static final String USER = "ubd5201e3a40c";
	/**
	 * Created before each test over a new temporary folder and stopped after it.
	 */
	CourseServer server;
	ZXWApp app;
	/**
	 * startSplash reads this, so a test must change it before starting the splash; USER matches
	 * only this default.
	 */
	String mac = "00:1a:2b:3c:4d:5e";

	@Before
	public void startServer() throws Exception {
		server = new CourseServer(Files.createTempDirectory("belvenor").toFile());
		server.start();
		// Cleared again in stopServer, so no later test reads this server's config.
		System.setProperty("belvenor.config", server.config());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = (ZXWApp) RuntimeEnvironment.getApplication();
		// Wifi is the default; a test calls network with another type to switch.
		network(ConnectivityManager.TYPE_WIFI);
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("belvenor.config");
	}

	ShadowConnectivityManager connectivity() {
		return shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	void network(int type) {
		// Arguments: detailed state, type, subtype 0, available, state; both states are CONNECTED.
		connectivity().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/* The installed app signed "0a0b", an archive on the card signed as given */
	void sign(File apk, String signature) {
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		// The installed package gets signature "0a0b", so passing "0a0b" makes the archive match
		// it and any other value makes them differ.
		packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature("0a0b") };
		PackageInfo info = new PackageInfo();
		info.packageName = app.getPackageName();
		info.signatures = new Signature[] { new Signature(signature) };
		// Registered under this exact path string, so only a lookup with the same path finds it.
		packages.setPackageArchiveInfo(apk.getPath(), info);
	}

	/* The app's first download, or null */
	Cursor download() {
		// A query with no filter returns every download; the cursor is left open for the caller.
		Cursor cursor = ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
		return cursor.moveToFirst() ? cursor : null;
	}

	static String column(Cursor cursor, String name) {
		return cursor.getString(cursor.getColumnIndex(name));
	}

	/* The system reports the download done */
	void complete(Cursor download) {
		// The cursor must sit on a row, as download() leaves it; the id comes from its COLUMN_ID.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID,
				download.getLong(download.getColumnIndex(DownloadManager.COLUMN_ID))));
		// Runs the receivers the broadcast reached before the test goes on.
		shadowMainLooper().idle();
	}

	/* SplashActivity, run until it finishes or shows its error dialog */
	SplashActivity splash() throws Exception {
		SplashActivity splash = startSplash();
		// waitFor gives up after about six seconds and returns anyway, so a stuck splash shows up
		// as a failed assertion later.
		waitFor(() -> splash.isFinishing() || splash.dialog != null);
		return splash;
	}

	/* SplashActivity created, its init thread and ad report under way */
	SplashActivity startSplash() {
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress(mac);
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
		// The same WifiInfo goes to both contexts, so the MAC is seen whichever one the code reads
		// it through.
		for (Context context : new Context[] { app, controller.get() }) {
			shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		}
		// setup runs create, start, resume and makes the activity visible.
		return controller.setup().get();
	}

	/* The screen the splash moves to */
	CourseListActivity grid() throws Exception {
		// Fails in follow unless the splash started CourseListActivity; the idle lets the grid
		// fill.
		CourseListActivity grid = follow(splash(), CourseListActivity.class);
		shadowMainLooper().idle();
		return grid;
	}

	/* The activity the given one started, which must be of the given class */
	static <T extends Activity> T follow(Activity from, Class<T> to) {
		// next consumes the started intent; if nothing was started it is null and getComponent
		// throws.
		Intent intent = next(from);
		assertEquals(to.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(to, intent).setup().get();
	}

	static GridView cells(Activity grid) {
		return (GridView) grid.findViewById(R.id.courses_gridview);
	}

	static int mark(Activity grid, int i) {
		// getChildAt counts laid-out children, so i is an adapter position only while the grid is
		// not scrolled; the result is a View visibility constant.
		return cells(grid).getChildAt(i).findViewById(R.id.course_mark).getVisibility();
	}

	static Bitmap cover(Activity grid, int i) {
		Drawable drawable = ((ImageView) cells(grid).getChildAt(i).findViewById(R.id.course_cover)).getDrawable();
		// Null when the cover holds no bitmap drawable or no drawable at all.
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	static void tap(Activity grid, int i) {
		// Passes i as both position and id.
		cells(grid).performItemClick(cells(grid).getChildAt(i), i, i);
	}

	/* Cell i held down past the long-press time, then let go */
	static void longPress(Activity grid, int i) {
		View cell = cells(grid).getChildAt(i);
		// The cell's centre in the grid's coordinates.
		float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
		cells(grid).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// One second passes the long-press timeout; the up event's time of 1000 ms matches it.
		shadowMainLooper().idleFor(Duration.ofSeconds(1));
		cells(grid).dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y, 0));
		shadowMainLooper().idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowMainLooper().idle();
	}

	/* Presses a button of the dialog shown last; gives its message */
	static String press(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Read before the click, which may dismiss the dialog; a null message becomes "null".
		String message = String.valueOf(shadowOf(dialog).getMessage());
		dialog.getButton(button).performClick();
		shadowMainLooper().idle();
		return message;
	}

	static String toast() {
		// Null when no toast has been shown.
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static String started(Activity activity) {
		Intent intent = next(activity);
		// Null when nothing was started; like next, this consumes the intent.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/* A file in the app's folder on the card */
	static File card(String name) {
		File file = new File(Environment.getExternalStorageDirectory(), "belvenor/" + name);
		// Only the folders are created, not the file.
		file.getParentFile().mkdirs();
		return file;
	}

	/* A file the server serves, copied to the given place */
	void copy(String name, File to) throws Exception {
		// Overwrites a file an earlier step left there.
		Files.copy(new File(server.folder(), name).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 300 rounds of 20 ms, about six seconds; the condition is checked before each
		// sleep, and each idle runs what background threads posted to the main looper.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowMainLooper().idle();
		}
	}
}
