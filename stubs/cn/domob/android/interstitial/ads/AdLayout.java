/*
 * Stand-in for the Domob interstitial ad SDK, whose network and renderer are not part of this
 * project: only the members that the first commit calls. It asks no server and sends nothing.
 */
package cn.domob.android.interstitial.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

/** The view of one ad slot, filled by a live request or, with fromCache, from the ad cache. */
class AdLayout extends RelativeLayout implements AdRequestCallback {
	AdRequest request;
	boolean hasRequest;
	String adSize;
	boolean pending;

	AdLayout(Activity activity, String[] slotIds, boolean fromCache) {
		super(activity);
		this.adSize = slotIds[0];
	}

	/** A new request for this layout's slot; the stand-in's requests never complete. */
	void initRequest() {
		request = AdRequestFactory.createRequestWithCallback(null, adSize, null, adSize, this);
	}

	public void onRequestComplete(AdRequest done) {
		hasRequest = true;
	}

	void cancelRequest() {
		request = null;
	}

	void recycle() {
		removeAllViews();
		pending = false;
	}

	void prepare() {
		pending = false;
	}
}
