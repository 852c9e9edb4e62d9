package com.renlelin.preschoolwords1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** What the tests need of the host: a device that plays the app's media, and a finger. */
final class Host {

	/** Every media source plays; an asset is named by its offset in the resource package. */
	static void hasMedia() {
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static DataSource asset(String path) throws Exception {
		try (AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd(path)) {
			return DataSource.toDataSource("asset@" + afd.getStartOffset());
		}
	}

	/** A finger put down at (x, y) of the 960x640 screen, which is the design grid. */
	static void tap(View view, float x, float y) {
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		view.dispatchTouchEvent(down);
		down.recycle();
	}

	/** The screen that from started last, which must be of class screen. */
	static Intent started(Activity from, Class<? extends Activity> screen) throws InterruptedException {
		// the menu opens the book from a thread of its own
		for (int i = 0; i < 100 && shadowOf(from).peekNextStartedActivity() == null; i++) {
			Thread.sleep(20);
		}
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static <T extends Activity> T open(Activity from, Class<T> screen) throws InterruptedException {
		return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
	}

	/** The back key pressed and let go, as the device sends it. */
	static void pressBack(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The ad network has answered the screen's live ad request, so its ad is ready to show. */
	static void adArrived(Activity screen) {
		Object ad = ReflectionHelpers.getField(screen, "interstitialFullScreen");
		ReflectionHelpers.setField(ReflectionHelpers.getField(ad, "currentAdView"), "hasRequest", true);
	}
}
