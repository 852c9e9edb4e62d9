package cn.domob.android.interstitial.ads.b;

import java.util.ArrayList;

/**
 * Each color is stored as a 32-bit ARGB value in a long. The defaults are opaque black background
 * and opaque white text.
 */
public final class a {

    // Background color
    private long a;

    // Text color
    private long b;

    // Whether the background color has been set
    private boolean c;

    private boolean d;

    public a() {
        new ArrayList<Object>();
        a = 0xFF000000;
        b = 0xFFFFFFFF;
        c = false;
        d = false;
    }

    public final long a() {
        return b;
    }

    /**
     * Setting the background also marks it as explicitly set, which c() reports.
     */
    public final void a(int backgroundColor) {
        this.a = backgroundColor;
        this.c = true;
    }

    public final long b() {
        return a;
    }

    public final boolean c() {
        return c;
    }

    /**
     * Only read here; nothing in this class sets d to true.
     */
    public final boolean d() {
        return d;
    }
}
