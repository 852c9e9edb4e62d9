package com.renlelin.preschoolwords1.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.renlelin.preschoolwords1.GameApp;

/**
 * One music track at a time, played from assets by a single MediaPlayer. play(path, loop) takes
 * a new player, so it plays again after AudioController.muteMusic(true) has released the old one.
 */
public class RokonMusic {

	private static MediaPlayer mediaPlayer = new MediaPlayer();

	public static void play(String path, boolean loop) {
		mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor afd = GameApp.getActivity().getAssets().openFd(path);
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setLooping(loop);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			Log.e("PreSchoolWords", "RokonMusic.play " + path + ": " + e);
		}
	}

	/** Goes on after pause. */
	public static void play() {
		try {
			mediaPlayer.start();
		} catch (IllegalStateException e) {
			// nothing prepared to go on with
		}
	}

	public static void stop() {
		try {
			mediaPlayer.stop();
		} catch (IllegalStateException e) {
			// nothing playing, or already released
		}
	}

	public static void pause() {
		try {
			mediaPlayer.pause();
		} catch (IllegalStateException e) {
			// nothing playing
		}
	}

	public static boolean isPlaying() {
		try {
			return mediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	public static MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}
}
