/*
 * Tests the interstitial ad cache and ad display against a fresh database for each test. ad()
 * builds an AdInfo with every field filled, so it passes isValid. The tests cover the menu's back
 * key checking for an ad, a ready ad holding the menu open until it closes, image loading from the
 * sdcard without leaking descriptors, slot filtering, deletion of expired ads, and the disable
 * flag in the conf table.
 */
package cn.domob.android.interstitial.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import cn.domob.android.interstitial.ads.model.AdInfo;

import com.renlelin.preschoolwords1.GameApp;
import com.renlelin.preschoolwords1.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {

	Context context;

	@Before
	public void freshDatabase() {
		// the helper is a singleton over the database of the application it first saw
		ReflectionHelpers.setStaticField(InterstitialDbHelper.class, "instance", null);
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * The expire values used stay below Long.MAX_VALUE, which AdInfo treats as unset. The image
	 * name is built from the id: "a1" gives "a1.png".
	 */
	static AdInfo ad(String id, String slot, long expire) {
		AdInfo ad = new AdInfo();
		ad.setId(id);
		ad.setContent("<ad/>");
		ad.setAdExpire(expire);
		ad.setLoadTime(System.currentTimeMillis());
		ad.setAdType(slot);
		ad.setImageName(id + ".png");
		return ad;
	}

	@Test
	public void leavingTheMenuChecksTheAdThenFinishes() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		GameApp app = (GameApp) menu.getApplication();
		// app.last starts null, and the back key sets it; that is how the test sees that the ad
		// check ran.
		assertNull(app.last);
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotNull(app.last);
		assertTrue(menu.isFinishing());
	}

	@Test
	@Config(qualifiers = "+hdpi")
	public void aReadyAdShowsOverTheMenuAndTheBackKeyWaitsForItToClose() throws Exception {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Private fields are read by reflection to reach the live ad view.
		DomobInterstitialAd ad = ReflectionHelpers.getField(menu, "interstitialFullScreen");
		AdLayout live = ReflectionHelpers.getField(ad, "currentAdView");
		// Completing the view's own request makes the ad ready without any network traffic.
		live.onRequestComplete(live.request);
		// Both key-down and key-up are sent; the menu must stay open while the ad dialog shows.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(menu.isFinishing());
		assertTrue(ad.fullScreenDialog.isShowing());

		// Child 1 of the ad container is the close button.
		View close = ad.container.getChildAt(1);
		int bundled = BitmapFactory.decodeStream(menu.getAssets().open("inters_back.png")).getWidth();
		Bitmap icon = ((BitmapDrawable) close.getBackground()).getBitmap();
		// At hdpi the bundled icon is scaled by 1.5: for example, a 40-pixel-wide asset must come
		// out 60 pixels wide.
		assertEquals(Math.round(bundled * 1.5f), icon.getWidth());
		close.performClick();
		// Idling the main looper runs the close callback, which finishes the menu.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aCachedImageLoadsFromTheSdcardAndLeavesNoFileOpen() throws Exception {
		AdCacheUtil.insertOrUpdateAd(context, ad("a1", "s", Long.MAX_VALUE - 1));
		File image = new File(AdCacheUtil.getResourcesDir() + "a1.png");
		image.getParentFile().mkdirs();
		// Three bytes are written where the cache looks for a1.png.
		Files.write(image.toPath(), new byte[] { 1, 2, 3 });
		Hashtable<String, byte[]> images = new Hashtable<>();
		// Counts this process's open file descriptors before the loop.
		int open = new File("/proc/self/fd").list().length;
		// Across 100 loads, leaking one descriptor per load would push the count past open + 50.
		for (int i = 0; i < 100; i++) {
			assertTrue(new AdCacheUtil().loadSdcardImage(InterstitialDbHelper.getInstance(context), "k", "a1.png", images));
		}
		// The table entry under key "k" must hold exactly the file's bytes.
		assertArrayEquals(new byte[] { 1, 2, 3 }, images.get("k"));
		assertTrue(new File("/proc/self/fd").list().length < open + 50);
	}

	@Test
	public void aCachedAdIsFoundForItsSlotOnly() {
		assertTrue(AdCacheUtil.insertOrUpdateAd(context, ad("a1", DomobInterstitialAd.FULL_SCREEN_AD, Long.MAX_VALUE - 1)));
		AdInfo found = AdCacheUtil.getRandomCacheAd(context, DomobInterstitialAd.FULL_SCREEN_AD);
		assertEquals("a1", found.getId());
		assertEquals("a1.png", found.getImageName());
		// An ad cached for one slot is not returned for another.
		assertNull(AdCacheUtil.getRandomCacheAd(context, DomobInterstitialAd.AD_300x200));
	}

	@Test
	public void onlyAdsPastTheirAliveTimeAreDeleted() {
		long now = System.currentTimeMillis();
		// "old" expired a second ago and "new" expires in a minute.
		AdCacheUtil.insertOrUpdateAd(context, ad("old", "s", now - 1000));
		AdCacheUtil.insertOrUpdateAd(context, ad("new", "s", now + 60000));
		AdCacheUtil.deleteExpiredAds(context);
		// Repeating the random pick makes a surviving "old" row unlikely to go unseen.
		for (int i = 0; i < 20; i++) {
			assertEquals("new", AdCacheUtil.getRandomCacheAd(context, "s").getId());
		}
	}

	@Test
	public void adsAreDisabledByTheConfFlag() {
		InterstitialDbHelper db = InterstitialDbHelper.getInstance(context);
		// Ads are not disabled with no conf row, nor after initConf; a _dis_flag of 1 disables
		// them.
		assertFalse(AdCacheUtil.isAdDisabled(context));
		db.initConf();
		assertFalse(AdCacheUtil.isAdDisabled(context));
		ContentValues flag = new ContentValues();
		flag.put("_dis_flag", 1);
		db.updateConf(flag);
		assertTrue(AdCacheUtil.isAdDisabled(context));
	}
}
