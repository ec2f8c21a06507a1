// Stand-in for AdMob's AdRequest (an ad service, not served for this code's era): a request with
// no targeting.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
