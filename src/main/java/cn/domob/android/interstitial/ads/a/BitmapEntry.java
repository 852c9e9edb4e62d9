package cn.domob.android.interstitial.ads.a;

import android.graphics.Bitmap;

/**
 * Entries form a singly linked chain through next; a new entry starts as the tail.
 */
final class BitmapEntry {

    public Bitmap bitmap;

    public int size;

    // Next entry in the chain
    public BitmapEntry next = null;

    public BitmapEntry(Bitmap bitmap, int size) {
        this.bitmap = bitmap;
        this.size = size;
    }

}
