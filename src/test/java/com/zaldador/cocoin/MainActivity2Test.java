/*
 * End-to-end Robolectric tests of the lock screen against the server behind ServerTest.
 * ScreenService syncs DisplayScheduleData rows into Realm, a screen-off broadcast opens
 * MainActivity2, and its slide button either earns coins or opens an item. lockScreenAtScreenOff
 * signs a user in, runs the service until the "User" preferences hold admobRate, and returns the
 * MainActivity2 started by the screen-off. slide drags the button and waits for the screen to
 * finish. Each test signs in its own uid, dropSchedules empties the schedule table after every
 * test, and coins() reads the balance through the heard list.
 */
package com.zaldador.cocoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.zaldador.cocoin.api.CoinService;
import com.zaldador.cocoin.api.ServerTest;
import com.zaldador.cocoin.c.model.DisplayScheduleData;
import com.zaldador.cocoin.c.model.RealmConfig;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.dialog.CoinDirectDialog;
import com.zaldador.cocoin.lockscreens.ScreenService;
import com.zaldador.cocoin.model.BookInfo;
import com.zaldador.cocoin.view.WebViewer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.realm.Realm;

public class MainActivity2Test extends ServerTest {
    /**
     * CoinService callbacks fill this list while await polls it. A new test instance starts it
     * empty, and coins() reads only its first entry, so coins() works once per test.
     */
    private final List<Object> heard = new CopyOnWriteArrayList<>();

    @Test
    public void launchAndBootStartTheServiceWhoseSyncWaitsForWifiWhenSoSet() throws Exception {
        signIn("lock2");
        Application app = RuntimeEnvironment.getApplication();
        Realm realm = Realm.getInstance(RealmConfig.config);
        // as a fresh install, no schedule yet
        realm.executeTransaction(r -> r.where(DisplayScheduleData.class).findAll().deleteAllFromRealm());
        // Setting "Wifi" to true in the "Setting" preferences is what makes the sync hold off
        // until a WiFi network is active.
        app.getSharedPreferences("Setting", 0).edit().putBoolean("Wifi", true).commit();
        Phone.launch();
        assertEquals(ScreenService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        // Robolectric only records started services, so they have to be created and started here
        // for the sync to run at all.
        Phone.runStartedServices();
        settle();
        // on mobile data nothing syncs
        assertTrue(realm.where(DisplayScheduleData.class).findAll().isEmpty());

        // The active network now reports a connected WiFi network, which lets the next sync
        // proceed.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The boot broadcast must start ScreenService again, as the assertion after the looper
        // idles checks.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScreenService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        Phone.runStartedServices();
        await(() -> !realm.where(DisplayScheduleData.class).findAll().isEmpty());
        List<DisplayScheduleData> rows = realm.where(DisplayScheduleData.class).findAll();
        // The synced schedule must hold at least one content row and at least one ad row with the
        // "006003" code type.
        assertTrue(rows.stream().anyMatch(row -> row.getContentsData() != null));
        assertTrue(rows.stream().anyMatch(row -> row.getAdData() != null
                && "006003".equals(row.getAdData().getCodeAdType())));
        realm.close();
    }

    @Test
    public void slidingRightUnlocksAndEarnsTheItemsCoins() throws Exception {
        MainActivity2 screen = lockScreenAtScreenOff("lock1");
        // Sliding to the full screen width puts the button at the right edge.
        slide(screen, screen.getResources().getDisplayMetrics().widthPixels);
        // the server's 201 for the unlock shows the coins earned
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotEquals("0", coins());
    }

    @Test
    public void slidingLeftOpensTheItemAndEarnsItsLandingCoins() throws Exception {
        MainActivity2 screen = lockScreenAtScreenOff("lock3");
        List<Object> items = screen.getMainPresenter().getLockScreenItems();
        DisplayScheduleData content = (DisplayScheduleData) items.stream().filter(item ->
                item instanceof DisplayScheduleData && ((DisplayScheduleData) item).getContentsData() != null).findFirst().get();
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(items.indexOf(content));
        // x of 0 is the left edge, which opens the current item.
        slide(screen, 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewer.class.getName(), opened.getComponent().getClassName());
        assertEquals(content.getContentsData().getLinkUrl(), opened.getStringExtra("URL"));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Equality with the item's rewardCount means this uid's whole balance has to come from
        // this one landing reward.
        assertEquals(String.valueOf(content.getContentsData().getRewardCount()), coins());
    }

    @Test
    public void dontShowAgainOnAnAppInstallTakesItOffTheLockScreen() throws Exception {
        MainActivity2 screen = lockScreenAtScreenOff("lock4");
        List<Object> items = screen.getMainPresenter().getLockScreenItems();
        Object app = items.stream().filter(i -> i instanceof DisplayScheduleData && ((DisplayScheduleData) i).getAdData() != null
                && "006003".equals(((DisplayScheduleData) i).getAdData().getCodeAdType())).findFirst().get();
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(items.indexOf(app));
        // slide to the left: the app's install dialog
        View button = screen.findViewById(R.id.button);
        // This drag starts at the button's own x, not the middle, and does not wait for the screen
        // to finish, because the install dialog stays open over it.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, button.getX(), 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 10, 0));
        // The never button of the CoinDirectDialog marks the schedule as not to be shown again.
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CoinDirectDialog).findFirst().get()
                .findViewById(R.id.never).performClick();
        // the next lock screen leaves it out
        assertFalse(Robolectric.buildActivity(MainActivity2.class).setup().get().getMainPresenter().getLockScreenItems().contains(app));
    }

    @Test
    public void startingTheServiceAgainOrEndingItLeavesNoUpdateLoopBehind() throws Exception {
        signIn("lock5");
        long before = updateLoops();
        // Two start commands followed by destroy must not leave a second update loop running.
        Robolectric.buildService(ScreenService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
        // The count of threads running ScreenService code has to fall back to what it was before
        // the service started.
        await(() -> updateLoops() == before);
    }

    /**
     * A thread counts when any frame of its stack belongs to a class whose name starts with
     * ScreenService's, including its inner and anonymous classes.
     */
    private static long updateLoops() {
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(ScreenService.class.getName()))).count();
    }

    @After
    public void dropSchedules() {
        // a schedule marked "never" stays so through later syncs: later tests start from none
        Realm realm = Realm.getInstance(RealmConfig.config);
        realm.executeTransaction(r -> r.where(DisplayScheduleData.class).findAll().deleteAllFromRealm());
        realm.close();
    }

    /** A signed-in user's lock-screen service has synced the schedule; then the screen turns off. */
    private static MainActivity2 lockScreenAtScreenOff(String uid) throws Exception {
        signIn(uid);
        Application app = RuntimeEnvironment.getApplication();
        // The Login flag in the "User" preferences is set before the service starts, as a
        // signed-in install would have it.
        app.getSharedPreferences("User", 0).edit().putBoolean("Login", true).commit();
        Robolectric.buildService(ScreenService.class).create().startCommand(0, 1);
        // The admobRate key showing up in the "User" preferences is taken as the sign that the
        // service's sync has finished.
        await(() -> app.getSharedPreferences("User", 0).contains("admobRate"));
        AnalyticsApplication.nativeAdsSecondary.clear();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling the main looper runs the screen-off receiver, which starts MainActivity2.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), opened.getComponent().getClassName());
        // The activity is built from the started intent so that it gets that intent's extras.
        return Robolectric.buildActivity(MainActivity2.class, opened).setup().get();
    }

    /** Drags the slide button from the middle to x and lets go. */
    private static void slide(MainActivity2 screen, float x) {
        View button = screen.findViewById(R.id.button);
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        // The drag starts at the horizontal middle, width / 2, and moves only along x at a fixed y
        // of 10.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width / 2f, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, 10, 0));
        // Waiting for isFinishing confirms that the slide was taken as a completed unlock or open.
        await(screen::isFinishing);
    }

    private String coins() {
        // An error adds its message instead of a balance, so a failed load comes back as that text
        // and fails the callers' comparisons.
        new CoinService().loadCoin(new CoinService.CoinCallback() {
            public void onCoinLoaded(BookInfo info) { heard.add(info.getCoin()); }
            public void onError(String message) { heard.add(message); }
        });
        await(() -> heard.size() == 1);
        return (String) heard.get(0);
    }
}
