// Stand-in for Google Analytics' Tracker: logs the screens to the Android log.
package com.google.android.gms.analytics;

public class Tracker {
    final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }
}
