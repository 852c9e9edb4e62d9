/*
 * Plays one looping background track from the app's assets. onCreate picks an asset path through a
 * switch on a local index, opens it and prepares a MediaPlayer without starting it. Playback
 * starts in onStart on each start request, or in onBind when a client binds. onUnbind stops it,
 * and onDestroy stops and releases it. If the asset cannot be opened, onCreate returns before any
 * player is created.
 */
package com.renlelin.preschoolwords1;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

public class Mp3Service extends Service {

	MediaPlayer mp;
	
	@Override
	public IBinder onBind(Intent arg0) {
		
		// Binding serves only to start playback; returning null gives clients no interface to
		// call.
		mp.start();
		
		return null;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		mp.stop();
		// Returning false asks the system not to call onRebind when clients bind again.
		return false;
	}
	
	@Override
	public void onCreate() {
		
		int index = 0;
		String file = "";

		// With index at 0, the first case's track is the one loaded.
		switch (index) {
		case 0:
			file = "bg/mlgzls.wav";
			break;
		case 1:
			file = "bg/zlgz.wav";
			break;
		case 2:
			file = "bg/kaqwyx.wav";
			break;
		case 3:
			file = "bg/sgqw.wav";
			break;
		case 4:
			file = "bg/sgyw.wav";
			break;
		case 5:
			file = "bg/mlgz.wav";
			break;
		case 6:
			file = "bg/mlgz.wav";
			break;
		case 7:
			file = "bg/kaqw.wav";
			break;
		case 8:
			file = "bg/kaqw.wav";
			break;
		case 9:
			file = "bg/kaqw.wav";
			break;
		case 10:
			file = "bg/jzyx.wav";
			break;
		case 11:
			file = "bg/sgqw.wav";
			break;
		case 12:
			file = "bg/kaqw.wav";
			break;
		case 13:
			file = "bg/qwmf.wav";
			break;
		case 14:
			file = "bg/mlgz.wav";
			break;
		}
		
		
		Log.d("PreSchoolWords", "Service On Create------");
		
		AssetFileDescriptor afd;
		try {
			afd = getAssets().openFd(file);
		} catch (Exception e) {
			e.printStackTrace();
			// Returns before a player is created, so mp is left unassigned.
			return;
		}
		
		Log.d("PreSchoolWords", "MediaPlayer Prepare------");

		try {
			mp = new MediaPlayer();
			mp.setLooping(true);
			// Offset and length are needed because the descriptor covers the packaged file and the
			// asset is a slice of it.
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// prepare blocks until the player is ready, so start can later be called directly.
			mp.prepare();
			afd.close();
			
			
		} catch (IOException e) {
			e.printStackTrace();
			
			Log.d("PreSchoolWords", e.getMessage());
		} catch (IllegalStateException e) {
			Log.d("PreSchoolWords", e.getMessage());
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onDestroy() {
		mp.stop();
		// release frees the player's native resources after playback is stopped.
		mp.release();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		Log.d("PreSchoolWords", "Service On Start------");
		
		mp.start();
	}

	

}
