/*
 * Lets the user draw freehand strokes over a background image scaled to the view. Each stroke
 * grows in a Path while the finger moves and is drawn onto an off-screen bitmap when the finger
 * lifts. onMeasure creates both bitmaps, so img_id must be set before the first measure, and
 * onDraw, onTouchEvent and reset depend on measuring having run.
 */
package com.renlelin.preschoolwords1.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HandWriterView extends View {

	private float cur_x, cur_y;
	private Paint paint = new Paint();
	private Bitmap cachebBitmap;
	private Path path;
	private Canvas cacheCanvas;
	private boolean isMoving;
	Bitmap mBg;
	float scale_x;
	float scale_y;
	public int img_id;
	int heightSize;
	int widthSize;

	public HandWriterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The stroke style draws the path as a 20-pixel line instead of filling the area it
		// encloses.
		paint.setAntiAlias(true);
		paint.setStrokeWidth(20);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		path = new Path();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// The layers are drawn in order: background, then committed strokes, then the stroke in
		// progress on top.
		canvas.drawBitmap(mBg, 0, 0, null);
		canvas.drawBitmap(cachebBitmap, 0, 0, null);
		canvas.drawPath(path, paint);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			cur_x = x;
			cur_y = y;
			path.moveTo(cur_x, cur_y);
			isMoving = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// The previous point is the control point and the new point is the end, so the curve
			// reaches each touch sample.
			path.quadTo(cur_x, cur_y, x, y);
			cur_x = x;
			cur_y = y;
			break;
		case MotionEvent.ACTION_UP:
			// commit the finished stroke to the cached bitmap
			cacheCanvas.drawPath(path, paint);
			// Clearing the path after committing it keeps onDraw from painting the stroke twice.
			path.reset();
			isMoving = false;
			break;
		}
		invalidate();
		// Returning true keeps the rest of the gesture's events coming to this view.
		return true;
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// Rebuilding only on a size change keeps strokes across repeated measure passes; a new
		// size starts a blank layer.
		if(widthSpecSize != widthSize || heightSpecSize != heightSize)
		{
			widthSize = widthSpecSize;
			heightSize = heightSpecSize;
			// Example: 1920x1280 gives scale_x and scale_y of 2.0.
			scale_x = ((float)widthSize)/960;
			scale_y = ((float)heightSize)/640;
			cachebBitmap = Bitmap.createBitmap(widthSize, heightSize, Bitmap.Config.ARGB_8888);
			cacheCanvas = new Canvas(cachebBitmap);
		}
		Bitmap bmBg = ((BitmapDrawable) getResources().getDrawable(img_id)).getBitmap();
		mBg = Bitmap.createScaledBitmap(bmBg, widthSize, heightSize, true);
		
        setMeasuredDimension(widthSize, heightSize);
	}
	
	public void reset()
	{
		// Swaps in a blank layer of the measured size, erasing every committed stroke.
		cachebBitmap.recycle();
		cachebBitmap = Bitmap.createBitmap(widthSize, heightSize, Bitmap.Config.ARGB_8888);
		cacheCanvas = new Canvas(cachebBitmap);
	}
}
