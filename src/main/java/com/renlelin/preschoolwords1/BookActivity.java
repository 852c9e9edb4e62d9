/*
 * Hosts the page-turning book view: on creation it builds a DoublePageWidget that fills the layout
 * and, when ads are enabled, an interstitial ad that it hands to that widget. On resume it holds a
 * screen-bright wake lock and moves the widget to the page index kept in GameApp, which another
 * screen may have changed. On pause it releases the lock and stops both music sources.
 */
package com.renlelin.preschoolwords1;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.RelativeLayout;

import cn.domob.android.interstitial.ads.DomobInterstitialAd;

import com.renlelin.preschoolwords1.audio.AudioController;
import com.renlelin.preschoolwords1.ui.DoublePageWidget;

public class BookActivity extends Activity{
	RelativeLayout mainLayout;
    DoublePageWidget mPageWidget;
    GameApp mApp;
    PowerManager.WakeLock wakeLock;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE); 
		// A new lock is created on every resume; the ON_AFTER_RELEASE flag keeps the screen lit
		// briefly after onPause releases it.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |PowerManager.ON_AFTER_RELEASE, "PreSchoolWords"); 
		wakeLock.acquire();
		// GameApp.index is shared state that ChoiceActivity rewrites while this screen is paused,
		// so the widget reloads only when the two differ.
		if(mPageWidget.index!=mApp.index){
			mPageWidget.index=mApp.index;
			// A width of zero means the widget has not been sized yet, so no image is loaded here.
			if(mPageWidget.widthSize>0){
				mPageWidget.loadCurrentImage();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(wakeLock!=null){
			wakeLock.release();
		}
		AudioController.pauseMusic();
		mApp.stopBackgroud();
	}

	DomobInterstitialAd interstitial;
	public void init(){
		mApp = (GameApp)getApplication();
		mainLayout=(RelativeLayout)findViewById(R.id.main);
		// With ads off, interstitial stays null and the widget receives null below.
		if(mApp.adFlag){
			interstitial = new DomobInterstitialAd(this, DomobInterstitialAd.FULL_SCREEN_AD); 
		}
	    // Registered so that GameApp.getActivity returns this activity.
	    GameApp.currentActivity=this;
		mPageWidget = new DoublePageWidget(this, mApp.screenWidth, mApp.screenHeight,mApp,this);
		
		mPageWidget.adview=interstitial;
		
		mainLayout.addView(mPageWidget); 
	}
}
