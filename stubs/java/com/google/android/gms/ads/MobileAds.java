// Stand-in for AdMob's MobileAds (an ad service, not served for this code's era): nothing to set
// up, since the stand-in loader makes its placeholder ads locally.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
