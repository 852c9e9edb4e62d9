/*
 * Holds the live and cache layouts of one interstitial ad and ties their visibility to the ad's
 * state. Making it visible prepares and shows the layout the owner chose, and hiding it releases
 * the owner's ad once and hides both layouts.
 */
package cn.domob.android.interstitial.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class DomobInterstitialView extends LinearLayout {
	private DomobInterstitialAd ownerAd;
	private AdLayout currentView; 
	private AdLayout cacheView; 
	
	
	protected DomobInterstitialView(Context context,DomobInterstitialAd ownerAd,AdLayout currentView,AdLayout cacheView) {
		super(context);
		this.ownerAd=ownerAd;
		this.currentView=currentView;
		this.cacheView=cacheView;
		// Hidden through super, so nothing is released before the ad is ever shown.
		super.setVisibility(View.GONE);
	}
	
	 @Override
     public void setVisibility(int v) {
        // For a live ad the live layout is prepared and shown; for a cached ad the cache layout is
        // only marked pending and the live layout hidden.
        if (v == View.VISIBLE)
        { 	
        	if (ownerAd.useCurrentRequest) {
        		currentView.prepare();
        		cacheView.setVisibility(View.GONE);
        		currentView.setVisibility(View.VISIBLE);
			}else{
				cacheView.pending=true;
				currentView.setVisibility(View.GONE);
			}
        	
            super.setVisibility(View.VISIBLE);        
        }
        else if (v == View.INVISIBLE)
        {     
        	// Release runs only on the change from visible, since INVISIBLE and GONE both count as
        	// already hidden, so each show is released once.
        	if (this.getVisibility() != View.INVISIBLE && this.getVisibility() != View.GONE){
                ownerAd.release();
        		super.setVisibility(View.INVISIBLE);     
                cacheView.setVisibility(View.GONE);
                currentView.setVisibility(View.GONE);
            }
        }
        else if(v == View.GONE){
        	if (this.getVisibility() != View.GONE&&this.getVisibility() != View.INVISIBLE){
            ownerAd.release();
        		super.setVisibility(View.GONE); 
                cacheView.setVisibility(View.GONE);
                currentView.setVisibility(View.GONE);
            }
        }
    }
}
