package cn.domob.android.interstitial.ads.a;

import android.graphics.Bitmap;

/**
 * Entries form a singly linked chain through c; a new entry starts as the tail.
 */
final class c {

    public Bitmap a;

    public int b;

    // Next entry in the chain
    public c c = null;

    public c(Bitmap bitmap, int size) {
        this.a = bitmap;
        this.b = size;
    }

}
