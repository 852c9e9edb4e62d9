/*
 * Draws a full-screen background and turns taps in a bottom strip into navigation to other
 * screens. Layout is given in a 960x640 design space: onMeasure derives scale factors from the
 * measured size and scales the background to it. onTouchEvent tests the touch point against three
 * bands scaled by mApp.scale_x and mApp.scale_y, the app object's factors rather than this view's.
 * The middle band starts the book screen on a new thread through the runnable field; the other two
 * start their activities directly from GameApp.getActivity().
 */
package com.renlelin.preschoolwords1.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.renlelin.preschoolwords1.BookActivity;
import com.renlelin.preschoolwords1.GameApp;
import com.renlelin.preschoolwords1.InputNameActivity;
import com.renlelin.preschoolwords1.MoreNewActivity;
import com.renlelin.preschoolwords1.R;
import com.renlelin.preschoolwords1.ScoreActivity;
import com.renlelin.preschoolwords1.audio.AudioController;
import com.renlelin.preschoolwords1.audio.SoundsConstant;

public class MainView extends View{

	GameApp mApp;
	int widthSize;
	int heightSize;
    
	float scale_x;
	float scale_y;
	
	Bitmap mBg;
	int pointsX[];
    int pointsY[];
    int widths[];
    int heights[];
	
	public MainView(Context context,GameApp app) {
		super(context);
		setKeepScreenOn(true);
		mApp = app;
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
			// Maps the 960x640 design space onto the view; for example, a 1920x1280 view gives 2.0
			// on both axes.
			scale_x = width/960.f;
			scale_y = height/640.f;
		}
		// This runs on every measure pass, not only when the size changes, so the background is
		// decoded and scaled again each time.
		mBg = Textures.getScaleBitmap(getResources(), R.drawable.main, (int)(960 * scale_x), (int)(640 * scale_y));
		setMeasuredDimension(widthSize, heightSize);
	}
	
	//start game
	Runnable runnable = new Runnable(){
	    @Override
	    public void run() {
	        Intent intent = new Intent();
    		intent.setClass(MainView.this.getContext(), BookActivity.class);           		
    		// Sends -1 under the "INDEX" extra to the book screen.
    		intent.putExtra("INDEX", -1);
    		MainView.this.getContext().startActivity(intent);	        
	    }           	
	};	
		
	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		canvas.drawBitmap(mBg,0,0,null);
		canvas.restore();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			Log.d("PreSchoolWords","Click--------------------"+event.getX()+","+event.getY());
			int x = (int)event.getX();
			int y = (int)event.getY();
			
			// All three bands take y in (510, 617] design units and are split on x at 320, 321 and
			// 637. Taps whose x lies between 320 and 321 match no band. For example, with an app
			// scale of 1.5, a tap at (500, 800) is inside 765 < y <= 925.5 and 481.5 < x <= 955.5,
			// so it hits the middle band.
			if(y > 510 * mApp.scale_y && y <= 617 * mApp.scale_y && x > 0 * mApp.scale_x && x <= 320 * mApp.scale_x) {
				AudioController.playSound(SoundsConstant.CLICK, false);
				Intent intent = new Intent();
        		intent.setClass(GameApp.getActivity(), MoreNewActivity.class);
        		GameApp.getActivity().startActivity(intent);
			}else if(y > 510 * mApp.scale_y && y <= 617 * mApp.scale_y && x > 321 * mApp.scale_x && x <= 637 * mApp.scale_x) {
				AudioController.playSound(SoundsConstant.CLICK, false);
				new Thread(runnable).start();
			}else if(y > 510 * mApp.scale_y && y <= 617 * mApp.scale_y && x > 637 * mApp.scale_x && x <= 960 * mApp.scale_x) {
				AudioController.playSound(SoundsConstant.CLICK, false);
				Intent intent = new Intent();
				// An empty name sends the player to name entry first; otherwise the scores are
				// opened.
				if(mApp.name.length() == 0) {
					intent.setClass(GameApp.getActivity(), InputNameActivity.class);
				}else {
					intent.setClass(GameApp.getActivity(), ScoreActivity.class);
				}
        		GameApp.getActivity().startActivity(intent);
			}
		}else {
			return super.onTouchEvent(event);
		}
		// Returning false from ACTION_DOWN tells Android this view does not want the rest of the
		// gesture, so each new press is handled on its own down event.
		return false;
	}

}
