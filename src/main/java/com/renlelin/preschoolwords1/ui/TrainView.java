/*
 * Renders a question screen: background, four answer tiles, a progress bar, a picture or text
 * prompt with an optional answer tile over its '_' placeholder, right and wrong marks, finish
 * pictures and a rising score icon. Positions are in 960x640 design units, scaled by factors set
 * in onMeasure. onMeasure also builds the tiles and icons, so mApp and mImgs must be set before
 * the first measure. Timed overlays are hidden by runnables posted on handler, and the score icon
 * steps on handlerAnimation. Repaints go through the supplied mHandler, whose handleMessage is
 * called directly with null, so mHandler must be set before any show or set method runs.
 */
package com.renlelin.preschoolwords1.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.renlelin.preschoolwords1.GameApp;

public class TrainView extends View{
	
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	int mFontSize = 60;
	int widthSize;
	int heightSize;
    
	float scale_x;
	float scale_y;
	
	Bitmap mBg;
	Bitmap mProgressBar;
	Bitmap mProgressText;
	String[]  mImgs;
	public Bitmap mImg;
	Bitmap mStar;
	Bitmap mMoon;
	Bitmap mSun;
	Bitmap mRight;
	Bitmap mWrong;
	int imgWidth;
	int imgHeight;
	int textWidth;
	int textHeight;
	
	public Bitmap mTexts[];
	public GameApp mApp;
	
	public int mAnswer;
	public Bitmap mAnswerBitmap;
	private Typeface mFace;
	
	Bitmap mWinBitmap;
	Bitmap mWinBitmap2;
	public int winFlag = -1;
	public int mResult = -1;
	/**
	 * This is the filled fraction of the bar, from 0 to 1; at 0.5 only the left 150 of 300 design
	 * units are drawn.
	 */
	public float mProgress = 0;
	
	public String mText;
	
	public Handler mHandler;
	int mNow = 0;
	/**
	 * These are y positions in design units, one per 100 ms frame. The 18 values take the icon
	 * from 300 up to 40 in steps that shrink, so it slows near the end. mNow indexes the array,
	 * and nothing is drawn once it reaches the length.
	 */
	int[] mAnimation = {300, 275, 245, 215, 185, 155, 125, 95, 70, 52, 48, 46, 45, 44, 43, 42, 41, 40};
	
	Bitmap mScore;
	int win_x, win_y;
	private Runnable taskWin = new Runnable() {
		@Override
		public void run() {
			winFlag = -1;// hide it
			// Calling handleMessage directly runs the repaint synchronously on this thread instead
			// of queuing a message.
			mHandler.handleMessage(null);
		}
	};
	private Handler handler = new Handler();
	
	Handler handlerAnimation = new Handler();
	
	public int mResult_x;
	public int mResult_y;
	private Runnable taskResult = new Runnable() {
		@Override
		public void run() {
			mResult = -1;// hide it
			mHandler.handleMessage(null);
		}
	};
	
	private Runnable taskAnimation = new Runnable() {
		@Override
		public void run() {
			showAnimation();
		}
	};
	
	int[] mPosition = new int[4];
	
	public TrainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setKeepScreenOn(true);
		mFace=Typeface.createFromAsset(getContext().getAssets(), "fonts/font.ttf"); 
		mPaint.setColor(Color.BLACK); 
		mPaint.setTypeface(mFace);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}
	/**
	 * Load the background from a drawable resource, recycling the previous one.
	 * @param resourceID
	 */
	public void initBackground(int resourceID) {
		// The isRecycled check keeps a bitmap that was freed elsewhere from being recycled twice.
		if(mBg != null && !mBg.isRecycled()) {
			mBg.recycle();
			mBg = null;
		}
		// The background is kept at full resolution and stretched to the view in onDraw.
		mBg = BitmapFactory.decodeResource(this.getContext().getResources(), resourceID);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// prepare scale if needed
		if(width != widthSize || height != heightSize) {
			widthSize = width;
			heightSize = height;
			scale_x = widthSize/960.f;
			scale_y = heightSize/640.f;
			// Answer tiles are 185 design units square, and the prompt picture is 215.
			textWidth = (int)(185 * scale_x);
			textHeight = (int)(185 * scale_y);
			imgWidth = (int)(215 * scale_x);
			imgHeight = (int)(215 * scale_y);
			
			if(mTexts == null) mTexts = new Bitmap[4];
			// mImgs must hold exactly four names: more would overrun mTexts, and fewer leave a
			// slot null that onDraw still draws.
			for(int i = 0; i < mImgs.length; i ++) {
				if(mTexts != null) {
					if(mTexts[i] != null) {
						mTexts[i].recycle();
						mTexts[i] = null;
					}
				}
				Bitmap bmTemp = mApp.getImageByName(mImgs[i]);
				mTexts[i] = Bitmap.createScaledBitmap(bmTemp, textWidth, textHeight, true);
			}
			
			Bitmap bmTemp = mApp.getImageByName("questionband");
			mProgressBar = Bitmap.createScaledBitmap(bmTemp, (int)(300 * scale_x), (int)(34 * scale_y), true);
			bmTemp = mApp.getImageByName("questionbandtxt");
			mProgressText = Bitmap.createScaledBitmap(bmTemp, (int)(115 * scale_x), (int)(27 * scale_y), true);
			
			bmTemp = mApp.getImageByName("star1");
			mStar = Bitmap.createScaledBitmap(bmTemp, (int)(60 * scale_x), (int)(60 * scale_y), true);
			bmTemp= mApp.getImageByName("star2");
			mMoon = Bitmap.createScaledBitmap(bmTemp, (int)(60 * scale_x), (int)(60 * scale_y), true);	
			bmTemp = mApp.getImageByName("star3");
			mSun = Bitmap.createScaledBitmap(bmTemp, (int)(60 * scale_x), (int)(60 * scale_y), true);	
			bmTemp = mApp.getImageByName("rightmark");
			mRight = Bitmap.createScaledBitmap(bmTemp, (int)(180 * scale_x), (int)(180 * scale_y), true);	
			bmTemp = mApp.getImageByName("wrongmark");
			mWrong = Bitmap.createScaledBitmap(bmTemp, (int)(180 * scale_x), (int)(180 * scale_y), true);	
			bmTemp = mApp.getImageByName("allwin");
			mWinBitmap = Bitmap.createScaledBitmap(bmTemp, (int)(551 * scale_x), (int)(300 * scale_y), true);
		
			mPaint.setTextSize(mFontSize * scale_x);
		}		
		setMeasuredDimension(widthSize, heightSize);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		if(mBg != null && !mBg.isRecycled()) {
			canvas.drawBitmap(mBg,new Rect(0, 0, mBg.getWidth(), mBg.getHeight()), 
					new Rect(0, 0, widthSize, heightSize),null);
		}
		
		// draw texts first
		if(mTexts != null) {
			canvas.drawBitmap(mTexts[0], (int)(25 * scale_x), (int)(340 * scale_y),null);
			canvas.drawBitmap(mTexts[1], (int)(267 * scale_x), (int)(340 * scale_y),null);
			canvas.drawBitmap(mTexts[2], (int)(511 * scale_x), (int)(340 * scale_y),null);
			canvas.drawBitmap(mTexts[3], (int)(753 * scale_x), (int)(340 * scale_y),null);
		}
		
		// draw progress bar
		Rect src_rect = new Rect(0, 0, (int)(300 * scale_x * mProgress), (int)(34 * scale_y));  
		Rect dst_rect = new Rect((int)(330 * scale_x), (int)(279 * scale_y), 
				(int)(330 * scale_x + 300 * scale_x * mProgress), (int)(313 * scale_y));
		canvas.drawBitmap(mProgressBar, src_rect, dst_rect, null);
		canvas.drawBitmap(mProgressText, (int)(410 * scale_x), (int)(285 * scale_y),null);
		
		// draw image
		if(mImg != null)
			canvas.drawBitmap(mImg, (int)(677 * scale_x), (int)(103 * scale_y),null);
		
		// draw text
		if(mText != null && mText.length() > 0) {
			canvas.drawText(mText, (int)(480 * scale_x), (int)(258 * scale_y), mPaint);
			// word, draw answer
			if(mAnswer > 0 && mAnswerBitmap != null) {
				// the answer place holder is "_"
				float widths[] = new float[mText.length()];
				mPaint.getTextWidths(mText, widths);
				// Because the paint is center-aligned at 480, the text starts at (960 * scale -
				// all_w) / 2. w is the width of the characters before '_'. If there is no '_',
				// indexOf gives -1, w stays 0, and the tile sits at the start of the text.
				int indexHolder = mText.indexOf("_");
				float w = 0;// left of the placeholder
				float all_w = 0;
				for(int i = 0; i < mText.length(); i ++) {
					if(i < indexHolder) {
						w += widths[i];
					}
					all_w += widths[i];
				}
				Rect rSrc = new Rect(0, 0, textWidth, textHeight);
				// The answer tile is 60% of a tile with its bottom on the baseline. At scale 1,
				// with all_w 300 and w 100, it spans x 430 to 541 and y 147 to 258.
				Rect rDst = new Rect((int)((960 * scale_x - all_w)/2f + w), 
						(int)(258 * scale_y - textHeight * 0.6), 
						(int)((960 * scale_x - all_w)/2f + w + textWidth * 0.6), (int)(258 * scale_y));
				
				if(w >= 0)
					canvas.drawBitmap(mAnswerBitmap, rSrc, rDst, null);
			}
		}
		
		// show result
		if(mResult != -1) {
			// mResult 1 draws the right mark and 0 the wrong one, both at design coordinates given
			// to showResult; -1 draws neither.
			if(mResult == 1) {
				// right
				if(mRight != null && !mRight.isRecycled())
				canvas.drawBitmap(mRight,(int)(mResult_x * scale_x), (int)(mResult_y * scale_y),null);
			}else if(mResult == 0) {
				// wrong
				if(mWrong != null && !mWrong.isRecycled())
				canvas.drawBitmap(mWrong,(int)(mResult_x * scale_x), (int)(mResult_y * scale_y),null);
			}
		}
		// show finish
		if(winFlag != -1) {
			// Flag 0 uses the 551x300 bitmap built in onMeasure; flags 1 and 2 use the bitmap
			// loaded by the seven-argument showFinish; other values draw nothing.
			if(winFlag == 0) {
				// show finish final
				if(mWinBitmap != null && !mWinBitmap.isRecycled())
				canvas.drawBitmap(mWinBitmap,(int)(win_x * scale_x), (int)(win_y * scale_y),null);
			}else if(winFlag == 1 || winFlag == 2) {
				// show single finish, the star
				if(mWinBitmap2 != null && !mWinBitmap2.isRecycled())
				canvas.drawBitmap(mWinBitmap2,(int)(win_x * scale_x), (int)(win_y * scale_y),null);
			}
		}
		
		// draw the score icon
		if(mNow < mAnimation.length && mScore != null) {
			canvas.drawBitmap(mScore,(int)(450 * scale_x), (int)(mAnimation[mNow] * scale_y),null);
		}
		
		canvas.restore();
	}
	
	public void setImageText(String[] s) {
		mImgs = s;
		// Before the first measure textWidth is still 0, so only the names are stored, and
		// onMeasure builds the tiles from them later.
		if(textWidth <= 0) return; // not init yet
		if(mTexts == null) mTexts = new Bitmap[4];
		for(int i = 0; i < mImgs.length; i ++) {
			if(mTexts != null) {
				if(mTexts[i] != null) {
					mTexts[i].recycle();
					mTexts[i] = null;
				}
			}
			Bitmap bmTemp = mApp.getImageByName(mImgs[i]);
			mTexts[i] = Bitmap.createScaledBitmap(bmTemp, textWidth, textHeight, true);
		}
	}
	// show the animation
	public void showAnimation(String flag) {
		// A running animation stops; showAnimation() below steps to the first frame before it is drawn.
		handlerAnimation.removeCallbacks(taskAnimation);
		mNow = -1;
		// "3" picks the sun and "2" the moon; any other value falls back to the star, matching the
		// star kinds ScoreView counts.
		if(flag.equals("3")) {
			mScore = mSun;
		}else if(flag.equals("2")) {
			mScore = mMoon;
		}else {
			mScore = mStar;
		}
		
		showAnimation();
	}
	/**
	 * Show the right or wrong mark
	 * @param result
	 */
	public void showResult(boolean result, int x, int y) {
		if(result)
			mResult = 1;
		else
			mResult = 0;
		// Cancelling before posting restarts the 500 ms timer, so a quick second answer keeps its
		// mark for a full 500 ms.
		handler.removeCallbacks(taskResult);
		mResult_x = x;
		mResult_y = y;
		handler.postDelayed(taskResult, 500);
		mHandler.handleMessage(null);
	}
	/**
	 * The last page can show finish all successed bitmap
	 */
	public void showFinish(int x, int y, int delay) {
		// This reuses mWinBitmap from onMeasure, so nothing is loaded here.
		winFlag = 0;
		handler.removeCallbacks(taskWin);
		win_x = x;
		win_y = y;
		handler.postDelayed(taskWin, delay);
		mHandler.handleMessage(null);
	}
	
	public void showFinish(String file, int width, int height, int x, int y, int delay, int flag) {
		winFlag = flag;
		if(mWinBitmap2 != null) {
			mWinBitmap2.recycle();
			mWinBitmap2 = null;
		}
		handler.removeCallbacks(taskWin);
		Bitmap bmTemp = mApp.getImageByName(file);
		// Width and height are in design units. Before the first measure the scales are 0, which
		// would make createScaledBitmap throw IllegalArgumentException.
		mWinBitmap2 = Bitmap.createScaledBitmap(bmTemp, (int)(width * scale_x), (int)(height * scale_y), true);
		win_x = x;
		win_y = y;
		handler.postDelayed(taskWin, delay);
		mHandler.handleMessage(null);
	}
	
	public void clearImage() {
		if(mImg != null) {
			mImg.recycle();
			mImg = null;
		}
	}
	/**
	 * set the image by name and clear the text
	 * @param img
	 */
	public void setImageName(String img) {
		Bitmap bmTemp = mApp.getImageByName(img);
		// A previous mImg is not recycled here; clearImage or setText does that. The source from
		// getImageByName is recycled whenever scaling made a copy.
		mImg = Bitmap.createScaledBitmap(bmTemp, imgWidth, imgHeight, true);
		if(mImg != bmTemp) {
			bmTemp.recycle();
		}
		// The picture and the text prompt exclude each other: this clears the text, and setText
		// recycles the picture.
		mText = "";
		mHandler.handleMessage(null);
	}
	
	/**
	 *  set text 
	 */
	public void setText(String text) {
		mText = text;
		if(mImg != null) {
			mImg.recycle();
			mImg = null;
		}
		mHandler.handleMessage(null);
	}
	
	/**
	 * display the anmation
	 */
	public void showAnimation() {
		// Starting from -1, each call steps mNow and reposts itself after 100 ms until mNow
		// reaches 18. That gives 18 drawn frames over about 1.8 seconds, and the final call only
		// repaints, which hides the icon.
		if(mNow < mAnimation.length) {
			mNow ++;
			handlerAnimation.postDelayed(taskAnimation, 100);
		}
		mHandler.handleMessage(null);
	}
}
