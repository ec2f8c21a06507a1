// Stand-in for AdMob's NativeContentAd (an ad service, not served for this code's era): a plain
// placeholder content ad, so the app's own ad display code runs.
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

public abstract class NativeContentAd extends NativeAd {
    protected CharSequence headline;
    protected CharSequence body;
    protected CharSequence callToAction;
    protected List<NativeAd.Image> images = Collections.emptyList();

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
