/*
 * A plain holder with a no-argument constructor and two constructors that preset the first
 * content's fields; every field also has a setter, so a row can be built in steps. The second
 * constructor chains to the first, then adds the rating, icon, logo and store name. ready and
 * nativeAd start as false and null and change only through their setters.
 */
package com.zaldador.cocoin.model;

import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * One content-list row holding up to two contents: headline..imageUrl describe the first
 * (id, title, image key, landing URL, category code), price..starRating the second (or a CPC ad,
 * starRating "AD"); a ready native ad replaces the second slot.
 */
public class AdData {
    private String headline;
    private String body;
    private String advertiser;
    private String callToAction;
    private String imageUrl;
    private String price;
    private String iconUrl;
    private String logoUrl;
    private String storeName;
    private String starRating;
    /**
     * This is false until setReady(true) is called, since no constructor sets it.
     */
    private boolean ready;
    /**
     * This stays null until setNativeAd is called; no constructor takes it.
     */
    private NativeContentAd nativeAd;

    public AdData() {
    }

    /**
     * Fills only these four fields; headline, price and the rest stay null until their setters
     * run.
     */
    public AdData(String imageUrl, String body, String advertiser, String callToAction) {
        this.imageUrl = imageUrl;
        this.body = body;
        this.advertiser = advertiser;
        this.callToAction = callToAction;
    }

    /**
     * Delegates to the four-argument constructor first, so imageUrl, body, advertiser and
     * callToAction are filled the same way in both. imageUrl comes first in the arguments, and
     * headline is not a parameter at all.
     */
    public AdData(String imageUrl, String body, String advertiser, String callToAction,
                  String starRating, String iconUrl, String logoUrl, String storeName) {
        this(imageUrl, body, advertiser, callToAction);
        this.starRating = starRating;
        this.iconUrl = iconUrl;
        this.logoUrl = logoUrl;
        this.storeName = storeName;
    }

    public String getHeadline() { return headline; }
    public void setHeadline(String headline) { this.headline = headline; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public String getAdvertiser() { return advertiser; }
    public void setAdvertiser(String advertiser) { this.advertiser = advertiser; }
    public String getCallToAction() { return callToAction; }
    public void setCallToAction(String callToAction) { this.callToAction = callToAction; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getLogoUrl() { return logoUrl; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public String getStoreName() { return storeName; }
    public void setStoreName(String storeName) { this.storeName = storeName; }
    public String getStarRating() { return starRating; }
    public void setStarRating(String starRating) { this.starRating = starRating; }
    public boolean isReady() { return ready; }
    public void setReady(boolean ready) { this.ready = ready; }
    public NativeContentAd getNativeAd() { return nativeAd; }
    public void setNativeAd(NativeContentAd nativeAd) { this.nativeAd = nativeAd; }
}
