/*
 * Stand-in for the Domob interstitial ad SDK, whose network and renderer are not part of this
 * project: only the members that the first commit calls. It asks no server and sends nothing.
 */
package cn.domob.android.interstitial.ads;

import android.content.Context;

final class DomobAdManager {
	/** The display density, by which the SDK scales its pictures. */
	static float getScale(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
