/*
 * Holds one SoundPool sample id and plays it at RokonAudio.singleton's master volume. It returns
 * an AudioStream, or null when muted or when the pool returns stream id 0.
 */
package com.renlelin.preschoolwords1.audio;

public class SoundFile {
	private int id;
	private AudioStream as;
	private int result;
	private boolean res;

	public SoundFile(int i) {
		id = i;
	}

	public int getId() {
		return id;
	}

	public AudioStream play() {
		if (RokonAudio.mute)
			return null;
		// Priority 1, no looping, normal rate.
		result = RokonAudio.singleton.getSoundPool().play(id,
				RokonAudio.singleton.getMasterVolume(),
				RokonAudio.singleton.getMasterVolume(), 1, 0, 1);
		if (result != 0) {
			as = new AudioStream(result, false,
					RokonAudio.singleton.getMasterVolume());
			return as;
		}
		return null;
	}

	public AudioStream playContinuous() {
		if (RokonAudio.mute)
			return null;
		// Loop -1 repeats until the stream is stopped.
		int result = RokonAudio.singleton.getSoundPool().play(id,
				RokonAudio.singleton.getMasterVolume(),
				RokonAudio.singleton.getMasterVolume(), 0, -1, 1);
		if (result != 0) {
			as = new AudioStream(result, true,
					RokonAudio.singleton.getMasterVolume());
			return as;
		}
		return null;
	}

	public void unload() {
		res = RokonAudio.singleton.getSoundPool().unload(id);
	}
}
