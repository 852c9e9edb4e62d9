/*
 * Checks the main menu that Launcher.launch brings up: which activity and application the manifest
 * starts, where taps on the 960x640 screen lead, the click sound, a redraw at the menu picture's
 * own size, and how the audio controller releases, mutes and resumes sound. Results are read from
 * Robolectric shadows (started intents, sound playbacks, player states), not from real screen or
 * speaker output.
 */
package com.renlelin.preschoolwords1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.renlelin.preschoolwords1.audio.AudioController;
import com.renlelin.preschoolwords1.audio.RokonAudio;
import com.renlelin.preschoolwords1.audio.RokonMusic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	Activity menu;

	@Before
	public void start() throws Exception {
		menu = Launcher.launch();
	}

	View view() {
		// The content frame holds the activity's own layout, so taps here use screen pixels and
		// its first child is the menu view.
		return menu.findViewById(android.R.id.content);
	}

	@Test
	public void launcherFromManifestOpensWithGameApp() {
		assertTrue(menu instanceof MainActivity);
		assertTrue(menu.getApplication() instanceof GameApp);
	}

	@Test
	public void bottomBandOpensMoreAppsBookAndNameEntry() throws Exception {
		// y 560 is the bottom band; x 160, 480 and 800 pick its left, middle and right parts.
		Host.tap(view(), 160, 560);
		Host.started(menu, MoreNewActivity.class);
		Host.tap(view(), 480, 560);
		// The default of 0 makes a missing INDEX extra fail, since the book must be asked for with
		// -1.
		assertEquals(-1, Host.started(menu, BookActivity.class).getIntExtra("INDEX", 0));
		Host.tap(view(), 800, 560);
		Host.started(menu, InputNameActivity.class);
		// x 800 at y 500, above the band, is expected to start nothing.
		Host.tap(view(), 800, 500);
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void withASavedNameTheScoreBoardOpens() throws Exception {
		((GameApp) menu.getApplication()).name = "小明";
		// With a name already on the GameApp, a tap in the band's right part opens the score board
		// instead of name entry.
		Host.tap(view(), 800, 600);
		Host.started(menu, ScoreActivity.class);
	}

	@Test
	public void aTapPlaysTheClickSoundThroughSoundPool() {
		ShadowSoundPool pool = shadowOf(RokonAudio.singleton.getSoundPool());
		// playedSounds is a private list of the shadow, read by reflection; clearing it drops
		// sounds from the launch so only this tap is counted.
		List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(pool, "playedSounds");
		played.clear();
		Host.tap(view(), 160, 560);
		assertEquals(1, played.size());
		// A loop of 0 in SoundPool means the sound plays once.
		assertEquals(0, played.get(0).loop);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theMenuDrawsAfterBeingMeasuredAgainAtItsPicturesOwnSize() {
		View main = ((ViewGroup) view()).getChildAt(0);
		Bitmap picture = BitmapFactory.decodeResource(menu.getResources(), R.drawable.main);
		// EXACTLY specs force the picture's own size; the test passes as long as draw throws
		// nothing.
		main.measure(MeasureSpec.makeMeasureSpec(picture.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(picture.getHeight(), MeasureSpec.EXACTLY));
		main.draw(new Canvas(Bitmap.createBitmap(960, 640, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void deallocReleasesTheSoundPool() {
		SoundPool pool = RokonAudio.singleton.getSoundPool();
		AudioController.dealloc();
		// PlayerBase.mState: 0 is PLAYER_STATE_RELEASED
		assertEquals(0, (int) ReflectionHelpers.getField(pool, "mState"));
	}

	@Test
	public void unmutedMusicPlaysTheRememberedTrackAgain() throws Exception {
		// Muting must end the first player and unmuting must build a new one with the same asset,
		// looping, and the 0.5 volume set before muting.
		AudioController.playMusic("audio/dui.ogg", false);
		MediaPlayer first = RokonMusic.getMediaPlayer();
		assertEquals(State.STARTED, shadowOf(first).getState());
		AudioController.setMusicVolume(0.5f);
		AudioController.muteMusic(true);
		assertEquals(State.END, shadowOf(first).getState());
		AudioController.muteMusic(false);
		MediaPlayer again = RokonMusic.getMediaPlayer();
		assertEquals(State.STARTED, shadowOf(again).getState());
		assertEquals(Host.asset("audio/dui.ogg"), shadowOf(again).getDataSource());
		assertTrue(again.isLooping());
		assertEquals(0.5f, shadowOf(again).getLeftVolume(), 0f);
	}

	@Test
	public void mp3ServicePlaysItsTrackUntilDestroyed() throws Exception {
		// startCommand(0, 1) passes no flags and start id 1.
		ServiceController<Mp3Service> service = Robolectric.buildService(Mp3Service.class).create().startCommand(0, 1);
		MediaPlayer mp = service.get().mp;
		assertEquals(State.STARTED, shadowOf(mp).getState());
		assertEquals(Host.asset("bg/mlgzls.wav"), shadowOf(mp).getDataSource());
		assertTrue(mp.isLooping());
		// Destroying the service must release its player, which the shadow shows as END.
		service.destroy();
		assertEquals(State.END, shadowOf(mp).getState());
	}
}
