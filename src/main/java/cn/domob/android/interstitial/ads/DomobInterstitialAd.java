/*
 * Shows an interstitial ad in a dialog, taking either the ad from a live request or one rebuilt
 * from the local ad cache. Two layouts, one for the live request and one for cached ads, sit
 * inside a single wrapping view. isReady checks the network and decides which layout to use,
 * recording the choice in useCurrentRequest. show() reads that flag to get the slot size and
 * builds either a full-screen dialog or a sized, dimmed dialog, so isReady should run first.
 * Dismissing the dialog hides the wrapping view, which calls release to recycle the chosen layout
 * and cancel any unfinished live request.
 */
package cn.domob.android.interstitial.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.domob.android.interstitial.ads.model.AdInfo;

import java.io.InputStream;

public class DomobInterstitialAd {
	/**
	 * Layout filled by the live request; release cancels its request, and isReady checks its
	 * hasRequest flag first.
	 */
	private AdLayout currentAdView;
	/**
	 * Layout that isReady fills from a cached ad when the live layout has nothing loaded.
	 */
	private AdLayout cacheAdView;
	private AdCacheUtil cacheManager=new AdCacheUtil();
	DomobInterstitialAdListener listener=null;
	/**
	 * Selects the layout that show, release and the wrapping view's setVisibility act on; isReady
	 * sets it, and it starts true so the live layout is used if isReady never ran.
	 */
	protected boolean useCurrentRequest = true;
	Dialog fullScreenDialog=null;
	Dialog dialog=null;
	private DomobInterstitialView totalLayout;
	DomobInterstitialView adView;
	private Context context;
	private Drawable customCloseIcon = null;
	/**
	 * ARGB background of the full-screen container; the 0x99 alpha leaves it partly see-through.
	 */
	private int backgroundColor= 0x99000002;
	
	RelativeLayout container=null;
	
	/**
	 * Slot size names; every size except full_screen must have the form WIDTHxHEIGHT because show
	 * parses the numbers on either side of 'x'.
	 */
	public static String FULL_SCREEN_AD="full_screen";
	public static String AD_300x200="300x200";
	public static String AD_320x240="320x240";
	public static String AD_280x280="280x280";
	public static String AD_600x400="600x400";
	public static String AD_640x480="640x480";
	public static String AD_560x560="560x560";
	
	
	/**
	 * Builds a size name in the same form, for example 300 and 200 give "300x200".
	 */
	public static String Generate_Ad_Request_Size(int width,int height)
	{
		return width+"x"+height;
	}

	/**
	 * 创建插屏广告类
	 * @param context  安卓的activity
	 */
	public DomobInterstitialAd(Activity context,String adSlotId)
	{
		initAdLayout(context, adSlotId);
	}

	/**
	 * Both layouts share the one slot id and start hidden; they are added to the wrapping view
	 * only later, in getAdView.
	 */
	private void initAdLayout(Activity context, String adSlotId) {
		currentAdView=new AdLayout(context, new String[]{ adSlotId },false);
		cacheAdView=new AdLayout(context, new String[]{ adSlotId },true);
		this.context=context;
		currentAdView.setVisibility(View.GONE);
		cacheAdView.setVisibility(View.GONE);
		totalLayout=new DomobInterstitialView(this.context,this,currentAdView,cacheAdView);
	}

	/**
	 * Decodes an image from the app assets and scales it by the screen scale, so a 40x40 image
	 * with scale 1.5 becomes 60x60; failures are only logged, returning null, or the unscaled
	 * image if scaling failed after decoding.
	 */
	private Bitmap loadAssetBitmap(String imageName,Context context){
		Bitmap image = null;
		AssetManager am = context.getAssets();
		InputStream is = null;
		try {			
			is = am.open(imageName);
			image = BitmapFactory.decodeStream(is);
			float scale = DomobAdManager.getScale(context);
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
		} catch (Exception e) {
			AdLog.warn(this,"load "+imageName+" error");

		}finally{
			try {
				is.close();
			} catch (Exception e) {
				AdLog.warn(this,"asset stream close error");
			}
		}
		
		return image;
	}
	
	/**
	 * A custom icon is used as given, without the scaling applied to the built-in image.
	 */
	private ImageView createCloseView(){
		ImageView close=new ImageView(this.context);
		
		if(this.customCloseIcon == null){
			// loadAssetBitmap has already scaled it to screen density.
			Bitmap backBitmap = loadAssetBitmap("inters_back.png",this.context);
			close.setBackgroundDrawable(new BitmapDrawable(backBitmap));
		}else{
			close.setBackgroundDrawable(this.customCloseIcon);
		}
		return close;
	}

	/**
	 * Recycles only the layout isReady chose, stops the live request if still running, empties the
	 * cache layout and clears hasRequest so the next isReady does not reuse a live ad that was
	 * already shown.
	 */
	protected final void release(){
		if (useCurrentRequest) {
			 currentAdView.recycle();	
		}else{
			cacheAdView.recycle();
		}
		//释放广告请求
		if (currentAdView.request != null && !currentAdView.request.isDone())
		{
			currentAdView.cancelRequest();
		}
		if(this.cacheAdView != null){
			this.cacheAdView.removeAllViews();		
		}
		this.currentAdView.hasRequest=false;
	}
	
	/**
	 * Counts getAdView setups so the layouts are added to the wrapping view only once.
	 */
	private int adViewCreateCount=0;
	
	/**
	 * On the first call the two layouts are added to the wrapping view; later calls return it
	 * unchanged, since adding a child that already has a parent would throw.
	 */
	public DomobInterstitialView getAdView(){
		if (this.adViewCreateCount==0) {
			this.adViewCreateCount++;
			this.totalLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			this.totalLayout.setOrientation(LinearLayout.VERTICAL);
			this.currentAdView.setVisibility(View.GONE);
			this.cacheAdView.setVisibility(View.GONE);
			this.totalLayout.addView(this.currentAdView);
			this.totalLayout.addView(this.cacheAdView);
		}
		
		return this.totalLayout;
	}
	
	/**
	 * Returns false when there is no usable network, the ad is already visible, ads are disabled
	 * or any exception occurs; otherwise it prefers the live ad and falls back to a random cached
	 * one.
	 */
	public boolean isReady(){
		try{
			ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            
			if(connectivityManager==null){
				AdLog.info("current network is not enable");
				return false;
			}
			
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if(activeNetInfo==null || (!activeNetInfo.isAvailable())){
				AdLog.info("current network is not enable");
				return false;
			}
			
			
			// While the ad is showing the choice of layout must not change, so a visible ad never
			// counts as ready.
			if (this.totalLayout.getVisibility()==View.VISIBLE) {
				AdLog.info("totalLiner visability is visble");
				return false;
			}
			
			
			if (AdCacheUtil.isAdDisabled(context)) {
				AdLog.info("ad is disabled");
				return false;
			}else{			
                boolean isCurrentAdReady = false;
                
                if (this.currentAdView.hasRequest)
                {
                	AdLog.info("isAdReady get ad by current request");
                	this.useCurrentRequest=true;
                	AdLog.info("this is a current rquest ad",context);
                	isCurrentAdReady = true;
                }else{
                	//没有广告就去缓存中查找
                	
                	this.cacheAdView.initRequest();
                	AdInfo cacheAd=this.cacheManager.getRandomCacheAd(this.context, this.cacheAdView.request.getSlotId());
                	
                	if(cacheAd==null){
                		AdLog.info("there is no ad in cache",context);
                	}else if(!cacheAd.isCached(AdCacheUtil.getResourcesDir())){
                		if(cacheAd.getId()!=null && !cacheAd.getId().equals("")){
                			AdLog.info(cacheAd.getId() + " cache ad info is not correct just delete it");
                			this.cacheManager.deleteAd(context, cacheAd.getId());
                		}
                		AdLog.info("cache ad info is not correct",context);
                	}else{
                		AdLog.info("cacheAd="+cacheAd.getAdExpire()+" "+cacheAd.getAdType()+" "+cacheAd.getLoadTime()+" "+cacheAd.getContent()+" "+cacheAd.getId()+" "+cacheAd.getImageName());
                		String log=cacheAd.getContent();
                		// The stored content is built into the cache layout's request; only a
                		// successful build makes the cached ad usable.
                		boolean constructSucessed=AdBuilder.build(this.cacheAdView.request,log);
                		AdLog.info(this, "constructSucessed is "+constructSucessed);
                		
                		if(constructSucessed){
                			AdLog.info("isAdReady get ad by cache");
                        	this.useCurrentRequest=false;
                        	AdLog.info("this is a cache ad",context);
                        	isCurrentAdReady = true;
                		}else{
                			AdLog.info("cache ad build error",context);
                		}	
                	}
                }
                //没有可用广告时取消未完成的请求
                if ((!isCurrentAdReady) && currentAdView.request != null && !currentAdView.request.isDone())
                {
                	currentAdView.cancelRequest();
                }
                AdLog.info(this, "is ready return");
			    return isCurrentAdReady;
			}
		}catch(Exception e){
			AdLog.info("showAd error msg:"+e.getMessage());
			AdLog.printError(e);
		}
		
		return false;
	}
	
	public void setAdViewBackground(int backgroundColor){
		this.currentAdView.setBackgroundColor(backgroundColor);
		this.cacheAdView.setBackgroundColor(backgroundColor);
	}
	
	public void setCostomCloseIcon(Drawable icon){
		this.customCloseIcon = icon;
	}
	
	/**
	 * Shows the ad without a listener.
	 */
	public void show(){
		this.show(null);
	 }
	/**
	 * 展示广告
	 * @param beforeListener监听器
	 */
	public void show(final DomobInterstitialAdListener beforeListener) {
		AdLog.info(this, "call show methed");
		// Only one dialog may show at a time; a second call while one is showing just logs a
		// warning.
		if (this.fullScreenDialog!=null&&this.fullScreenDialog.isShowing()) {
			Log.w("DomobSDK", "current InterstitialAd is showing a dialog,please close it first");
			return;
		}
		if (this.dialog!=null&&this.dialog.isShowing()) {
			Log.w("DomobSDK", "current InterstitialAd is showing a dialog,please close it first");
			return;
		}
		String adSlotSize;
		// The layout picked by isReady supplies the slot size.
		if (useCurrentRequest) {
			adSlotSize=this.currentAdView.adSize;	
		}else{
			adSlotSize=this.cacheAdView.adSize;
		}
		
        // Full-screen ads fill a translucent full-screen dialog, with the ad centred and the close
        // icon at the top right.
        if (adSlotSize.equals(FULL_SCREEN_AD)) {
        	this.listener=beforeListener;
			this.container=new RelativeLayout(this.context);
			this.container.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			this.container.setBackgroundColor(this.backgroundColor);
			if (this.adView==null) {
				this.adView=this.getAdView();
			}
			this.adView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams adViewParams=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			this.container.addView(adView,adViewParams);
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ImageView close = createCloseView();
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {				
					// Dismissing runs the dismiss listener set below, which hides the ad.
					fullScreenDialog.dismiss();
				}
			});
			
			this.container.addView(close,params);
			fullScreenDialog=new Dialog(this.context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	
			fullScreenDialog.setContentView(this.container);
			fullScreenDialog.show();
			
			
			if(this.listener!=null){
				this.listener.onPresentAd();
			}
			
			// Hiding adView releases the ad through the wrapping view, and emptying the container
			// detaches adView so the next show can add it to a new container.
			fullScreenDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {				
				@Override
				public void onDismiss(DialogInterface dialog) {
					fullScreenDialog.dismiss();
					adView.setVisibility(View.GONE);
					container.removeAllViews();
					if(listener!=null){
						listener.onInterstitialAdClose();
					}		
				}});
		}else{
			// Sized ads get a shadow background, the centred ad and a close icon inside a dialog
			// sized to the slot.
			this.listener=beforeListener;
			this.container=new RelativeLayout(this.context);
		
			if (this.adView==null) {
				this.adView=this.getAdView();
			}
			
			this.adView.setVisibility(View.VISIBLE);
			
			RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			shadowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			// The shadow image fills the container behind the ad.
			ImageButton shadow = new ImageButton(this.context);
			shadow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			shadow.setBackgroundDrawable(new BitmapDrawable(loadAssetBitmap("inters_bg.9.png",this.context)));
			this.container.addView(shadow,shadowParams);
			
			RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			this.container.addView(adView,adViewParams);
			
			RelativeLayout.LayoutParams closeParams=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ImageView close = createCloseView();
			this.container.addView(close,closeParams);
			this.dialog=new Dialog(this.context,android.R.style.Theme_Translucent_NoTitleBar );
			
			this.dialog.setContentView(this.container);
			WindowManager.LayoutParams lp =this.dialog.getWindow().getAttributes();
			// The window size comes from the slot name times the screen scale plus 5 pixels; for
			// "300x200" at scale 1.5 it is 455 by 305.
			int width = Integer.parseInt(adSlotSize.substring(0, adSlotSize.indexOf('x')));
			int height = Integer.parseInt(adSlotSize.substring(adSlotSize.indexOf('x')+1,adSlotSize.length()));
			width = (int)(width*DomobAdManager.getScale(this.context)) + 5;
			height = (int)(height*DomobAdManager.getScale(this.context)) + 5; 
			lp.width = width;
			lp.height = height;
			this.dialog.getWindow().setGravity(Gravity.CENTER);
			this.dialog.getWindow().setAttributes(lp);
			// Dims the activity behind the dialog to 70 percent.
			this.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			this.dialog.getWindow().getAttributes().dimAmount = 0.7f;
			
			this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {			
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Mirrors the full-screen branch: hiding adView releases the ad, and the
					// container is emptied so adView can be reused.
					DomobInterstitialAd.this.dialog.dismiss();
					adView.setVisibility(View.GONE);
					container.removeAllViews();
					if(listener!=null){
						listener.onInterstitialAdClose();
					}		
				}});
			
			
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {				
					dialog.dismiss();
				}
			});
			// The container grows from nothing to full size over 300 ms around the window centre,
			// for example pivot 227,152 for a 455x305 window.
			ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f,1.0f,0.0f,1.0f,lp.width/2,lp.height/2);
			scaleAnimation.setDuration(300);
			this.container.setAnimation(scaleAnimation);
			this.dialog.show();
			// The listener hears about the ad only after the dialog is shown.
			if(this.listener!=null){
				this.listener.onPresentAd();
			}	
		}
	}
}
