/*
 * Application subclass that, at startup, registers the "COCOIN" notification channel on Android O
 * and later, records whether the app is debuggable, initialises Realm and swaps the SERIF typeface
 * for a bundled Roboto font. After that it exposes process-wide static state and helpers: the app
 * context, a lazily built analytics tracker that also installs a crash reporter, a round-robin
 * pick from a list of native ads, and two 30-minute throttles for ad and tracking refreshes.
 * getAppContext and getTracker depend on onCreate having stored the instance first.
 */
package com.zaldador.cocoin.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class AnalyticsApplication extends android.support.multidex.MultiDexApplication {

    private static Tracker tracker;
    private static Thread.UncaughtExceptionHandler exceptionHandler;

    /**
     * Filled outside this class; getNextNativeAd reads only the secondary list, using adIndex as
     * its cursor.
     */
    public static ArrayList<NativeContentAd> nativeAdsPrimary = new ArrayList<>();
    public static ArrayList<NativeContentAd> nativeAdsSecondary = new ArrayList<>();
    public static int adIndex = 0;

    private static AnalyticsApplication instance;
    public static boolean isDebuggable = false;
    /**
     * Millisecond timestamps of the last accepted refresh; starting at 0 means the first check
     * passes for any current wall-clock time.
     */
    public static long lastAdRefreshTime = 0;
    public static long lastTrackRefreshTime = 0;

    /**
     * Roboto-Medium loaded in onCreate, for callers that apply it to views themselves; null until
     * onCreate has run.
     */
    public static Typeface typeface;

    @Override
    public void onCreate() {
        super.onCreate();

        // Uses the same channel id that NotificationHelper posts to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 서비스를 위한 알림채널 받기
            CharSequence name = getString(R.string.app_name);
            String description = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("COCOIN", name, importance);
            mChannel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        isDebuggable = isDebugBuild(this);
        // Must be set before anything calls getAppContext, which dereferences it.
        instance = this;
        // Realm.init has to run before any Realm instance is opened.
        Realm.init(this);
        // Replacing the static Typeface.SERIF makes text that resolves to the serif family draw
        // with Roboto-Regular afterwards.
        setCustomFont(this, "SERIF", "Roboto-Regular.ttf");
        typeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
    }

    public static void setCustomFont(Context ctx, String typefaceFieldName, String asset) {
        Typeface customFont = Typeface.createFromAsset(ctx.getAssets(), asset);
        setTypefaceField(typefaceFieldName, customFont);
    }

    /**
     * typefaceFieldName must name a static field declared on Typeface. An unknown name only prints
     * a stack trace and leaves fonts unchanged.
     */
    protected static void setTypefaceField(String typefaceFieldName, Typeface customFont) {
        Field defaultFontTypefaceField;

        try {
            defaultFontTypefaceField = Typeface.class.getDeclaredField(typefaceFieldName);
            defaultFontTypefaceField.setAccessible(true);
            defaultFontTypefaceField.set(null, customFont);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls build a single tracker. Unless the default handler is
     * already an ExceptionReporter, a call installs one as the default, chained to the handler it
     * replaces, so uncaught crashes are reported.
     */
    synchronized public static Tracker getTracker() {
        if (AnalyticsApplication.tracker == null) {
            AnalyticsApplication.tracker = GoogleAnalytics.getInstance(AnalyticsApplication.getAppContext()).newTracker("UA-00000000-0");
        }
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionReporter)) {
            AnalyticsApplication.exceptionHandler = new ExceptionReporter(AnalyticsApplication.tracker,
                    Thread.getDefaultUncaughtExceptionHandler(), AnalyticsApplication.getAppContext());
            Thread.setDefaultUncaughtExceptionHandler(AnalyticsApplication.exceptionHandler);
        }
        return AnalyticsApplication.tracker;
    }

    public static NativeContentAd getNextNativeAd() {
        // The index advances before the read, so the first call returns index 1 when the list
        // holds two or more ads; with three ads the calls yield 1, 2, 0, 1. With one ad it wraps
        // to 0 every time. The list must hold at least one ad, or get throws
        // IndexOutOfBoundsException.
        AnalyticsApplication.adIndex++;
        if (AnalyticsApplication.nativeAdsSecondary.size() <= AnalyticsApplication.adIndex) {
            AnalyticsApplication.adIndex = 0;
        }
        return AnalyticsApplication.nativeAdsSecondary.get(AnalyticsApplication.adIndex);
    }

    private boolean isDebugBuild(final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            // FLAG_DEBUGGABLE is set when the manifest marks the app debuggable, as debug builds
            // do by default.
            return (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (final PackageManager.NameNotFoundException e) {

        }
        // Reached only when the package lookup fails, which treats the app as a release build.
        return false;
    }

    public static boolean checkAdRefresh(long timeStamp) {
        // Timestamps are milliseconds: diff / 1000 gives whole seconds, compared with 1800 (30
        // minutes). With lastAdRefreshTime at 1,000,000, a call at 2,799,999 gives 1799 and
        // returns false without updating; a call at 2,800,000 gives 1800, stores the new time and
        // returns true.
        long diff = timeStamp - AnalyticsApplication.lastAdRefreshTime;
        if (diff / 1000 >= 30 * 60) {
            AnalyticsApplication.lastAdRefreshTime = timeStamp;
            return true;
        }
        return false;
    }

    public static boolean checkTrackRefresh(long timeStamp) {
        // Same 30-minute rule as checkAdRefresh, kept on its own timestamp so the two throttles
        // run independently.
        long diff = timeStamp - AnalyticsApplication.lastTrackRefreshTime;
        if (diff / 1000 >= 30 * 60) {
            AnalyticsApplication.lastTrackRefreshTime = timeStamp;
            return true;
        }
        return false;
    }
}
