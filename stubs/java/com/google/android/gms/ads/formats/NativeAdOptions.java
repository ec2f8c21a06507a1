// Stand-in for AdMob's NativeAdOptions (an ad service, not served for this code's era): default
// options only.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
