// Stand-in for AdMob's AdListener (an ad service, not served for this code's era): the callbacks
// the stand-in loader and ad views call.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
