/*
 * Stand-in for the Domob interstitial ad SDK, whose network and renderer are not part of this
 * project: only the members that the first commit calls. It asks no server and sends nothing.
 */
package cn.domob.android.interstitial.ads;

final class AdBuilder {
	/**
	 * Builds the ad view of a request from its cached content. The ad renderer is not part of
	 * the stand-in, so no content is built and the answer is always false.
	 */
	static boolean build(AdRequest request, String content) {
		AdLog.info("no ad renderer: " + request.getSlotId() + " not built");
		return false;
	}
}
