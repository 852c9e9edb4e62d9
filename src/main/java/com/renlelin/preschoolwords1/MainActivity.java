/*
 * Entry screen of the game. onCreate records the screen size and per-axis scale factors on the
 * shared GameApp, creates an interstitial ad only when adFlag is set, loads sounds and shows
 * MainView. The back key is routed through exitToShowAd, which closes the activity either at once
 * or after the ad is dismissed.
 */
package com.renlelin.preschoolwords1;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import cn.domob.android.interstitial.ads.DomobInterstitialAd;
import cn.domob.android.interstitial.ads.DomobInterstitialAdListener;

import com.renlelin.preschoolwords1.audio.Sounds;
import com.renlelin.preschoolwords1.ui.MainView;

public class MainActivity extends Activity {

	MainView view;

	GameApp app;

	private DomobInterstitialAd interstitialFullScreen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (GameApp) this.getApplication();

		// Every screen maps touches to the 960x640 design grid through these.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		app.screenWidth = dm.widthPixels;
		app.screenHeight = dm.heightPixels;
		// The float cast forces float division; with the 960x640 grid, a 1920x1280 screen gives
		// 2.0 on both axes rather than a truncated integer.
		app.scale_x = app.screenWidth / (float) GameApp.CLICKED_X;
		app.scale_y = app.screenHeight / (float) GameApp.CLICKED_Y;

		if (app.adFlag) {
			interstitialFullScreen = new DomobInterstitialAd(this, DomobInterstitialAd.FULL_SCREEN_AD);
		}
		GameApp.currentActivity = this;
		Sounds.load();

		view = new MainView(this, app);
		setContentView(view);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reset each time this screen returns, so a later name entry leads to the score screen.
		app.index = 0;
	}

	public void exitToShowAd() {

		// The ad is shown only when checkAdShow allows it and the ad is loaded; finish then waits
		// for onInterstitialAdClose so the activity stays open while the ad is visible.
		if (app.checkAdShow() && interstitialFullScreen.isReady()) {
			interstitialFullScreen.show(new DomobInterstitialAdListener() {

				@Override
				public void onPresentAd() {
				}

				@Override
				public void onInterstitialAdClose() {
					finish();
				}
			});
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Handled here, so the default handling does not finish before the ad closes.
			exitToShowAd();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
