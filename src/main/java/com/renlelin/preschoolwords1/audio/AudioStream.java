/*
 * Wraps one SoundPool stream id from a play call, forwarding pause, resume, stop, loop, volume and
 * rate to RokonAudio.singleton's pool. The fields only cache what was last set through this
 * object.
 */
package com.renlelin.preschoolwords1.audio;

public class AudioStream {
	private int id;
	private float volume, rate;
	private boolean continuous, paused;

	public AudioStream(int i, boolean contin, float vol) {
		id = i;
		continuous = contin;
		volume = vol;
		rate = 1;
	}

	public boolean isPaused() {
		return paused;
	}

	public int getId() {
		return id;
	}

	public void pause() {
		paused = true;
		RokonAudio.singleton.getSoundPool().pause(id);
	}

	public void resume() {
		paused = false;
		RokonAudio.singleton.getSoundPool().resume(id);
	}

	public void stop() {
		RokonAudio.singleton.getSoundPool().stop(id);
	}

	public void setContinuous(boolean contin) {
		// SoundPool treats loop -1 as repeat forever and 0 as play once.
		if (contin)
			RokonAudio.singleton.getSoundPool().setLoop(id, -1);
		else
			RokonAudio.singleton.getSoundPool().setLoop(id, 0);
		continuous = contin;
	}

	public boolean isContinuous() {
		return continuous;
	}

	public void setVolume(float vol) {
		volume = vol;
		RokonAudio.singleton.getSoundPool().setVolume(id, volume, volume);
	}

	public float getVolume() {
		return volume;
	}

	public void setRate(float rate) {
		this.rate = rate;
		RokonAudio.singleton.getSoundPool().setRate(id, rate);
	}

	public float getRate() {
		return rate;
	}
}
