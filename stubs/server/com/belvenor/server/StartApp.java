// The start (not a test): hosts the app under Robolectric against CourseServer and prints what its screens show.
// Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package com.belvenor.server;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.belvenor.player.CourseListActivity;
import com.belvenor.player.R;
import com.belvenor.player.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
	private static int toastsSeen = 0;

	@Test
	public void start() throws Exception {
		CourseServer server = new CourseServer(Files.createTempDirectory("belvenor").toFile());
		server.start();
		try {
			System.setProperty("belvenor.config", server.config());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			WifiInfo wifi = ShadowWifiInfo.newInstance();
			Shadows.shadowOf(wifi).setMacAddress("00:1a:2b:3c:4d:5e");
			ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class);
			for (Context context : new Context[] { RuntimeEnvironment.getApplication(), splash.get() }) {
				Shadows.shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
			}
			splash.setup();
			// the sign-in runs on a background thread; its messages wait in the main looper
			for (int i = 0; i < 150 && !splash.get().isFinishing() && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
				Thread.sleep(100);
				ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
			}
			System.out.println("== Splash" + (splash.get().isFinishing() ? " (finished)" : ""));
			showDialogAndToast();
			Intent next = Shadows.shadowOf(splash.get()).getNextStartedActivity();
			if (next == null) {
				return;
			}
			CourseListActivity list = Robolectric.buildActivity(CourseListActivity.class, next).setup().get();
			ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
			System.out.println("== " + next.getComponent().getClassName());
			GridView grid = (GridView) list.findViewById(R.id.courses_gridview);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				System.out.println("cell " + i + ":" + texts(grid.getAdapter().getView(i, null, grid)));
			}
			System.out.println("coins button: " + ((Button) list.findViewById(R.id.ab_right_button)).getText());
			showDialogAndToast();
		} finally {
			server.stop();
		}
	}

	private static void showDialogAndToast() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + Shadows.shadowOf(dialog).getTitle() + " / " + Shadows.shadowOf(dialog).getMessage());
		}
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/* The texts of the visible TextViews in a view */
	private static String texts(View view) {
		String text = "";
		if (view.getVisibility() != View.VISIBLE) {
			return text;
		}
		if (view instanceof TextView) {
			text = " [" + ((TextView) view).getText() + "]";
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text += texts(((ViewGroup) view).getChildAt(i));
			}
		}
		return text;
	}
}
