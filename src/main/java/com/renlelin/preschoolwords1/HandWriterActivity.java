/*
 * Runs one handwriting lesson: a demo video on the left and a HandWriterView drawing pad on the
 * right, both placed in design coordinates scaled by GameApp.scale_x and scale_y. The INDEX extra
 * chooses which drawing image and demo video are used. Touches on the layout are tested against
 * three scaled rectangles that play the video, leave, or clear the pad. Leaving, by that button or
 * by the back key, goes through exitToShowAd, which may show a full-screen interstitial and then
 * finish only when the ad closes.
 */
package com.renlelin.preschoolwords1;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import cn.domob.android.interstitial.ads.DomobInterstitialAd;
import cn.domob.android.interstitial.ads.DomobInterstitialAdListener;

import com.renlelin.preschoolwords1.ui.HandWriterView;
import com.renlelin.preschoolwords1.ui.MyVideoView;

public class HandWriterActivity extends Activity implements View.OnTouchListener {
	GameApp app;
	AbsoluteLayout main;
	MyVideoView videoView;
	HandWriterView handView;
	
	/**
	 * Stored as {x, y, width, height} in design units; the LayoutParams constructor takes width,
	 * height, x, y, which explains the index order below.
	 */
	int[] VIDEO_POSITION = new int[]{21,115,400,400};
	int[] HAND_POSITION = new int[]{450,115,490,493};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (GameApp)getApplication();
		setContentView(R.layout.handwriter);
		interstitialFullScreen = new DomobInterstitialAd(this, DomobInterstitialAd.FULL_SCREEN_AD); 
		main = (AbsoluteLayout)findViewById(R.id.main);
		main.setOnTouchListener(this);
		videoView = (MyVideoView)findViewById(R.id.video);
		videoView.setLayoutParams(new AbsoluteLayout.LayoutParams((int)(VIDEO_POSITION[2]*app.scale_x),(int)(VIDEO_POSITION[3]*app.scale_y),(int)(VIDEO_POSITION[0]*app.scale_x),(int)(VIDEO_POSITION[1]*app.scale_y)));
		
		handView = (HandWriterView)findViewById(R.id.hand);
		handView.setLayoutParams(new AbsoluteLayout.LayoutParams((int)(HAND_POSITION[2]*app.scale_x),(int)(HAND_POSITION[3]*app.scale_y),(int)(HAND_POSITION[0]*app.scale_x),(int)(HAND_POSITION[1]*app.scale_y)));
	}
	int video_id;
	@Override
	protected void onResume() {
		super.onResume();
		// INDEX defaults to 3, which maps to drawimage_03 and demovideo_03; e.g. INDEX 5 gives ids
		// two past those bases.
		int img_id=getIntent().getIntExtra("INDEX", 3);
		// Resource ids are offset from the base drawable/raw ids by INDEX - 3
		handView.img_id=R.drawable.drawimage_03+img_id-3;
		video_id=R.raw.demovideo_03+img_id-3;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int x=(int)event.getX();
		int y=(int)event.getY();
		// Example at scale 1: a tap at (100, 560) falls inside the video strip, which spans 15 to
		// 425 across and 520 to 610 down, and starts the demo.
		if(x>15*app.scale_x && x<=425*app.scale_x && y>520*app.scale_y && y<=610*app.scale_y){ //看视频演示
			Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + video_id);
			videoView.setVideoURI(uri);
			videoView.setMediaController(null);
			videoView.requestFocus();
			videoView.start();
		}
		else if(x>460*app.scale_x && x<=570*app.scale_x && y>30*app.scale_y&& y<=90*app.scale_y){ //返回按钮
			exitToShowAd();
		}
		else if(x>820*app.scale_x && x<=930*app.scale_x && y>30*app.scale_y&& y<=90*app.scale_y){ //清除按钮
			handView.reset();
			handView.invalidate();
		}
		// Returning false leaves the event unconsumed.
		return false;
	}
	
	//如果有全屏广告，则退出aty前显示一次广告，并在ad对象的listener中实现finish操作
    private DomobInterstitialAd interstitialFullScreen;
    public void exitToShowAd(){
		// checkAdShow runs first and stamps the ad time even when the ad is not ready, so the next
		// chance to show an ad waits another AD_SHOW_TIME minutes.
		if(app.checkAdShow() && interstitialFullScreen.isReady()){
			interstitialFullScreen.show(new DomobInterstitialAdListener() { 				
				@Override  				
				public void onPresentAd() {}

				@Override  				
				public void onInterstitialAdClose() {
					finish(); 
				}  			
			});
		}
		else{
			finish();
		}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
	        // The key is consumed so the default back handling does not finish the activity before
	        // the ad has closed.
	        if (keyCode == KeyEvent.KEYCODE_BACK ) {
	        	exitToShowAd();
	        	return true;
	        }
	    return super.onKeyDown(keyCode, event);
	}
}
