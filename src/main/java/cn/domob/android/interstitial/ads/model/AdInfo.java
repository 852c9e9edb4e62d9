package cn.domob.android.interstitial.ads.model;

import android.util.Log;

import java.io.File;

/**
 * A fresh instance is never valid: every string starts empty and the expire time starts at
 * Long.MAX_VALUE, which the validity checks treat as unset.
 */
public final class AdInfo {

    // The ad id
    private String id;

    // The content
    private String content;

    // The expire time of this ad.
    private long adExpire;

    private long loadTime;

    // The ad type
    private String adType;

    // The image file name
    private String imageName;

    private String g;

    private String h;

    public AdInfo() {
        id = "";
        content = "";
        adExpire = Long.MAX_VALUE;
        // -1 until setLoadTime stores a value.
        loadTime = -1;
        adType = "";
        imageName = "";
        g = "";
        h = "";
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param adExpire the expire time to set
     */
    public void setAdExpire(long adExpire) {
        // Passing Long.MAX_VALUE makes the ad count as invalid again.
        this.adExpire = adExpire;
    }

    public void a(String value) {
        this.g = value;
    }

    public String b() {
        return g;
    }

    public void setLoadTime(long value) {
        this.loadTime = value;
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
        this.id = id;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @return the expire time
     */
    public long getAdExpire() {
        return adExpire;
    }

    /**
     * @param adType the ad type to set
     */
    public void setAdType(String adType) {
        this.adType = adType;
    }

    public long getLoadTime() {
        return loadTime;
    }

    /**
     * @param imageName the image name to set
     */
    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * @return the ad type
     */
    public String getAdType() {
        return adType;
    }

    /**
     * @param path
     * @return whether this ad is valid and its image exists under path
     */
    public boolean isCached(String path) {
        // A null field makes trim() throw NullPointerException, because the setters do not reject
        // null.
        return !(id.trim().equals("") || content.trim().equals("")
                || adExpire == Long.MAX_VALUE || adType.trim().equals("") ||
                imageName.trim().equals("") || 
                !(new File(path + imageName)).exists());
    }

    /**
     * @return the image name
     */
    public String getImageName() {
        return imageName;
    }

    /**
     * @return whether this object is valid
     */
    public boolean isValid() {
        // Logs only when the DomobSDK tag is loggable at DEBUG, so no strings are built otherwise.
        if (Log.isLoggable("DomobSDK", Log.DEBUG)) {
            Log.d("DomobSDK", "id=" + id + " content=" + content + " adExpire"
                    + adExpire + " adType=" + adType + " imageName=" + imageName);
        }
        return !(id.trim().equals("") || content.trim().equals("")
                || adExpire == Long.MAX_VALUE || adType.trim().equals("") ||
                imageName.trim().equals("")) ;
    }

}
