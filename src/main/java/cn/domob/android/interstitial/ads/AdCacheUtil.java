/*
 * Static helpers for the interstitial ad cache: they read, insert, update and delete ad rows
 * through InterstitialDbHelper at adCacheResUri, and they write and read image bytes under
 * DomobInterstitial/resources on external storage. Database methods get the helper singleton from
 * a Context and build where clauses in which ids and types are escaped with
 * DatabaseUtils.sqlEscapeString. Methods that query close their cursor in a finally block. The
 * image loaders put the bytes they find into a caller-supplied Hashtable under a cache key and
 * report success as a boolean. saveImageToSdcard names each file by ad id, and loadSdcardImage
 * reads files from getResourcesDir plus the image name.
 */
package cn.domob.android.interstitial.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import cn.domob.android.interstitial.ads.model.AdInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Random;

/**
 * Every member except loadSdcardImage is static; loadSdcardImage needs an instance.
 */
final class AdCacheUtil {

	/**
	 * Get a random one from ad cache
	 */
	protected static AdInfo getRandomCacheAd(final Context context,
			final String type) {
		AdInfo ad = null;
		Cursor cursor = null;
		InterstitialDbHelper dbHelper = InterstitialDbHelper
				.getInstance(context);

		// Escaping quotes the type, so a quote character inside it cannot end the SQL string
		// early.
		String where = "_ad_type=" + DatabaseUtils.sqlEscapeString(type);
		try {
			cursor = dbHelper.queryByUri(
					InterstitialDbHelper.adCacheResUri, null, where, null, null);
			// An empty or null cursor leaves ad null, and so does any caught exception, so callers
			// must handle a null result.
			if (cursor != null && cursor.getCount() > 0) { // found it
				if (Log.isLoggable("DomobSDK", Log.DEBUG)) {
					Log.d("DomobSDK", "there are "
							+ cursor.getCount() + " available cached " + type
							+ " ad");
				}
				// nextInt(count) returns 0 to count-1, so with 3 rows each of positions 0, 1 and 2
				// is equally likely. The count check above keeps this from being called with 0,
				// which would throw.
				int pos = new Random().nextInt(cursor.getCount());
				cursor.moveToPosition(pos);
				ad = new AdInfo();
				ad.setId(cursor.getString(cursor
						.getColumnIndexOrThrow("_ad_id")));
				ad.setContent(cursor.getString(cursor
						.getColumnIndexOrThrow("_ad_content")));
				ad.setAdExpire(cursor.getLong(cursor
						.getColumnIndexOrThrow("_ad_alive_time")));
				ad.setLoadTime(cursor.getLong(cursor
						.getColumnIndexOrThrow("_enter_db_time")));
				ad.setAdType(cursor.getString(cursor
						.getColumnIndexOrThrow("_ad_type")));
				ad.setImageName(cursor.getString(cursor
						.getColumnIndexOrThrow("_image_name")));
				if (Log.isLoggable("DomobSDK", Log.DEBUG)) {
					Log.d("DomobSDK",
							"succeed to get an RandomCacheAd");
				}
			} else {
				AdLog.log("no such type ad in cache");
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (Log.isLoggable("DomobSDK", Log.DEBUG)) {
				Log.e("DomobSDK",
						"error occured in getRandomCacheAd()");
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ad;
	}

	/**
	 * Get path for storing resource files;
	 */
	protected static String getResourcesDir() {
		// The trailing slash lets callers append a file name directly, for example
		// getResourcesDir() + "123". No directories are created here.
		String dir = Environment.getExternalStorageDirectory()
				+ "/DomobInterstitial";

		String folder = dir + "/resources/";

		return folder;
	}

	/**
	 * Save the picture to the sdcard
	 * 
	 * @return path of the saved file, or null when it could not be saved
	 */
	protected static String saveImageToSdcard(final String id, byte[] bytes) {
		String dir = Environment.getExternalStorageDirectory()
				+ "/DomobInterstitial";
		File dirFile = new File(dir);
		// The two mkdir calls go parent first, because mkdir creates only one level. Their results
		// are ignored, so a failure shows up later when the file is opened.
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		String folder = dir + "/resources";
		File folderFile = new File(folder);
		if (!folderFile.exists()) {
			folderFile.mkdir();
		}
		// The ad id becomes the file name, so id "123" is stored at
		// .../DomobInterstitial/resources/123. This is the same path loadSdcardImage builds when
		// it is given that name.
		String filePath = folder + "/" + id;
		File storeFile = new File(filePath);
		if (storeFile.exists()) {
			storeFile.delete();
		}

		// Try-with-resources closes the stream. Any write error returns null instead of a path.
		try (OutputStream out = new FileOutputStream(storeFile)) {
			out.write(bytes);
			out.flush();
		} catch (Exception e) {
			AdLog.logException(e);
			AdLog.log("save pic to sdcard failed!");
			return null;
		}
		return filePath;
	}

	protected static void deleteExpiredAds(Context context) {
		InterstitialDbHelper dbHelper = InterstitialDbHelper
				.getInstance(context);
		// The alive time is compared with the current epoch milliseconds, so it holds an absolute
		// deadline. A row with 1000 read at time 2000 counts as expired.
		String where = "_ad_alive_time < " + System.currentTimeMillis();
		Cursor cursor = null;
		try {
			cursor = dbHelper.queryByUri(
					InterstitialDbHelper.adCacheResUri, null, where, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (Log.isLoggable("DomobSDK", Log.DEBUG)) {
					Log.d("DomobSDK", "there are "
							+ cursor.getCount() + " expired ad");
					AdLog.logWithContext("there are " + cursor.getCount() + " expired ad", context);
				}
				// Rows are deleted one by one by their id while the loop walks the cursor that was
				// queried before any deletion.
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					String where2 = "_ad_id"
							+ "="
							+ DatabaseUtils.sqlEscapeString(cursor.getString(cursor
									.getColumnIndexOrThrow("_ad_id")));
					// The delete count is only logged. A failing row does not stop the loop unless
					// it throws, and a throw ends the whole pass in the catch below.
					int result = dbHelper.deleteByUri(
							InterstitialDbHelper.adCacheResUri, where2);
					if (Log.isLoggable("DomobSDK", Log.DEBUG)) {
						Log.d("DomobSDK",
								"delete the expired ad: " + where2);
						Log.d("DomobSDK",
								"helper.delete return is: " + result);
					}
				}
			} else {
				if (Log.isLoggable("DomobSDK", Log.DEBUG)) {
					Log.d("DomobSDK", "there is no expired ad");
				}
			}
		} catch (Exception e) {
			AdLog.logException(e);
			Log.i("DomobSDK",
					"error while delete the expires ad.");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Insert or update a ad
	 * 
	 * @return whether the ad was stored
	 */
	protected static boolean insertOrUpdateAd(Context context, final AdInfo ad) {
		boolean result = false;
		InterstitialDbHelper dbHelper = InterstitialDbHelper
				.getInstance(context);
		// The lookup by id decides between update and insert. The query and the write are two
		// separate calls.
		String where = "_ad_id=" + DatabaseUtils.sqlEscapeString(ad.getId());
		ContentValues values = new ContentValues();
		values.put("_ad_id", ad.getId());
		values.put("_ad_content", ad.getContent());
		values.put("_ad_alive_time", ad.getAdExpire());
		values.put("_enter_db_time", ad.getLoadTime());
		values.put("_ad_type", ad.getAdType());
		values.put("_image_name", ad.getImageName());

		Cursor cursor = null;
		try {
			cursor = dbHelper.queryByUri(
					InterstitialDbHelper.adCacheResUri, null, where, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				AdLog.log("ad: " + ad.getId() + " is already in cache, so just update it");
				int resultCount = dbHelper.updateByUri(
						InterstitialDbHelper.adCacheResUri, values, where);
				// Success means the update did not report a negative count, so zero updated rows
				// still returns true.
				if (resultCount >= 0) {
					result = true;
				}
			} else {
				AdLog.log("ad: " + ad.getId() + " is not in cache, so need to be inserted");
				Uri uri = dbHelper.insertByUri(
						InterstitialDbHelper.adCacheResUri, values);
				// A null Uri from the insert means it failed, so result stays false.
				if (uri != null) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (Log.isLoggable("DomobSDK", Log.DEBUG)) {
				Log.e("DomobSDK",
						"error occured in insertOrUpdate function");
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Delete an ad
	 */
	protected static void deleteAd(Context context, final String adId) {
		InterstitialDbHelper dbHelper = InterstitialDbHelper
				.getInstance(context);
		String where = "_ad_id=" + DatabaseUtils.sqlEscapeString(adId);
		// No exception is caught here, so database errors reach the caller.
		dbHelper.deleteByUri(InterstitialDbHelper.adCacheResUri, where);
	}

	/**
	 * check if the ad is disabled by the stored config flag
	 */
	protected static boolean isAdDisabled(Context context) {
		boolean result = false;
		Cursor cursor = null;
		try {
			cursor = InterstitialDbHelper.getInstance(context)
					.queryConf();
			// Only the first config row is read. With no config row the method returns false,
			// meaning ads are allowed.
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				int disableFlag = cursor.getInt(cursor
						.getColumnIndexOrThrow("_dis_flag"));
				// Any non-zero flag disables ads; for example, 2 gives true.
				result = disableFlag != 0;
			}
		} catch (Exception e) {
			AdLog.logException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 尝试读取被预置的资源图片，有两种途径：1.从res数据表里读取；2.从asset文件夹里读取
	 * 
	 * @return Whether succeeded to load preset image.
	 */
	protected static boolean loadResourceImage(InterstitialDbHelper dbHelper,
			String cacheKey, String imageName,
			Hashtable<String, byte[]> imagesMap) {
		boolean result = true;
		Cursor cursor = null;
		try {
			// The first source is the preset resource table, looked up by image name.
			cursor = dbHelper.queryByName(InterstitialDbHelper.defResUri, imageName);
			if (cursor != null && cursor.getCount() > 0) { // found it
				cursor.moveToFirst();
				byte[] bytes = cursor.getBlob(cursor
						.getColumnIndexOrThrow("_image"));
				if (bytes != null) { // load succeed!
					if (Log.isLoggable("DomobSDK", Log.DEBUG)) {
						Log.d("DomobSDK",
								"success to load from resources DB.");
					}
					imagesMap.put(cacheKey, bytes); // save image byte[] to
													// memory cache
				} else {
					result = false; // load failed.
				}
			} else { // not found in the res table
				// try to read it from assets root dir
				result = false;
				Context context= dbHelper.getContext();
				if(context!= null){
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					InputStream is = context.getAssets().open(imageName);
					// If the asset cannot be decoded, the compress call below throws and the catch
					// returns false.
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					// The bitmap is re-encoded as JPEG at quality 100, so the cached bytes are
					// JPEG whatever format the asset had.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					byte[] bytes = out.toByteArray();
					if(bytes != null){
						if (Log.isLoggable("DomobSDK", Log.DEBUG)) {
							Log.d("DomobSDK",
									"success to load from preload resources.");
						}
						
						// save image byte[] to
						// memory cache
						imagesMap.put(cacheKey, bytes);
						result = true;
					}
					out.close();
					// The bitmap is recycled only after its bytes have been copied into the map.
					if(bitmap != null && !bitmap.isRecycled()){
						bitmap.recycle();
					}
				}
			}
		} catch (Exception e) {
			// Any failure in either path returns false, and imagesMap keeps whatever it held
			// before.
			result = false;
			Log.i("DomobSDK",
					"cannot load it from res this time.");
			if (Log.isLoggable("DomobSDK", Log.DEBUG)) {
				e.printStackTrace();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Load a cached ad image from the resources folder on the sdcard.
	 * 
	 * @return Whether succeeded to load the image.
	 */
	protected final boolean loadSdcardImage(InterstitialDbHelper dbHelper,
			String cacheKey, String imageName,
			Hashtable<String, byte[]> imagesMap) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// The row only confirms that the image name is in the ad cache table. The path is
			// built from imageName, not from the column value read below.
			cursor = dbHelper.queryByImageName(InterstitialDbHelper.adCacheResUri, imageName);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				String path = cursor.getString(cursor
						.getColumnIndexOrThrow("_image_name"));
				if (path != null) {
					// For imageName "123" this reads .../DomobInterstitial/resources/123, the path
					// saveImageToSdcard wrote for id "123".
					String filePath = AdCacheUtil.getResourcesDir() + imageName;
					if (Log.isLoggable("DomobSDK", Log.DEBUG)) {
						Log.d("DomobSDK", "load image from SD in "
								+ filePath);
					}
					File file = new File(filePath);
					FileInputStream in1 = new FileInputStream(file);
					BufferedInputStream in2 = new BufferedInputStream(in1);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					// The file is copied in 1024-byte chunks until read returns -1, which marks
					// the end of the stream.
					byte[] bytes = new byte[1024];
					int length = 0;
					while ((length = in2.read(bytes)) != -1) {
						out.write(bytes, 0, length);
					}
					// Closing the BufferedInputStream also closes the FileInputStream it wraps.
					in2.close();
					// The buffer variable is reused to hold the whole file content.
					bytes = out.toByteArray();
					if (bytes != null) { // load succeed!
						if (Log.isLoggable("DomobSDK", Log.DEBUG)) {
							Log.d("DomobSDK",
									"success to load from preload resources.");
						}

						imagesMap.put(cacheKey, bytes); // save image byte[] to
														// memory cache
						// load succeeded,so setting the boolean value true
						result = true;
					}
				}
			} else {
				if (Log.isLoggable("DomobSDK", Log.DEBUG)) {
					Log.d("DomobSDK", "fail to load SD path:"
							+ imageName + " from cache");
				}
			}
		} catch (Exception e) {
			// A missing file throws FileNotFoundException, which is logged, and the method returns
			// false.
			AdLog.logException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

}
