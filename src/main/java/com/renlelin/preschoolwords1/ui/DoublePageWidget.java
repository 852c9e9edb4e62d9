/*
 * Draws the current page picture and turns taps into page turns, screens, recording and leaving.
 * onMeasure sets the scale factors and reloads the page whenever the size changes, and turnTo
 * changes index, mirrors it into mApp.index and reloads. The picture lives in the shared static
 * slot Textures._bmp[0], which onDraw reads. onTouchEvent divides each press by the scale factors
 * to get design coordinates and tests them against a top band and a bottom band.
 */
package com.renlelin.preschoolwords1.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.domob.android.interstitial.ads.DomobInterstitialAd;
import cn.domob.android.interstitial.ads.DomobInterstitialAdListener;

import com.renlelin.preschoolwords1.ChoiceActivity;
import com.renlelin.preschoolwords1.GameApp;
import com.renlelin.preschoolwords1.HandWriterActivity;
import com.renlelin.preschoolwords1.InputNameActivity;
import com.renlelin.preschoolwords1.R;
import com.renlelin.preschoolwords1.TrainActivity;
import com.renlelin.preschoolwords1.audio.AudioController;
import com.renlelin.preschoolwords1.audio.SoundsConstant;

/**
 * The book: page index of Textures.BITMAP_LISTS, 0 the cover, 1 to 26 the double-page spreads,
 * 27 the end. Spread p shows characters 2p+1 and 2p+2, and its lesson is (p - 1) / 2. Taps are
 * mapped to the 960x640 design grid of the page picture, which carries the buttons.
 */
public class DoublePageWidget extends View {

	/**
	 * Indexes Textures.BITMAP_LISTS in loadCurrentImage, so it must stay between 0 and the last
	 * page.
	 */
	public int index = 0;
	public int widthSize;
	/**
	 * goHome reads this only when mApp.checkAdShow() is true, so it must be set before a home tap
	 * can reach that branch.
	 */
	public DomobInterstitialAd adview;
	int heightSize;
	/**
	 * Screen pixels per design unit. For example, a 1920-pixel-wide view gives 2.0, so a press at
	 * x = 1800 maps to 900.
	 */
	float scale_x;
	float scale_y;
	GameApp mApp;
	Activity mActivity;
	/**
	 * Starts false and flips on each press of the record button.
	 */
	boolean recording;

	public DoublePageWidget(Context context, int width, int height, GameApp app, Activity activity) {
		super(context);
		setKeepScreenOn(true);
		setLayoutParams(new ViewGroup.LayoutParams(width, height));
		mApp = app;
		mActivity = activity;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Reloading only on a size change keeps repeated layout passes from rescaling the picture;
		// the first nonzero size always differs from the starting 0.
		if (width != widthSize || height != heightSize) {
			widthSize = width;
			heightSize = height;
			scale_x = width / 960.f;
			scale_y = height / 640.f;
			loadCurrentImage();
		}
		setMeasuredDimension(widthSize, heightSize);
	}

	/**
	 * Scales page index to the widget into Textures._bmp[0], freeing the page before, and plays the
	 * book's background track.
	 */
	public void loadCurrentImage() {
		Textures.clearImage();
		if (Textures._bmp == null) {
			Textures._bmp = new Bitmap[5];
		}
		// The picture is scaled to exactly the view's size, which is why onDraw can draw it at (0,
		// 0) with no matrix.
		Textures._bmp[0] = Textures.getScaleBitmap(getResources(), Textures.BITMAP_LISTS[index], widthSize, heightSize);
		mApp.playBackground(index);
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Nothing is drawn until loadCurrentImage has filled slot 0.
		if (Textures._bmp != null && Textures._bmp[0] != null) {
			canvas.drawBitmap(Textures._bmp[0], 0, 0, null);
		}
	}

	void turnTo(int page) {
		AudioController.playSound(SoundsConstant.FLIP, false);
		index = page;
		mApp.index = page;
		loadCurrentImage();
	}

	/** One recording a page. */
	String recordFile() {
		// One file per page: for example, page 3 gives "record3.3gp".
		return "record" + index + ".3gp";
	}

	boolean isSpread() {
		// Excludes the cover (0) and the end page (27), so the train and writing buttons do
		// nothing there.
		return index >= 1 && index <= 26;
	}

	void open(Class<?> screen, int character) {
		Intent intent = new Intent(mActivity, screen);
		// A character of 0 (used for ChoiceActivity) adds no extra.
		if (character > 0) {
			intent.putExtra("INDEX", character);
		}
		mActivity.startActivity(intent);
	}

	void goHome() {
		mApp.releaseRecord();
		// The activity finishes in the close callback when an ad is shown, so leaving waits until
		// the ad closes; otherwise it finishes at once.
		if (mApp.checkAdShow() && adview.isReady()) {
			adview.show(new DomobInterstitialAdListener() {
				@Override
				public void onPresentAd() {
				}

				@Override
				public void onInterstitialAdClose() {
					mActivity.finish();
				}
			});
		} else {
			mActivity.finish();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a press acts; every other action goes to View's default handling.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return super.onTouchEvent(event);
		}
		// For example, on a 1920x1280 view a press at (1800, 1200) becomes (900, 600), which is
		// the next-page region.
		float x = event.getX() / scale_x;
		float y = event.getY() / scale_y;
		// Top band: home below 130, choice 140 to 270, train 280 to 410, record 690 to 820,
		// playback from 830. Presses in the gaps between them do nothing.
		if (y < 90) {
			if (x < 130) {
				goHome();
			} else if (x >= 140 && x < 270) {
				open(ChoiceActivity.class, 0);
			} else if (x >= 280 && x < 410 && isSpread()) {
				// Two spreads make one lesson: spread 3 gives (3 - 1) / 2 = 1, and spread 26 gives
				// 12.
				mApp.trainId = (index - 1) / 2;
				// With no name stored yet, the name screen comes first.
				open(mApp.name.length() == 0 ? InputNameActivity.class : TrainActivity.class, 0);
			} else if (x >= 690 && x < 820) {
				if (recording) {
					mApp.stopRecord();
				} else {
					mApp.startRecord(recordFile());
				}
				// The flag flips after the call, so the first press starts recording and the
				// second stops it.
				recording = !recording;
			} else if (x >= 830) {
				mApp.playRecord(recordFile());
			}
		} else if (y >= 560) {
			if (x < 130) {
				if (index > 0) {
					turnTo(index - 1);
				}
			} else if (x >= 230 && x < 360 && isSpread()) {
				// Spread 3 opens characters 7 and 8, and spread 26 opens 53 and 54.
				open(HandWriterActivity.class, 2 * index + 1);
			} else if (x >= 600 && x < 730 && isSpread()) {
				open(HandWriterActivity.class, 2 * index + 2);
			} else if (x >= 830) {
				// On the last page (27) a toast shows instead of a turn.
				if (index < Textures.BITMAP_LISTS.length - 1) {
					turnTo(index + 1);
				} else {
					Toast.makeText(getContext(), R.string.last_page, Toast.LENGTH_SHORT).show();
				}
			}
		}
		// Every press is consumed, even one outside the buttons.
		return true;
	}
}
