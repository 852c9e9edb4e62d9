/*
 * Walks name entry, the score board and the train screen: the name length rule and its saving, a
 * lesson in each of its three modes, the per-mode scores kept in app.trained, and which board
 * regions open which lesson. The helpers chain: scoreBoard stores a name so the menu tap opens
 * ScoreActivity, lesson taps one board cell to open TrainActivity, and answer taps tiles and lets
 * posted work run before the next question. Scores sit one character per mode, three per lesson;
 * the checks show mode 3 at lesson*3, mode 2 next and mode 1 at lesson*3+2.
 */
package com.renlelin.preschoolwords1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.renlelin.preschoolwords1.audio.RokonMusic;
import com.renlelin.preschoolwords1.ui.GameData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TrainTest {

	/** x of the four answer tiles, at y 430 */
	static final int[] TILE = { 115, 358, 602, 847 };

	MainActivity menu;
	GameApp app;

	@Before
	public void start() throws Exception {
		menu = (MainActivity) Launcher.launch();
		app = (GameApp) menu.getApplication();
	}

	InputNameActivity nameEntry() throws Exception {
		// With no name stored yet, this band tap opens name entry.
		Host.tap(menu.findViewById(android.R.id.content), 800, 560);
		return Host.open(menu, InputNameActivity.class);
	}

	static void enter(InputNameActivity input, String name) {
		((EditText) input.findViewById(R.id.input)).setText(name);
		// A tap at 800,100 on the form's main view submits the typed name.
		Host.tap(input.findViewById(R.id.main), 800, 100);
	}

	ScoreActivity scoreBoard() throws Exception {
		app.name = "小明";
		Host.tap(menu.findViewById(android.R.id.content), 800, 560);
		return Host.open(menu, ScoreActivity.class);
	}

	/**
	 * row is the y and x the column of the board cell; lesson(250, 100) opens lesson 1.
	 */
	TrainActivity lesson(int row, int x) throws Exception {
		ScoreActivity board = scoreBoard();
		Host.tap(board.scoreView, x, row);
		return Host.open(board, TrainActivity.class);
	}

	/** Answers every question of the mode shown, after that many wrong answers to the first. */
	static void answer(TrainActivity train, int[] answers, int wrong) {
		for (int now = 0; now < answers.length; now++) {
			// Wrong taps use answers[0] % 4 as the tile index, the tile after the right one with
			// wrap-around: for answer 2 the right tile is index 1 and the wrong one index 2; for
			// answer 4 they are 3 and 0.
			for (int w = 0; w < wrong && now == 0; w++) {
				Host.tap(train.trainView, TILE[answers[now] % 4], 430);
			}
			Host.tap(train.trainView, TILE[answers[now] - 1], 430);
			// Moves the main looper's clock 520 ms so work posted after a right answer runs before
			// the next question is tapped.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(520));
		}
	}

	@Test
	public void nameEntryAsksForAShortName() throws Exception {
		InputNameActivity input = nameEntry();
		// An empty name and a seven-character one are refused and start nothing; six characters
		// pass and are saved under NAME in settingInfo.
		enter(input, "");
		assertEquals("请先输入名字", ShadowToast.getTextOfLatestToast());
		enter(input, "一二三四五六七");
		assertEquals("输入名字过长，请点击重新输入。", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(input).getNextStartedActivity());
		enter(input, "一二三四五六");
		Host.started(input, ScoreActivity.class);
		assertEquals("一二三四五六", app.getSharedPreferences("settingInfo", 0).getString("NAME", null));
	}

	@Test
	public void aLessonInEachModeAnsweredToItsEnd() throws Exception {
		TrainActivity train = lesson(250, 100);
		assertEquals(1, train.index);
		assertEquals(Host.asset("page2_1_3cn.ogg"), shadowOf(RokonMusic.getMediaPlayer()).getDataSource());
		answer(train, GameData.ANSWERS_MODE3[1], 0);
		// A full run ends with winFlag 0 and the all-win sound as the track.
		assertEquals(0, train.trainView.winFlag);
		assertEquals(Host.asset("audio/allwin.ogg"), shadowOf(RokonMusic.getMediaPlayer()).getDataSource());

		// Taps at y 600 switch modes: x 400 to the picture mode, x 700 to the text mode, each
		// checked by what it shows first.
		Host.tap(train.trainView, 400, 600);
		assertNotNull(train.trainView.mImg);
		answer(train, GameData.ANSWERS_MODE2[1], 0);

		Host.tap(train.trainView, 700, 600);
		assertEquals(GameData.QUESTION_MODE1[1][0], train.trainView.mText);
		answer(train, GameData.ANSWERS_MODE1[1], 0);
		assertEquals(0, train.trainView.winFlag);

		// Clearing trained and running onCreate again reloads it from storage, so the three 3s at
		// chars 3 to 5 show lesson 1's scores were saved.
		app.trained = null;
		app.onCreate();
		assertEquals("000333000", app.trained.substring(0, 9));

		// The top tap at x 450 goes back to the board.
		Host.tap(train.trainView, 450, 50);
		Host.started(train, ScoreActivity.class);
		train.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(train.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aQuizPictureAlreadyOfTheWantedSizeStaysDrawable() throws Exception {
		TrainActivity train = lesson(250, 100);
		Bitmap picture = app.getImageByName(GameData.BITMAPS_MODE2[1][0]);
		// Setting the private target size to the picture's own size means setImageName needs no
		// scaling, and the picture it keeps must not be recycled.
		ReflectionHelpers.setField(train.trainView, "imgWidth", picture.getWidth());
		ReflectionHelpers.setField(train.trainView, "imgHeight", picture.getHeight());
		train.trainView.setImageName(GameData.BITMAPS_MODE2[1][0]);
		assertFalse(train.trainView.mImg.isRecycled());
	}

	@Test
	public void theScoreFollowsTheMistakesAndIsOnlyRaised() throws Exception {
		// lesson(150, 700) opens lesson 0; the tap at 800,50 restarts the current mode.
		TrainActivity train = lesson(150, 700);
		answer(train, GameData.ANSWERS_MODE3[0], 1);
		// In mode 3 one mistake gives 2 and none gives 3; two later mistakes leave the 3, since a
		// score is only raised.
		assertEquals('2', app.trained.charAt(0));
		Host.tap(train.trainView, 800, 50);
		answer(train, GameData.ANSWERS_MODE3[0], 0);
		assertEquals('3', app.trained.charAt(0));
		Host.tap(train.trainView, 800, 50);
		answer(train, GameData.ANSWERS_MODE3[0], 2);
		assertEquals('3', app.trained.charAt(0));

		Host.tap(train.trainView, 700, 600);
		answer(train, GameData.ANSWERS_MODE1[0], 3);
		// In mode 1 three mistakes give 2, and four later ones leave it; mode 2 was never played,
		// so restoreSettings reads back 3, 0, 2.
		assertEquals('2', app.trained.charAt(2));
		Host.tap(train.trainView, 800, 50);
		answer(train, GameData.ANSWERS_MODE1[0], 4);
		assertEquals('2', app.trained.charAt(2));
		app.restoreSettings();
		assertEquals("302", app.trained.substring(0, 3));
	}

	@Test
	public void boardRowsAndColumnsOpenTheirLesson() throws Exception {
		// Each triple is x, y and the trainId expected; for example y 250 gives lesson 1 at x 100
		// and lesson 3 at x 900.
		int[][] taps = { { 700, 150, 0 }, { 100, 250, 1 }, { 900, 250, 3 }, { 500, 350, 5 }, { 100, 450, 7 },
				{ 900, 580, 12 } };
		for (int[] tap : taps) {
			ScoreActivity board = scoreBoard();
			Host.tap(board.scoreView, tap[0], tap[1]);
			Host.started(board, TrainActivity.class);
			assertEquals(tap[2], app.trainId);
		}
		ScoreActivity board = scoreBoard();
		// The tap at 300,150 is expected to start nothing.
		Host.tap(board.scoreView, 300, 150);
		assertNull(shadowOf(board).getNextStartedActivity());
		// The tap at 250,40 shows help; the next tap only hides it, even on a lesson cell, and
		// 100,40 closes the board.
		Host.tap(board.scoreView, 250, 40);
		assertTrue(board.scoreView.mHelpShow);
		Host.tap(board.scoreView, 700, 150);
		assertFalse(board.scoreView.mHelpShow);
		assertNull(shadowOf(board).getNextStartedActivity());
		Host.tap(board.scoreView, 100, 40);
		assertTrue(board.isFinishing());
	}
}
