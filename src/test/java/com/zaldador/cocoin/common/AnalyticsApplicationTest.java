/*
 * Checks AnalyticsApplication's start-up through the manifest, its static ad rotation and refresh
 * timing, its crash reporting, and BarcodeGenerator. The ad and refresh tests first set the static
 * fields they read, since those fields outlive a single test. The crash test installs its own
 * default handler and restores the one it found.
 */
package com.zaldador.cocoin.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

import com.google.android.gms.ads.formats.NativeContentAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsApplicationTest {

    @Test
    public void applicationStartsThroughTheManifest() {
        AnalyticsApplication app = (AnalyticsApplication) RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The application's start-up has created the COCOIN notification channel and set the
        // shared typeface, and getAppContext returns the same context as the app.
        assertNotNull(manager.getNotificationChannel("COCOIN"));
        assertNotNull(AnalyticsApplication.typeface);
        assertSame(AnalyticsApplication.getAppContext(), app.getApplicationContext());
        Typeface regular = Typeface.createFromAsset(app.getAssets(), "Roboto-Regular.ttf");
        assertEquals(regular, Typeface.SERIF);
    }

    @Test
    public void couponCodeBecomesCode128Barcode() {
        Bitmap barcode = BarcodeGenerator.createBarcode("8801234567890");
        assertEquals(840, barcode.getWidth());
        assertEquals(160, barcode.getHeight());
        int black = 0;
        // Row 80 is the vertical middle of the 160-pixel image. Between 100 and 740 black pixels
        // out of 840 means bars were drawn but do not cover the whole row.
        for (int x = 0; x < 840; x++) {
            if (barcode.getPixel(x, 80) == Color.BLACK) {
                black++;
            }
        }
        assertTrue(black > 100 && black < 740);
        // CODE_128 takes ASCII only
        assertNull(BarcodeGenerator.createBarcode("쿠폰"));
    }

    @Test
    public void nativeAdsRotateAndWrap() {
        NativeContentAd[] ads = {new NativeContentAd() {}, new NativeContentAd() {}, new NativeContentAd() {}};
        AnalyticsApplication.nativeAdsSecondary.clear();
        AnalyticsApplication.nativeAdsSecondary.addAll(Arrays.asList(ads));
        // With adIndex at 0 the first call returns ads[1], so the index advances before it is
        // read, and after ads[2] it wraps to ads[0].
        AnalyticsApplication.adIndex = 0;
        assertSame(ads[1], AnalyticsApplication.getNextNativeAd());
        assertSame(ads[2], AnalyticsApplication.getNextNativeAd());
        assertSame(ads[0], AnalyticsApplication.getNextNativeAd());
        assertSame(ads[1], AnalyticsApplication.getNextNativeAd());
    }

    @Test
    public void adsRefreshAfterThirtyMinutes() {
        // Thirty minutes is 1,800,000 ms. A check 1,799,999 ms after the last refresh is not due,
        // one at exactly 1,800,000 is, and that call moves lastAdRefreshTime to 2,800,000, so a
        // check one minute later is not due again.
        AnalyticsApplication.lastAdRefreshTime = 1_000_000;
        assertFalse(AnalyticsApplication.checkAdRefresh(1_000_000 + 1_799_999));
        assertTrue(AnalyticsApplication.checkAdRefresh(1_000_000 + 1_800_000));
        assertEquals(2_800_000, AnalyticsApplication.lastAdRefreshTime);
        assertFalse(AnalyticsApplication.checkAdRefresh(2_800_000 + 60_000));
    }

    @Test
    public void anUncaughtCrashIsReportedOnceThenHandedOn() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handedOn = {null};
        // The recording handler is set before getTracker runs, so the reporter that getTracker
        // installs has it to hand the crash on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
        try {
            AnalyticsApplication.getTracker();
            // getTracker is called twice, yet the crash must be logged only once under
            // GoogleAnalytics, so a repeated call adds no second reporter.
            AnalyticsApplication.getTracker();
            RuntimeException crash = new RuntimeException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(1, ShadowLog.getLogsForTag("GoogleAnalytics").stream().filter(log -> log.throwable == crash).count());
            assertSame(crash, handedOn[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
