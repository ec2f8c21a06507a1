// Stand-in for Google Analytics' ExceptionReporter: an uncaught-exception handler that logs the
// exception and hands it on to the handler it wraps.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler next;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler next, Context context) {
        this.tracker = tracker;
        this.next = next;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("GoogleAnalytics", tracker.trackingId + " exception", e);
        if (next != null) {
            next.uncaughtException(thread, e);
        }
    }
}
