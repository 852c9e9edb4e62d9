/*
 * Static front end for short sound effects through RokonAudio and music tracks through RokonMusic.
 * Constructing an instance creates the RokonAudio engine and resets mute flags and volumes;
 * loadSounds then maps caller ids to SoundFiles, which playSound looks up. Mute and volume setters
 * take effect at once and persist to the "soundSettings" preferences through
 * GameApp.getActivity(). dealloc releases the engine, the music player and the map.
 */
package com.renlelin.preschoolwords1.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.renlelin.preschoolwords1.GameApp;

import java.util.HashMap;

public class AudioController {

	private static final String settingFile = "soundSettings";
	private static RokonAudio audio;
	/**
	 * Keyed by caller ids such as SoundsConstant.CLICK, and replaced whole on each loadSounds.
	 */
	private static HashMap<Integer, SoundFile> soundMap;
	public static boolean isMusicMute;
	private static float musicVolume;
	/**
	 * Last requested track, recorded even while music is muted so that muteMusic(false) can start
	 * it.
	 */
	private static String musicFile;

	public AudioController() {
		audio = new RokonAudio();
		RokonAudio.mute = false;
		isMusicMute = false;
		audio.setMasterVolume(1.0f);
		musicVolume = 1.0f;
	}

	/**
	 * soundID and soundName are parallel arrays; each name gets the "audio/" prefix and is loaded
	 * from assets, and whatever createSoundFile returns is stored.
	 */
	public void loadSounds(int[] soundID, String[] soundName) {
		int len = soundID.length;
		soundMap = new HashMap<Integer, SoundFile>(len);
		for (int i = 0; i < len; i++) {
			soundMap.put(soundID[i], audio.createSoundFile("audio/"
					+ soundName[i]));
		}
	}

	public static void playSound(int id, boolean continuous) {
		Log.d("PreSchoolWords", "Sound:" + soundMap.size());
		SoundFile s = soundMap.get(id);
		if (continuous)
			s.playContinuous();
		else
			s.play();
	}

	/**
	 * Stopping first keeps only one track playing; while muted only the path is remembered.
	 */
	public static void playMusic(String path, boolean loop) {
		musicFile = path;
		if (!isMusicMute){
			RokonMusic.stop();
			RokonMusic.play(path, loop);
			RokonMusic.getMediaPlayer().setVolume(musicVolume, musicVolume);
		}
	}

	public static boolean isPlaying() {
		return RokonMusic.isPlaying();
	}

	public static void pauseMusic() {
		RokonMusic.pause();
	}

	public static void resumeMusic() {
		RokonMusic.play();
	}

	public static void muteSound(boolean m) {
		RokonAudio.mute = m;
		SharedPreferences prefs = GameApp.getActivity().getSharedPreferences(
				settingFile, Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.putBoolean("soundMute", m).commit();
	}

	public static void muteMusic(boolean m) {
		if (m) {
			RokonMusic.stop();
			RokonMusic.getMediaPlayer().release();
		} else {
			// Unmuting restarts the remembered track looping, whatever loop flag it was first
			// played with.
			RokonMusic.play(musicFile, true);
			RokonMusic.getMediaPlayer().setVolume(musicVolume, musicVolume);
		}
		SharedPreferences prefs = GameApp.getActivity().getSharedPreferences(
				settingFile, Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.putBoolean("musicMute", m).commit();
	}

	public static void setSoundVolume(float volume) {
		audio.setMasterVolume(volume);
		SharedPreferences prefs = GameApp.getActivity().getSharedPreferences(
				settingFile, Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.putFloat("soundVolume", volume).commit();
	}

	public static void setMusicVolume(float volume) {
		musicVolume = volume;
		RokonMusic.getMediaPlayer().setVolume(volume, volume);
		SharedPreferences prefs = GameApp.getActivity().getSharedPreferences(
				settingFile, Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.putFloat("musicVolume", volume).commit();
	}

	public static void dealloc() {
		// Any exception ends the teardown at that statement and is swallowed.
		try {
			audio.destroy();
			RokonMusic.stop();
			RokonMusic.getMediaPlayer().release();
			soundMap.clear();
			audio = null;
			soundMap = null;
			musicFile = null;
		} catch (Exception e) {
		}

	}

}
