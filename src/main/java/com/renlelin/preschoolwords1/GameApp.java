/*
 * Holds application-wide state shared by the activities: screen size and scale factors, the
 * current page index, the ad switch and ad timing, and the child's name and progress.
 * restoreSettings loads the name and progress from the settingInfo preferences at startup, and
 * saveName and saveOther write them back. It also owns a recorder that writes microphone audio to
 * a file under external storage and a looping background player fed from assets; each recording is
 * played back by its own one-shot player. Activities reach this state by casting getApplication().
 */
package com.renlelin.preschoolwords1;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.renlelin.preschoolwords1.audio.SoundsConstant;
import com.renlelin.preschoolwords1.ui.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class GameApp extends Application {
	public static final String TAG = "PreSchoolWords";
	public static final String APP_PATH = "com.renlelin.preschoolwords";
	/**
	 * Set by BookActivity.init; because it is static, it refers to whichever activity registered
	 * last.
	 */
	public static Activity currentActivity;
	public static final String URL= "http://www.publisher.example/android/bookcase";
	public static final int CLICKED_X=960;
	public static final int CLICKED_Y=640;
	public static String model,version,sdk;
	MediaRecorder mediaRecorder;
	MediaPlayer mplayer;
	/**
	 * Multipliers from design coordinates to screen pixels, which HandWriterActivity uses for
	 * layout and touch tests.
	 */
	public float scale_x,scale_y;
	public int screenWidth,screenHeight;
	public int index=0,trainId=0; //训练下标
	public String name,trained;//训练名称，课程完成情况
	/**
	 * When false, checkAdShow always returns false and BookActivity creates no interstitial.
	 */
	public boolean adFlag=true;
	
	static final int AD_SHOW_TIME = 5;//分钟
	public Date last;
	/**
	 * Limits ads to one per AD_SHOW_TIME minutes: the first call returns true and stamps last, and
	 * later calls return true only once the whole elapsed minutes reach 5. Example: 4 min 59 s
	 * after last gives 299 s / 60 = 4, so false; at 5 min 0 s it gives 5, so true, and last moves
	 * to now.
	 */
	public boolean checkAdShow(){
		if(adFlag){
			Date curr = new Date();
			if(last==null){
				last=curr;
				return true;
			}
			else{
				long dat =(curr.getTime()-last.getTime())/1000/60;
				if(dat>=AD_SHOW_TIME){
					last = curr;
					return true;
				}
				else{
					return false;
				}
			}
		}
		return false;
	}
	public static Activity getActivity(){
		return currentActivity;
	}
	String lastFile=null;
	@Override
	public void onCreate() {
		model = Build.MODEL;
		sdk=Build.VERSION.SDK;
		version=Build.VERSION.RELEASE;
		Log.d(TAG,"Product Model: "+model+","+sdk+","+version);
		restoreSettings();
	}
	public void startRecord(String filename){
		try{
			// The recorder is reused across recordings; reset returns it to its initial state so
			// that the setters below can be called again.
			if(mediaRecorder==null){
				mediaRecorder = new MediaRecorder();
			}
			else{
				mediaRecorder.reset();
			}
	        //设置麦克风
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			//声音存储格式
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			//设置录制后的声音的编码方式
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			Log.d(TAG,""+Environment.getExternalStorageDirectory()+"/"+APP_PATH+"/"+filename);
			
			//设置录制声音存储的SD卡位置
			File f = FileUtils.createSDFile(Environment.getExternalStorageDirectory()+"/"+APP_PATH,filename);
			// MediaRecorder needs the source, format and encoder set before the output file, then
			// prepare before start; if any step fails, the catch shows record_error.
			mediaRecorder.setOutputFile(f.getAbsolutePath());
			mediaRecorder.prepare();//准备
			mediaRecorder.start();//开始录制
			Toast.makeText(getApplicationContext(), R.string.record_start, Toast.LENGTH_SHORT).show();
		}catch(Exception err){
			Toast.makeText(getApplicationContext(), R.string.record_error, Toast.LENGTH_SHORT).show();
			err.printStackTrace();
		}
	}
	/**
	 * 播放录制的声音
	 */
	public boolean playRecord(String filename){
		try{
			Log.d(TAG,"Play Record:"+Environment.getExternalStorageDirectory()+"/"+APP_PATH+"/"+filename);
			// Plays the file that startRecord wrote for the same filename; a missing file is
			// skipped without notice.
			File record = new File(Environment.getExternalStorageDirectory()+"/"+APP_PATH+"/"+filename);
			if(record.exists()){
				Log.d(TAG,"Play Record Ready...");
				// Each call gets a fresh player, released in its completion listener, so
				// overlapping plays each free their own player.
				MediaPlayer mPlayer = MediaPlayer.create(this, Uri.fromFile(record));
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				mPlayer.start();
			}
		}catch(Exception err){
			Log.e(TAG,"GameApp.playRecord:"+err.getMessage());
		}
		// Returns false whether or not playback started.
		return false;
	}
	
	public void stopBackgroud(){
		try{
			// Clearing lastFile makes the next playBackground call restart the music instead of
			// returning early.
			lastFile=null;
			if(mplayer!=null){
				// The player is stopped, not released; playBackground resets it and uses it again.
				mplayer.stop();
			}
		}catch(Exception err){
			Log.e(TAG,"stopBackgroud:"+err.getMessage());
		}
	}
	/**
	 * 播放背景声音
	 * @param index
	 */
	public void playBackground(int index){
		// The index argument does not choose the track; entry 0 is always used.
		String filename = SoundsConstant.BACKGROUND_MP3[0];
		// This file is already playing, so nothing is restarted.
		if(filename.equals(lastFile)){
			return;
		}
		AssetFileDescriptor fd = null;
		try {
			fd = getAssets().openFd(filename);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Log.d(TAG,"MediaPlayer Prepare------");
		try {
			if(mplayer==null){
				mplayer = new MediaPlayer();
			}
			// reset lets the same player be set up again from any state, including after stop.
			mplayer.reset();
			mplayer.setLooping(true);
			mplayer.setDataSource(fd.getFileDescriptor(),fd.getStartOffset(), fd.getLength());
			mplayer.setAudioStreamType(AudioManager.STREAM_MUSIC); 
			mplayer.prepare();
			mplayer.start();
			fd.close();
			// Recorded only after playback has started, so a failed attempt is retried on the next
			// call.
			lastFile = filename;		
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	public void stopRecord(){
		try{
			if(mediaRecorder!=null){
				// Stops but keeps the recorder; startRecord resets it for reuse and releaseRecord
				// frees it.
				mediaRecorder.stop();
				Toast.makeText(getApplicationContext(), R.string.record_success, Toast.LENGTH_SHORT).show();
			}
		}catch(Exception err){
			Toast.makeText(getApplicationContext(), R.string.record_error, Toast.LENGTH_SHORT).show();
			Log.e(TAG,"GameApp.stopRecord:"+err.getMessage());
		}
	}
	
	public void releaseRecord(){
		try{
			if(mediaRecorder!=null){
				mediaRecorder.release();
				// Setting it to null makes the next startRecord build a new recorder instead of
				// calling reset on a released one.
				mediaRecorder=null;
			}
		}catch(Exception err){
			Log.e(TAG,"GameApp.releaseRecord:"+err.getMessage());
		}
	}
	
	public String FILE_NAME="settingInfo";
	public void saveName() {
		SharedPreferences settings = getSharedPreferences(FILE_NAME, 0);
		SharedPreferences.Editor edit =settings.edit();
		edit.putString("NAME",name);
		edit.commit();
	}
	
	public void saveOther() {
		SharedPreferences settings = getSharedPreferences(FILE_NAME, 0);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("SCORE", trained);
		edit.commit();
	}

	public void restoreSettings() {
		SharedPreferences settings = getSharedPreferences(FILE_NAME, 0);
		name=settings.getString("NAME","");
		// On a first run, progress defaults to a string of '0' characters; saveOther writes the
		// same key.
		trained=settings.getString("SCORE","000000000000000000000000000000000000000");
	}
	
	/**
	 * Loads assets/train/<name>.png; any failure, including a missing file, is swallowed and
	 * yields null, so callers must check the result.
	 */
	public Bitmap getImageByName(String name){
		Bitmap bitmap=null;
		try{
			AssetManager asm = getAssets();
			InputStream is = asm.open("train/"+name+".png");
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		}catch(Exception err){
		}
		return bitmap;
	}
}
