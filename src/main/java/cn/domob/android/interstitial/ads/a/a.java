/*
 * Declares one callback taking a manual flag and an error code.
 */
package cn.domob.android.interstitial.ads.a;

interface a {

    void a(boolean manual, int errorCode);

}
