package cn.domob.android.interstitial.ads;

/**
 * 插屏广告展示过程中出现的相应事件
 */
public interface DomobInterstitialAdListener {
	
	/**
	 * 插屏广告展示时触发
	 */
	public void onPresentAd() ;
	
	/**
	 * 插屏广告关闭时触发
	 */
	public void onInterstitialAdClose();
}
