package cn.domob.android.interstitial.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.view.KeyEvent;

import cn.domob.android.interstitial.ads.model.AdInfo;

import com.renlelin.preschoolwords1.GameApp;
import com.renlelin.preschoolwords1.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {

	Context context;

	@Before
	public void freshDatabase() {
		// the helper is a singleton over the database of the application it first saw
		ReflectionHelpers.setStaticField(InterstitialDbHelper.class, "instance", null);
		context = RuntimeEnvironment.getApplication();
	}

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
		assertNull(app.last);
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotNull(app.last);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aCachedAdIsFoundForItsSlotOnly() {
		assertTrue(AdCacheUtil.insertOrUpdateAd(context, ad("a1", DomobInterstitialAd.FULL_SCREEN_AD, Long.MAX_VALUE - 1)));
		AdInfo found = AdCacheUtil.getRandomCacheAd2(context, DomobInterstitialAd.FULL_SCREEN_AD);
		assertEquals("a1", found.getId());
		assertEquals("a1.png", found.getImageName());
		assertNull(AdCacheUtil.getRandomCacheAd2(context, DomobInterstitialAd.AD_300x200));
	}

	@Test
	public void onlyAdsPastTheirAliveTimeAreDeleted() {
		long now = System.currentTimeMillis();
		AdCacheUtil.insertOrUpdateAd(context, ad("old", "s", now - 1000));
		AdCacheUtil.insertOrUpdateAd(context, ad("new", "s", now + 60000));
		AdCacheUtil.deleteExpiredAds(context);
		for (int i = 0; i < 20; i++) {
			assertEquals("new", AdCacheUtil.getRandomCacheAd2(context, "s").getId());
		}
	}

	@Test
	public void adsAreDisabledByTheConfFlag() {
		InterstitialDbHelper db = InterstitialDbHelper.getInstance(context);
		assertFalse(AdCacheUtil.isAdDisabled(context));
		db.initConf();
		assertFalse(AdCacheUtil.isAdDisabled(context));
		ContentValues flag = new ContentValues();
		flag.put("_dis_flag", 1);
		db.updateConf(flag);
		assertTrue(AdCacheUtil.isAdDisabled(context));
	}
}
