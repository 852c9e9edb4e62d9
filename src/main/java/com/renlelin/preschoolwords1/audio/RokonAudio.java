package com.renlelin.preschoolwords1.audio;

import android.media.AudioManager;
import android.media.SoundPool;

import com.renlelin.preschoolwords1.GameApp;

/**
 * Sound loader; the constructor sets singleton, so SoundFile and AudioStream always use the latest
 * instance.
 */
public class RokonAudio {

	public static final int MAX_SOUNDS = 50;
	public static final int MAX_STREAMS = 5;
	private SoundPool soundPool;
	private SoundFile[] soundArr = new SoundFile[MAX_SOUNDS];
	private int index, freeIndex;
	private float masterVolume;
	public static boolean mute = false;

	// Static RokonAudio instance.
	public static RokonAudio singleton;

	/**
	 * Constructor for the new RokonAudio instance.
	 */
	@SuppressWarnings("deprecation")
	public RokonAudio() {
		singleton = this;
		// At most 5 sounds play at once, on the music stream.
		soundPool = new SoundPool(MAX_STREAMS,
				AudioManager.STREAM_MUSIC, 0);
		masterVolume = 1.0f;
	}

	public void mute() {
		mute = true;
	}

	public void unmute() {
		mute = false;
	}

	public boolean isMuted() {
		return mute;
	}

	/**
	 * Destroys RokonAudio and frees any resources used.
	 */
	public void destroy() {
		try {
			// Unload the stored sounds.
			for (index = 0; index < MAX_SOUNDS; index++) {
				if (soundArr[index] != null) {
					soundArr[index].unload();
				}
			}

			// Release the sound pool.
			soundPool.release();
		} catch (Exception e) {
		}
		// Set to null even when unloading or release threw.
		soundPool = null;

	}

	public SoundFile[] getSounds() {
		return soundArr;
	}

	public SoundPool getSoundPool() {
		return soundPool;
	}

	/**
	 * Creates a SoundFile from the specified assets resource filename.
	 * 
	 * @param filename
	 *            The filename of the sound in assets to load.
	 * @return The resulting SoundFile, or null if the SoundFile could not be
	 *         created.
	 */
	public SoundFile createSoundFile(String filename) {
		try {
			int id = soundPool.load(GameApp.getActivity().getAssets()
					.openFd(filename), 0);
			SoundFile soundFile = new SoundFile(id);

			// Check for free index.
			freeIndex = -1;
			// The loop does not stop at the first match, so freeIndex ends at the highest empty
			// slot; the first file goes into slot 49.
			for (index = 0; index < MAX_SOUNDS; index++) {
				if (soundArr[index] == null) {
					freeIndex = index;
				}
			}

			// No free slot left.
			if (freeIndex == -1) {
				// All 50 slots in use.
				return null;
			}

			// Store the SoundFile.
			soundArr[freeIndex] = soundFile;
			return soundFile;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Removes the specified SoundFile from the RokonAudio sounds array list.
	 * 
	 * @param soundFile
	 *            The SoundFile to remove.
	 */
	public void removeSoundFile(SoundFile soundFile) {
		soundPool.unload(soundFile.getId());
		for (index = 0; index < MAX_SOUNDS; index++) {
			// Compared by equals, which SoundFile does not override, so only the same object
			// matches.
			if (soundArr[index] != null && soundArr[index].equals(soundFile)) {
				soundArr[index] = null;
			}
		}
	}

	/**
	 * Remove all of the SoundFiles from the RokonAudio sounds array list.
	 */
	public void removeAllSoundFiles() {
		for (index = 0; index < MAX_SOUNDS; index++) {
			soundArr[index] = null;
		}
		// A released SoundPool can no longer load or play.
		soundPool.release();
	}

	/**
	 * Sets the master audio volume.
	 * 
	 * @param masterVolume
	 *            The audio volume to apply to all stream volumes - should be in
	 *            the range [0.0f .. 1.0f].
	 */
	public void setMasterVolume(float masterVolume) {
		// Not clamped; only plays started after this use the new value.
		this.masterVolume = masterVolume;
	}

	/**
	 * Gets the master audio volume.
	 * 
	 * @return The master audio volume.
	 */
	public float getMasterVolume() {
		return masterVolume;
	}
}
