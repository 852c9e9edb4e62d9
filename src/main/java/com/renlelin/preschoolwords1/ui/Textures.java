/*
 * Holds drawable id tables for the page images and their icons, a shared static bitmap array, and
 * a helper that decodes a resource and scales it to a given size. clearImage frees the first five
 * slots of the shared array in place and leaves the array itself allocated. getScaleBitmap hands
 * ownership of its result to the caller, as MainView does with its background.
 */
package com.renlelin.preschoolwords1.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renlelin.preschoolwords1.R;

public class Textures {

	private static Resources _res = null;
	/**
	 * When non-null, this array must have at least five elements, because clearImage indexes slots
	 * 0 to 4 without a length check.
	 */
	public static Bitmap[] _bmp;

	/**
	 * Holds 28 ids: pages 0 to 26, then a distinct closing page as the last entry.
	 */
	public static final int[] BITMAP_LISTS = new int[]{
									R.drawable.ipage0,
									R.drawable.ipage1,
									R.drawable.ipage2,
									R.drawable.ipage3,
									R.drawable.ipage4,
									R.drawable.ipage5,
									R.drawable.ipage6,
									R.drawable.ipage7,
									R.drawable.ipage8,
									R.drawable.ipage9,
									R.drawable.ipage10,
									R.drawable.ipage11,
									R.drawable.ipage12,
									R.drawable.ipage13,
									R.drawable.ipage14,
									R.drawable.ipage15,
									R.drawable.ipage16,
									R.drawable.ipage17,
									R.drawable.ipage18,
									R.drawable.ipage19,
									R.drawable.ipage20,
									R.drawable.ipage21,
									R.drawable.ipage22,
									R.drawable.ipage23,
									R.drawable.ipage24,
									R.drawable.ipage25,
									R.drawable.ipage26,
									R.drawable.ipageend
								};
	/**
	 * Holds 27 ids, one per page 0 to 26, so it has no entry for the closing page in BITMAP_LISTS.
	 */
	public static final int[] ICON_LISTS = new int[]{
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
		R.drawable.ipage_26	
	};

	/**
	 * Each slot is nulled after recycling, so a second call skips it instead of recycling it
	 * twice, and readers see null rather than a dead bitmap.
	 */
	public static void clearImage() {
		if(_bmp != null) {
			if(_bmp[0] != null) {
				_bmp[0].recycle();
				_bmp[0] = null;
			}
			if(_bmp[1] != null) {
				_bmp[1].recycle();
				_bmp[1] = null;
			}
			if(_bmp[2] != null) {
				_bmp[2].recycle();
				_bmp[2] = null;
			}
			if(_bmp[3] != null) {
				_bmp[3].recycle();
				_bmp[3] = null;
			}
			if(_bmp[4] != null) {
				_bmp[4].recycle();
				_bmp[4] = null;
			}
		}
	}

	/**
	 * The resource is decoded at full size, scaled to width x height, and the decoded original is
	 * recycled unless it already has that size. The caller owns the returned bitmap.
	 */
	public static Bitmap getScaleBitmap(Resources res,int resourceid, int width,int height) {
		Bitmap bitmap = BitmapFactory.decodeResource(res,resourceid,null);
		Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		// createScaledBitmap returns the source object itself when the size already matches;
		// recycling it then would hand the caller a recycled bitmap.
		if (newBitmap != bitmap) {
			bitmap.recycle();
		}
		
		return newBitmap;
	}
}
