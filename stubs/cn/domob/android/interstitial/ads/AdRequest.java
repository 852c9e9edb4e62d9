/*
 * Stand-in for the Domob interstitial ad SDK, whose network and renderer are not part of this
 * project: only the members that the first commit calls. It asks no server and sends nothing.
 */
package cn.domob.android.interstitial.ads;

interface AdRequest {
	boolean isDone();

	String getSlotId();
}
