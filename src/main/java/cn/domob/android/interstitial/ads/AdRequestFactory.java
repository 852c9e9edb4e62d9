package cn.domob.android.interstitial.ads;

/**
 * 请求广告的工厂类，使用时可使用此类的静态方法创建请求
 */
class AdRequestFactory implements AdRequestCallback{
	/**
	 * 创建一个不带回调的简单广告请求
	 * @param publisherId 
	 * @param url 
	 */
	protected static AdRequest createSimpleRequest(String publisherId,String url){

		// No slot, type, size or callback is given, only the publisher id and the url.
		return createRequestWithTimeout(publisherId,null,null,null,null,30000,url);
	}
	/**
	 * 创建一个带有广告回调的广告请求
	 * @param mediaId 广告位id可以为null
	 * @param adType 广告类型
	 * @param requestSize 广告尺寸
	 * @param cb 请求广告的回调
	 */
	protected static AdRequest createRequestWithCallback(String publisherId,String mediaId,String adType,String requestSize,AdRequestCallback cb){

		// No url is passed in this variant.
		return createRequestWithTimeout(publisherId,mediaId,adType,requestSize,cb,30000,null);
	}
	
	/**
	 * 创建一个带有广告回调的广告请求，连接超时时间为30000毫秒
	 * @param mediaId 广告位id可以为null
	 * @param adType 广告类型
	 * @param requestSize 广告尺寸
	 * @param cb 请求广告的回调
	 */
	protected static AdRequest createRequest(String publisherId,String mediaId,String adType,String requestSize,AdRequestCallback cb,String url){

		return createRequestWithTimeout(publisherId,mediaId,adType,requestSize,cb,30000,url);
	}
	
	/**
	 * 创建一个带有广告回调的广告请求
	 * @param mediaId 广告位id可以为null
	 * @param adType 广告类型
	 * @param requestSize 广告尺寸
	 * @param cb 请求广告的回调
	 * @param timeout 未使用，连接超时时间固定为30000毫秒
	 */
	protected static AdRequest createRequestWithTimeout(String publisherId,String mediaId,String adType,String requestSize,AdRequestCallback cb,int timeout ,String url)
	{

		return new DefaultAdRequest(publisherId,mediaId,adType,requestSize,cb,30000, null,url);
	}

	/**
	 * Empty on purpose in effect: requests built here receive the callback passed in, never this
	 * one.
	 */
	@Override
	public void onRequestComplete(AdRequest request) {
		
	}
}
