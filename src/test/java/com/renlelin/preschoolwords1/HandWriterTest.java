/*
 * Tests the handwriting screen, reached from the menu, through the book, to the left writing
 * button of spread 3 (character 7). Native graphics mode is used so that pixels are real. pixel()
 * renders a view into a new bitmap and reads one point; touch() sends a single motion event. The
 * tests check that tracing paints over the character, that clearing restores it, that the demo
 * video starts, and that the back key leaves, waiting for an ad when one is ready.
 */
package com.renlelin.preschoolwords1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.renlelin.preschoolwords1.ui.DoublePageWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandWriterTest {

	HandWriterActivity writer;

	@Before
	public void writeTheLeftCharacterOfSpread3() throws Exception {
		MainActivity menu = (MainActivity) Launcher.launch();
		Host.tap(menu.findViewById(android.R.id.content), 480, 560);
		BookActivity book = Host.open(menu, BookActivity.class);
		DoublePageWidget widget = book.mPageWidget;
		// Three page turns reach spread 3; its left writing button opens character 2*3+1 = 7.
		for (int i = 0; i < 3; i++) {
			Host.tap(widget, 900, 600);
		}
		Host.tap(widget, 300, 600);
		writer = Host.open(book, HandWriterActivity.class);
	}

	static int pixel(View view, int x, int y) {
		// Draws the whole view, including its background and strokes, into a bitmap of the view's
		// size.
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		return shown.getPixel(x, y);
	}

	static void touch(View view, int action, float x, float y) {
		// Down time, event time and meta state are all 0.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void tracingACharacterAndWatchingHowItIsWritten() {
		View hand = writer.handView;
		// Before any stroke, the point (100, 100) shows the same colour as the character picture's
		// corner pixel.
		int character = BitmapFactory.decodeResource(writer.getResources(), R.drawable.drawimage_07).getPixel(0, 0);
		assertEquals(character, pixel(hand, 100, 100));

		// A horizontal stroke from x = 50 to 250 at y = 100 passes over (100, 100) and paints it
		// black.
		touch(hand, MotionEvent.ACTION_DOWN, 50, 100);
		touch(hand, MotionEvent.ACTION_MOVE, 150, 100);
		touch(hand, MotionEvent.ACTION_UP, 250, 100);
		assertEquals(Color.BLACK, pixel(hand, 100, 100));

		View main = writer.findViewById(R.id.main);
		// (870, 60) clears the stroke and brings back the picture.
		Host.tap(main, 870, 60);
		assertEquals(character, pixel(hand, 100, 100));

		// (200, 560) starts the demo video for character 07 from the raw resources.
		Host.tap(main, 200, 560);
		ShadowVideoView video = shadowOf(writer.videoView);
		assertEquals("android.resource://com.renlelin.preschoolwords1/" + R.raw.demovideo_07, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// (500, 60) leaves the screen.
		Host.tap(main, 500, 60);
		assertTrue(writer.isFinishing());
	}

	@Test
	public void theBackKeyLeaves() {
		assertFalse(writer.isFinishing());
		writer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(writer.isFinishing());
	}

	@Test
	public void withAnAdReadyTheBackKeyLeavesOnlyWhenTheAdIsClosed() {
		// With the ad request marked as answered, the back key shows the ad dialog instead of
		// finishing. Dismissing the dialog and idling the looper runs the close callback, which
		// finishes the screen.
		Host.adArrived(writer);
		Host.pressBack(writer);
		assertFalse(writer.isFinishing());
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(writer.isFinishing());
	}
}
