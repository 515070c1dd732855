/*
 * Each test breaks one input that the start, the grid or the coins log relies on. It then checks
 * the message shown, or checks that nothing is marked, opened or installed.
 */
package com.belvenor.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.belvenor.crypto.Cipher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Base64;

/* The error paths the jobs rest on, related cases grouped */
public class ErrorPathsTest extends ScreensBase {

	String startError() throws Exception {
		// The message is a CharSequence; String.valueOf makes it comparable with a String and
		// gives "null" when there is none.
		return String.valueOf(shadowOf(splash().dialog).getMessage());
	}

	@Test
	public void eachFailingStartStageShowsItsError() throws Exception {
		// The stages fail one at a time, each restored before the next, so every message belongs
		// to a single cause.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("Storage is not available", startError());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		System.clearProperty("belvenor.config");
		assertEquals("Unknown system error", startError());
		/* a key the server does not hold: it cannot read the sign-in */
		System.setProperty("belvenor.config", "0123456789abcdef" + server.config().substring(16));
		assertEquals("Could not connect to the server", startError());
		System.setProperty("belvenor.config", server.config());
		// This value is one colon-separated group short of the one restored below, and the start
		// fails on it with the connect error.
		mac = "00:1a:2b:3c:4d";
		assertEquals("Could not connect to the server", startError());
		mac = "00:1a:2b:3c:4d:5e";
		// With sign-in working again, only the server's course list is missing.
		new File(server.folder(), "courses.list").delete();
		assertEquals("Could not connect to the server", startError());
	}

	@Test
	public void aSavedListOfAnotherSizeIsFetchedAgain() throws Exception {
		// A saved list of one course while the server lists two is replaced, which gives two
		// courses.
		Files.write(card("courses.list").toPath(), "[{\"a\":0,\"b\":\"Old\",\"c\":0,\"d\":1,\"e\":\"c100\",\"f\":1}]".getBytes());
		splash();
		assertEquals(2, app.courseList.size());
	}

	@Test
	public void aCoverOnceLoadedShowsFromTheCardWhenTheServerNoLongerServesIt() throws Exception {
		CourseListActivity grid = grid();
		waitFor(() -> cover(grid, 0) != null);
		// With the server's cover gone, a new grid can only get it from the disk cache the first
		// grid filled.
		new File(server.folder(), "c101.png").delete();
		CourseListActivity again = Robolectric.buildActivity(CourseListActivity.class).setup().get();
		waitFor(() -> cover(again, 0) != null);
		assertEquals(240, cover(again, 0).getWidth());
	}

	@Test
	public void offWifiOrOfAnotherSizeADownloadMarksNothing() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		CourseListActivity grid = grid();
		tap(grid, 0);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Courses download over Wi-Fi only", toast());
		assertNull(download());
		network(ConnectivityManager.TYPE_WIFI);
		tap(grid, 0);
		press(AlertDialog.BUTTON_POSITIVE);
		// Twelve zero bytes are not the listed size, so completing the download leaves the mark
		// shown.
		Files.write(card("c101.zip").toPath(), new byte[12]);
		complete(download());
		assertEquals(View.VISIBLE, mark(grid, 0));
	}

	@Test
	public void anUnreadableOrNewerCourseIsNotOpenedAndARefusedCoinStillOpens() throws Exception {
		File course = card("c101.zip");
		copy("c101.zip", course);
		byte[] zip = Files.readAllBytes(course.toPath());
		CourseListActivity grid = grid();
		// Zeros of the same length leave no header that can be read.
		Files.write(course.toPath(), new byte[zip.length]);
		tap(grid, 0);
		assertEquals("Could not open Shapes", toast());
		/* the same file with a header of format 2 at byte 12 */
		byte[] header = Base64.getDecoder().decode(Cipher.encrypt("{\"a\":2,\"b\":\"Shapes\",\"c\":12,\"d\":0,\"e\":\"\",\"f\":[]}".getBytes(),
				app.serverConfig.key.getBytes()));
		System.arraycopy(header, 0, zip, 12, header.length);
		// Bytes 4 to 11 hold the header's offset and length as two big-endian ints: offset 12,
		// then the new header's length.
		ByteBuffer.wrap(zip, 4, 8).putInt(12).putInt(header.length);
		Files.write(course.toPath(), zip);
		tap(grid, 0);
		assertEquals("This course needs a newer version of the app", toast());
		// No activity is started for a newer format.
		assertNull(next(grid));
		copy("c101.zip", course);
		tap(grid, 0);
		// No coins were granted here, so the spend is refused, and the player starts all the same.
		waitFor(() -> toast().startsWith("Could not spend"));
		assertEquals("Could not spend a coin", toast());
		assertEquals(PlayerActivity.class.getName(), started(grid));
	}

	@Test
	public void anEmptyCoinsLogSaysItCouldNotLoad() throws Exception {
		// The splash signs in first; the log then has nothing to show for this user.
		splash();
		Robolectric.buildActivity(CoinsLogActivity.class).setup();
		waitFor(() -> toast().startsWith("Could not"));
		assertEquals("Could not load the coins log", toast());
	}

	@Test
	public void anUpdateSignedByAnotherKeyIsFetchedAgain() throws Exception {
		Files.write(new File(server.folder(), "belvenor2.apk").toPath(), new byte[] { 1, 2, 3 });
		Files.write(card("belvenor2.apk").toPath(), new byte[] { 1, 2, 3 });
		sign(card("belvenor2.apk"), "0c0d");
		// Unlike the installer case in JobsTest, which signs with another value, no installer
		// opens here; the update is enqueued again from downloadUrl to the same card path.
		assertNull(next(grid()));
		assertEquals(app.serverConfig.downloadUrl + "belvenor2.apk", column(download(), DownloadManager.COLUMN_URI));
		assertEquals(card("belvenor2.apk").getPath(), Uri.parse(column(download(), DownloadManager.COLUMN_LOCAL_URI)).getPath());
	}
}
