/*
 * Stand-in for the Domob interstitial ad SDK, whose network and renderer are not part of this
 * project: only the members that the first commit calls. It asks no server and sends nothing.
 */
package cn.domob.android.interstitial.ads;

/** A live request for a slot. The stand-in has no ad server, so a request never completes. */
class DefaultAdRequest implements AdRequest {
	private final String slotId;

	DefaultAdRequest(String publisherId, String mediaId, String adType, String requestSize,
			AdRequestCallback cb, int timeout, String postData, String url) {
		this.slotId = mediaId;
	}

	public boolean isDone() {
		return false;
	}

	public String getSlotId() {
		return slotId;
	}
}
