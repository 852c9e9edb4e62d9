package cn.domob.android.interstitial.ads.model;

/**
 * Each color is stored as a 32-bit ARGB value in a long. The defaults are opaque black background
 * and opaque white text.
 */
public final class AdColors {

    // Background color
    private long backgroundColor;

    // Text color
    private long textColor;

    // Whether the background color has been set
    private boolean backgroundColorSet;

    private boolean d;

    public AdColors() {
        backgroundColor = 0xFF000000;
        textColor = 0xFFFFFFFF;
        backgroundColorSet = false;
        d = false;
    }

    public final long getTextColor() {
        return textColor;
    }

    /**
     * Setting the background also marks it as explicitly set, which isBackgroundColorSet() reports.
     */
    public final void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        this.backgroundColorSet = true;
    }

    public final long getBackgroundColor() {
        return backgroundColor;
    }

    public final boolean isBackgroundColorSet() {
        return backgroundColorSet;
    }

    /**
     * Only read here; nothing in this class sets d to true.
     */
    public final boolean d() {
        return d;
    }
}
