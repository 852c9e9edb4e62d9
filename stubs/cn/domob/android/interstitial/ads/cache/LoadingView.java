/*
 * Stand-in for the Domob interstitial ad SDK, whose network and renderer are not part of this
 * project: only the members that the first commit calls. It asks no server and sends nothing.
 */
package cn.domob.android.interstitial.ads.cache;

import android.content.Context;
import android.view.View;

/** The view that plays an animated ad; with no ad renderer it takes state and data and draws none. */
public class LoadingView extends View {
	public enum LoadingState {
		WAIT_FINISH
	}

	public LoadingView(Context context) {
		super(context);
	}

	public void setState(LoadingState state) {
	}

	public void setData(byte[] data) {
	}
}
