// Stand-in for AdMob's NativeContentAd (an ad service, not served for this code's era): a plain
// placeholder content ad, so the app's own ad display code runs.
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd {
}
