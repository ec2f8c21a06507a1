// Stand-in for AdMob's AdLoader (an ad service, not served for this code's era): hands over plain
// placeholder content ads on the main thread, one at a time as the real loader does, with no
// network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Collections;

public class AdLoader {
    private static final int[] COLOURS = {0xFF5C6BC0, 0xFF26A69A, 0xFFFFA726};

    private final Builder builder;
    private int pending;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public boolean isLoading() {
        return pending > 0;
    }

    /** Queues {@code count} ads; isLoading turns false just before the last one is handed over. */
    public void loadAds(AdRequest request, int count) {
        // The request is never read here, while the real loader sends it to the ad service.
        final Handler main = new Handler(Looper.getMainLooper());
        for (int i = 1; i <= count; i++) {
            pending++;
            final int number = i, total = count;
            main.post(new Runnable() {
                @Override
                public void run() {
                    pending--;
                    NativeContentAd ad = new PlaceholderAd(builder.adListener, number, total);
                    if (builder.contentAdListener != null) {
                        builder.contentAdListener.onContentAdLoaded(ad);
                    }
                    if (builder.adListener != null) {
                        builder.adListener.onAdLoaded();
                    }
                }
            });
        }
    }

    public static class Builder {
        private NativeContentAd.OnContentAdLoadedListener contentAdListener;
        private AdListener adListener;

        /**
         * The context and ad unit id are ignored, while the real builder uses the unit id to fetch
         * ads from the service.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * Options are dropped here, while the real builder applies them to the ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    private static class PlaceholderAd extends NativeContentAd {
        PlaceholderAd(AdListener listener, int number, int total) {
            adListener = listener;
            headline = "Placeholder ad " + number + " of " + total;
            body = "A stand-in ad: no ad service is connected.";
            callToAction = "Placeholder";
            final int colour = COLOURS[(number - 1) % COLOURS.length];
            images = Collections.<NativeAd.Image>singletonList(new NativeAd.Image() {
                @Override
                public Drawable getDrawable() {
                    return new ColorDrawable(colour);
                }
            });
        }
    }
}
