/*
 * Tests the book screen as reached from the menu. Setup taps the menu at (480, 560), then builds
 * BookActivity from the intent that the tap started. Taps are given in design coordinates. turnTo
 * presses the next-page region until the wanted page is reached. The tests check page loading and
 * music, flip sounds, the writing, training and choice screens, recording and playback, and what
 * the regions do on the cover and end pages.
 */
package com.renlelin.preschoolwords1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.EditText;

import com.renlelin.preschoolwords1.audio.RokonAudio;
import com.renlelin.preschoolwords1.ui.CoverFlow;
import com.renlelin.preschoolwords1.ui.DoublePageWidget;
import com.renlelin.preschoolwords1.ui.Textures;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookTest {

	MainActivity menu;
	GameApp app;
	ActivityController<BookActivity> controller;
	BookActivity book;
	DoublePageWidget widget;

	@Before
	public void openTheBookFromTheMenu() throws Exception {
		menu = (MainActivity) Launcher.launch();
		app = (GameApp) menu.getApplication();
		Host.tap(menu.findViewById(android.R.id.content), 480, 560);
		controller = Robolectric.buildActivity(BookActivity.class, Host.started(menu, BookActivity.class)).setup();
		book = controller.get();
		widget = book.mPageWidget;
	}

	void turnTo(int page) {
		// Each tap at (900, 600) falls in the next-page region and advances one page.
		while (widget.index < page) {
			Host.tap(widget, 900, 600);
		}
	}

	List<ShadowSoundPool.Playback> sounds() {
		// Reads the shadow SoundPool's list of played sounds; clearing it first lets a test count
		// only the sounds of the taps that follow.
		return ReflectionHelpers.getField(shadowOf(RokonAudio.singleton.getSoundPool()), "playedSounds");
	}

	@Test
	public void readingTheBook() throws Exception {
		assertEquals(0, widget.index);
		// The cover picture is scaled to the 960-wide screen.
		assertEquals(960, Textures._bmp[0].getWidth());
		// The background track is compared by the asset's offset, as Host.asset builds it.
		assertEquals(Host.asset("bg/tonghua.ogg"), shadowOf(app.mplayer).getDataSource());
		assertEquals(State.STARTED, shadowOf(app.mplayer).getState());

		sounds().clear();
		Host.tap(widget, 900, 600);
		assertEquals(1, widget.index);
		assertEquals(1, app.index);
		// A page turn plays exactly one flip sound.
		assertEquals(1, sounds().size());
		Host.tap(widget, 60, 600);
		assertEquals(0, widget.index);

		turnTo(3);
		// On spread 3 the writing buttons give characters 2*3+1 = 7 and 2*3+2 = 8.
		Host.tap(widget, 300, 600);
		assertEquals(7, Host.started(book, HandWriterActivity.class).getIntExtra("INDEX", 0));
		Host.tap(widget, 650, 600);
		assertEquals(8, Host.started(book, HandWriterActivity.class).getIntExtra("INDEX", 0));

		List<MediaPlayer> created = new ArrayList<>();
		// Records every MediaPlayer created from this point on.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
		// (750, 40) is the record button; the first tap records from the microphone into a file
		// that already exists.
		Host.tap(widget, 750, 40);
		ShadowMediaRecorder recorder = shadowOf(app.mediaRecorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		File record = new File(recorder.getOutputPath());
		assertTrue(record.exists());
		// The second tap stops recording, and a success toast shows.
		Host.tap(widget, 750, 40);
		assertEquals(app.getString(R.string.record_success), ShadowToast.getTextOfLatestToast());
		created.clear();
		// (900, 40) plays the recording on exactly one new player. After two seconds of
		// main-looper time, that player has ended and been released.
		Host.tap(widget, 900, 40);
		assertEquals(1, created.size());
		assertEquals(State.STARTED, shadowOf(created.get(0)).getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(State.END, shadowOf(created.get(0)).getState());

		// Training from spread 3 sets trainId to (3 - 1) / 2 = 1. With no name stored, the name
		// screen opens first; the tap at (800, 100) on it opens TrainActivity with lesson 1.
		Host.tap(widget, 350, 40);
		assertEquals(1, app.trainId);
		InputNameActivity input = Host.open(book, InputNameActivity.class);
		((EditText) input.findViewById(R.id.input)).setText("小明");
		Host.tap(input.findViewById(R.id.main), 800, 100);
		TrainActivity train = Host.open(input, TrainActivity.class);
		assertEquals(1, train.index);

		// With no ad ready, the home button finishes the book directly.
		Host.tap(widget, 60, 40);
		assertTrue(book.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPagePictureAlreadyOfTheWantedSizeStaysDrawable() {
		Bitmap page = BitmapFactory.decodeResource(book.getResources(), Textures.BITMAP_LISTS[0]);
		assertFalse(Textures.getScaleBitmap(book.getResources(), Textures.BITMAP_LISTS[0], page.getWidth(), page.getHeight()).isRecycled());
	}

	@Test
	public void choosingAPage() throws Exception {
		turnTo(2);
		// (200, 40) opens the choice screen on page 2.
		Host.tap(widget, 200, 40);
		ChoiceActivity choice = Host.open(book, ChoiceActivity.class);
		CoverFlow covers = choice.cf;
		// There are 28 covers, one per page, with the current page selected at full scale and its
		// neighbour at half scale.
		assertEquals(28, covers.getCount());
		assertEquals(2, covers.getSelectedItemPosition());
		assertEquals(1f, coverScale(covers, covers.getSelectedView()), 0.001f);
		int next = covers.indexOfChild(covers.getSelectedView()) + 1;
		assertEquals(0.5f, coverScale(covers, covers.getChildAt(next)), 0.001f);

		// Choosing cover 5 finishes the choice screen; after the book is paused and resumed, it is
		// on page 5.
		covers.performItemClick(null, 5, 5);
		assertTrue(choice.isFinishing());
		controller.pause().resume();
		assertEquals(5, widget.index);
	}

	/**
	 * Calls the protected transformation method and reads the x scale. Both axes get the same
	 * scale, so one value is enough.
	 */
	static float coverScale(CoverFlow covers, View cover) {
		Transformation t = new Transformation();
		ReflectionHelpers.callInstanceMethod(covers, "getChildStaticTransformation",
				ClassParameter.from(View.class, cover), ClassParameter.from(Transformation.class, t));
		float[] values = new float[9];
		t.getMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Test
	public void pageRegionsAtTheEndsOfTheBook() throws Exception {
		// On the cover, the previous-page, writing and train taps do nothing: no sound plays and
		// no screen starts.
		sounds().clear();
		Host.tap(widget, 60, 600);
		Host.tap(widget, 300, 600);
		Host.tap(widget, 350, 40);
		assertEquals(0, widget.index);
		assertEquals(0, sounds().size());
		assertNull(shadowOf(book).getNextStartedActivity());

		// On spread 26 training gives lesson 12, and writing gives characters 53 and 54.
		turnTo(26);
		Host.tap(widget, 350, 40);
		assertEquals(12, app.trainId);
		Host.started(book, InputNameActivity.class);
		Host.tap(widget, 300, 600);
		assertEquals(53, Host.started(book, HandWriterActivity.class).getIntExtra("INDEX", 0));
		Host.tap(widget, 650, 600);
		assertEquals(54, Host.started(book, HandWriterActivity.class).getIntExtra("INDEX", 0));

		// Page 27 is the end: the writing tap does nothing, and a further next tap keeps index 27
		// and shows the last-page toast.
		Host.tap(widget, 900, 600);
		assertEquals(27, widget.index);
		Host.tap(widget, 300, 600);
		Host.tap(widget, 900, 600);
		assertEquals(27, widget.index);
		assertNull(shadowOf(book).getNextStartedActivity());
		assertEquals(app.getString(R.string.last_page), ShadowToast.getTextOfLatestToast());
	}
}
