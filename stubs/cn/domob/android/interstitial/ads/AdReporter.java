/*
 * Stand-in for the Domob interstitial ad SDK, whose network and renderer are not part of this
 * project: only the members that the first commit calls. It asks no server and sends nothing.
 */
package cn.domob.android.interstitial.ads;

import android.content.Context;

import java.util.List;

/** Reports the SDK's state; with no ad server the report is only logged. */
class AdReporter {
	AdReporter(Context context) {
	}

	class ReportData {
		String state;
		@SuppressWarnings("rawtypes")
		List params;
		int count;
		String extra;
		String detail;
	}

	void report(ReportData data) {
		AdLog.info(this, "report " + data.state + " x" + data.count);
	}
}
