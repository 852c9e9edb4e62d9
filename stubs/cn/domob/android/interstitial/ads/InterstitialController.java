/*
 * Stand-in for the Domob interstitial ad SDK, whose network and renderer are not part of this
 * project: only the members that the first commit calls. It asks no server and sends nothing.
 */
package cn.domob.android.interstitial.ads;

import android.os.Handler;

/** Drives the ad loop; the stand-in has no loop to run, so it only logs what it is told. */
class InterstitialController {
	final Handler handler = new Handler();

	void stopLoop() {
		handler.removeCallbacksAndMessages(null);
	}

	void reportState(String state) {
		AdLog.info(this, "state " + state);
	}

	class DelayedTask implements Runnable {
		public void run() {
			AdLog.info(InterstitialController.this, "delayed task");
		}
	}
}
