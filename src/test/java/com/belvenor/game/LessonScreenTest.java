/*
 * Drives LessonScreen through a real PlayerActivity. setUp starts a CourseServer in a temporary
 * folder and points the app's configuration at it, and open() saves a page, loads c101.zip from
 * the server's folder and builds the activity. Each test then taps stage points or calls the
 * screen's methods, advancing the main looper's clock so tweens and delays run. Private screen
 * state is read by reflection, and progress is checked in the "belvenor" preferences under keys
 * made of the course title and a letter.
 */
package com.belvenor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import aurelienribon.tweenengine.Timeline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belvenor.model.LevelData;
import com.belvenor.player.PlayerActivity;
import com.belvenor.player.ZXWApp;
import com.belvenor.server.CourseServer;
import com.belvenor.util.BookReader;
import com.belvenor.util.PrefsStore;
import com.belvenor.util.StorageHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * The lesson player on the packed course c101 "Shapes" (3 pages), driven by touches through the
 * stage and by Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonScreenTest {
	private CourseServer server;
	private ZXWApp app;
	private SharedPreferences prefs;
	private ActivityController<PlayerActivity> controller;
	private PlayerActivity activity;
	private LessonScreen screen;

	@Before
	public void setUp() throws Exception {
		server = new CourseServer(Files.createTempDirectory("lesson").toFile());
		server.start();
		// loadDeviceInfo must succeed with this property, so it is set before that call; tearDown
		// clears it so later tests do not see this server.
		System.setProperty("belvenor.config", server.config());
		app = (ZXWApp) RuntimeEnvironment.getApplication();
		assertTrue(StorageHelper.loadDeviceInfo(app));
		prefs = app.getSharedPreferences("belvenor", 0);
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("belvenor.config");
	}

	/* Opens c101 on the saved page as CourseListActivity does; paid: the spend succeeded */
	private void open(int savedPage) {
		// The saved page becomes the screen's starting page, as showsSavedPageAndTurnsPages checks
		// with open(1).
		PrefsStore.saveVersion(app, 1);
		PrefsStore.saveProgress(app, "Shapes", savedPage);
		app.currentCourse = BookReader.loadBookInfo(app, new File(server.folder(), "c101.zip").getPath());
		controller = Robolectric.buildActivity(PlayerActivity.class).setup();
		activity = controller.get();
		// The lesson screen is the first processor of the input multiplexer the activity installs,
		// so it is taken from there after setup.
		screen = (LessonScreen) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().get(0);
	}

	private static void run(double seconds) {
		// Advances Robolectric's main-looper clock, running every posted task due in that span;
		// 0.05 s becomes 50 ms.
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	private void touch(float x, float y) {
		drag(x, y, x, y);
	}

	/* A touch at stage point (x, y), moved to (toX, toY) and released there */
	private void drag(float x, float y, float toX, float toY) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		send(view, MotionEvent.ACTION_DOWN, x, y);
		send(view, MotionEvent.ACTION_MOVE, toX, toY);
		send(view, MotionEvent.ACTION_UP, toX, toY);
	}

	private static void send(View view, int action, float x, float y) {
		int width = Gdx.graphics.getWidth(), height = Gdx.graphics.getHeight();
		// Stage points are on a 960 by 640 stage with y up, while screen y runs down; on a 1920 by
		// 1280 surface, stage (930, 320) becomes screen (1860, 640).
		MotionEvent event = MotionEvent.obtain(0, 0, action, x * width / 960, height - y * height / 640, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static Object field(Object owner, String name) throws Exception {
		// Reads a declared field of the owner's own class only, not one inherited from a
		// superclass.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private Actor actor(int index) throws Exception {
		return (Actor) ((List) field(screen, "pageActors")).get(index);
	}

	private Actor star(int index) throws Exception {
		return (Actor) ((List) field(screen, "smallStars")).get(index);
	}

	@Test
	public void showsSavedPageAndTurnsPages() throws Exception {
		open(1);
		// Pages count from 0 here and from 1 in the label: saved page 1 shows as "2/3".
		assertEquals(1, screen.pageIndex);
		assertEquals("2/3", field(field(screen, "pageLabel"), "text"));
		assertEquals(5, ((List) field(screen, "pageActors")).size());
		Actor piece = actor(2);
		assertEquals(140, piece.getX(), 0);
		assertEquals(380, piece.getY(), 0);
		assertEquals(160, piece.getWidth(), 0);
		// smallStars holds ten lit stars, then their ten dark twins at index + 10; an unlit star 3
		// hides index 3 and shows 13.
		assertFalse(actor(4).isVisible());
		assertFalse(star(3).isVisible());
		assertTrue(star(13).isVisible());

		touch(930, 320); // next
		// The new page is saved at once under the title plus "i", but the label changes only after
		// the one-second turn.
		assertEquals(2, prefs.getInt("Shapesi", -1));
		run(1);
		assertEquals("3/3", field(field(screen, "pageLabel"), "text"));
		touch(930, 320); // next on the last page: wiggles and plays allover
		assertEquals(2, screen.pageIndex);
		assertTrue(screen.music.isPlaying());
		touch(30, 320); // prev
		run(1);
		assertEquals(1, screen.pageIndex);
		assertEquals(1, prefs.getInt("Shapesi", -1));
		touch(30, 610); // first
		run(1);
		assertEquals(0, prefs.getInt("Shapesi", -1));
		assertEquals("1/3", field(field(screen, "pageLabel"), "text"));
		touch(930, 610); // quit
		// Quit finishes the activity only after a delay, so it is still running until the clock
		// moves one second.
		assertFalse(activity.isFinishing());
		run(1);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pageScriptRunsInSequenceWithParallelBlockAndPause() throws Exception {
		open(0);
		run(0.05);
		assertTrue(actor(0).getY() > 300); // set to 660, moving down to 240
		// After 0.65 s in all, both pieces have reached 240 together, while piece 2 stays hidden
		// until the pause after them ends.
		run(0.6);
		assertEquals(240, actor(0).getY(), 0.01);
		assertEquals(240, actor(1).getY(), 0.01);
		assertFalse(actor(2).isVisible());
		run(1);
		assertTrue(actor(2).isVisible());
	}

	@Test
	public void scriptStepsDriveEachAccessorType() throws Exception {
		open(0);
		run(2);
		Actor a = actor(0), b = actor(1);
		// Pieces still to answer, each as ";id"; setrightanswer,0 removes piece 0, leaving ";1;".
		screen.pendingPieces = ";0;1;";
		String script = "setcpos,0,300,300;setscale,0,2,3;setrotation,0,45;setopacity,0,0.5;setcolor,0,0.2,0.4,0.6;"
				+ "setrightanswer,0;setflip,0,1,0;beginparallel;posto,1,500,100,1;opacityto,1,0,1;endparallel;"
				+ "beginsequence;colorto,1,1,0,0,0.5;rotationto,1,90,0.5;endsequence;setvisible,1,0;setpos,1,7,7";
		String[] steps = script.split(";");
		// The third argument is the last step index added: with N steps, N - 2 takes
		// setvisible,1,0 but leaves out setpos,1,7,7, so b ends at y 100 and not 7.
		screen.applyActions(Timeline.createSequence(), steps, steps.length - 2).start(screen.actions);
		run(0.1);
		assertEquals(300 - 80, a.getX(), 0.01); // centre 300 for a 160 wide actor
		assertEquals(2, a.getScaleX(), 0);
		assertEquals(3, a.getScaleY(), 0);
		assertEquals(45, a.getRotation(), 0);
		assertEquals(0.5F, a.getColor().a, 0); // colour then kept the alpha
		assertEquals(0.4F, a.getColor().g, 0.001);
		assertEquals(";1;", screen.pendingPieces);
		assertTrue(((TextureRegion) screen.regions.get(0)).isFlipX());
		assertFalse(((TextureRegion) screen.regions.get(0)).isFlipY());
		float halfway = b.getX();
		// 0.1 s into the one-second posto, b is between its start and 500.
		assertTrue(halfway < 600 && halfway > 500);
		run(2);
		assertEquals(500, b.getX(), 0.01);
		assertEquals(0, b.getColor().a, 0.001);
		assertEquals(1, b.getColor().r, 0.001);
		assertEquals(90, b.getRotation(), 0.01);
		assertFalse(b.isVisible());
		assertEquals(100, b.getY(), 0.01); // the step past stop was not added
	}

	@Test
	public void randomColorTurnsThroughItsColours() throws Exception {
		open(0);
		String[] steps = { "randomcolor,0,ff0000,0000ff" };
		screen.applyActions(Timeline.createSequence(), steps, 0);
		// Each call applies the next colour of the list in turn: first ff0000, red 1, then 0000ff,
		// red 0 and blue 1.
		assertEquals(1, actor(0).getColor().r, 0);
		screen.applyActions(Timeline.createSequence(), steps, 0);
		assertEquals(0, actor(0).getColor().r, 0);
		assertEquals(1, actor(0).getColor().b, 0);
	}

	@Test
	public void placedPiecesEarnStarsAndCommandsMovePages() throws Exception {
		open(0);
		run(2);
		touch(280, 320); // tap "1" piece 0: its sound plays, then its script runs
		assertTrue(screen.music.isPlaying());
		// The scale is unchanged at the tap and above 1.1 at 0.2 s, so the script runs after the
		// sound has started.
		assertEquals(1.0F, actor(0).getScaleX(), 0);
		run(0.2);
		assertTrue(actor(0).getScaleX() > 1.1F);
		run(1);
		assertEquals(";1;", screen.pendingPieces);
		touch(680, 320); // tap "1" piece 1: the last of the page
		run(1);
		// Page answers are one digit per page under "Shapesp" and stars one digit per star under
		// "Shapess": page 0 done gives "100", and star 0 lit gives "1000000000".
		assertEquals("100", prefs.getString("Shapesp", null));
		assertEquals("1000000000", prefs.getString("Shapess", null));
		run(4);
		assertTrue(star(0).isVisible());
		touch(850, 110); // the arrow shown by the script: gotonextpage
		assertEquals(1, screen.pageIndex);
		run(2);

		// Page 1's item 3 drives actor 3, which rests at (140, 100); its answerType is swapped and
		// then restored, so the same drag is tried once without a drop area.
		LevelData item = (LevelData) screen.currentPage.items.get(3);
		String area = item.answerType;
		item.answerType = "2"; // no drop area: no drop is taken
		drag(220, 180, 660, 180);
		run(2);
		assertEquals(140, actor(3).getX(), 0.01);
		item.answerType = area;
		drag(220, 180, 300, 420); // piece 3 dropped outside its area shakes and goes back
		run(2);
		assertEquals(140, actor(3).getX(), 0.01);
		assertEquals(100, actor(3).getY(), 0.01);
		// A refused drop answers nothing: both draggable pieces are still pending.
		assertEquals(";2;3;", screen.pendingPieces);
		drag(220, 460, 660, 460); // piece 2 into its area
		run(1);
		assertEquals(580, actor(2).getX(), 0.01);
		assertEquals(";3;", screen.pendingPieces);
		drag(220, 180, 660, 180); // piece 3 into its area
		run(1);
		// Finishing page 1 sets its digit, "110", and lights star 3, "1001000000".
		assertEquals("110", prefs.getString("Shapesp", null));
		assertEquals("1001000000", prefs.getString("Shapess", null));
		run(4);
		assertTrue(star(3).isVisible());
		assertFalse(star(13).isVisible());
		touch(850, 110); // the arrow: gotopage,2
		assertEquals(2, screen.pageIndex);
		assertFalse(activity.isFinishing()); // page 2's exit item, now currentItem, is not run
		run(3);
		touch(850, 110); // exit
		assertTrue(activity.isFinishing());
	}

	@Test
	public void starBarGoesToFirstUnansweredPageElseFirstPageOfStar() throws Exception {
		prefs.edit().putString("Shapess", "0100000000").apply();
		open(2);
		FileDescriptor file = screen.dataFileDescriptor;
		controller.pause().resume(); // the lesson is left and come back to: the stage is built again
		assertFalse(file.valid()); // the old stage was released first
		assertTrue(screen.dataFileDescriptor.valid());
		// The rebuilt stage again has twenty stars; saved star 1 is lit, so 1 shows and 11 hides,
		// while unlit star 0 shows its dark twin at 10.
		assertEquals(20, ((List) field(screen, "smallStars")).size());
		assertTrue(star(1).isVisible()); // the saved star shows lit, the others dark
		assertFalse(star(11).isVisible());
		assertTrue(star(10).isVisible());
		screen.answerDigits = "000";
		screen.answerState = "101";
		// Stars sit 50 stage units apart from x 255, so 255 is star 0 and 505 is star 5; with
		// answerDigits "000" all three pages count toward star 0, and answerState "101" leaves
		// page 1 as the first unanswered.
		touch(255, 622); // dark star 0
		assertEquals(1, screen.pageIndex);
		assertEquals(1, prefs.getInt("Shapesi", -1));
		screen.answerState = "111";
		touch(255, 622);
		// Every page of star 0 is answered, so the bar goes to that star's first page.
		assertEquals(0, screen.pageIndex);
		touch(505, 622); // star 5 has no page
		assertEquals(0, screen.pageIndex);
	}

	@Test
	public void rewardStarLightsStarOnlyWhenAllItsPagesAreAnswered() throws Exception {
		open(0);
		screen.answerDigits = "000";
		screen.answerState = "100";
		screen.pageIndex = 1;
		// Answering page 1 sets its digit, but star 0 still has page 2 open, so no star is saved
		// until page 2 completes it.
		LessonScreen.rewardStar(screen);
		assertEquals("110", prefs.getString("Shapesp", null));
		assertNull(prefs.getString("Shapess", null));
		screen.pageIndex = 2;
		LessonScreen.rewardStar(screen);
		assertEquals("111", prefs.getString("Shapesp", null));
		assertEquals("1000000000", prefs.getString("Shapess", null));
	}

	@Test
	public void itemCommands() throws Exception {
		open(0);
		screen.currentItem = new LevelData();
		String[] commands = { "gotolastpage", "gotoprevpage", "gotofirstpage", "gotoprevpage", "gotopage,3", "gotopage,2", "gotonextpage" };
		// Expected page after each command, applied one after another: gotoprevpage on page 0,
		// gotopage,3 on a three-page course and gotonextpage on the last page all leave the page
		// as it is.
		int[] pages = { 2, 1, 0, 0, 0, 2, 2 };
		for (int i = 0; i < commands.length; i++) {
			screen.currentItem.command = commands[i];
			LessonScreen.runItemCommand(screen);
			assertEquals(commands[i], pages[i], screen.pageIndex);
		}
		assertFalse(activity.isFinishing());
		screen.currentItem.command = "exit";
		LessonScreen.runItemCommand(screen);
		assertTrue(activity.isFinishing());
	}
}
