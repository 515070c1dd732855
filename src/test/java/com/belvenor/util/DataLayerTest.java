/*
 * Robolectric unit tests of the data layer, run on the app's ZXWApp without any screen. Cipher
 * text and course files are built by the tests themselves with a fixed 16-byte key. The key is
 * also put in app.serverConfig so the readers decrypt with it. Only the coin test needs a network:
 * it starts its own CourseServer and stops it in a finally block.
 */
package com.belvenor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belvenor.crypto.Cipher;
import com.belvenor.model.BookCatalog;
import com.belvenor.model.DeviceInfo;
import com.belvenor.model.LevelData;
import com.belvenor.model.UserInfo;
import com.belvenor.player.ZXWApp;
import com.belvenor.server.CourseServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Base64;

/**
 * The rules the jobs rest on: cipher, answers with a field missing, list sizes, course files.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	/**
	 * Sixteen ASCII bytes, used both to seal course headers and as the key the readers take from
	 * the app.
	 */
	private static final byte[] KEY = "0123456789abcdef".getBytes();

	private final ZXWApp app = (ZXWApp) RuntimeEnvironment.getApplication();

	private static File write(byte[] bytes) throws Exception {
		// Temporary files hold exactly the given bytes and are not deleted.
		File file = File.createTempFile("data", ".bin");
		Files.write(file.toPath(), bytes);
		return file;
	}

	/* A course file whose header, at offset 12, is this JSON */
	private File course(String header) throws Exception {
		// encrypt gives Base64 text; the file stores the decoded raw bytes.
		byte[] sealed = Base64.getDecoder().decode(Cipher.encrypt(header.getBytes(), KEY));
		File file = write(new byte[12]);
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		// writeInt is big-endian: bytes 4 to 7 hold the header offset 12 and bytes 8 to 11 its
		// length, so a 40-byte sealed header gives a 52-byte file.
		out.seek(4);
		out.writeInt(12);
		out.writeInt(sealed.length);
		out.write(sealed);
		out.close();
		// Replaces any config the app had; the readers take their key from this field.
		app.serverConfig = new DeviceInfo();
		app.serverConfig.key = new String(KEY);
		return file;
	}

	@Test
	public void cipherGivesNullUnderAWrongKey() {
		String text = Cipher.encrypt("{\"a\":\"secret\"}".getBytes(), KEY);
		assertEquals("{\"a\":\"secret\"}", Cipher.decrypt(text, KEY));
		// A wrong key, the raw-bytes path and text that is not Base64 each give null rather than
		// an exception.
		assertNull(Cipher.decrypt(text, "fedcba9876543210".getBytes()));
		assertNull(Cipher.decryptBytes(Base64.getDecoder().decode(text), "fedcba9876543210".getBytes()));
		assertNull(Cipher.decrypt("not base64 !", KEY));
	}

	@Test
	public void signInAnswerWithAFieldMissingIsNull() {
		UserInfo info = RequestCodec.parseRequestInfo("{\"a\":\"u1\",\"b\":3,\"c\":120,\"d\":2,\"e\":999}");
		assertEquals("u1", info.userName);
		assertEquals(3, info.coins);
		assertEquals(120, info.courseListVersion);
		assertEquals(2, info.latestVersion);
		assertEquals(999, info.apkSize);
		// Same answer without field "e".
		assertNull(RequestCodec.parseRequestInfo("{\"a\":\"u1\",\"b\":3,\"c\":120,\"d\":2}"));
	}

	@Test
	public void courseListIsReadOnlyAtTheAnsweredSize() throws Exception {
		String list = "[{\"a\":0,\"b\":\"Shapes\",\"c\":0,\"d\":3,\"e\":\"c101\",\"f\":20162}]";
		File file = write(list.getBytes());
		// The size must equal the file's length: the exact length reads the list and one byte more
		// gives null.
		assertEquals("c101", ((com.belvenor.entity.ChapterInfo) ChapterLoader.loadChapters(file.getPath(), list.length()).get(0)).id);
		assertNull(ChapterLoader.loadChapters(file.getPath(), list.length() + 1));
		// Both files are exactly 3 and 9 bytes, so here null comes from the empty list and the
		// item missing fields, not from the size.
		assertNull(ChapterLoader.loadChapters(write("[ ]".getBytes()).getPath(), 3));
		assertNull(ChapterLoader.loadChapters(write("[{\"a\":0}]".getBytes()).getPath(), 9));
	}

	@Test
	public void emptyCoinsLogIsNullAndRefusedSpendIsMinusOne() throws Exception {
		CourseServer server = new CourseServer(Files.createTempDirectory("data").toFile());
		server.start();
		try {
			System.setProperty("belvenor.config", server.config());
			// Runs after the property is set.
			StorageHelper.loadDeviceInfo(app);
			app.userInfo = new UserInfo();
			app.userInfo.userName = "unobody";
			// A user with no coins has no book list and a refused spend; after one coin is granted
			// the spend returns 0 and the list has one entry.
			assertNull(BookListService.fetchBookList(app));
			assertEquals(-1, BookListService.spendCoin(app, "c101"));
			server.grantCoins("unobody", 1);
			assertEquals(0, BookListService.spendCoin(app, "c101"));
			assertEquals(1, BookListService.fetchBookList(app).size());
		} finally {
			server.stop();
			System.clearProperty("belvenor.config");
		}
	}

	@Test
	public void courseHeaderWithAFieldMissingIsNull() throws Exception {
		String header = "{\"a\":1,\"b\":\"T\",\"c\":12,\"d\":0,\"e\":\"\",\"f\":[\"12;32\"]}";
		// The f list comes back as entries; the header without "e" gives null, and an 8-byte file,
		// shorter than the 12-byte prefix, gives null too.
		assertEquals("12;32", BookReader.loadBookInfo(app, course(header).getPath()).entries.get(0));
		assertNull(BookReader.loadBookInfo(app, course(header.replace("\"e\":\"\",", "")).getPath()));
		assertNull(BookReader.loadBookInfo(app, write(new byte[8]).getPath()));
	}

	@Test
	public void catalogReadsExtendedFieldsOnlyAfterAPaidOpen() throws Exception {
		String item = "{\"e\":\"1\",\"f\":0,\"g\":1,\"h\":2,\"i\":3,\"j\":4,\"k\":5,\"l\":6,\"m\":\"0;9\",\"n\":\"\",\"o\":\"9;9\",\"p\":\"exit\"}";
		String page = "{\"a\":\"pause,1\",\"b\":\"0;5\",\"c\":\";0;\",\"d\":[" + item + "]}";
		File file = course(page);
		// "offset;length" of the sealed block, e.g. a 300-byte file gives "12;288".
		String range = "12;" + (file.length() - 12);
		// With saved version 0 the action script is still read, but music, pieces and the item's
		// music come back empty.
		PrefsStore.saveVersion(app, 0);
		BookCatalog unpaid = BookReader.loadCatalog(app, app, file.getPath(), range);
		assertEquals("pause,1", unpaid.actionScript);
		assertEquals("", unpaid.musicName);
		assertEquals("", unpaid.pieces);
		assertEquals("", ((LevelData) unpaid.items.get(0)).musicName);
		// With version 1 the extended fields, such as originY and command, are read.
		PrefsStore.saveVersion(app, 1);
		BookCatalog paid = BookReader.loadCatalog(app, app, file.getPath(), range);
		assertEquals("0;5", paid.musicName);
		assertEquals(";0;", paid.pieces);
		LevelData level = (LevelData) paid.items.get(0);
		assertEquals("9;9", level.musicName);
		assertEquals(6, level.originY);
		assertEquals("exit", level.command);
		// Version is still 1, so the item without "p" makes the whole catalog null.
		file = course(page.replace(",\"p\":\"exit\"", ""));
		assertNull(BookReader.loadCatalog(app, app, file.getPath(), "12;" + (file.length() - 12)));
	}

	@Test
	public void readRangeStopsAtTheEndAndSizesRound() throws Exception {
		String path = write("0123456789".getBytes()).getPath();
		// Offset 7 with length 100 on ten bytes gives the last three; an offset past the end gives
		// an empty array and a missing file null.
		assertArrayEquals("789".getBytes(), FileUtils.readRange(path, 7, 100));
		assertEquals(0, FileUtils.readRange(path, 20, 5).length);
		assertNull(FileUtils.readRange(path + ".missing", 0, 5));
		// Units of 1000 with halves rounded up; 999500 stays "1000KB" while 1500000 becomes "2MB".
		assertEquals("1KB", FileUtils.formatSize(1499));
		assertEquals("2KB", FileUtils.formatSize(1500));
		assertEquals("1000KB", FileUtils.formatSize(999500));
		assertEquals("2MB", FileUtils.formatSize(1500000));
	}
}
