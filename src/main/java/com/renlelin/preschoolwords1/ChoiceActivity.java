/*
 * Shows a cover-flow picker of page thumbnails for choosing where the book opens. On resume the
 * flow scrolls to GameApp.index. Tapping an item writes its position back to GameApp.index and
 * finishes, so a screen that reads that index on resume, such as BookActivity, opens the new page.
 * The inner adapter builds each item on demand from a fixed list of drawables.
 */
package com.renlelin.preschoolwords1;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renlelin.preschoolwords1.ui.CoverFlow;
import com.renlelin.preschoolwords1.ui.ReflectionImage;

public class ChoiceActivity extends Activity{
	private RelativeLayout mainLayout;
	GameApp mApp;
	CoverFlow cf;
	/**
	 * The selected position; it is copied from GameApp.index on resume and overwritten by a tap.
	 */
	private int index;
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Commits the chosen index to the shared application state before closing; it is run directly
	 * from the click listener, not posted.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			mApp.index=index;
			finish();
		}
	};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice);
        mApp=(GameApp)getApplication();
        mainLayout=(RelativeLayout)findViewById(R.id.main);
        initUI();
    }
	@Override
	protected void onResume() {
		super.onResume();
		index=mApp.index;
		// Keeps the flow on the page that is currently open, e.g. index 3 centres the fourth
		// thumbnail.
		cf.setSelection(index);
	}
	
	private void restoreSettings() {
		SharedPreferences settings = getSharedPreferences("settingInfo", 0);
		index = settings.getInt("INDEX", 1);
	}
	
	public void initUI(){
		cf = new CoverFlow(this);
		cf.setAdapter(new ImageAdapter(this));
		cf.setCircleMode(false); //设置循环
		cf.setSpacing(-25); //设置间距
		cf.setAnimationDuration(1000); //设置动画时间
		cf.setFocusableInTouchMode(true);
		cf.requestFocus();
		// Top padding is a quarter of the screen height, e.g. 120 px on a 480 px tall screen.
		cf.setPadding(0, (int)(0.25*mApp.screenHeight), 0, 0);
		cf.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		cf.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				index=position;
				runnable.run();
			}
		});
		mainLayout.addView(cf);
	}
    public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;
		
		/**
		 * A position in this array is the page index stored in GameApp, so positions run from 0 to
		 * 27; the last slot holds ipage_51, not ipage_27.
		 */
		private Integer[] mImageIds = {
				R.drawable.ipage_0,
				R.drawable.ipage_1,
				R.drawable.ipage_2,
				R.drawable.ipage_3,
				R.drawable.ipage_4,
				R.drawable.ipage_5,
				R.drawable.ipage_6,
				R.drawable.ipage_7,
				R.drawable.ipage_8,
				R.drawable.ipage_9,
				R.drawable.ipage_10,
				R.drawable.ipage_11,
				R.drawable.ipage_12,
				R.drawable.ipage_13,
				R.drawable.ipage_14,
				R.drawable.ipage_15,
				R.drawable.ipage_16,
				R.drawable.ipage_17,
				R.drawable.ipage_18,
				R.drawable.ipage_19,
				R.drawable.ipage_20,
				R.drawable.ipage_21,
				R.drawable.ipage_22,
				R.drawable.ipage_23,
				R.drawable.ipage_24,
				R.drawable.ipage_25,
				R.drawable.ipage_26,
				R.drawable.ipage_51
				};
		
		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return mImageIds.length;
		}

		/**
		 * The item is the position itself, not the drawable.
		 */
		public Object getItem(int position) {
			return position;
		}
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is built on every call; convertView is not reused.
			ReflectionImage i = new ReflectionImage(mContext);
			i.setImageResource(mImageIds[position]);
			// Each cell is a third of the screen wide and a third of its height minus one pixel,
			// e.g. 320 by 159 on a 960 by 480 screen.
			i.setLayoutParams(new Gallery.LayoutParams(mApp.screenWidth/3, mApp.screenHeight/3-1));
			i.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// The cast requires every drawable in mImageIds to be a bitmap; any other kind makes
			// getView throw ClassCastException.
			BitmapDrawable drawable = (BitmapDrawable)i.getDrawable();
			drawable.setAntiAlias(true);
			return i;
		}

		/**
		 * get the scale of the item, halved for each step of offset
		 */
		public float getScale(boolean focused, int offset) {
			// Offset 0 gives 1, offset 1 or -1 gives 0.5, and offset 2 gives 0.25; focused is
			// ignored.
			return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
		}
	}
}
