/*
 * Each test walks one job through the real activities: starting and signing in, the grid,
 * downloading, deleting, opening a course with a coin, the coins dialog, quitting and updating.
 * ScreensBase supplies the server, the card(...) files and the helpers that tap, press dialog
 * buttons, and read toasts and started intents.
 */
package com.belvenor.player;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobads.appoffers.OffersView;
import com.belvenor.entity.ChapterInfo;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/* One test a job, from the activity that does it, against the server stand-in */
public class JobsTest extends ScreensBase {

	@Test
	public void startSignsInFetchesTheCoursesAndMovesToTheGrid() throws Exception {
		// Polls up to 300 times at 20 ms, six seconds in all, for message 5 on the splash handler,
		// then runs the main looper so the queued messages are handled.
		SplashActivity splash = startSplash();
		for (int i = 0; i < 300 && !splash.handler.hasMessages(5); i++)
			Thread.sleep(20); // the init thread has marked the time elapsed; the ad's report is still queued before it
		shadowMainLooper().idle();
		assertEquals(CourseListActivity.class.getName(), started(splash));
		assertNull(next(splash)); // the grid is started once only
		assertTrue(splash.isFinishing());
		splash.handler.activityRef.clear(); // a message handled after the splash is collected does nothing
		splash.handler.handleMessage(Message.obtain(splash.handler, 5));
		// The sign-in answer filled in the user's name.
		assertEquals(USER, app.userInfo.userName);
		/* the next start reads the saved list, not the server's */
		File list = new File(server.folder(), "courses.list");
		// The server's list is renamed, but the saved copy has the same size and is kept, so the
		// title stays "Shapes".
		Files.write(list.toPath(), new String(Files.readAllBytes(list.toPath()), UTF_8).replace("Shapes", "Shapez").getBytes(UTF_8));
		assertEquals(CourseListActivity.class.getName(), started(splash()));
		assertEquals("Shapes", ((ChapterInfo) app.courseList.get(0)).title);
		assertEquals(2, app.courseList.size());
	}

	@Test
	public void startWithoutNetworkShowsAnErrorWhoseButtonQuits() throws Exception {
		connectivity().setActiveNetworkInfo(null);
		SplashActivity splash = splash();
		// press returns the dialog's message, and the dialog's one button then finishes the
		// splash.
		assertEquals("No network connection", press(AlertDialog.BUTTON_POSITIVE));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void gridShowsCoversTitlesDownloadedMarksAndCoins() throws Exception {
		server.grantCoins(USER, 3);
		// Only c102 is on the card, so course 1 hides its mark and course 0 shows it; both covers
		// must load before the checks.
		copy("c102.zip", card("c102.zip"));
		CourseListActivity grid = grid();
		waitFor(() -> cover(grid, 0) != null && cover(grid, 1) != null);
		String[] titles = { "Shapes", "Colours" };
		for (int i = 0; i < 2; i++) {
			assertEquals(240, cover(grid, i).getWidth());
			assertEquals(titles[i], ((TextView) cells(grid).getChildAt(i).findViewById(R.id.course_title)).getText().toString());
			assertEquals(i == 0 ? View.VISIBLE : View.GONE, mark(grid, i));
		}
		// The right action-bar button shows the granted coins.
		assertEquals("Coins: 3", ((Button) grid.findViewById(R.id.ab_right_button)).getText().toString());
	}

	@Test
	public void downloadAsksEnqueuesAndMarksTheCourseWhenDone() throws Exception {
		CourseListActivity grid = grid();
		tap(grid, 0);
		assertTrue(press(AlertDialog.BUTTON_POSITIVE).startsWith("Download Shapes"));
		Cursor download = download();
		// The download's url is downloadUrl plus the course id and ".zip", and the file is saved
		// on the card under the same name.
		assertEquals(app.serverConfig.downloadUrl + "c101.zip", column(download, DownloadManager.COLUMN_URI));
		File file = new File(Uri.parse(column(download, DownloadManager.COLUMN_LOCAL_URI)).getPath());
		assertEquals(card("c101.zip"), file);
		// The real zip is copied in before completion, so its size matches the list and the mark
		// hides.
		copy("c101.zip", file);
		complete(download);
		assertEquals(View.GONE, mark(grid, 0));
		assertEquals("Shapes downloaded", toast());
	}

	@Test
	public void longPressAsksThenDeletesTheCourse() throws Exception {
		copy("c101.zip", card("c101.zip"));
		CourseListActivity grid = grid();
		assertEquals(View.GONE, mark(grid, 0));
		longPress(grid, 0);
		assertNull(app.currentCourse); // the press does not also open the course
		assertEquals("Delete Shapes?", press(AlertDialog.BUTTON_POSITIVE));
		assertFalse(card("c101.zip").exists());
		assertEquals(View.VISIBLE, mark(grid, 0));
	}

	@Test
	public void openingADownloadedCourseSpendsACoinAndStartsThePlayer() throws Exception {
		server.grantCoins(USER, 1);
		copy("c101.zip", card("c101.zip"));
		CourseListActivity grid = grid();
		tap(grid, 0);
		waitFor(() -> toast() != null);
		assertEquals("Course unlocked", toast());
		// The single coin is spent, and the course is loaded into app.currentCourse before the
		// player starts.
		assertEquals(0, app.userInfo.coins);
		assertEquals("Shapes", app.currentCourse.title);
		assertEquals(PlayerActivity.class.getName(), started(grid));
	}

	@Test
	public void coinsDialogOpensTheLogAndGetCoinsAndBackReturnsToTheGrid() throws Exception {
		server.grantCoins(USER, 1);
		copy("c101.zip", card("c101.zip"));
		CourseListActivity grid = grid();
		tap(grid, 0);
		waitFor(() -> toast() != null);
		// Takes the player intent the tap started, so follow() sees the coins log next.
		next(grid);
		click(grid, R.id.ab_right_button);
		// Positive opens the coins log; negative, further down, opens the offers screen.
		press(AlertDialog.BUTTON_POSITIVE);
		CoinsLogActivity log = follow(grid, CoinsLogActivity.class);
		waitFor(() -> log.listView.getChildCount() > 0);
		assertEquals("Shapes", ((TextView) log.listView.getChildAt(0).findViewById(R.id.coins_name)).getText().toString());
		log.onBackPressed();
		assertEquals(CourseListActivity.class.getName(), started(log));
		click(grid, R.id.ab_right_button);
		press(AlertDialog.BUTTON_NEGATIVE);
		GetCoinsActivity offers = follow(grid, GetCoinsActivity.class);
		ViewGroup content = (ViewGroup) offers.findViewById(R.id.maincontent);
		// The offers view is added as the last child of the main content.
		assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof OffersView);
		click(offers, R.id.ab_left_button);
		assertEquals(CourseListActivity.class.getName(), started(offers));
	}

	@Test
	public void backOnTheGridAsksToQuit() throws Exception {
		CourseListActivity grid = grid();
		grid.onBackPressed();
		assertEquals("Quit the app?", press(AlertDialog.BUTTON_POSITIVE));
		assertTrue(grid.isFinishing());
	}

	@Test
	public void anUpdateFoundReadyOpensTheInstaller() throws Exception {
		Files.write(new File(server.folder(), "belvenor2.apk").toPath(), new byte[] { 1, 2, 3 });
		Files.write(card("belvenor2.apk").toPath(), new byte[] { 1, 2, 3 });
		sign(card("belvenor2.apk"), "0a0b");
		// With the matching signature value, the grid's first started intent is the installer view
		// for the card's apk.
		Intent install = next(grid());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(card("belvenor2.apk").getPath(), install.getData().getPath());
	}
}
