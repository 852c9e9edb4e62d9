package cn.domob.android.interstitial.ads.model;

import android.util.Log;

import java.io.File;

/**
 * A fresh instance is never valid: every string starts empty and the expire time starts at
 * Long.MAX_VALUE, which the validity checks treat as unset.
 */
public final class AdInfo {

    // The ad id
    private String a;

    // The content
    private String b;

    // The expire time of this ad.
    private long c;

    private long d;

    // The ad type
    private String e;

    // The image file name
    private String f;

    private String g;

    private String h;

    public AdInfo() {
        a = "";
        b = "";
        c = Long.MAX_VALUE;
        // -1 until setLoadTime stores a value.
        d = -1;
        e = "";
        f = "";
        g = "";
        h = "";
    }

    /**
     * @return the id
     */
    public String getId() {
        return a;
    }

    /**
     * @param adExpire the expire time to set
     */
    public void setAdExpire(long adExpire) {
        // Passing Long.MAX_VALUE makes the ad count as invalid again.
        this.c = adExpire;
    }

    public void a(String value) {
        this.g = value;
    }

    public String b() {
        return g;
    }

    public void setLoadTime(long value) {
        this.d = value;
    }

    public void b(String value) {
        this.h = value;
    }

    public String c() {
        return h;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.a = id;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return b;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.b = content;
    }

    /**
     * @return the expire time
     */
    public long getAdExpire() {
        return c;
    }

    /**
     * @param adType the ad type to set
     */
    public void setAdType(String adType) {
        this.e = adType;
    }

    public long getLoadTime() {
        return d;
    }

    /**
     * @param imageName the image name to set
     */
    public void setImageName(String imageName) {
        this.f = imageName;
    }

    /**
     * @return the ad type
     */
    public String getAdType() {
        return e;
    }

    /**
     * @param path
     * @return whether this ad is valid and its image exists under path
     */
    public boolean isCached(String path) {
        // A null field makes trim() throw NullPointerException, because the setters do not reject
        // null.
        return !(a.trim().equals("") || b.trim().equals("")
                || c == Long.MAX_VALUE || e.trim().equals("") ||
                f.trim().equals("") || 
                !(new File(path + f)).exists());
    }

    /**
     * @return the image name
     */
    public String getImageName() {
        return f;
    }

    /**
     * @return whether this object is valid
     */
    public boolean i() {
        // Logs only when the DomobSDK tag is loggable at DEBUG, so no strings are built otherwise.
        if (Log.isLoggable("DomobSDK", Log.DEBUG)) {
            Log.d("DomobSDK", "id=" + a + " content=" + b + " adExpire"
                    + c + " adType=" + e + " imageName=" + f);
        }
        return !(a.trim().equals("") || b.trim().equals("")
                || c == Long.MAX_VALUE || e.trim().equals("") ||
                f.trim().equals("")) ;
    }

}
