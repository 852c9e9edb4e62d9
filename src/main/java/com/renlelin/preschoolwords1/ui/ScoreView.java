/*
 * Shows the player's name, how many items scored each kind of star, and a grid of stars read from
 * mApp.trained. Each character of trained is one item's score, from '0' to '3'. mApp must be
 * assigned before the first measure, because onMeasure scales the star bitmaps and a full-screen
 * overlay from mApp.getImageByName whenever the size changes. onDraw draws the name and counts,
 * then either the overlay or the star grid, depending on mHelpShow. showHelp and hiddenHelp only
 * flip that flag and invalidate.
 */
package com.renlelin.preschoolwords1.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.renlelin.preschoolwords1.GameApp;

public class ScoreView extends View{
	
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	int mFontSize = 40;
	int widthSize;
	int heightSize;
    
	float scale_x;
	float scale_y;
	
	Bitmap mStar1;
	Bitmap mStar2;
	Bitmap mStar3;
	Bitmap mHelp;
	public boolean mHelpShow = false;
	/**
	 * Holds 39 top-left corners in design units: a first row of 3, then four rows of 9. Entry i
	 * belongs to character i of mApp.trained, so trained must have at least 39 characters or
	 * substring throws StringIndexOutOfBoundsException.
	 */
	int[][] position = {{675, 121},{762, 121},{849, 121},
						{47, 227}, {134, 227}, {221, 227},
						{360, 227}, {447, 227}, {534, 227},
						{675, 227}, {762, 227}, {849, 227},
						{47, 332}, {134, 332}, {221, 332},
						{360, 332}, {447, 332}, {534, 332},
						{675, 332}, {762, 332}, {849, 332},
						{47, 439}, {134, 439}, {221, 439},
						{360, 439}, {447, 439}, {534, 439},
						{675, 439}, {762, 439}, {849, 439},
						{47, 545}, {134, 545}, {221, 545},
						{360, 545}, {447, 545}, {534, 545},
						{675, 545}, {762, 545}, {849, 545}};
	
	public GameApp mApp;
	private Typeface mFace;
	
	
	public ScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setKeepScreenOn(true);
		mFace=Typeface.createFromAsset(getContext().getAssets(), "fonts/font.ttf"); 
		mPaint.setColor(Color.BLACK); 
		mPaint.setTypeface(mFace);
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
            
			Bitmap bmpDraw1 = mApp.getImageByName("star1");
			// Every star is 60x60 design units, for example 90x90 pixels on a 1440x960 view.
			mStar1 = Bitmap.createScaledBitmap(bmpDraw1, (int)(60 * scale_x), (int)(60 * scale_y), true);
			bmpDraw1 = mApp.getImageByName("star2");
			mStar2 = Bitmap.createScaledBitmap(bmpDraw1, (int)(60 * scale_x), (int)(60 * scale_y), true);
			bmpDraw1= mApp.getImageByName("star3");
			mStar3 = Bitmap.createScaledBitmap(bmpDraw1, (int)(60 * scale_x), (int)(60 * scale_y), true);	
			bmpDraw1 = mApp.getImageByName("reportsm");
			mHelp = Bitmap.createScaledBitmap(bmpDraw1, (int)(960 * scale_x), (int)(640 * scale_y), true);	
			
			// Text size follows the width scale only: 40 at 960 pixels wide, 60 at 1440.
			mPaint.setTextSize(mFontSize * scale_x);
		
		}		
		setMeasuredDimension(widthSize, heightSize);
	}
	
	public void drawStar(Canvas  canvas){

		for (int i =0; i<position.length; i++){
			// '1', '2' and '3' pick star1, star2 and star3; '0' or any other character leaves the
			// cell empty.
			String tmp = mApp.trained.substring(i, i+1);
			if(tmp.equals("1")){
				canvas.drawBitmap(mStar1, (int)(position[i][0] * scale_x), (int)(position[i][1] * scale_y),null);
			}
			else if(tmp.equals("2")){
				canvas.drawBitmap(mStar2, (int)(position[i][0] * scale_x), (int)(position[i][1] * scale_y),null);
				
			}
			else if(tmp.equals("3")){
				canvas.drawBitmap(mStar3, (int)(position[i][0] * scale_x), (int)(position[i][1] * scale_y),null);
				
			}
		}
		
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		canvas.drawText(mApp.name,(int)(120 * scale_x), (int)(172 * scale_y), mPaint);
		// Dropping the zeros and then two of the three digits leaves only the third, so each
		// length is that digit's count. For example, "11230" becomes "1123", which gives counts of
		// 2, 1 and 1.
		String tmp = mApp.trained.replace("0", "");
		canvas.drawText(tmp.replace("2", "").replace("3", "").length()+"", (int)(620 * scale_x), (int)(63 * scale_y), mPaint);
		canvas.drawText(tmp.replace("1", "").replace("3", "").length()+"", (int)(750 * scale_x), (int)(63 * scale_y), mPaint);
		canvas.drawText(tmp.replace("1", "").replace("2", "").length()+"", (int)(880 * scale_x), (int)(63 * scale_y), mPaint);
		
		// The overlay is drawn after the name and counts, on top of them, and replaces the star
		// grid rather than adding to it.
		if (mHelpShow){
			canvas.drawBitmap(mHelp,0,0,null);
		}else{
			drawStar(canvas);
		}
		canvas.restore();
	}
	
	public void showHelp(){
		mHelpShow = true;
		invalidate();
	}
	
	public void hiddenHelp(){
		mHelpShow = false;
		invalidate();
	}
	
}
