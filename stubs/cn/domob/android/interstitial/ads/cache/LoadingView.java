/*
 * Stand-in for the Domob interstitial ad SDK, whose network and renderer are not part of this
 * project: only the members that the first commit calls. It asks no server and sends nothing.
 */
package cn.domob.android.interstitial.ads.cache;

import android.content.Context;
import android.view.View;

/** The view that plays an animated ad; with no ad renderer it keeps the data and draws none. */
public class LoadingView extends View {
	public enum LoadingState {
		WAIT_FINISH
	}

	private LoadingState state;
	private byte[] data;

	public LoadingView(Context context) {
		super(context);
	}

	public void setState(LoadingState state) {
		this.state = state;
	}

	public void setData(byte[] data) {
		this.data = data;
		invalidate();
	}
}
