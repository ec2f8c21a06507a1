// Stand-in for AdMob's NativeAd (an ad service, not served for this code's era): the base of the
// placeholder ads, holding the listener told of clicks on the ad's views.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

public abstract class NativeAd {
    protected AdListener adListener;

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
